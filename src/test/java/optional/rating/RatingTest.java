package optional.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import extension.config.ExtAppConfigProvider;
import main.Main;
import main.MainActivity;
import skeleton.di.DepotDependencies;
import skeleton.lib.R;
import skeleton.main.ContentLogic;
import skeleton.misc.LocaleChooser;
import skeleton.shop.ShopEvents;
import skeleton.system.ResourceData;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    final List<String> tracked = new ArrayList<>();
    final List<OptRatingLogic.RatingEvent> recorded = new ArrayList<>();
    OptRatingLogic ratingLogic;

    @Before
    public void setUp() {
        // ExtLocaleChooser is the settings area's: a pass-through chooser stands in while none is registered
        try {
            // Main.get throws IllegalStateException when nothing is registered for the type. The
            // catch then registers a proxy whose wrap returns its first argument and whose other
            // methods return null.
            Main.get(LocaleChooser.class);
        } catch (IllegalStateException missing) {
            ((DepotDependencies) ((Main) RuntimeEnvironment.getApplication()).dependencies).depot
                .add(LocaleChooser.class, (LocaleChooser) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{LocaleChooser.class}, (proxy, method, args) -> method.getName().equals("wrap") ? args[0] : null));
        }
        Main.get(ContentLogic.class).add(url -> {
            if (String.valueOf(url.data).startsWith("track://")) tracked.add(String.valueOf(url.data));
        });
        ratingLogic = Main.get(OptRatingLogic.class);
        // Every RatingEvent the logic records is appended here.
        ratingLogic.add(recorded::add);
    }

    static void config(Map<String, Object> overrides) {
        Main.get(ExtAppConfigProvider.class).setOverrides(overrides);
    }

    /**
     * Takes the next activity started for a result off the shadow and returns its class name, or
     * null if there is none. The entry is consumed, so each call sees only the starts made after
     * the previous call.
     */
    static String startedRating(MainActivity main) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        return started == null ? null : started.intent.getComponent().getClassName();
    }

    @Test
    public void appStartsAndACheckoutCountTowardTheRule() {
        // With a threshold of 2, the first start shows nothing and the second starts
        // OptRatingActivity.
        config(Map.of("rating.show_after_start_count", 2));
        assertNull(startedRating(Robolectric.buildActivity(MainActivity.class).setup().get()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(OptRatingActivity.class.getName(), startedRating(main));
        // Showing the rating has set the app start count back to 0.
        assertEquals(0, ratingLogic.getAppStartCount());

        // A purchase event on the same MainActivity starts the rating activity again, with no new
        // app start.
        Main.get(ShopEvents.class).dispatchBridgeEvent("https://shop.example.com/order", "purchase", "{}");
        assertEquals(OptRatingActivity.class.getName(), startedRating(main));

        // without the feature nothing counts as due
        config(Map.of("rating.show_after_start_count", 1, "feature.rating", false));
        assertNull(startedRating(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void aDeclineAsksAgainOnlyWhenConfiguredAndOnlyOnce() {
        // While re-asking is off, a single decline counts as rated.
        ratingLogic.recordRatingEvent(OptRatingLogic.RatingEvent.DECLINED);
        assertTrue(ratingLogic.isRated());
        // Turning re-asking on makes the earlier decline no longer count. A second decline then
        // counts for good, so a decline is asked again only once.
        config(Map.of("rating.trigger_again_if_declined", true));
        assertFalse(ratingLogic.isRated());
        ratingLogic.recordRatingEvent(OptRatingLogic.RatingEvent.DECLINED);
        assertTrue(ratingLogic.isRated());
        assertEquals(List.of(OptRatingLogic.RatingEvent.DECLINED, OptRatingLogic.RatingEvent.DECLINED), recorded);
    }

    @Test
    public void openRatingShowsTheDialogsWhoseResultComesBackToTheLogic() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.reset(); // the pre-push dialog of a first start
        Main.get(ContentLogic.class).handleUrl("app://openRating");
        // Peeking leaves the entry in place for startedRating. The request intent is kept because
        // it builds the rating activity and later carries the result back.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(OptRatingActivity.class.getName(), startedRating(main));

        ActivityController<OptRatingActivity> controller = Robolectric.buildActivity(OptRatingActivity.class, request).setup();
        Dialog overview = ShadowDialog.getLatestDialog();
        assertTrue(overview.isShowing());
        // Choosing good tracks rating_choice/good; the RatingEvent itself is checked only after
        // the result reaches MainActivity.
        overview.findViewById(R.id.rating_good).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("track://rating_choice/good"), tracked);

        // the good dialog, and only it, is back after recreation
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> showing = new ArrayList<>();
        // getShownDialogs also holds the dialogs from before the recreation, so only the ones
        // still showing are counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) showing.add(dialog);
        assertEquals(1, showing.size());
        AlertDialog good = (AlertDialog) showing.get(0);
        assertEquals(main.getString(R.string.rating_good_message),
            ((TextView) good.findViewById(android.R.id.message)).getText().toString());
        // The good dialog's positive button carries the rating_positive_button colour.
        assertEquals(ContextCompat.getColor(main, R.color.rating_positive_button),
            good.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());

        good.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OptRatingActivity rating = controller.get();
        // The positive choice opens the store page for this package and finishes the activity.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
            shadowOf(rating).getNextStartedActivity().getDataString());
        assertTrue(rating.isFinishing());
        // The activity's result code and intent are handed to MainActivity as a returned result.
        // After that, GOOD is recorded and isRated is true.
        shadowOf(main).receiveResult(request, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
        assertEquals(List.of(OptRatingLogic.RatingEvent.GOOD), recorded);
        assertTrue(ratingLogic.isRated());
    }

    @Test
    public void neutralAndBadChoicesAskForFeedbackByEmailAndCancellingDeclines() {
        OptRatingFeedbackData feedbackData = Main.get(OptRatingFeedbackData.class);
        ResourceData resources = feedbackData.resourceData;
        // Replaces only the email body string with a template holding one provided placeholder and
        // one unprovided placeholder. Every other id goes to the original ResourceData kept above.
        feedbackData.resourceData = new ResourceData(RuntimeEnvironment.getApplication()) {
            @Override
            public String getString(int id) {
                return id == R.string.rating_email_body ? "app {version}{unknown}" : resources.getString(id);
            }
        };
        // Supplies 1.2 for {version}. {unknown} has no provider and becomes empty, so the body
        // comes out as app 1.2.
        feedbackData.add(new OptRatingFeedbackData.DataProvider() {
            public String getKey() { return "version"; }
            public String getValue() { return "1.2"; }
        });

        OptRatingActivity rating = Robolectric.buildActivity(OptRatingActivity.class).setup().get();
        // The medium choice opens a second dialog, whose positive button starts a chooser wrapping
        // the email intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.rating_medium).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent email = shadowOf(rating).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("Feedback on the app", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("app 1.2", email.getStringExtra(Intent.EXTRA_TEXT));
        // A medium choice returns BAD as its result but is tracked as neutral.
        assertEquals(OptRatingLogic.RatingEvent.BAD, shadowOf(rating).getResultIntent().getSerializableExtra("optional.rating.RESULT"));
        assertEquals(List.of("track://rating_choice/neutral"), tracked);

        OptRatingActivity declined = Robolectric.buildActivity(OptRatingActivity.class).setup().get();
        // Cancelling the first dialog without making a choice returns DECLINED and finishes the
        // activity.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OptRatingLogic.RatingEvent.DECLINED, shadowOf(declined).getResultIntent().getSerializableExtra("optional.rating.RESULT"));
        assertTrue(declined.isFinishing());
    }
}
