/*
 * Frame that wraps an AdapterState and either shows it as the empty state or hides everything. It
 * starts hidden and stays hidden until setState(EMPTY) is called. The icon and message can be set
 * from resource ids or from a ready string, and both are passed to the inner view.
 */
package com.zalbezo.salesmate.reyclerview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalbezo.salesmate.R;

public class RecyclerStateView extends FrameLayout {

    public enum ViewState {
        EMPTY, NORMAL
    }

    AdapterState emptyView;

    public RecyclerStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_recycler_states, this, true);
        emptyView = findViewById(R.id.v_recycler_states_asv_empty);
        // Hidden from construction, so nothing shows until a state is set.
        setVisibility(GONE);
    }

    /**
     * Both arguments are resource ids; AdapterState turns msg into text.
     */
    public void setIconAndMessageRes(int icon, int msg) {
        emptyView.setIcon(icon);
        emptyView.setMessage(msg);
    }

    public void setIconAndMessage(int icon, String msg) {
        emptyView.setIcon(icon);
        emptyView.setMessage(msg);
    }


    /**
     * EMPTY shows both this frame and the inner view, while NORMAL sets both to GONE, which also
     * removes the frame from layout. A null state throws NullPointerException at the switch.
     */
    public void setState(ViewState state) {
        switch (state) {
            case EMPTY:
                this.setVisibility(VISIBLE);
                this.emptyView.setVisibility(VISIBLE);
                break;
            case NORMAL:
                this.setVisibility(GONE);
                this.emptyView.setVisibility(GONE);
                break;
        }
    }

}
