/*
 * Tests the account toolbar action from config to click. It checks the action's configurable
 * position, and the menu item and badge view it gets once MainActivity is up. It then checks that
 * the badge follows the voucher count and which URLs a click sends under each navigation version.
 */
package optional.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import extension.ui.ExtBadgeLogic;
import extension.ui.ExtBadgeView;
import main.Main;
import main.MainActivity;
import skeleton.config.AppConfigProvider;
import skeleton.lib.R;
import skeleton.main.ContentLogic;
import skeleton.main.RecordedUrls;
import skeleton.ui.ToolbarActions;

@RunWith(RobolectricTestRunner.class)
public class AddAccountToolbarActionTest {

    @Test
    public void theAccountActionShowsItsIconWithTheVoucherBadgeAtItsPositionAndOpensTheAccount() {
        AddAccountToolbarAction account = Main.get(AddAccountToolbarAction.class);
        // With no override, the position is 10.
        assertEquals(10, account.position());
        AppConfigProvider config = Main.get(AppConfigProvider.class);
        config.setOverrides(Map.of("toolbar.position.account", 3));
        // The position is read from the config on each call, so the override takes effect at once.
        assertEquals(3, account.position());

        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs anything the activity posted before the action map is read.
        shadowOf(Looper.getMainLooper()).idle();
        ToolbarActions actions = Main.get(ToolbarActions.class);
        MenuItem item = null;
        // This reverse lookup matches the action by identity; if the action is not registered,
        // item stays null and the next line throws.
        for (Map.Entry<MenuItem, ToolbarActions.Action> entry : actions.actionMap.entrySet())
            if (entry.getValue() == account)
                item = entry.getKey();
        assertEquals("My account", item.getTitle().toString());
        ExtBadgeView view = (ExtBadgeView) item.getActionView();
        assertEquals(R.id.toolbar_action_badge_account, view.getId());
        // The bridge key ties this view to the "voucher" badge count.
        assertEquals("voucher", view.bridgeKey);
        assertEquals(R.drawable.account_toolbar_icon,
            shadowOf(((ImageView) view.findViewById(R.id.toolbar_action_icon)).getDrawable()).getCreatedFromResId());

        // the badge follows the voucher count
        TextView badge = view.findViewById(R.id.toolbar_action_badge);
        // At first the badge is INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(Main.get(ExtBadgeLogic.class).hasPresentation("voucher"));
        Main.get(ExtBadgeLogic.class).updateBadgeCount("voucher", 2);
        // The count update reaches the view only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // the new navigation opens the configured account URL, the others app://openAccount; then tracking
        RecordedUrls urls = new RecordedUrls();
        Main.get(ContentLogic.class).add(urls);
        // A click on the action view under the default navigation opens the configured account URL
        // and then sends the tracking URL.
        view.performClick();
        config.setOverrides(Map.of("navigation.version", "combined"));
        actions.onOptionsItemSelected(actions.findMenuItem(item.getItemId()));
        assertEquals(List.of("https://shop.example.com/account", "track://app_bar/account",
            "app://openAccount", "track://app_bar/account"), urls);
    }
}
