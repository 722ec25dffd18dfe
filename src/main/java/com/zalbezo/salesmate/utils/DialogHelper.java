/*
 * Shows three kinds of modal dialog through one shared instance that is created on first use: an
 * alert built from the app_alert_dialog layout, a cancelable Yes/No confirmation, and a
 * non-cancelable dialog with a single OK button. Each button hands the dialog to the caller's
 * callback when one is given. Without a callback, the alert is dismissed and the other dialogs are
 * cancelled. In showAlert the OK button is a view inside the custom layout, so a callback must
 * dismiss that dialog itself. The buttons set through the builder are standard dialog buttons,
 * which close the dialog after the click.
 */
package com.zalbezo.salesmate.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class DialogHelper {

    /**
     * Filled by getInstance on first use; later calls return the same object.
     */
    public static DialogHelper instance;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void showAlert(Context mContext, String title, String message, final OkCallback callback) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout parameters of the layout's root view are not
        // applied and the dialog window decides the size.
        View dialogView = inflater.inflate(R.layout.app_alert_dialog, null);
        alertBuilder.setView(dialogView);
        AppTextView mTitle = dialogView.findViewById(R.id.app_alert_dialog_title);
        AppTextView mMessage = dialogView.findViewById(R.id.app_alert_dialog_message);
        AppButton mBtnOk = dialogView.findViewById(R.id.app_alert_dialog_btn_ok);

        mTitle.setText(title);
        mMessage.setText(message);
        // The dialog is created before the listener is attached so the click handler can pass or
        // dismiss this exact instance.
        final AlertDialog dialog = alertBuilder.create();

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOk(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void showConfirm(Context mContext, final String message, final ConfirmCallback callback) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(message);
        // Back closes this dialog without calling either callback method.
        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (callback != null) {
                    callback.onPositive(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (callback != null) {
                    callback.onNegative(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void showBlockingDialog(Context mContext, final String message, final ConfirmCallback callback) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(message);
        // Not cancelable, so back does not close it and the OK button is the only way out.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (callback != null) {
                    callback.onPositive(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Within this class, onNegative is called only by the No button of showConfirm.
     */
    public interface ConfirmCallback {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    public interface OkCallback {
        void onOk(AlertDialog dialog);
    }

}
