/*
 * Binds the eight views of the audio recording dialog into its fields by id, and nulls them again
 * on unbind. Each lookup searches the inflated layout passed as source and throws if an id is
 * missing or its view is not of the expected type, so the layout must contain all eight views. The
 * fragment's fields are package-private, which lets this class, in the same package, assign them
 * directly. unbind clears the stored target first, so a second call throws instead of running
 * twice.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.skyfishjy.library.RippleBackground;

public class AudioRecordingDialogFragment_ViewBinding implements Unbinder {
  private AudioRecordingDialogFragment target;

  public AudioRecordingDialogFragment_ViewBinding(AudioRecordingDialogFragment target,
      View source) {
    this.target = target;

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.df_audio_record_btb_save, "field 'btnSave'", AppButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_audio_record_btn_cancel, "field 'btnCancel'", AppTextView.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.df_audio_record_tv_reset, "field 'tvReset'", AppTextView.class);
    target.tvPlayPauseInfo = Utils.findRequiredViewAsType(source, R.id.df_audio_record_tv_play_pause_action_info, "field 'tvPlayPauseInfo'", AppTextView.class);
    target.tvMinSec = Utils.findRequiredViewAsType(source, R.id.df_audio_record_tv_min_sec, "field 'tvMinSec'", AppTextView.class);
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.df_audio_record_ripple, "field 'rippleBackground'", RippleBackground.class);
    target.etAudioFileName = Utils.findRequiredViewAsType(source, R.id.df_audio_record_et_audio_file_name, "field 'etAudioFileName'", AppEditText.class);
    target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.df_audio_record_iv_play_pause, "field 'ivPlayPause'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AudioRecordingDialogFragment target = this.target;
    // The fragment's view fields are valid only between construction and the first unbind; any
    // later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's hold on the views once they are no longer
    // shown.
    target.btnSave = null;
    target.btnCancel = null;
    target.tvReset = null;
    target.tvPlayPauseInfo = null;
    target.tvMinSec = null;
    target.rippleBackground = null;
    target.etAudioFileName = null;
    target.ivPlayPause = null;
  }
}
