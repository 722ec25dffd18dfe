/*
 * Binds TextMessageDialogFragment's ten views from a root view by id into its package-private
 * fields, and clears them on unbind. The fragment uses these fields without null checks, so every
 * lookup must succeed.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessage;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageDialogFragment_ViewBinding implements Unbinder {
    private TextMessageDialogFragment target;

    public TextMessageDialogFragment_ViewBinding(TextMessageDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from source or the view has another type, so the
        // layout must contain all ten views. The quoted string names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_text_message_toolbar, "field 'toolbar'", Toolbar.class);
        target.ccpFrom = Utils.findRequiredViewAsType(source, R.id.df_text_message_ccp_from, "field 'ccpFrom'", CountryCodePicker.class);
        target.etFrom = Utils.findRequiredViewAsType(source, R.id.df_text_message_et_from, "field 'etFrom'", AppEditText.class);
        target.tvToText = Utils.findRequiredViewAsType(source, R.id.df_text_message_tv_to_text, "field 'tvToText'", AppTextView.class);
        target.etMessageBody = Utils.findRequiredViewAsType(source, R.id.df_text_message_et_text_message, "field 'etMessageBody'", AppEditText.class);
        target.tvCharacterCount = Utils.findRequiredViewAsType(source, R.id.df_text_message_tv_character_count, "field 'tvCharacterCount'", AppTextView.class);
        target.rlProgressContainer = Utils.findRequiredViewAsType(source, R.id.df_text_message_v_container, "field 'rlProgressContainer'", RelativeLayout.class);
        target.tvScheduledDate = Utils.findRequiredViewAsType(source, R.id.df_text_message_tv_scheduled_date, "field 'tvScheduledDate'", AppTextView.class);
        target.fabTemplate = Utils.findRequiredViewAsType(source, R.id.df_text_message_fab_template, "field 'fabTemplate'", FloatingActionButton.class);
        target.rlFromMainContainer = Utils.findRequiredViewAsType(source, R.id.df_text_message_rl_from_main_container, "field 'rlFromMainContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TextMessageDialogFragment target = this.target;
        // A second call throws, because target is set to null first. Every field is then nulled so
        // the fragment keeps no references to the old views; any later use of them in the fragment
        // throws a NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ccpFrom = null;
        target.etFrom = null;
        target.tvToText = null;
        target.etMessageBody = null;
        target.tvCharacterCount = null;
        target.rlProgressContainer = null;
        target.tvScheduledDate = null;
        target.fabTemplate = null;
        target.rlFromMainContainer = null;
    }
}
