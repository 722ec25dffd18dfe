/*
 * Shows a dialog with a vertical multi-select list of active users and hands the chosen users back
 * to the target fragment. newInstance packs the full list and any preselected entries into the
 * arguments, and onActivityCreated reads them back, fills a new adapter and wires the buttons and
 * item clicks. On every item click the title is rebuilt from the adapter's selected count. Done
 * maps the adapter's selected entries back to ActiveUser objects from the full list via
 * resolveUsers and delivers them with RESULT_OK through the target fragment's onActivityResult;
 * cancel only dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ActiveUserMultiselectAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_selected_users)
public class SelectedUsersDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_ll_dialog_container)
    LinearLayout llDialogContainer;
    @BindView(R.id.df_selected_users_rv_values)
    SmartRecyclerView rvValues;
    @BindView(R.id.df_selected_users_title)
    AppTextView tvTitle;
    @BindView(R.id.df_selected_users_btn_done)
    AppButton btnDone;
    @BindView(R.id.df_selected_users_btn_cancel)
    AppTextView btnCancel;
    private ActiveUserMultiselectAdapter adapter;
    /**
     * Full list read from the arguments; resolveUsers searches it by id, so it has to be filled in
     * onActivityCreated before done can be pressed.
     */
    private List<TitledSelectable<ActiveUser>> values;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it is in place before the dialog itself is built.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * Each list is cast to Serializable for the bundle, so a list class that does not implement it
     * fails here with a ClassCastException; the two keys must match the ones read back in
     * onActivityCreated.
     */
    public static SelectedUsersDialogFragment newInstance(List<Selectable<ActiveUser>> values, List<Selectable<ActiveUser>> selectedValues) {
        SelectedUsersDialogFragment selectedFilterDialogFragment = new SelectedUsersDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_VALUES", (Serializable) values);
        bundle.putSerializable("EXTRA_SELECTED_VALUES", (Serializable) selectedValues);
        selectedFilterDialogFragment.setArguments(bundle);
        return selectedFilterDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        values = (List<TitledSelectable<ActiveUser>>) getArguments().getSerializable("EXTRA_VALUES");
        List<TitledSelectable<ActiveUser>> selectedValues = (List<TitledSelectable<ActiveUser>>) getArguments().getSerializable("EXTRA_SELECTED_VALUES");
        rvValues.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        adapter = new ActiveUserMultiselectAdapter();
        rvValues.setAdapter(adapter);
        adapter.clear();
        adapter.addItems(values);
        // The title is set here only when a preselection was passed; otherwise the layout's own
        // text stays until the first item click.
        if (selectedValues != null) {
            adapter.setSelectedItems(selectedValues);
            tvTitle.setText(notifyWhenLaidOut());
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<TitledSelectable<ActiveUser>> selectedValues = adapter.getSelectedItems();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_SELECTED_VALUES", (Serializable) resolveUsers(selectedValues));
                // The caller must have set a target fragment, and the request code it gave then is
                // passed back unchanged so it can tell this result apart.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                // Allowing state loss lets the dialog close even if the host has already saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // The clicked item and position are not used; the title is always recomputed from
                // the adapter's current selection.
                updateTitle((Selectable<ActiveUser>) item, position);
            }

            public void updateTitle(Selectable<ActiveUser> item, int position) {
                String title = notifyWhenLaidOut();
                tvTitle.setText(title);
            }
        });
    }

    /**
     * For each selected entry, scans the full list for the first entry with the same id and adds
     * that entry's user, so the output keeps selection order. With ids [a, b, c] in the list and
     * [c, a] selected, it returns [user c, user a]. An id with no match is skipped, and a
     * duplicated selection yields a duplicated user.
     */
    public List<ActiveUser> resolveUsers(List<TitledSelectable<ActiveUser>> arrayList) {
        List<ActiveUser> users = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            Selectable<ActiveUser> selectableActiveUser = arrayList.get(i);
            String id = selectableActiveUser.getValue().getId();
            for (int j = 0; j < values.size(); j++) {
                Selectable<ActiveUser> selectableActiveUserTemp = values.get(j);
                if (id.equals(selectableActiveUserTemp.getValue().getId())) {
                    users.add(selectableActiveUserTemp.getValue());
                    break;
                }
            }
        }
        return users;
    }

    // Builds the title text from the number of selected users.
    private String notifyWhenLaidOut() {
        int count = adapter.getSelectedItems().size();
        // With a count of 3 the first string is formatted with 3; with 0 the second string is
        // used, and it takes no count.
        if(count>0){
         return getResources().getString(R.string.v_sales_summary_selected_users,count);
        }else{
            return getResources().getString(R.string.v_sales_summary_selected_user);
        }
    }



}
