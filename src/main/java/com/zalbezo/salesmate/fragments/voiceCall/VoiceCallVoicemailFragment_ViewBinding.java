/*
 * Binds the voicemail fragment's three views by id when constructed and clears them on unbind.
 * Each lookup gets a required view cast to the field's type, and the quoted field name is what a
 * failed lookup reports.
 */
package com.zalbezo.salesmate.fragments.voiceCall;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class VoiceCallVoicemailFragment_ViewBinding implements Unbinder {
    private VoiceCallVoicemailFragment target;

    public VoiceCallVoicemailFragment_ViewBinding(VoiceCallVoicemailFragment target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.f_voice_call_voicemail_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.f_voice_call_voicemail_srl_data, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_voice_call_voicemail_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    }

    @Override
    public void unbind() {
        VoiceCallVoicemailFragment target = this.target;
        // A repeated unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields leaves the fragment holding no references to the bound views.
        target.rvData = null;
        target.swipeRefreshLayout = null;
        target.recyclerStateView = null;
    }
}
