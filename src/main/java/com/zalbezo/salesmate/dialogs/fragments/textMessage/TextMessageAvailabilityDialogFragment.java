/*
 * Shows a two-choice dialog for how text messages are sent, either through Salesmate or through
 * the device's cellular network, and hands the choice back to the fragment that opened it. Once
 * the activity is created, it marks the option stored in AppPreferences with a green check
 * drawable. It then wires the clicks: either choice goes to the target fragment and closes the
 * dialog, while cancel closes it with no result. The companion _ViewBinding class fills the
 * package-private view fields.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_text_message_availability)
public class TextMessageAvailabilityDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_text_message_availability_tv_via_salesmate)
    AppCheckedTextView tvViaSalesmate;

    @BindView(R.id.df_text_message_availability_tv_via_device)
    AppCheckedTextView tvViaDevice;

    @BindView(R.id.df_text_message_availability_tv_cancel)
    AppTextView tvCancel;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a dialog style only affects a dialog that has not been created
        // yet.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps use the bound view fields, so they run here, after the views exist.
        notifyWhenLaidOut();
        bindClickListeners();
    }

    private void notifyWhenLaidOut() {
        Drawable rightDrawable = ContextCompat.getDrawable(getContext(),
                R.drawable.ic_green_correct);
        TextMessageAvailabilityOption textMessageAvailabilityOption = AppPreferences.getInstance()
                .getTextMessageAvailability();
        // Only the stored option gets the check mark; the other row keeps whatever its layout
        // gives it.
        switch (textMessageAvailabilityOption) {
            case VIA_CELLULAR_NETWORK:
                tvViaDevice.setCheckMarkDrawable(rightDrawable);
                break;

            case VIA_SALESMATE:
                tvViaSalesmate.setCheckMarkDrawable(rightDrawable);
                break;
        }
    }

    private void bindClickListeners() {
        tvViaDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadListener(TextMessageAvailabilityOption.VIA_CELLULAR_NETWORK);
            }
        });
        tvViaSalesmate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadListener(TextMessageAvailabilityOption.VIA_SALESMATE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Calls the target fragment's onActivityResult directly, passing the target request code,
     * RESULT_OK and the enum under "EXTRA_TEXT_MESSAGE_AVAILABILITY_OPTION" (enums are
     * Serializable). It then closes the dialog. The choice is not written to AppPreferences here.
     */
    private void setLoadListener(TextMessageAvailabilityOption option) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TEXT_MESSAGE_AVAILABILITY_OPTION", option);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismissAllowingStateLoss();
    }
}
