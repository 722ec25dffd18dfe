/*
 * Connects RTagView's tag list, label, text input and error views to the views with the matching
 * IDs in the given layout, and unbind releases all four. Each lookup is required, so a missing ID
 * or a view of the wrong type makes the constructor throw. After unbind the widget's view fields
 * are null, and a second unbind call throws IllegalStateException.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

import me.kaede.tagview.TagView;

public class RTagView_ViewBinding implements Unbinder {
  private RTagView target;

  public RTagView_ViewBinding(RTagView target, View source) {
    this.target = target;

    target.tagView = Utils.findRequiredViewAsType(source, R.id.v_rtag_tgv_tags, "field 'tagView'", TagView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rtag_tv_label, "field 'tvLabel'", AppTextView.class);
    target.etTagText = Utils.findRequiredViewAsType(source, R.id.v_rtag_et_tag, "field 'etTagText'", AppCompatMultiAutoCompleteTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rtag_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RTagView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagView = null;
    target.tvLabel = null;
    target.etTagText = null;
    target.tvError = null;
  }
}
