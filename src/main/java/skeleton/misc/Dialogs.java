package skeleton.misc;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A dialog service, usually used to instantiate dialog builders.
 */
public interface Dialogs {
    /**
     * Create an alert dialog builder.
     *
     * @param activity The UI context in which to create the alert dialog.
     * @return The newly created builder.
     */
    @Nullable
    AlertDialog.Builder alertBuilder(@Nullable Activity activity);

    /**
     * Show the given dialog instance.
     *
     * @param dialog The prepared dialog instance.
     * @param onShow An optional listener to be notified with the shown dialog.
     */
    void show(@Nullable AlertDialog dialog, @Nullable Function1<? super AlertDialog, Unit> onShow);

    final class Companion {
        private Companion() { }

        /**
         * This is a convenience method combining {@link AlertDialog.Builder#create()} and the following call to {@link Dialogs#show(AlertDialog, Function1)}.
         *
         * @param dialogs The service to use for showing the dialog.
         * @param onShow  An optional listener to be notified with the shown dialog.
         * @return The newly created dialog.
         */
        @NonNull
        public final AlertDialog show(@NonNull AlertDialog.Builder builder, @NonNull Dialogs dialogs, @Nullable Function1<? super AlertDialog, Unit> onShow) {
            // The dialog is created here so the caller gets back the same instance handed to the
            // service.
            AlertDialog dialog = builder.create();
            dialogs.show(dialog, onShow);
            return dialog;
        }

        /**
         * Default-argument bridge: bit 2 of the mask means onShow was omitted, so it becomes null;
         * other bits are ignored, and builder and dialogs are always used as passed.
         */
        public static AlertDialog show$default(Companion companion, AlertDialog.Builder builder, Dialogs dialogs, Function1 function1, int i) {
            if ((i & 2) != 0) {
                function1 = null;
            }
            return companion.show(builder, dialogs, function1);
        }
    }

    /**
     * The only instance, since the constructor is private.
     */
    Companion Companion = new Companion();
}
