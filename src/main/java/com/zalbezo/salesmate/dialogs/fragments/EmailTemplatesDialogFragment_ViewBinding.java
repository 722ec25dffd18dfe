/*
 * Binds the four annotated views of EmailTemplatesDialogFragment by looking each one up by id in
 * the source view, and nulls them again on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class EmailTemplatesDialogFragment_ViewBinding implements Unbinder {
  private EmailTemplatesDialogFragment target;

  public EmailTemplatesDialogFragment_ViewBinding(EmailTemplatesDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is used in that error.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_email_templates_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.spEmailTemplateFolders = Utils.findRequiredViewAsType(source, R.id.df_email_templates_sp_folders, "field 'spEmailTemplateFolders'", AppCompatSpinner.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.df_email_templates_v_empty, "field 'emptyView'", RecyclerStateView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_email_template_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    EmailTemplatesDialogFragment target = this.target;
    // unbind works only once. A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so any later unbind fails fast.
    this.target = null;

    target.rvData = null;
    target.spEmailTemplateFolders = null;
    target.emptyView = null;
    target.toolbar = null;
  }
}
