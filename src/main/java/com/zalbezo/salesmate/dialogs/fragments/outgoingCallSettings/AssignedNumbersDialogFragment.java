/*
 * Shows the user's assigned phone numbers, read from stored preferences, and reports the tapped
 * number back to the fragment that opened the dialog. When the activity is created, setupList runs
 * before setupListeners, because the listeners are attached to the adapter that setupList creates.
 * A tap sends the number and the current incoming-call availability to the target fragment's
 * onActivityResult as RESULT_OK, then closes the dialog. Cancel closes it without sending a
 * result.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseRestErrorDialogFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.garlevia.uicomponents.annotation.EventBusHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

@EventBusHolder(layout = R.layout.df_default_number)
public class AssignedNumbersDialogFragment extends BaseRestErrorDialogFragment {

    @BindView(R.id.df_default_number_btn_cancel)
    AppTextView btnCancel;

    @BindView(R.id.df_default_number_rv_numbers)
    SmartRecyclerView rvNumbers;

    private AssignedNumberAdapter adapter;

    /**
     * Factory that gives the dialog an empty argument bundle. The caller has to set a target
     * fragment before showing it, since selectNumber reports to getTargetFragment().
     */
    public static AssignedNumbersDialogFragment registerLayoutListener() {
        AssignedNumbersDialogFragment fragment = new AssignedNumbersDialogFragment();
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
        setupList();
        setupListeners();
    }

    private void setupList() {
        // The list is built from this saved response, so it has to be stored before the dialog
        // opens.
        AssignedNumberRes assignedNumberRes = AppPreferences.getInstance().getAssignedNumberRes();

        adapter = new AssignedNumberAdapter();
        rvNumbers.setAdapter(adapter);
        rvNumbers.setRecyclerViewType(SmartRecyclerView.LayoutType.VERTICAL);

        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // showLastDivider also draws a divider under the final row, not only between rows.
        rvNumbers.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(color).showLastDivider().build());

        adapter.addItems(assignedNumberRes.getAssignedNumbers());
    }

    private void setupListeners() {
        // A row tap in the adapter reaches onItemClick with the item and its position, and the
        // position is not used further.
        adapter.setDelegateManager(new OnItemClickListener<AssignedNumber>() {
            @Override
            public void onItemClick(AssignedNumber item, int position) {
                onNumberSelected(item, position);
            }

            public void onNumberSelected(AssignedNumber assignedNumber, int position) {
                selectNumber(assignedNumber);
            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
    }

    private void selectNumber(AssignedNumber assignedNumber) {
        Intent intent = new Intent();
        // The stored availability is passed on unchanged, so the receiver gets both the
        // availability and the number, the same extras the availability dialog sends.
        intent.putExtra("EXTRA_AVAILABILITY_OPTION", AppPreferences.getInstance().getIncomingCallAvailability());
        intent.putExtra("EXTRA_DEFAULT_NNUMBER", assignedNumber.getNumber());
        // The result goes straight to the target fragment, using the request code set together
        // with the target.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }
}
