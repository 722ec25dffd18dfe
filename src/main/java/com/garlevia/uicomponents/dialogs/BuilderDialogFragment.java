package com.garlevia.uicomponents.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class BuilderDialogFragment extends DialogFragment {

	private AlertDialog.Builder builder;

	/**
	 * Used when the system re-creates the fragment; the builder and its listeners are not saved, so
	 * that fragment closes itself in onCreate.
	 */
	public BuilderDialogFragment() {
	}

	public BuilderDialogFragment(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (builder == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// show() builds and displays the dialog, which then becomes this fragment's dialog.
		return builder.show();
	}
}
