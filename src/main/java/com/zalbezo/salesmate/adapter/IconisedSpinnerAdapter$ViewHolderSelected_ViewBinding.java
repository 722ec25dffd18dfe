/*
 * Binds the single icon view of IconisedSpinnerAdapter.ViewHolderSelected. The constructor finds
 * it by id inside the source view and stores it on the holder. unbind releases both the holder
 * reference and that field.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class IconisedSpinnerAdapter$ViewHolderSelected_ViewBinding implements Unbinder {
  private IconisedSpinnerAdapter.ViewHolderSelected target;

  public IconisedSpinnerAdapter$ViewHolderSelected_ViewBinding(
      IconisedSpinnerAdapter.ViewHolderSelected target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_iconised_spinner_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    IconisedSpinnerAdapter.ViewHolderSelected target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
  }
}
