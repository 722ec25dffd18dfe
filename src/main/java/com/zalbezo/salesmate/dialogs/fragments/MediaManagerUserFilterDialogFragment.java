/*
 * Shows a list of active users, headed by an "All" entry, and returns the tapped one to the target
 * fragment. onActivityCreated reads the user list and the current selection from the arguments,
 * builds the list via notifyWhenLaidOut, then wires the listeners, which need the adapter that
 * step creates. A tap delivers and dismisses at once, while cancel dismisses with no result.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MediaManagerUserFilterAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_media_manager_user_filter)
public class MediaManagerUserFilterDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_media_manager_user_filter_btn_cancel)
    AppTextView btnCancel;
    @BindView(R.id.df_media_manager_user_filter_rv_filters)
    SmartRecyclerView rvFilters;
    private MediaManagerUserFilterAdapter adapter;
    private String selectedValue;
    private List<ActiveUser> users;

    public static MediaManagerUserFilterDialogFragment newInstance(final Bundle extras) {
        MediaManagerUserFilterDialogFragment dialog = new MediaManagerUserFilterDialogFragment();
        dialog.setArguments(extras);
        return dialog;
    }

    @Override
    public boolean usesEventBus(){
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects a Serializable List of ActiveUser under EXTRA_VALUES; the cast is unchecked.
        // EXTRA_SELECTED_VALUE falls back to an empty string when absent.
        users = (List<ActiveUser>) getArguments().getSerializable("EXTRA_VALUES");
        selectedValue = getArguments().getString("EXTRA_SELECTED_VALUE", "");
        notifyWhenLaidOut();
        setupListeners();
    }

    private void notifyWhenLaidOut() {

        adapter = new MediaManagerUserFilterAdapter();
        rvFilters.setAdapter(adapter);
        rvFilters.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvFilters.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(color).showLastDivider().build());

        adapter.setSelectedId(selectedValue);
        // Synthetic entry shown first to select every user
        ActiveUser activeUser = new ActiveUser();
        // Picking this entry delivers this ActiveUser, so the receiver gets id "all" and first
        // name "All" rather than a real user.
        activeUser.setId("all");
        activeUser.setFirstName("All");
        adapter.addItem(activeUser);
        adapter.addItems(users);
    }

    private void setupListeners() {
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                onUserSelected((ActiveUser) object, position);
            }

            public void onUserSelected(ActiveUser user, int position) {
                deliverResult(user);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Returns the whole ActiveUser under EXTRA_SELECTED_VALUE, the same key whose String value
     * came in as the selection. Without a target fragment, only the dismissal happens.
     */
    private void deliverResult(ActiveUser user) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SELECTED_VALUE", user);
        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismissAllowingStateLoss();
    }

}
