/*
 * Shows a vertical, divider-separated list of conversation views taken from the fragment
 * arguments, and passes a tapped row on to an AllViewsSelectionListener set by the host.
 * newInstance packs the list and the starting selected position into a Bundle. onViewCreated reads
 * them back, builds a ConversationViewAdapter with that position and routes the adapter's click
 * delegate to the listener field. updateViews can later replace the rows, but it has an effect
 * only after onViewCreated has created the adapter.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.messenger.ConversationViewAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;
import com.garlevia.uicomponents.fragments.BaseFragment2;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

public class ConversationFilterAllViewsDialogFragment extends BaseFragment2 {

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null until the view is inflated and
     * onViewCreated relies on that order.
     */
    @BindView(R.id.df_select_conversation_view_rv_data)
    SmartRecyclerView rvData;
    ConversationViewAdapter adapter;
    List<ConversationView> conversationViews;
    /**
     * Read from the arguments in onViewCreated and handed to the adapter constructor; nothing else
     * reads it.
     */
    private int selectedPosition;

    public ConversationFilterAllViewsDialogFragment() {
    }

    /**
     * Null until setListener is called; while it is null, taps on rows are silently ignored.
     */
    private AllViewsSelectionListener listener = null;

    public void setListener(AllViewsSelectionListener listener) {
        this.listener = listener;
    }

    public interface AllViewsSelectionListener {
        void onViewSelected(ConversationView conversationView, int pos);
    }

    /**
     * The cast to Serializable throws ClassCastException unless the caller passes a List
     * implementation that is Serializable, such as ArrayList. The two keys must match the ones
     * read back in onViewCreated.
     */
    public static ConversationFilterAllViewsDialogFragment newInstance(List<ConversationView> conversationViews, int selectedPosition) {
        ConversationFilterAllViewsDialogFragment allViewsDialogFragment = new ConversationFilterAllViewsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_CONVERSATION_VIEW_LIST", (Serializable) conversationViews);
        args.putInt("EXTRA_SELECTED_VIEW_POSITION", selectedPosition);
        allViewsDialogFragment.setArguments(args);
        return allViewsDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.df_select_conversation_view, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        conversationViews = (List<ConversationView>) getArguments().getSerializable("EXTRA_CONVERSATION_VIEW_LIST");
        // Falls back to position 0 when the argument is absent.
        selectedPosition = getArguments().getInt("EXTRA_SELECTED_VIEW_POSITION", 0);

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .showLastDivider()
                .build());
        adapter = new ConversationViewAdapter(selectedPosition);
        rvData.setAdapter(adapter);
        // Rows are added after setAdapter, so the recycler view is already attached when the items
        // arrive.
        adapter.addItems(conversationViews);
        adapter.setDelegateManager(new OnItemClickListener<ConversationView>() {
            @Override
            public void onItemClick(ConversationView item, int position) {
                onViewSelected(item, position);
            }

            // Local helper that keeps the null check on listener in one place, so a click before
            // setListener does nothing.
            public void onViewSelected(ConversationView conversationView, int pos) {
                if (listener != null) {
                    listener.onViewSelected(conversationView, pos);
                }
            }
        });

    }


    /**
     * Swaps the whole row set: clear first so the new list replaces the old one instead of being
     * appended. If called before onViewCreated, adapter is null and the new list is dropped, not
     * kept for later. The conversationViews field is not updated either way.
     */
    public void updateViews(List<ConversationView> views) {
        if (adapter != null) {
            adapter.clear();
            adapter.addItems(views);
        }
    }


    @Override
    public String getTitle() {
        // Fixed label for this page, returned as is with no string resource.
        return "ALL VIEWS";
    }


}
