/*
 * Builds its layout in code in onCreate, with a title, a message and a row of cancel and confirm
 * buttons. Each setter stores its value and calls refreshViews, which copies the stored values
 * onto the views once they exist, so values set before show are applied when onCreate runs. Button
 * clicks go through onClick to the matching listener, or close the dialog when that listener is
 * null. The platform dismiss callback is forwarded to the IDismissListener.
 */
package com.garlevia.uicomponents.dialogs.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert with a title, a message and cancel/confirm buttons. The type code picks the kind:
 * NORMAL_TYPE asks, PROGRESS_SUCCESS_TYPE and PROGRESS_FAILED_TYPE report the end of a task and
 * show no buttons (their owner closes them). Texts and listeners may be set before or after the
 * dialog is shown.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Only 6 and 7 change the layout; any other code, 0 included, shows the button row.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int PROGRESS_SUCCESS_TYPE = 6;
    public static final int PROGRESS_FAILED_TYPE = 7;

    /**
     * Fixed at construction, so a dialog cannot switch between asking and reporting.
     */
    private final int alertType;
    /**
     * A null or empty title or message hides its TextView; button texts are set even when empty.
     */
    private String titleText = "";
    private String contentText = "";
    private String confirmText = "";
    private String cancelText = "";
    private boolean showCancel = true;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;
    private IDismissListener dismissListener;

    /**
     * Null until onCreate; refreshViews and dismissWithAnimation use this to tell whether the
     * views are built.
     */
    private LinearLayout rootView;
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llButtons;
    private Button btnConfirm;
    private Button btnCancel;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // Back cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // This is the Dialog's only dismiss listener, so calling setOnDismissListener again would
        // stop setDismissListener from working. The field is read at dismiss time, so the listener
        // can be set at any point.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(SweetAlertDialog.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // In pixels; at density 2.0 this gives 40 px on each side.
        int padding = dp(20);

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(padding, padding, padding, padding);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        rootView.addView(tvTitle);

        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setPadding(0, dp(10), 0, 0);
        rootView.addView(tvContent);

        llButtons = new LinearLayout(context);
        llButtons.setOrientation(LinearLayout.HORIZONTAL);
        llButtons.setGravity(Gravity.CENTER_HORIZONTAL);
        llButtons.setPadding(0, dp(16), 0, 0);
        // Cancel is added before confirm, so it sits on the left in a left-to-right layout. Both
        // buttons share this dialog as their click listener.
        btnCancel = new Button(context);
        btnCancel.setOnClickListener(this);
        llButtons.addView(btnCancel);
        btnConfirm = new Button(context);
        btnConfirm.setOnClickListener(this);
        llButtons.addView(btnConfirm);
        rootView.addView(llButtons);

        setContentView(rootView);
        // Applies texts and flags that were set before the dialog was shown.
        refreshViews();
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates; 10 dp at density 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    // Does nothing until onCreate has built the views; onCreate calls it again.
    private void refreshViews() {
        if (rootView == null) {
            return;
        }
        tvTitle.setText(titleText);
        tvTitle.setVisibility(titleText == null || titleText.isEmpty() ? View.GONE : View.VISIBLE);
        tvContent.setText(contentText);
        tvContent.setVisibility(contentText == null || contentText.isEmpty() ? View.GONE : View.VISIBLE);
        btnConfirm.setText(confirmText);
        btnCancel.setText(cancelText);
        btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // For the two progress types the whole row is hidden, so showCancelButton and the button
        // texts have no visible effect.
        boolean progressDone = alertType == PROGRESS_SUCCESS_TYPE || alertType == PROGRESS_FAILED_TYPE;
        llButtons.setVisibility(progressDone ? View.GONE : View.VISIBLE);
    }

    public int getAlertType() {
        return alertType;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        refreshViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        refreshViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        refreshViews();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        refreshViews();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        refreshViews();
        return this;
    }

    /**
     * No refresh is needed because onClick reads the listeners at click time.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setDismissListener(IDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * A button with no listener closes the dialog; with one, the listener decides.
     */
    @Override
    public void onClick(View v) {
        // Tells the buttons apart by identity, since both share one listener.
        if (v == btnConfirm) {
            if (confirmClickListener != null) {
                // With a listener set, the dialog stays open unless the listener closes it.
                confirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (v == btnCancel) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    /**
     * Fades the content out, then dismisses.
     */
    public void dismissWithAnimation() {
        // Before onCreate, or when the dialog is not showing, it is dismissed at once without the
        // fade.
        if (rootView == null || !isShowing()) {
            dismiss();
            return;
        }
        rootView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Skips the dismiss if something else already closed the dialog during the 200 ms
                // fade.
                if (isShowing()) {
                    dismiss();
                }
                // Restores full opacity so that a later show does not appear invisible.
                rootView.setAlpha(1f);
            }
        });
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public interface IDismissListener {
        void onDismiss(SweetAlertDialog sweetAlertDialog);
    }
}
