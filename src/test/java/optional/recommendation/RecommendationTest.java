/*
 * Robolectric test of the openRecommendation URL. With the feature on, the URL starts a chooser
 * whose title comes from config. The chooser's send intent carries the message and the link joined
 * by a newline, and the registered listener is told once. With the feature off, or with a null
 * link, nothing is started and the listener is not told again.
 */
package optional.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import extension.config.ExtAppConfigProvider;
import main.Main;
import skeleton.main.ContentLogic;

@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {

    @Test
    public void openRecommendationSharesTheConfiguredMessageAndLinkWhenTheFeatureIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> told = new ArrayList<>();
        Main.get(OptRecommendationLogic.class).add(() -> told.add("recommended"));
        ExtAppConfigProvider config = Main.get(ExtAppConfigProvider.class);

        Main.get(ContentLogic.class).handleUrl("app://openRecommendation");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Recommend the app", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Have a look at this shopping app:\nhttps://shop.example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of("recommended"), told);

        // without the feature, or without a link, nothing is shared
        config.setOverrides(Map.of("feature.recommendation", false));
        Main.get(ContentLogic.class).handleUrl("app://openRecommendation");
        // Map.of rejects null values, so a HashMap is used to carry the null link.
        Map<String, Object> noLink = new HashMap<>(Map.of("recommendation.message_text", "Try it"));
        noLink.put("recommendation.link", null);
        config.setOverrides(noLink);
        Main.get(ContentLogic.class).handleUrl("app://openRecommendation");
        // getNextStartedActivity would return the first activity started, if there were one, so
        // one null check covers both attempts.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The count stays at the single share from the first call.
        assertEquals(1, told.size());
    }
}
