package callbacks.misc;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import extension.misc.ExtDialogs;

/**
 * Styles the dialog's buttons once it shows (they exist only then), then tells onShow, if given.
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
        if (onShow != null)
            onShow.invoke(dialog);
    }
}
