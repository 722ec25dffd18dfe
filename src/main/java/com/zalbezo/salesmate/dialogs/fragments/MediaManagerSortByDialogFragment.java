/*
 * Shows six fixed media sort orders in a vertical list and returns the one the user taps to the
 * target fragment. onActivityCreated reads the current sort key, builds the list via
 * notifyWhenLaidOut, then attaches the tap and cancel listeners. That order is needed because
 * setupListeners uses the adapter the builder creates. A tap delivers and dismisses at once, while
 * cancel dismisses with no result.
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
import com.zalbezo.salesmate.adapter.MediaManagerSortByAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.MediaManagerSortBy;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_media_manager_sort_by)
public class MediaManagerSortByDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_media_manager_sort_by_btn_cancel)
    AppTextView btnCancel;
    @BindView(R.id.df_media_manager_sort_by_rv_data)
    SmartRecyclerView rvData;
    private MediaManagerSortByAdapter adapter;
    /**
     * Key of the current sort order, taken from the arguments and passed to the adapter's
     * setSelectedId; empty when none was given.
     */
    private String selectedValue;

    public static MediaManagerSortByDialogFragment newInstance(final Bundle extras) {
        MediaManagerSortByDialogFragment dialog = new MediaManagerSortByDialogFragment();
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
        // A missing key or null value yields an empty string rather than null.
        selectedValue = getArguments().getString("EXTRA_SELECTED_VALUE", "");
        notifyWhenLaidOut();
        setupListeners();
    }

    /**
     * Each option pairs a key such as "newest" with a display label; the selected key is handed to
     * the adapter before the six items are added.
     */
    private void notifyWhenLaidOut() {
        List<MediaManagerSortBy> sortByList = new ArrayList<>();
        sortByList.add(MediaManagerSortBy.create("newest", "Newest First"));
        sortByList.add(MediaManagerSortBy.create("oldest", "Oldest First"));
        sortByList.add(MediaManagerSortBy.create("smallest", "Smallest First"));
        sortByList.add(MediaManagerSortBy.create("largest", "Largest First"));
        sortByList.add(MediaManagerSortBy.create("ascending", "A-Z"));
        sortByList.add(MediaManagerSortBy.create("descending", "Z-A"));
        adapter = new MediaManagerSortByAdapter();
        rvData.setAdapter(adapter);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider().build());
        adapter.setSelectedId(selectedValue);
        adapter.addItems(sortByList);
    }

    private void setupListeners() {
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                onSortSelected((MediaManagerSortBy) object, position);
            }

            public void onSortSelected(MediaManagerSortBy sortBy, int position) {
                deliverResult(sortBy);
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
     * The result holds the chosen MediaManagerSortBy object itself under EXTRA_SELECTED_VALUE,
     * although the same key arrived as a String. With no target fragment nothing is reported, but
     * the dialog still closes.
     */
    private void deliverResult(MediaManagerSortBy product) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SELECTED_VALUE", product);
        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismissAllowingStateLoss();
    }

}
