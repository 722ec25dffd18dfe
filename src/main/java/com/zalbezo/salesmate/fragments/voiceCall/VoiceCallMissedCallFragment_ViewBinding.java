/*
 * Binds the missed-calls fragment's three views by id when constructed and clears them again on
 * unbind. Each lookup is a required view cast to the field's type, and the quoted field name is
 * what a failed lookup reports.
 */
package com.zalbezo.salesmate.fragments.voiceCall;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class VoiceCallMissedCallFragment_ViewBinding implements Unbinder {
    private VoiceCallMissedCallFragment target;

    public VoiceCallMissedCallFragment_ViewBinding(VoiceCallMissedCallFragment target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.f_voice_call_missed_call_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_voice_call_missed_call_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.f_voice_call_missed_call_srl_data, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        VoiceCallMissedCallFragment target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the fragment with no references to the bound views.
        target.rvData = null;
        target.recyclerStateView = null;
        target.refreshLayout = null;
    }
}
