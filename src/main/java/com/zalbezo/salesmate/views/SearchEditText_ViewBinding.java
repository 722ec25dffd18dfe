/*
 * ButterKnife binding class that fills SearchEditText's search field and its close and back icons
 * by id, throwing if any is missing or has another type, and nulls them on unbind.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SearchEditText_ViewBinding implements Unbinder {
  private SearchEditText target;

  public SearchEditText_ViewBinding(SearchEditText target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.v_search_editext_et_search, "field 'etSearch'", AppEditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.v_search_editext_iv_close, "field 'ivClose'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.v_search_editext_iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchEditText target = this.target;
    // The stored target doubles as a once-only guard, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClose = null;
    target.ivBack = null;
  }
}
