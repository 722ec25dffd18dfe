/*
 * Dialog button handler that closes the clicked dialog, by cancel for variant 0 and by dismiss for
 * any other variant. Before closing, it checks that the owning MessageDialogFragment and its
 * dialogContext are non-null. If dialogContext is null, the check fails and the dialog is not
 * closed.
 */
package app.ui;

import android.content.DialogInterface;

import runtime.KotlinIntrinsics;

public final class DismissOrCancelListener implements DialogInterface.OnClickListener {
    // 0 cancels the dialog, any other value dismisses it
    public final int variant;
    public final MessageDialogFragment fragment;

    public DismissOrCancelListener(MessageDialogFragment messageDialogFragment, int i) {
        this.variant = i;
        this.fragment = messageDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0:
                MessageDialogFragment messageDialogFragment = this.fragment;
                KotlinIntrinsics.checkNotNullParameter(messageDialogFragment, "this$0");
                // Only a null check: dialogContext is not otherwise used in this branch.
                KotlinIntrinsics.checkNotNull(messageDialogFragment.dialogContext);
                // cancel also notifies the dialog's cancel listener before dismissing, whereas
                // dismiss skips it.
                dialogInterface.cancel();
                return;
            default:
                MessageDialogFragment messageDialogFragment2 = this.fragment;
                KotlinIntrinsics.checkNotNullParameter(messageDialogFragment2, "this$0");
                KotlinIntrinsics.checkNotNull(messageDialogFragment2.dialogContext);
                dialogInterface.dismiss();
                return;
        }
    }
}
