/*
 * Assigns the autocomplete field and the tag list of an EMailAutoCompleteTagView from its layout,
 * throwing if either id is missing or has the wrong view class. unbind nulls both fields, and a
 * second unbind throws because the first has already cleared target.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

import me.kaede.tagview.TagView;

public class EMailAutoCompleteTagView_ViewBinding implements Unbinder {
  private EMailAutoCompleteTagView target;

  public EMailAutoCompleteTagView_ViewBinding(EMailAutoCompleteTagView target, View source) {
    this.target = target;

    target.tvAutoComplete = Utils.findRequiredViewAsType(source, R.id.v_autocomplete_tag_et_to, "field 'tvAutoComplete'", AppCompatAutoCompleteTextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.v_autocomplete_tag_vtags, "field 'tagView'", TagView.class);
  }

  @Override
  public void unbind() {
    EMailAutoCompleteTagView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAutoComplete = null;
    target.tagView = null;
  }
}
