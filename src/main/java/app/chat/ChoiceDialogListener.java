/*
 * Handles a press on a picker dialog: it hands the stored items and index to
 * DialogUtils.applyChoice for the current target, then dismisses the shared DialogUtils.dialog.
 */
package app.chat;

import app.runtime.KotlinIntrinsics;
import app.core.DialogUtils;
import android.content.DialogInterface;
import app.dialogs.AppDialog;

public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final String[] items;
    public final int which;

    public ChoiceDialogListener(int which, String[] items) {
        this.items = items;
        this.which = which;
    }


    /**
     * Applies the selected item from the picker and dismisses the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // The item comes from the stored which index set at construction; the button argument
        // passed by the dialog is ignored.
        DialogUtils.applyChoice(DialogUtils.currentTarget(), items, which);

        AppDialog alertDialog = DialogUtils.dialog;
        KotlinIntrinsics.checkNonNull((Object)alertDialog);
        alertDialog.dismiss();
    }
}
