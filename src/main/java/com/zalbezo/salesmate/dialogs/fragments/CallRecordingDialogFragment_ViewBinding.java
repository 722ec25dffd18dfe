/*
 * Connects the view fields of CallRecordingDialogFragment to its layout. The constructor looks up
 * each view by id in the source view and stores it in the matching field. Each lookup is required
 * and typed, so a missing id or a view of another class fails when binding rather than later.
 * unbind clears those fields and drops the target, so a second call throws.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class CallRecordingDialogFragment_ViewBinding implements Unbinder {
    private CallRecordingDialogFragment target;

    @UiThread
    public CallRecordingDialogFragment_ViewBinding(CallRecordingDialogFragment target,
                                                   View source) {
        this.target = target;

        target.tvRemainingTime = Utils.findRequiredViewAsType(source,
                R.id.df_call_record_tv_remaining_time, "field 'tvRemainingTime'", AppTextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source,
                R.id.df_call_record_tv_total_time, "field 'tvTotalTime'", AppTextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source,
                R.id.df_call_record_iv_play, "field 'ivPlay'", AppCompatImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source,
                R.id.df_call_record_seekbar, "field 'seekBar'", SeekBar.class);
        target.btnCancel = Utils.findRequiredViewAsType(source,
                R.id.df_call_record_btn_cancel, "field 'btnCancel'", AppButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source,
                R.id.df_call_record_tv_title, "field 'tvTitle'", AppTextView.class);
        target.flOverlay = Utils.findRequiredViewAsType(source,
                R.id.f_call_record_fl_overlay, "field 'flOverlay'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CallRecordingDialogFragment target = this.target;
        // target is set to null on the first unbind, so this check makes a repeated call an error
        // instead of letting it pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment holds no references to the views of its old layout.
        target.tvRemainingTime = null;
        target.tvTotalTime = null;
        target.ivPlay = null;
        target.seekBar = null;
        target.btnCancel = null;
        target.tvTitle = null;
        target.flOverlay = null;
    }
}
