/*
 * Lists dashboards in a bottom sheet and reports a newly chosen one through
 * OnDashboardSelectedListener. newInstance packs the list and the current dashboard id into the
 * arguments. onActivityCreated unpacks them, fills a DashboardAdapter with the list plus two
 * name-only entries, and installs a click delegate. Tapping a dashboard other than the current one
 * notifies the listener, and every tap closes the sheet. The listener is a plain field set through
 * setListener and is not kept in the arguments.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DashboardAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.Dashboard;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_dashboard_list_bottom_sheet)
public class DashboardListBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.df_dashboard_list_bottomsheet_rv_data)
    SmartRecyclerView rvData;

    /**
     * Null until setListener is called; a selection made while it is null only dismisses the
     * sheet.
     */
    private OnDashboardSelectedListener listener;
    private DashboardAdapter adapter;
    List<Dashboard> dashboards;
    String selectedDashboardId;

    public void setListener(OnDashboardSelectedListener listener) {
        this.listener = listener;
    }

    public static DashboardListBottomSheetDialogFragment newInstance(List<Dashboard> dashboards,
                                                                     String id) {
        final DashboardListBottomSheetDialogFragment fragment = new DashboardListBottomSheetDialogFragment();
        final Bundle args = new Bundle();
        // The cast requires the passed list to be Serializable. Keeping it in the arguments lets
        // it survive re-creation of the fragment.
        args.putSerializable("EXTRA_DASHBOARD_LIST", (Serializable) dashboards);
        args.putString("EXTRA_SELECTED_DASHBOARD", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dashboards = (List<Dashboard>) getArguments().getSerializable("EXTRA_DASHBOARD_LIST");
        // A missing or null id becomes "", so the equals check in selectDashboard is never made on
        // null.
        selectedDashboardId = getArguments().getString("EXTRA_SELECTED_DASHBOARD", "");
        adapter = new DashboardAdapter(selectedDashboardId);


        // setup rv
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setAdapter(adapter);
        Dashboard dashboard = new Dashboard();
        dashboard.setName("DASHBOARD");
        Dashboard dashboard2 = new Dashboard();
        dashboard2.setName("DASHBOARD 2.0 (BETA)");
        // setup adapter
        adapter.addItems(dashboards);
        // A name-only "DASHBOARD" entry goes first. With two or more dashboards, "DASHBOARD 2.0
        // (BETA)" is inserted at index 2: for [A, B] the rows read DASHBOARD, A, DASHBOARD 2.0
        // (BETA), B. These edits go through getItems, hence notifyDataSetChanged afterwards.
        adapter.getItems().add(0, dashboard);

        if (dashboards != null && dashboards.size() > 1) {
            adapter.getItems().add(2, dashboard2);
        }
        adapter.notifyDataSetChanged();

        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // position is the adapter row and counts the inserted entries, so it can differ
                // from the index in the passed list.
                selectDashboard((Dashboard) data, position);
            }

            public void selectDashboard(Dashboard dashboard, int position) {

                // Choosing the dashboard already selected skips the listener and just closes the
                // sheet.
                if (!selectedDashboardId.equals(dashboard.getId())) {
                    if (listener != null)
                        listener.onDashboardSelected(dashboard, position);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }


    public interface OnDashboardSelectedListener {
        void onDashboardSelected(Dashboard dashboard, int position);
    }
}
