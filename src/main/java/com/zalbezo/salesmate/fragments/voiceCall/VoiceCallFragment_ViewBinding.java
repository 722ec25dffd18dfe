/*
 * Connects VoiceCallFragment's tab layout, dialpad button and pager fields to views in the
 * inflated layout by resource id, and clears those fields again in unbind. The lookups are
 * required ones, so a layout missing any of these ids fails at bind time. No listeners are set
 * here. unbind throws IllegalStateException if it is called a second time.
 */
package com.zalbezo.salesmate.fragments.voiceCall;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;

public class VoiceCallFragment_ViewBinding implements Unbinder {
  private VoiceCallFragment target;

  public VoiceCallFragment_ViewBinding(VoiceCallFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.f_voice_call_tl_tabs, "field 'tabLayout'", TabLayout.class);
    target.fabDialpad = Utils.findRequiredViewAsType(source, R.id.f_voice_call_fab_dialpad, "field 'fabDialpad'", FloatingActionButton.class);
    target.vpVoiceCall = Utils.findRequiredViewAsType(source, R.id.f_voice_call_vp_voice_call, "field 'vpVoiceCall'", ViewPager.class);
  }

  @Override
  public void unbind() {
    VoiceCallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a second unbind throw.
    this.target = null;

    target.tabLayout = null;
    target.fabDialpad = null;
    target.vpVoiceCall = null;
  }
}
