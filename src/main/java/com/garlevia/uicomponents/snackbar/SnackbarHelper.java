/*
 * Makes snackbars for the host BaseActivity given to the constructor. make passes the view and
 * message unchanged to the inherited createSnackbar and returns its result.
 */
package com.garlevia.uicomponents.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.garlevia.uicomponents.base.BaseActivity;
import com.garlevia.uicomponents.fragments.SnackbarFactory;

/**
 * Makes the host activity's snackbars (long, white text), like SnackbarFactory.
 */
public class SnackbarHelper extends SnackbarFactory {

    public SnackbarHelper(BaseActivity activity) {
        super(activity);
    }

    public Snackbar make(View view, CharSequence message) {
        return createSnackbar(view, message);
    }
}
