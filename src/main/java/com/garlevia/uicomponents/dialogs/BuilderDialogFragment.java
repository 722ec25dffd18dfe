package com.garlevia.uicomponents.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class BuilderDialogFragment extends DialogFragment {

	private AlertDialog.Builder builder;
	public BuilderDialogFragment(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// show() builds and displays the dialog, which then becomes this fragment's dialog.
		return builder.show();
	}
}
