/*
 * Dialog button listener whose which value decides whether a press closes the current DialogUtils
 * dialog.
 */
package app.chat;

import app.core.DialogUtils;
import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int which;

    public DismissClickListener(int which) {
        this.which = which;
    }


    /**
     * Dismisses the displayed dialog, except for kind 1.
     */
    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // The 0 branch and the default branch act the same; only the value 1 leaves the dialog
        // open.
        switch (which) {
            case 0:
                DialogUtils.dismissDialog();
                return;
            case 1:
                break;
            default:
                DialogUtils.dismissDialog();
                break;
        }
    }

    private final void ignoreClick(DialogInterface dialog, int button) {
    }
}
