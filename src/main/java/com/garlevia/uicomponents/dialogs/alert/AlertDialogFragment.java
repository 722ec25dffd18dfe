/*
 * Wraps an IntelliCodeAlertDialog in a dialog fragment whose settings travel as fragment
 * arguments. The nested Builder collects the title, message, button texts and dialog kind. Its
 * build() method creates the fragment and stores the Builder itself, serialized, in the arguments
 * Bundle. onCreateDialog reads the Builder back and copies each value into an
 * IntelliCodeAlertDialog.Builder. A click listener set on the fragment is kept in a field and
 * handed to the dialog whenever the dialog exists.
 */
package com.garlevia.uicomponents.dialogs.alert;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.io.Serializable;

public class AlertDialogFragment extends AppCompatDialogFragment {

    private static final String EXTRA_BUILDER = "EXTRA_BUILDER";
    private IntelliCodeAlertDialog alertDialog;
    private IntelliCodeAlertDialog.IClickListener alertClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments are only set by Builder.build(), so this fragment must be made through that
        // Builder; otherwise getArguments() returns null here.
        Builder builder = (Builder) getArguments().getSerializable(EXTRA_BUILDER);
        alertDialog = new IntelliCodeAlertDialog.Builder()
                .withContext(getContext())
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setOkText(builder.okText)
                .setCancelText(builder.cancelText)
                .setAlertDialogType(builder.alertDialogType)
                .build();
        // Applies a listener that was set before the dialog was created.
        alertDialog.setClickListener(alertClickListener);
        return alertDialog;
    }

    public void setClickListener(IntelliCodeAlertDialog.IClickListener clickListener) {
        this.alertClickListener = clickListener;
        // If the dialog already exists, forward the new listener so later clicks reach it.
        if(alertDialog !=null){
            alertDialog.setClickListener(clickListener);
        }
    }

    public static class Builder implements Serializable {

        protected String title = "";
        protected String message = "";
        /**
         * These defaults apply unless the setters replace them. showCancelButton is not carried
         * over, so the inner builder's default of true applies.
         */
        protected String cancelText = "Cancel";
        protected String okText = "Ok";

        protected AlertDialogType alertDialogType;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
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

        public AlertDialogFragment build(){
            AlertDialogFragment alertDialogFragment=new AlertDialogFragment();
            Bundle args=new Bundle();
            args.putSerializable(EXTRA_BUILDER, this);
            alertDialogFragment.setArguments(args);
            return alertDialogFragment;
        }

    }
}
