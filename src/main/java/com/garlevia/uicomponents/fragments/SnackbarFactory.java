/*
 * Builds long-duration snackbars with white message and action text and an action label not forced
 * to capitals. BaseFragment takes one from its activity in onViewCreated and uses it for error
 * snackbars; the snackbar comes back unshown, so callers can add an action before calling show.
 */
package com.garlevia.uicomponents.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.base.BaseActivity;

public class SnackbarFactory {

    /**
     * Used only as the Context for resolving colours.
     */
    private BaseActivity activity;

    public SnackbarFactory(BaseActivity activity) {
        this.activity = activity;
    }

    public Snackbar createSnackbar(View view, CharSequence message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });


        final View snackBarView = snackbar.getView();
        final TextView textView = (TextView) snackBarView
                .findViewById(R.id.snackbar_text);
        final TextView actionText = (TextView) snackBarView
                .findViewById(R.id.snackbar_action);

        textView.setTextColor(ContextCompat.getColor(activity,android.R.color.white));
        actionText.setAllCaps(false);
        snackbar.setActionTextColor(ContextCompat.getColor(activity,android.R.color.white));

        return snackbar;
    }
}
