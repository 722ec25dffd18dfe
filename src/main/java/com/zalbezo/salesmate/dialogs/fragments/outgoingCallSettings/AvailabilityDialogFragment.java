/*
 * Lets the user choose how incoming calls are received, through the mobile app, the cellular
 * network or do not disturb, and sends the choice back to the fragment that opened the dialog.
 * When the activity is created, it first marks the option saved in preferences with a green check
 * drawable and then attaches click handlers. Each option tap builds a result holding the chosen
 * option and the login's default number, delivers it to the target fragment's onActivityResult as
 * RESULT_OK, and dismisses the dialog. Cancel only dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseRestErrorDialogFragment;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotation.EventBusHolder;

@EventBusHolder(layout = R.layout.df_availability)
public class AvailabilityDialogFragment extends BaseRestErrorDialogFragment {

    @BindView(R.id.df_availability_tv_via_salesmate)
    AppCheckedTextView tvViaSalesmate;

    @BindView(R.id.df_availability_tv_via_device)
    AppCheckedTextView tvViaDevice;

    @BindView(R.id.df_availability_tv_do_not_disturb)
    AppCheckedTextView tvViaDoNotDisturb;

    @BindView(R.id.df_availability_tv_cancel)
    AppTextView tvCancel;

    /**
     * Factory with an empty argument bundle. A target fragment must be set before showing, because
     * selectOption reports to it.
     */
    public static AvailabilityDialogFragment registerLayoutListener() {
        AvailabilityDialogFragment fragment = new AvailabilityDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupCurrentSelection();
        setupListeners();
    }

    private void setupCurrentSelection() {
        // A switch on a null enum throws NullPointerException, so this step relies on preferences
        // returning an option.
        AvailabilityOption availabilityOption = AppPreferences.getInstance().getIncomingCallAvailability();
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_green_correct);

        // Only the row for the saved option gets the check drawable, and the other rows are left
        // as they are.
        switch (availabilityOption) {
            case VIA_SALESMATE:
                tvViaSalesmate.setCheckMarkDrawable(drawable);
                break;

            case DO_NOT_DISTURB:
                tvViaDoNotDisturb.setCheckMarkDrawable(drawable);
                break;

            case VIA_CELLULAR_NETWORK:
                tvViaDevice.setCheckMarkDrawable(drawable);
                break;

            default:
                // none selected
                break;
        }
    }

    private void setupListeners() {
        // The device row stands for VIA_CELLULAR_NETWORK, so the view names and the enum names
        // differ here.
        tvViaDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(AvailabilityOption.VIA_CELLULAR_NETWORK);
            }
        });
        tvViaDoNotDisturb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(AvailabilityOption.DO_NOT_DISTURB);
            }
        });
        tvViaSalesmate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(AvailabilityOption.VIA_SALESMATE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends no result to the target and just closes the dialog.
                dismissAllowingStateLoss();
            }
        });
    }

    private void selectOption(AvailabilityOption availabilityOption) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_AVAILABILITY_OPTION", availabilityOption);
        // The default number is taken from the login response, so every option tap sends both
        // extras, the same pair the assigned-numbers dialog sends.
        intent.putExtra("EXTRA_DEFAULT_NNUMBER", AppPreferences.getInstance().getLoginRes().getDefaultNumber());
        // Reports RESULT_OK directly to the target fragment with the request code that was set
        // along with it.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }
}
