/*
 * Generic dialog that shows a caller-supplied filterable list, with an optional search box, and
 * passes the tapped item to a listener before closing. The caller must set the adapter, the
 * listener and the search flag before the views are created. onViewCreated reads the flag, and
 * onActivityCreated attaches the adapter and the click delegate. Every edit in the search box is
 * handed to the adapter's filter.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.FilterableAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

@ToolbarConfig(titleRes = R.layout.df_searchable_spinner)
public class SearchableItemDialogFragment<T> extends BaseDialogFragment {
    @BindView(R.id.v_searchable_spinner_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.v_searchable_spinner_et_search)
    AppEditText etSearch;

    private SearchableItemDialogFragment.SelectionListener<T> listener;
    private FilterableAdapter<T> adapter;
    /**
     * Defaults to false, which hides the search field.
     */
    private boolean searchEnabled = false;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * Returns the search flag that onViewCreated uses to show or hide the search field.
     */
    public boolean notifyWhenLaidOut() {
        return searchEnabled;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setLoadListener(SearchableItemDialogFragment.SelectionListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // ADJUST_NOTHING keeps the dialog from resizing or panning when the keyboard opens for the
        // search box.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());

        if (!notifyWhenLaidOut()) {
            etSearch.setVisibility(View.GONE);
        } else {
            etSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set even when null; the delegate setup and the filter call below are guarded by null
        // checks instead.
        rvData.setAdapter(adapter);

        if (adapter != null) {
            adapter.setDelegateManager(new OnItemClickListener<T>() {
                @Override
                public void onItemClick(T t, int position) {
                    // The listener is optional; the dialog closes after any tap, whether or not a
                    // listener was set.
                    if (listener != null)
                        listener.onItemSelected(t);
                    dismissAllowingStateLoss();
                }
            });
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is passed after each edit; the adapter's filter decides
                // what counts as a match.
                if (adapter != null)
                    adapter.getFilter().filter(s.toString());
            }
        });
    }


    public void setAdapter(FilterableAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public interface SelectionListener<T> {
        void onItemSelected(T item);
    }
}
