/*
 * Shows a configurable alert dialog and reports button clicks to a target fragment through
 * onActivityResult. A caller fills the serializable Builder and passes it to newInstance, which
 * stores it in the fragment arguments. onCreateDialog reads it back and maps each field that is
 * set onto an AlertDialog.Builder. The result Intent is stored separately as a Parcelable because
 * the Builder field holding it is transient. Button text colors are applied in an OnShowListener,
 * once the dialog's buttons exist.
 */
package com.garlevia.uicomponents.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

public class AlertDialogFragment extends DialogFragment {
	private static final String EXTRA_BUILDER = "EXTRA_BUILDER";
	private static final String EXTRA_RESULT_INTENT = "EXTRA_RESULT_INTENT";

	/**
	 * Fields use -1 for an unset resource id and an empty string for unset text, and
	 * onCreateDialog skips both. Only the non-transient fields survive serialization into the
	 * arguments Bundle.
	 */
	public static class Builder implements Serializable {
		private int titleRes = -1, messageRes = -1, positiveRes = -1, negativeRes = -1;
		private String positiveText = "", messageText = "", titleText = "";
		private int buttonColor = -1;
		private boolean cancelable;
		/**
		 * Transient, so it is lost when the Builder is serialized; newInstance stores it on its
		 * own and onCreateDialog puts it back.
		 */
		private transient Intent resultIntent = null;

		public Builder setTitleRes(int titleRes) {
			this.titleRes = titleRes;
			return this;
		}

		public Builder setTitle(String titleRes) {
			this.titleText = titleRes;
			return this;
		}

		public Builder setMessageRes(int messageRes) {
			this.messageRes = messageRes;
			return this;
		}

		/**
		 * Trims surrounding whitespace, so a message of only spaces becomes empty and is not
		 * shown. A null argument throws NullPointerException because trim is called on it.
		 */
		public Builder setMessage(String messageRes) {
			this.messageText = messageRes.trim();
			return this;
		}

		public Builder setPositiveRes(int positiveRes) {
			this.positiveRes = positiveRes;
			return this;
		}

		public Builder setPositiveText(String positiveRes) {
			this.positiveText = positiveRes;
			return this;
		}

		/**
		 * Expects a color resource id, resolved with ContextCompat.getColor when the dialog shows;
		 * -1 keeps the fixed default color.
		 */
		public Builder setButtonColor(int color) {
			this.buttonColor = color;
			return this;
		}

		public int getButtonColor() {
			return this.buttonColor;
		}

		public Builder setNegativeRes(int negativeRes) {
			this.negativeRes = negativeRes;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public int getTitleRes() {
			return titleRes;
		}

		public int getMessageRes() {
			return messageRes;
		}

		public int getPositiveRes() {
			return positiveRes;
		}

		public String getPositiveText() {
			return positiveText;
		}

		public int getNegativeRes() {
			return negativeRes;
		}

		public boolean isCancelable() {
			return cancelable;
		}

		public String getMessageText() {
			return messageText;
		}

		public String getTitleText() {
			return titleText;
		}

		public Builder setResultIntent(Intent resultIntent) {
			this.resultIntent = resultIntent;
			return this;
		}

		public Intent getResultIntent() {
			return resultIntent;
		}
	}

	private Builder builder;

	public static AlertDialogFragment newInstance(Builder builder) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_BUILDER, builder);
		// May be null when no result intent was set, in which case onCreateDialog reattaches null.
		args.putParcelable(EXTRA_RESULT_INTENT, builder.getResultIntent());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments are set only by newInstance, so a fragment created any other way has null
		// arguments here.
		builder = (Builder) getArguments().getSerializable(EXTRA_BUILDER);
		builder.setResultIntent((Intent) getArguments().getParcelable(EXTRA_RESULT_INTENT));
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

		// AlertDialog.Builder is cancelable by default, so only the false case needs to be
		// applied.
		if (!builder.isCancelable()) {
			alertDialogBuilder = alertDialogBuilder.setCancelable(builder.isCancelable());
		}
		if (builder.getTitleRes() != -1) {
			alertDialogBuilder = alertDialogBuilder.setTitle(builder.getTitleRes());
		}
		// Checked after the resource title, so when both are set the text replaces the resource.
		// The message checks below follow the same order.
		if (!builder.getTitleText().equals("")) {
			alertDialogBuilder = alertDialogBuilder.setTitle(builder.getTitleText());
		}
		if (builder.getMessageRes() != -1) {
			alertDialogBuilder = alertDialogBuilder.setMessage(builder.getMessageRes());
		}
		if (!builder.getMessageText().equals("")) {
			alertDialogBuilder = alertDialogBuilder.setMessage(builder.getMessageText());
		}
		if (builder.getNegativeRes() != -1) {
			alertDialogBuilder =
					alertDialogBuilder.setNegativeButton(
							builder.getNegativeRes(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancels first, then reports RESULT_CANCELED with the
									// restored intent. Nothing is reported when no target fragment
									// was set.
									dialog.cancel();
									if (getTargetFragment() != null) {
										getTargetFragment()
												.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, builder.getResultIntent());
									}
								}
							});
		}
		if (builder.getPositiveRes() != -1) {
			alertDialogBuilder =
					alertDialogBuilder.setPositiveButton(
							builder.getPositiveRes(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if (getTargetFragment() != null) {
										getTargetFragment()
												.onActivityResult(
														getTargetRequestCode(), Activity.RESULT_OK, builder.getResultIntent());
									}
								}
							});
		}
		// A positive text replaces any positive button set from a resource above. This listener
		// sends a null intent instead of the Builder's result intent.
		if (!builder.getPositiveText().equals("")) {
			alertDialogBuilder =
					alertDialogBuilder.setPositiveButton(
							builder.getPositiveText(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if (getTargetFragment() != null) {
										getTargetFragment()
												.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
									}
								}
							});
		}

		final Dialog dialog = alertDialogBuilder.create();
		// Buttons can be fetched only once the dialog is showing, so colors are set here. For
		// example, with buttonColor left at -1 the positive button gets the same fixed hex color
		// as the negative and neutral buttons; otherwise the id is resolved against the current
		// context.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#1f62ff"));
				((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#1f62ff"));

				int color = builder.getButtonColor();
				color = color == -1 ? Color.parseColor("#1f62ff") : ContextCompat.getColor(getContext(), color);
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
			}
		});

		return dialog;
	}
}
