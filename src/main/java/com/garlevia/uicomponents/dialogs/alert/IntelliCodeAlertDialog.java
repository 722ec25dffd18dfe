/*
 * Builds a SweetAlertDialog subclass from a Builder's title, message, button texts and kind. The
 * constructor maps the kind to the parent's type code. onCreate then copies the kind and calls
 * init. init fills in the texts and sets which buttons show. For the progress kinds, it schedules
 * an automatic close two seconds later on a Timer. Confirm, cancel and dismiss events go to
 * whatever IClickListener is set at the moment they fire.
 */
package com.garlevia.uicomponents.dialogs.alert;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class IntelliCodeAlertDialog extends SweetAlertDialog {
    private Builder builder;
    private IClickListener clickListener;
    private Timer timer;
    private AlertDialogType alertDialogType;


    // Maps the dialog kind to the SweetAlertDialog type code
    public static int getDialogType(AlertDialogType alertDialogType) {
        // Both OK kinds keep 0. A null kind throws NullPointerException at the switch, so the kind
        // must be set before build().
        int type = 0;
        switch (alertDialogType) {

            case PROGRESS_FAILED:
                type = 7;
                break;
            case PROGRESS_SUCCESS:
                type = 6;
                break;
        }
        return type;
    }

    public IntelliCodeAlertDialog(Context cxt, Builder builder) {
        // The parent constructor needs the type code, so it is computed statically before any
        // field of this object is assigned.
        super(cxt, getDialogType(builder.alertDialogType));
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init switches on this field, so it must be assigned first.
        this.alertDialogType = builder.alertDialogType;
        init();
    }


    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void init() {
        setTitleText(builder.title);
        setContentText(builder.message);
        setConfirmText(builder.okText);
        setCancelText(builder.cancelText);

        // OK_CANCEL_DIALOG follows the Builder's showCancelButton flag, which is true by default;
        // OK_DIALOG always hides the cancel button.
        switch (alertDialogType) {
            case OK_CANCEL_DIALOG:
                showCancelButton(builder.showCancelButton);
                break;
            case OK_DIALOG:
                showCancelButton(false);
                break;
            case PROGRESS_FAILED:
            case PROGRESS_SUCCESS:
                // drop any pending auto-close before scheduling a new one
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                // DialogCloseTask fires once, after 2000 ms.
                timer = new Timer();
                TimerTask timerTask = new DialogCloseTask();
                timer.schedule(timerTask, 2000L);
                break;
        }

        setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The listener is read at click time, so one set after onCreate still receives
                // events.
                if (clickListener != null) {
                    clickListener.onOkClick();
                }
            }
        });

        setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
                // Cancel closes the dialog here; the confirm handler above does not call dismiss
                // itself.
                dismiss();
            }
        });

        setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(SweetAlertDialog sweetAlertDialog) {
                if (clickListener != null) {
                    clickListener.onDismiss();
                }
            }
        });

    }


    /**
     * Runs on the Timer thread, so the dismissal is posted to the main thread.
     */
    private class DialogCloseTask extends TimerTask {

        @Override
        public void run() {
            // Cancelling ends this Timer, so its background thread can stop once this task
            // returns.
            timer.cancel();
            // A TimerTask is used here only as a Runnable; it is never scheduled on a Timer.
            new Handler(Looper.getMainLooper()).post(new TimerTask() {
                @Override
                public void run() {
                    dismissWithAnimation();
                }
            });
        }
    }

    public static class Builder implements Serializable {
        private Context context;

        protected String title = "";
        protected String message = "";
        protected String cancelText = "Cancel";
        protected String okText = "Ok";
        private boolean showCancelButton=true;

        protected AlertDialogType alertDialogType;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder showCancelButton(boolean show) {
            this.showCancelButton = show;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setAlertDialogType(AlertDialogType alertDialogType) {
            this.alertDialogType = alertDialogType;
            return this;
        }

        public IntelliCodeAlertDialog build() {
            // withContext and setAlertDialogType should be called before build(), since both
            // values go straight to the constructor.
            return new IntelliCodeAlertDialog(context, this);
        }

    }

    /**
     * These callbacks cover the confirm button, the cancel button and dismissal. After a cancel
     * click, onCancelClick runs before dismiss() is called.
     */
    public interface IClickListener {
        void onOkClick();

        void onCancelClick();

        void onDismiss();
    }
}
