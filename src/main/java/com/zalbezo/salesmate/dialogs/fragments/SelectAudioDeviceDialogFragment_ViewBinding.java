/*
 * Binds the audio-device dialog's list and cancel views to its fields, and clears them on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class SelectAudioDeviceDialogFragment_ViewBinding implements Unbinder {
    private SelectAudioDeviceDialogFragment target;

    @UiThread
    public SelectAudioDeviceDialogFragment_ViewBinding(SelectAudioDeviceDialogFragment target, View source) {
        this.target = target;

        // Throws if either view is missing or has another type, and the quoted name identifies the
        // field in the error.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_select_audio_device_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_select_audio_device_tv_cancel, "field 'tvCancel'", AppTextView.class);
    }

    @Override
    public void unbind() {
        SelectAudioDeviceDialogFragment target = this.target;
        // Calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.tvCancel = null;
    }
}
