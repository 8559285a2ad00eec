/*
 * Builds and shows AlertDialogs and styles their buttons. A missing activity falls back to the
 * current one. show attaches a StyleDialogOnShowListener, given this instance, the dialog and the
 * optional onShow function, before displaying the dialog. styleButtons colours the three standard
 * buttons from colour resources via ResourceData.
 */
package extension.misc;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;

import callbacks.misc.StyleDialogOnShowListener;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

import skeleton.lib.R;
import skeleton.misc.Dialogs;
import skeleton.system.ActivityLifeCycle;
import skeleton.system.ResourceData;

public final class ExtDialogs implements Dialogs {
    @Inject
    public ActivityLifeCycle activityLifeCycle;
    @Inject
    public ResourceData resourceData;
    
    public ExtDialogs() {
        super();
    }
    
    @Override
    @Nullable
    public AlertDialog.Builder alertBuilder(@Nullable Activity activity) {
        if (activity == null) {
            activity = activityLifeCycle.getCurrentActivity();
        }
        // Null when neither the argument nor the life cycle supplies an activity, so callers must
        // check before building.
        return activity != null ? new AlertDialog.Builder(activity) : null;
    }
    
    @Override
    public void show(@Nullable AlertDialog dialog, @Nullable Function1<? super AlertDialog, Unit> onShow) {
        if (dialog == null) {
            return;
        }
        // The listener is set before show() so it is already in place when the dialog appears.
        dialog.setOnShowListener(new StyleDialogOnShowListener(this, dialog, onShow));
        dialog.show();
    }
    
    public final void styleButtons(AlertDialog dialog) {
        // only the positive button gets a background colour
        styleButton(dialog, DialogInterface.BUTTON_POSITIVE, R.color.positiveButton, resourceData.getColor(R.color.dialog_positive_background));
        styleButton(dialog, DialogInterface.BUTTON_NEGATIVE, R.color.negativeButton, null);
        styleButton(dialog, DialogInterface.BUTTON_NEUTRAL, R.color.neutralButton, null);
    }
    
    public final void styleButton(AlertDialog dialog, int id, @ColorRes int textColor, @Nullable Integer backgroundColor) {
        // getButton can return null, for example before the dialog's views exist; then nothing is
        // styled.
        Button button = dialog.getButton(id);
        if (button != null) {
            // textColor is a resource id resolved here, whereas backgroundColor arrives as an
            // already resolved colour value.
            button.setTextColor(resourceData.getColor(textColor));
            if (backgroundColor != null) {
                button.setBackgroundColor(backgroundColor);
            }
        }
    }
}
