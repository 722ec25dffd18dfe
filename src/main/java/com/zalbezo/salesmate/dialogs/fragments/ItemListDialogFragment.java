/*
 * Base for dialogs that list items of type T in a vertical recycler view and report the tapped
 * item. Subclasses supply the adapter through createAdapter. onActivityCreated calls it, attaches
 * the adapter with a divider decoration and registers a click handler. A tap passes the item to
 * the selection listener when one is set and, unless dismissOnSelect was turned off, closes the
 * dialog. setHeaderView optionally shows a view in a frame bound from the layout.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

@ToolbarConfig(titleRes = R.layout.df_list)
public abstract class ItemListDialogFragment<T> extends BaseDialogFragment {

    @BindView(R.id.df_list_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_list_fl_header)
    FrameLayout flHeader;
    private MultiItemTypeAdapter<T> adapter;
    private ItemSelectionListener<T> itemListener;
    /**
     * True by default, so a tap closes the dialog. Set it to false to keep the dialog open for
     * further picks.
     */
    private boolean dismissOnSelect = true;

    public void setDismissOnSelect(boolean dismissOnSelect) {
        this.dismissOnSelect = dismissOnSelect;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * Sets the listener that receives each tapped item. The click handler reads this field at tap
     * time, so the listener can be set before or after the view is created.
     */
    public void setLoadListener(ItemSelectionListener<T> listener) {
        this.itemListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps the window from resizing or panning when the keyboard appears, so the list layout
        // stays as laid out.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    /**
     * Needs the bound flHeader, so call it only after binding. A null header hides the frame. Each
     * non-null call adds another child, so two calls stack two headers.
     */
    public void setHeaderView(View header) {
        if (header != null) {
            flHeader.setVisibility(View.VISIBLE);
            flHeader.addView(header);
        } else {
            flHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // createAdapter runs on every onActivityCreated, so a recreated view gets a fresh adapter.
        adapter = createAdapter();

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        // Divider decoration between list items
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
        rvData.setAdapter(adapter);

        // The adapter receives the item click callback through setDelegateManager. The callback
        // gets the tapped entity and its position, but only the entity is passed on.
        adapter.setDelegateManager(new OnItemClickListener<T>() {
            @Override
            public void onItemClick(T entity, int position) {
                if (itemListener != null) {
                    itemListener.onItemSelected(entity);
                }
                if (dismissOnSelect) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Must return a non-null adapter, because it is attached and given the click handler right
     * after this call.
     */
    public abstract MultiItemTypeAdapter<T> createAdapter();

    public interface ItemSelectionListener<T> {
        void onItemSelected(T item);
    }
}
