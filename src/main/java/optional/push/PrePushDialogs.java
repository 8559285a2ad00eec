package optional.push;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import main.MainActivity;

import skeleton.lib.R;
import skeleton.main.MainLifeCycle;

/**
 * The pre-push dialog, shown over MainActivity: switch push on, open the notification settings, or
 * don't ask again.
 */
public class PrePushDialogs {

    public final MainLifeCycle mainLifeCycle;

    public PrePushDialogs(MainLifeCycle mainLifeCycle) {
        this.mainLifeCycle = mainLifeCycle;
    }

    /**
     * Shows the dialog; does nothing while no MainActivity is alive.
     */
    public void show(Function0<Unit> switchOn, Function0<Unit> openSettings, Function0<Unit> dontAskAgain) {
        MainActivity activity = mainLifeCycle.activity;
        if (activity == null)
            return;
        new AlertDialog.Builder(activity)
            .setTitle(R.string.prepush_title)
            .setMessage(R.string.prepush_message)
            .setPositiveButton(R.string.prepush_switch_on, (dialog, which) -> switchOn.invoke())
            .setNeutralButton(R.string.prepush_open_settings, (dialog, which) -> openSettings.invoke())
            .setNegativeButton(R.string.prepush_dont_ask_again, (dialog, which) -> dontAskAgain.invoke())
            .show();
    }
}
