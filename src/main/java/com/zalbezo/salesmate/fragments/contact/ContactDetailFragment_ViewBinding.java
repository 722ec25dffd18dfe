/*
 * Connects the contact detail fragment's tab layout and pager fields to their views, and unbind
 * releases them again. A second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.NonSwipeablePager;

public class ContactDetailFragment_ViewBinding implements Unbinder {
  private ContactDetailFragment target;

  public ContactDetailFragment_ViewBinding(ContactDetailFragment target, View source) {
    this.target = target;

    // Fails when either id is missing from source or the view found there has a different type.
    target.contactTabs = Utils.findRequiredViewAsType(source, R.id.f_contact_detail_tl_tabs, "field 'contactTabs'", TabLayout.class);
    target.vpContactDetails = Utils.findRequiredViewAsType(source, R.id.f_contact_details_vp_contact, "field 'vpContactDetails'", NonSwipeablePager.class);
  }

  @Override
  public void unbind() {
    ContactDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactTabs = null;
    target.vpContactDetails = null;
  }
}
