/*
 * Binds the fragment's view fields to views in the inflated layout and clears them again on
 * unbind. The constructor looks up each id with findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type, so the layout must contain every bound id. unbind nulls each
 * field and drops the target, and calling it a second time throws.
 */
package com.zalbezo.salesmate.dialogs.fragments.dialpad;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppEditText;

public class QuickCallDialpadDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the bindings as already
     * cleared.
     */
    private QuickCallDialpadDialogFragment target;

    public QuickCallDialpadDialogFragment_ViewBinding(QuickCallDialpadDialogFragment target, View source) {
        this.target = target;

        target.ivDialcall = Utils.findRequiredViewAsType(source, R.id.df_quick_call_dialpad_iv_dial, "field 'ivDialcall'", AppCompatImageView.class);
        target.ccpFrom = Utils.findRequiredViewAsType(source, R.id.df_quick_call_dialpad_ccp_from, "field 'ccpFrom'", CountryCodePicker.class);
        target.ccpTo = Utils.findRequiredViewAsType(source, R.id.df_quick_call_dialpad_ccp_to, "field 'ccpTo'", CountryCodePicker.class);
        target.etTo = Utils.findRequiredViewAsType(source, R.id.df_quick_call_dialpad_et_to, "field 'etTo'", AppEditText.class);
        target.etFrom = Utils.findRequiredViewAsType(source, R.id.df_quick_call_dialpad_et_from, "field 'etFrom'", AppEditText.class);
        target.etFromDummy = Utils.findRequiredViewAsType(source, R.id.df_quick_call_dialpad_et_from_dummy, "field 'etFromDummy'", AppEditText.class);
        target.cbRecording = Utils.findRequiredViewAsType(source, R.id.df_quick_call_dialpad_cb_recording, "field 'cbRecording'", AppCompatCheckBox.class);
        target.llFromContainer = Utils.findRequiredViewAsType(source, R.id.df_quick_call_dialpad_ll_from_container, "field 'llFromContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        QuickCallDialpadDialogFragment target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views after its layout is released.
        target.ivDialcall = null;
        target.ccpFrom = null;
        target.ccpTo = null;
        target.etTo = null;
        target.etFrom = null;
        target.etFromDummy = null;
        target.cbRecording = null;
        target.llFromContainer = null;
    }
}
