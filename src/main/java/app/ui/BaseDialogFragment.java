/*
 * Base class for bottom-sheet dialog fragments that fixes the setup order while subclasses supply
 * the content and wire it up. onCreateDialog attaches a show listener to the sheet dialog.
 * onCreateView makes taps outside the sheet cancel it and asks the subclass for its layout.
 * onViewCreated then calls setupViews, so subclasses can rely on their views existing there.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bottomsheet.SheetDialog;
import bottomsheet.SheetDialogFragment;
import runtime.KotlinIntrinsics;

public abstract class BaseDialogFragment extends SheetDialogFragment {
    public abstract LinearLayout createContentView(LayoutInflater inflater);

    @Override // bottomsheet.SheetDialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        // The cast requires the superclass to return a SheetDialog; any other dialog type throws
        // ClassCastException here.
        final Dialog dialog = (SheetDialog) onCreateDialog;
        dialog.setOnShowListener(new SheetShowListener());
        return dialog;
    }

    @Override // bottomsheet.SheetDialogFragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        KotlinIntrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = this.dialog;
        // When no dialog exists, the outside-touch setting is skipped and the content view is
        // still created.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }
        return createContentView(inflater);
    }

    public abstract void setupViews();

    @Override // bottomsheet.SheetDialogFragment
    public final void onViewCreated(View view) {
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        setupViews();
    }
}
