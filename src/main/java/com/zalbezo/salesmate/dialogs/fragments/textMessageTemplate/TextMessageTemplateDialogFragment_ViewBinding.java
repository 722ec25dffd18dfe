/*
 * Fills the dialog fragment's four view fields by looking up their ids under a root view, and
 * clears them again on unbind. Each lookup fails if the id is absent or the view has another type,
 * and the error names the field.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessageTemplate;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class TextMessageTemplateDialogFragment_ViewBinding implements Unbinder {
    private TextMessageTemplateDialogFragment target;

    public TextMessageTemplateDialogFragment_ViewBinding(TextMessageTemplateDialogFragment target,
                                                         View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_text_message_template_toolbar, "field 'toolbar'", Toolbar.class);
        target.spFolders = Utils.findRequiredViewAsType(source, R.id.df_text_message_templates_sp_folders, "field 'spFolders'", AppCompatSpinner.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_text_message_templates_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.df_text_message_templates_v_empty, "field 'emptyView'", RecyclerStateView.class);
    }

    @Override
    public void unbind() {
        TextMessageTemplateDialogFragment target = this.target;
        // A second unbind throws because the first one nulled target; nulling the fields drops the
        // fragment's references to the bound views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.spFolders = null;
        target.rvData = null;
        target.emptyView = null;
    }
}
