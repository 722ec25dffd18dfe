/*
 * Shows one phone number, with its alias if it has one, and lets the user either close the dialog
 * or confirm a transfer to that number. The caller creates it through newInstance with a
 * TwilioNumber stored under "EXTRA_TWILIO_NUMBER". onViewCreated reads that number, fills the
 * picker and text views, and wires the two click handlers. Confirming sends the same number back
 * to the target fragment's onActivityResult with RESULT_OK and then dismisses the dialog, while
 * closing dismisses it with no result.
 */
package com.zalbezo.salesmate.dialogs.fragments.callTransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TwilioNumber;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_call_transfer_number_talk_option)
public class CallTransferNumberTalkOptionDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_call_transfer_number_talk_option_ll_transfer_now)
    LinearLayout llTransferNow;

    @BindView(R.id.df_call_transfer_number_talk_option_ccp_flag)
    CountryCodePicker ccpFlag;

    @BindView(R.id.df_call_transfer_number_talk_option_edt_number)
    AppEditText edtNumber;

    @BindView(R.id.df_call_transfer_number_talk_option_iv_close)
    AppCompatImageView ivClose;

    @BindView(R.id.df_call_transfer_number_talk_option_tv_alias)
    AppTextView tvAlias;

    /**
     * Set from the arguments in onViewCreated and put unchanged into the result intent, so the
     * caller gets back the number it passed in.
     */
    private TwilioNumber twilioNumber;

    @Override
    public boolean usesEventBus() {
        // Returns false because this dialog gets no web-service events; its only output goes
        // through the target fragment.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * The args must hold a TwilioNumber under "EXTRA_TWILIO_NUMBER", because onViewCreated casts
     * and dereferences it with no null check.
     */
    public static CallTransferNumberTalkOptionDialogFragment newInstance(Bundle args) {
        CallTransferNumberTalkOptionDialogFragment fragment = new CallTransferNumberTalkOptionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        twilioNumber = (TwilioNumber) getArguments().getSerializable("EXTRA_TWILIO_NUMBER");
        // Links the number field to the picker so both work on the same number; this is done
        // before setFullNumber below hands the picker the number.
        ccpFlag.registerCarrierNumberEditText(edtNumber);
        // With adjustViewBounds off, the flag image keeps its laid-out bounds instead of resizing
        // them to the flag drawable's aspect ratio.
        ccpFlag.getImageViewFlag().setAdjustViewBounds(false);
        String cleanAlias = twilioNumber.getAlias();
        // A null or empty alias is handled the same way: for "", the alias label is hidden and the
        // number uses the dark colour. Any other alias is shown, and the number switches to the
        // light colour.
        if (cleanAlias == null || cleanAlias.equals("")) {
            tvAlias.setVisibility(View.GONE);
            edtNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_dark));
        } else {
            tvAlias.setVisibility(View.VISIBLE);
            tvAlias.setText(cleanAlias);
            edtNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_light));
        }
        ccpFlag.setFullNumber(twilioNumber.getPhoneNumber());
        edtNumber.setText(twilioNumber.getPhoneNumber());
        // Called after twilioNumber is set, so the transfer click below always has a number to
        // return.
        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        llTransferNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same key the number arrived with; CallTransferSelectUserDialogFragment
                // reads it under its numberRequestCode.
                Intent intent = new Intent();
                intent.putExtra("EXTRA_TWILIO_NUMBER", twilioNumber);
                returnResult(intent);
            }
        });
    }

    private void returnResult(Intent intent) {
        // With no target fragment the result is dropped, but the dialog is still dismissed.
        // dismissAllowingStateLoss also works after the host has saved its state.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
    }
}
