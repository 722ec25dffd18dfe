/*
 * Kinds of alert dialog: two button layouts and two auto-closing progress results.
 */
package com.garlevia.uicomponents.dialogs.alert;

public enum AlertDialogType {
    OK_CANCEL_DIALOG,
    OK_DIALOG,
    PROGRESS_SUCCESS,
    PROGRESS_FAILED,
}
