/*
 * Assigns the voicemail dialog's toolbar, recycler view and state view from the layout to the
 * fragment's fields, and unbind sets all three back to null. Each lookup throws if its id is
 * missing or the view has the wrong type. A second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class VoiceMailDropSelectionDialogFragment_ViewBinding implements Unbinder {

  private VoiceMailDropSelectionDialogFragment target;

  public VoiceMailDropSelectionDialogFragment_ViewBinding(
      VoiceMailDropSelectionDialogFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error if the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source,
        R.id.df_voice_mail_drop_selection_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvData = Utils.findRequiredViewAsType(source,
        R.id.df_voice_mail_drop_selection_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source,
        R.id.df_voice_mail_drop_selection_rv_stateview, "field 'stateView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    VoiceMailDropSelectionDialogFragment target = this.target;
    // target is null only after an earlier unbind, so a repeat call fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.rvData = null;
    target.stateView = null;
  }
}
