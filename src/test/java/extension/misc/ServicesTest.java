/*
 * Exercises several app-wide services taken from Main: building and styling dialogs, the start-up
 * bouncer that holds the app while the store offers an update, delayed task restart, and crash
 * reporting set-up. Each test runs under Robolectric and drains the main looper with idle(), so
 * posted work such as showing dialogs or checking for updates finishes before the assertions. The
 * bouncer test puts a FakeAppUpdateManager into InAppUpdater before any activity starts, so every
 * check the bouncer makes sees the fake store's state.
 */
package extension.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import io.fabric.sdk.android.Fabric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import main.Main;
import main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import skeleton.config.AppConfigProvider;
import skeleton.lib.R;
import skeleton.misc.Dialogs;
import skeleton.misc.RestartApplication;
import skeleton.system.ResourceData;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs only the tasks already due on the paused main looper; the clock does not advance, so
     * delayed tasks stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogsBuildOnTheGivenOrCurrentActivityAndStyleTheirButtons() {
        Dialogs dialogs = Main.get(Dialogs.class);
        // At this point no activity has been built in the test, and with no activity given either,
        // no builder is expected.
        assertNull(dialogs.alertBuilder(null));
        MainActivity given = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This second activity becomes the current one, which alertBuilder(null) is expected to
        // fall back to below.
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The builder's context wraps the activity in a ContextWrapper, so its base context is
        // what gets compared.
        assertSame(given, ((ContextWrapper) dialogs.alertBuilder(given).getContext()).getBaseContext());

        AlertDialog.Builder builder = dialogs.alertBuilder(null).setMessage("?")
                .setPositiveButton("yes", null).setNegativeButton("no", null).setNeutralButton("later", null);
        assertSame(current, ((ContextWrapper) builder.getContext()).getBaseContext());
        List<AlertDialog> shown = new ArrayList<>();
        // show hands the created dialog to the callback and also returns it; the lambda returns
        // Unit because the callback is a Kotlin function type.
        AlertDialog dialog = Dialogs.Companion.show(builder, dialogs, d -> { shown.add(d); return Unit.INSTANCE; });
        idle();

        assertTrue(dialog.isShowing());
        assertEquals(List.of(dialog), shown);
        ResourceData data = Main.get(ResourceData.class);
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(data.getColor(R.color.positiveButton), positive.getCurrentTextColor());
        // The positive button's background is expected to be a plain ColorDrawable, so its colour
        // can be read directly.
        assertEquals(data.getColor(R.color.dialog_positive_background), ((ColorDrawable) positive.getBackground()).getColor());
        assertEquals(data.getColor(R.color.negativeButton), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        assertEquals(data.getColor(R.color.neutralButton), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getCurrentTextColor());
    }

    @Test
    public void theBouncerAtStartLetsTheAppGoOnOrAsksForTheUpdate() throws Exception {
        FakeAppUpdateManager store = new FakeAppUpdateManager(app);
        store.setUpdateAvailable(2);
        // Swapped in before any activity starts, so the bouncer's checks ask the fake store and
        // not the real one.
        Main.get(InAppUpdater.class).appUpdateManager = store;
        ExtBouncer bouncer = Main.get(ExtBouncer.class);

        // bouncer off: the app goes on at once
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With feature.bouncer not set, starting the activity shows no dialog, and challenge runs
        // the continuation at once, with no idle needed.
        assertNull(bouncer.dialog);
        // A one-element array lets the lambda set a flag, because captured locals must be
        // effectively final.
        boolean[] allowed = {false};
        bouncer.challenge(activity, () -> allowed[0] = true);
        assertTrue(allowed[0]);

        // bouncer on: the store has an update, so the dialog asks for it
        Main.get(AppConfigProvider.class).setOverrides(Map.of("feature.bouncer", true));
        // A new activity is built after the override so that its start runs the bouncer with the
        // feature switched on.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AlertDialog asking = bouncer.dialog;
        assertTrue(asking.isShowing());
        assertEquals(app.getString(R.string.bouncer_message), ((TextView) asking.findViewById(android.R.id.message)).getText().toString());

        // no update any more: the next check closes the dialog and the app goes on
        store.setUpdateNotAvailable();
        allowed[0] = false;
        // The continuation runs only after this check finds no update; the dialog that was asking
        // is then dismissed and cleared.
        bouncer.challenge(activity, () -> allowed[0] = true);
        idle();
        assertFalse(asking.isShowing());
        assertNull(bouncer.dialog);
        assertTrue(allowed[0]);

        // the dialog's button opens the app's page in the store app
        ComponentName storeApp = new ComponentName("com.example.store", "Details");
        // Registers an activity that handles VIEW intents with the market scheme, so the button's
        // intent resolves to it and carries its package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(storeApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(storeApp, filter);
        store.setUpdateAvailable(3);
        // The continuation throws, so the test fails if the app is let through while an update is
        // still offered.
        bouncer.challenge(activity, () -> { throw new AssertionError("the update is asked for first"); });
        idle();
        bouncer.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), opened.getDataString());
        assertEquals("com.example.store", opened.getPackage());
    }

    @Test
    public void restartTellsItsListenersThenRestartsTheTaskAfter400Ms() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RestartApplication restart = Main.get(RestartApplication.class);
        List<String> told = new ArrayList<>();
        restart.add(() -> told.add("kept"));
        RestartApplication.Listener removed = () -> told.add("removed");
        // Adding and then removing this listener before the restart checks that removal takes
        // effect: only "kept" is told.
        restart.add(removed);
        restart.remove(removed);

        restart.restart();
        assertEquals(List.of("kept"), told);
        // After 399 ms the restart is still pending; the 1 ms step below brings the total to 400
        // ms and fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        int taskFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each is set and ignores any other flags the intent
        // carries.
        assertEquals(taskFlags, started.getFlags() & taskFlags);
        assertTrue(activity.isFinishing());
    }

    /**
     * Casts the first Fabric kit to Crashlytics and reads its core's disabled flag, which shows
     * whether reporting is switched off.
     */
    private static boolean reportingDisabled() {
        return ((com.crashlytics.android.Crashlytics) Fabric.kits[0]).core.disabled;
    }

    @Test
    public void crashReportingIsSetUpAtStartAsTheSettingSaysAndTaggedWithTheCommitId() {
        assertFalse(reportingDisabled());
        assertEquals(app.getString(R.string.app_commit_id), com.crashlytics.android.Crashlytics.strings.get("commit_id"));

        skeleton.misc.Crashlytics crashlytics = Main.get(skeleton.misc.Crashlytics.class);
        crashlytics.disable();
        assertTrue(reportingDisabled());
        // the next start keeps the setting
        Main.get(ExtCrashlytics.class).onCreate(null);
        assertTrue(reportingDisabled());
        crashlytics.enable();
        assertFalse(reportingDisabled());
    }
}
