/*
 * Wires the views of ContactQuickActionDialogFragment from its inflated layout and clears them
 * again on unbind. The constructor finds each required view and assigns the add-contact and cancel
 * fields. It gives the add-contact and scan-business-card rows listeners that forward to the
 * fragment's onClick. The scan row is kept only here, so that unbind can remove its listener.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ContactQuickActionDialogFragment_ViewBinding implements Unbinder {
  private ContactQuickActionDialogFragment target;

  private View addContactView;

  private View scanBusinessCardView;

  public ContactQuickActionDialogFragment_ViewBinding(
      final ContactQuickActionDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.df_contact_quick_action_tv_add_contact, "field 'tvAddContact' and method 'onClick'");
    target.tvAddContact = Utils.castView(view, R.id.df_contact_quick_action_tv_add_contact, "field 'tvAddContact'", AppTextView.class);
    addContactView = view;
    // ButterKnife's debouncing listener ignores a click that follows too closely on an earlier
    // one, so a fast double tap delivers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cancel gets no listener here; the fragment attaches its own in bindCancelClick.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_contact_quick_action_tv_cancel, "field 'tvCancel'", AppTextView.class);
    view = Utils.findRequiredView(source, R.id.df_contact_quick_action_tv_scan_business_card, "method 'onClick'");
    scanBusinessCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ContactQuickActionDialogFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddContact = null;
    target.tvCancel = null;

    addContactView.setOnClickListener(null);
    addContactView = null;

    scanBusinessCardView.setOnClickListener(null);
    scanBusinessCardView = null;
  }
}
