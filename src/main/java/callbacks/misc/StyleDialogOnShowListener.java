package callbacks.misc;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import extension.misc.ExtDialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ExtDialogs' show listener: styles the dialog's buttons once they exist, then hands the dialog
 * to the caller's listener, if any.
 */
public final class StyleDialogOnShowListener implements DialogInterface.OnShowListener {
    public final ExtDialogs dialogs;
    public final AlertDialog dialog;
    public final Function1<? super AlertDialog, Unit> onShow;

    public StyleDialogOnShowListener(ExtDialogs dialogs, AlertDialog dialog, Function1<? super AlertDialog, Unit> onShow) {
        this.dialogs = dialogs;
        this.dialog = dialog;
        this.onShow = onShow;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialogs.styleButtons(dialog);
        if (onShow != null) {
            onShow.invoke(dialog);
        }
    }
}
