/*
 * A full-screen dialog that lets the user pick a sort field from a list and a direction from two
 * checkable rows. onActivityCreated reads the field map, the current field entry and the current
 * order from the arguments. It fills the adapter, marks the current choices and only then attaches
 * the click listeners. Row taps change selectedIndex and selectedSortValue, and the direction rows
 * change sortOrder. The toolbar's save item runs saveSelection, which returns the chosen key and
 * order to the target fragment only if something changed. Any other way of closing the dialog
 * sends no result.
 */
package com.zalbezo.salesmate.dialogs.fragments.moduleListSorting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.SortingAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ToolbarConfig(titleRes = R.layout.df_sorting)
public class SortingDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_sorting_sort_order_asc)
    View viewAsc;
    @BindView(R.id.df_sorting_sort_order_desc)
    View viewDesc;
    @BindView(R.id.df_sorting_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_sorting_sort_rv_data)
    SmartRecyclerView rvData;
    /**
     * The checkable text views inside the two direction rows. updateSortOrder sets the check mark
     * on one of them and clears it on the other.
     */
    private AppCheckedTextView ascOption, descOption;
    private SortingAdapter adapter;
    private AbstractMap.SimpleEntry<String, String> selectedSortField;
    private SortOrder initialSortOrder, sortOrder;
    private String selectedSortValue = "", initialSortValue, selectedSortKey;
    private Map<String, String> sortFields;
    private List<String> sortFieldKeys, sortLabels;
    /**
     * -1 means no list row has been tapped since the dialog opened. Any other value is a position
     * into sortFieldKeys.
     */
    private int selectedIndex = -1;

    public static SortingDialogFragment newInstance(Bundle args) {
        SortingDialogFragment dialog = new SortingDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        // Both direction rows use the same row layout, so the same child id is looked up inside
        // each row.
        ascOption = (AppCheckedTextView) viewAsc.findViewById(R.id.r_sorting_tv_name);
        descOption = (AppCheckedTextView) viewDesc.findViewById(R.id.r_sorting_tv_name);
        ascOption.setText(SortOrder.ASCENDING.value);
        descOption.setText(SortOrder.DESCENDING.value);

        // The opener must supply all three arguments. If one is missing, a null dereference occurs
        // in the lines below or in updateSortOrder.
        sortFields = (Map<String, String>) getArguments().getSerializable("EXTRA_SORT_BY_FIELDS");
        // Keys and labels are copied from the same map, whose keySet and values iterate in the
        // same order. Position n in sortLabels therefore names the key at position n in
        // sortFieldKeys.
        sortFieldKeys = new ArrayList<>(sortFields.keySet());
        sortLabels = new ArrayList<>(sortFields.values());

        selectedSortField = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_SELECTED_SORT_BY_FIELD");
        initialSortOrder = (SortOrder) getArguments().getSerializable("EXTRA_SELECTED_SORT_ORDER");
        selectedSortKey = selectedSortField.getKey();
        selectedSortValue = selectedSortField.getValue();
        // This snapshot of the starting label lets saveSelection tell whether a different row was
        // picked.
        initialSortValue = selectedSortValue;
        adapter = new SortingAdapter();
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(dividerColor).showLastDivider().build());
        rvData.setHasFixedSize(true);
        rvData.setAdapter(adapter);
        adapter.addItems(sortLabels);
        adapter.setSelectedValue(initialSortValue);
        // Sets sortOrder as well as the check marks. saveSelection and sendResultAndDismiss depend
        // on sortOrder being non-null.
        updateSortOrder(initialSortOrder);
        notifyWhenLaidOut();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    private void notifyWhenLaidOut() {
        viewAsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSortOrder(SortOrder.ASCENDING);
            }
        });
        viewDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSortOrder(SortOrder.DESCENDING);
            }
        });
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object value, int position) {
                // The adapter reports the label string and its position, and the position is later
                // used to look up the key.
                selectedIndex = position;
                selectedSortValue = (String) value;
            }
        });
    }

    // Sends a result only when the sort field or the sort order has changed
    private void saveSelection() {
        // The check compares labels, not keys. For example, with "Name" and ASCENDING at the
        // start, tapping "Created At" sends its key. Tapping "Name" again and switching to
        // DESCENDING falls through to the order check. Changing nothing just closes the dialog.
        if (!initialSortValue.equals(selectedSortValue)){
            if (selectedIndex!=-1){
                sendResultAndDismiss(sortFieldKeys.get(selectedIndex));
            }else {
                dismissAllowingStateLoss();
            }
        }else if (!initialSortOrder.value.equals(sortOrder.value)){
            if (selectedIndex!=-1){
                sendResultAndDismiss(sortFieldKeys.get(selectedIndex));
            }else {
                // No row was tapped, so the original key is sent back with the new order.
                sendResultAndDismiss(selectedSortKey);
            }
        }else {
            dismissAllowingStateLoss();
        }
    }

    private void sendResultAndDismiss(String key){
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SELECTED_SORT_BY_FIELD", key);
        // The enum itself goes into the Intent as a Serializable extra.
        intent.putExtra("EXTRA_SELECTED_SORT_ORDER", sortOrder);
        // The result is passed by calling the target fragment's onActivityResult directly, so the
        // opener must have set a target fragment and request code.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismissAllowingStateLoss();
    }

    private void updateSortOrder(SortOrder order) {
        this.sortOrder = order;
        // Exactly one of the two rows shows the check mark after each call.
        switch (order) {
            case ASCENDING:
                ascOption.setCheckMarkDrawable(R.drawable.ic_green_correct);
                descOption.setCheckMarkDrawable(null);
                break;
            case DESCENDING:
                descOption.setCheckMarkDrawable(R.drawable.ic_green_correct);
                ascOption.setCheckMarkDrawable(null);
                break;
        }
    }

    private void setupToolbar() {
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setTitle(getString(R.string.df_sorting_title));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with the navigation icon discards any changes and sends nothing.
                dismissAllowingStateLoss();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_sorting_save) {
                    saveSelection();
                }
                // Every menu click is treated as handled, though only the save item does anything.
                return true;
            }
        });
        toolbar.inflateMenu(R.menu.df_sorting);
    }
}
