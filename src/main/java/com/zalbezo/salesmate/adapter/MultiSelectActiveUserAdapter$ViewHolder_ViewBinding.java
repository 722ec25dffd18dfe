/*
 * Looks up the four views of a multi-select user row by id and assigns them to a
 * MultiSelectActiveUserAdapter.ViewHolder, then releases them in unbind. Each lookup throws if the
 * id is missing or the view has another class, and the message names the field. unbind nulls
 * target first, so a repeated call throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class MultiSelectActiveUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiSelectActiveUserAdapter.ViewHolder target;

  public MultiSelectActiveUserAdapter$ViewHolder_ViewBinding(MultiSelectActiveUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_multi_select_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_multi_select_ll_container, "field 'llContainer'", LinearLayout.class);
    // ivImage and ivColor are both RoundedImageView. bindItem loads the picture into the first and
    // sets a flat background colour on the second.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_multi_select_iv_user, "field 'ivImage'", RoundedImageView.class);
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.r_multi_select_iv_user_color, "field 'ivColor'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    MultiSelectActiveUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
    target.ivImage = null;
    target.ivColor = null;
  }
}
