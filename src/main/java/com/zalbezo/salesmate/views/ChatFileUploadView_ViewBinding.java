/*
 * Binds ChatFileUploadView's five child views by id from a source view into the target's fields,
 * and nulls them again on unbind. Each lookup must find a view of the stated class or the
 * constructor throws, so the layout that ChatFileUploadView inflates must contain all five ids
 * with matching types.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.cynorio.roundedhorizontalprogress.RoundedHorizontalProgressBar;

public class ChatFileUploadView_ViewBinding implements Unbinder {
    private ChatFileUploadView target;

    public ChatFileUploadView_ViewBinding(ChatFileUploadView target, View source) {
        this.target = target;

        target.ivFileType = Utils.findRequiredViewAsType(source, R.id.v_chat_file_upload_iv_file_type, "field 'ivFileType'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_chat_file_upload_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.v_chat_file_upload_tv_info, "field 'tvInfo'", AppTextView.class);
        // The bar must be the library's RoundedHorizontalProgressBar itself, because the type
        // check is against that class.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.v_chat_file_upload_progress_bar, "field 'progressBar'", RoundedHorizontalProgressBar.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.v_chat_file_upload_iv_cancel, "field 'ivCancel'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ChatFileUploadView target = this.target;
        // A repeated unbind throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFileType = null;
        target.tvTitle = null;
        target.tvInfo = null;
        target.progressBar = null;
        target.ivCancel = null;
    }
}
