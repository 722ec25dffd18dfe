/*
 * Connects TemplateViewDialogFragment's three view fields to views in the inflated layout and
 * clears them again in unbind. Each lookup is required and type-checked, so a layout missing one
 * of these ids, or holding a different view class, fails at bind time. unbind may run only once; a
 * second call throws IllegalStateException because target is already null.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class TemplateViewDialogFragment_ViewBinding implements Unbinder {
  private TemplateViewDialogFragment target;

  public TemplateViewDialogFragment_ViewBinding(TemplateViewDialogFragment target, View source) {
    this.target = target;

    target.wvTemplateText = Utils.findRequiredViewAsType(source, R.id.df_template_view_wv_preview, "field 'wvTemplateText'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_template_view_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.df_template_view_tv_to, "field 'tvTo'", AppCompatAutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    TemplateViewDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTemplateText = null;
    target.toolbar = null;
    target.tvTo = null;
  }
}
