/*
 * Lets the user pick one outcome from a list of strings and report it to the target fragment
 * through onActivityResult. Save and save-and-create both send RESULT_OK with the adapter's
 * selected item under EXTRA_OUTCOME_VALUE. They differ only in EXTRA_OUTCOME_OPTION, which is 1
 * for save and 2 for save-and-create. Cancel sends RESULT_CANCELED with an empty Intent. All three
 * handlers dismiss right after reporting. Each handler calls getTargetFragment() directly, so a
 * target must be set before the dialog is shown.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.OutcomeAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_select_outcome)
public class SelectOutcomeDialog extends BaseDialogFragment {

    @BindView(R.id.df_select_outcome_save)
    AppButton btnSave;
    @BindView(R.id.df_select_outcome_save_and_create)
    AppButton btnSaveAndCreate;
    @BindView(R.id.df_select_outcome_cancel)
    AppTextView btnCancel;
    @BindView(R.id.df_select_outcome_rv_data)
    SmartRecyclerView rvOutcomeList;

    private OutcomeAdapter adapter;

    private Module taskModule;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before the dialog is created; STYLE_NO_TITLE drops the title area, so
        // the layout supplies its own buttons and header.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * The cast to Serializable throws ClassCastException if the given List implementation is not
     * Serializable; an ArrayList passes.
     */
    public static SelectOutcomeDialog newInstance(List<String> outcomeList) {
        SelectOutcomeDialog dialog = new SelectOutcomeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OUTCOME_LIST", (Serializable) outcomeList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        // The format string receives the Task module's singular name as its argument, so the
        // button label follows how that module is named in AppPreferences.
        String title = getString(R.string.df_select_outcome_save_and_create_activity,
                taskModule.getSingularName());
        btnSaveAndCreate.setText(title);

        // This unchecked cast matches the list stored by newInstance. It is read from the
        // arguments, so it is available again after the fragment is recreated.
        List<String> outcomeList = (List<String>) getArguments().getSerializable("EXTRA_OUTCOME_LIST");

        // Initialize the adapter
        adapter = new OutcomeAdapter();

        // Set recyclerview
        rvOutcomeList.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        // This divider builder omits showLastDivider, so no line is drawn under the last outcome.
        rvOutcomeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.app_divider_color)).build());
        rvOutcomeList.setAdapter(adapter);

        // Set data in recyclerview
        adapter.addItems(outcomeList);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("EXTRA_OUTCOME_VALUE", adapter.getSelectedItem());
                // Option 1 marks a plain save; the receiver tells the two OK results apart only by
                // this extra.
                intent.putExtra("EXTRA_OUTCOME_OPTION", 1);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismissAllowingStateLoss();
            }
        });

        btnSaveAndCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_OUTCOME_VALUE", adapter.getSelectedItem());
                // Option 2 marks save-and-create; apart from this extra, the Intent is the same as
                // the one built by save.
                intent.putExtra("EXTRA_OUTCOME_OPTION", 2);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismissAllowingStateLoss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts no outcome value in the Intent, so the receiver should test the
                // result code before reading extras.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, new Intent());
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }
}
