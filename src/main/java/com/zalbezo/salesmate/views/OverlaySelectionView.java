/*
 * Wraps a vertical list in a panel that starts hidden and is toggled by show and hide. Callers
 * supply the adapter. The view itself only sets the list orientation and row dividers, once, at
 * construction.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class OverlaySelectionView extends RelativeLayout {
    @BindView(R.id.v_overlay_selection_rv_data)
    SmartRecyclerView rvData;

    public OverlaySelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_overlay_selection, this, true);
        ButterKnife.bind(this);
        // Hidden from the start, so the overlay appears only after an explicit show call.
        setVisibility(GONE);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // Divider between list items in the divider colour
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider().build());
    }

    /**
     * The adapter is passed straight to the list; this view keeps no reference of its own.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        rvData.setAdapter(adapter);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * True for both INVISIBLE and GONE, not just the GONE that hide sets.
     */
    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }
}
