/*
 * Attaches the checked title text and the audio-type icon of a SelectAudioDeviceAdapter row to the
 * holder by looking them up in the row view, and detaches both on unbind. The constructor fails if
 * either id is absent or has a different view type.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class SelectAudioDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectAudioDeviceAdapter.ViewHolder target;

  public SelectAudioDeviceAdapter$ViewHolder_ViewBinding(SelectAudioDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_select_audio_device_tv_audio_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.ivAudioType = Utils.findRequiredViewAsType(source, R.id.r_select_audio_device_iv_audio_type, "field 'ivAudioType'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SelectAudioDeviceAdapter.ViewHolder target = this.target;
    // Only the first unbind proceeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivAudioType = null;
  }
}
