/*
 * Robolectric test of AdjustTokens lookup from adjust.token config keys. A token for name_data
 * comes first and one for the name alone second, with name and data matched in lowercase and a
 * blank value treated as missing. The purchase token has a key of its own.
 */
package optional.tracking.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import extension.config.ExtAppConfigProvider;
import main.Main;
import optional.tracking.OptTracking;

@RunWith(RobolectricTestRunner.class)
public class AdjustTokensTest {

    @Test
    public void aTokenForNameAndDataElseForTheNameBlankCountingAsMissing() {
        Main.get(ExtAppConfigProvider.class).setOverrides(Map.of(
            "adjust.token.add_to_cart_shoes", "tok1",
            "adjust.token.add_to_cart", "tok2",
            "adjust.token.view_home", " ",
            "adjust.token.view", "tok3",
            "adjust.token.purchase", "tok4"));
        AdjustTokens tokens = Main.get(AdjustTokens.class);

        assertEquals("tok1", tokens.getToken(new OptTracking.Event("Add_To_Cart", "Shoes")));
        assertEquals("tok2", tokens.getToken(new OptTracking.Event("add_to_cart", "socks")));
        // view_home holds only a space, so the lookup falls back to view and gives tok3.
        assertEquals("tok3", tokens.getToken(new OptTracking.Event("view", "home")));
        assertNull(tokens.getToken(new OptTracking.Event("search", "shoes")));
        assertEquals("tok4", tokens.getPurchaseToken());
    }
}
