/*
 * Connects the compose screen's fields to views in its layout and clears them again. The
 * constructor finds each required view by id, checks its type and assigns it to the matching field
 * of the target activity. unbind sets the same fields back to null and can succeed only once per
 * binding object.
 */
package com.zalbezo.salesmate.emailextension;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.EmailAutoCompleteView;

import jp.wasabeef.richeditor.RichEditor;

public class ComposeEmailActivity_ViewBinding implements Unbinder {
    private ComposeEmailActivity target;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw when an id is missing from source or
     * has the wrong type, so every one of these views must exist in the layout.
     */
    public ComposeEmailActivity_ViewBinding(ComposeEmailActivity target, View source) {
        this.target = target;

        target.autoCompleteTo = Utils.findRequiredViewAsType(source, R.id.f_compose_email_v_auto_complete_to, "field 'autoCompleteTo'", EmailAutoCompleteView.class);
        target.tvCcBcc = Utils.findRequiredViewAsType(source, R.id.f_compose_email_tv_cc_bcc, "field 'tvCcBcc'", AppTextView.class);
        target.autoCompleteCC = Utils.findRequiredViewAsType(source, R.id.f_compose_email_v_auto_complete_cc, "field 'autoCompleteCC'", EmailAutoCompleteView.class);
        target.autoCompleteBCC = Utils.findRequiredViewAsType(source, R.id.f_compose_email_v_auto_complete_bcc, "field 'autoCompleteBCC'", EmailAutoCompleteView.class);
        target.tvScheduledLabel = Utils.findRequiredViewAsType(source, R.id.f_compose_email_tv_scheduled_label, "field 'tvScheduledLabel'", AppTextView.class);
        target.spFrom = Utils.findRequiredViewAsType(source, R.id.f_compose_email_sp_from, "field 'spFrom'", AppCompatSpinner.class);
        target.etSubject = Utils.findRequiredViewAsType(source, R.id.f_compose_email_et_subject, "field 'etSubject'", AppEditText.class);
        target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.f_compose_email_iv_template, "field 'ivTemplate'", AppCompatImageView.class);
        target.rlCC = Utils.findRequiredViewAsType(source, R.id.f_compose_email_rl_cc, "field 'rlCC'", RelativeLayout.class);
        target.rlBCC = Utils.findRequiredViewAsType(source, R.id.f_compose_email_rl_bcc, "field 'rlBCC'", RelativeLayout.class);
        target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.f_compose_email_rv_attachments, "field 'rvAttachment'", SmartRecyclerView.class);
        target.rtEditor = Utils.findRequiredViewAsType(source, R.id.f_compose_email_rte_editor, "field 'rtEditor'", RichEditor.class);
        // The two dividers are typed as plain View, so no type check is made for them.
        target.dividerCc = Utils.findRequiredView(source, R.id.f_compose_email_v_divider_cc, "field 'dividerCc'");
        target.dividerBcc = Utils.findRequiredView(source, R.id.f_compose_email_v_divider_bcc, "field 'dividerBcc'");
        target.llFormatBar = Utils.findRequiredViewAsType(source, R.id.f_compose_email_hs_format_bar, "field 'llFormatBar'", HorizontalScrollView.class);
    }

    /**
     * Drops the target first so that a second call fails fast, then nulls each view field so the
     * activity no longer holds its views.
     */
    @Override
    public void unbind() {
        ComposeEmailActivity target = this.target;
        // A second unbind on the same object ends here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.autoCompleteTo = null;
        target.tvCcBcc = null;
        target.autoCompleteCC = null;
        target.autoCompleteBCC = null;
        target.tvScheduledLabel = null;
        target.spFrom = null;
        target.etSubject = null;
        target.ivTemplate = null;
        target.rlCC = null;
        target.rlBCC = null;
        target.rvAttachment = null;
        target.rtEditor = null;
        target.dividerCc = null;
        target.dividerBcc = null;
        target.llFormatBar = null;
    }
}
