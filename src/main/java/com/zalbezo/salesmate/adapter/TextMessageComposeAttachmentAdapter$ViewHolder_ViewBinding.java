/*
 * Looks up the title, description and remove icon of an attachment row by id and stores them in
 * the holder's fields; unbind clears them once.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

/**
 * Binds the views of TextMessageComposeAttachmentAdapter's ViewHolder by id. Each lookup throws if the id is
 * missing or the view has another type.
 */
public class TextMessageComposeAttachmentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TextMessageComposeAttachmentAdapter.ViewHolder target;

    public TextMessageComposeAttachmentAdapter$ViewHolder_ViewBinding( TextMessageComposeAttachmentAdapter.ViewHolder target, View source ) {
        // The target is kept first so unbind can clear its fields; if a lookup below throws,
        // construction fails and later fields stay unset.
        this.target = target;

        // The quoted field name labels the field in the failure message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_inline_email_attachment_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_inline_email_attachment_tv_desc, "field 'tvDesc'", AppTextView.class);
        target.ivRemove = Utils.findRequiredViewAsType(source, R.id.r_inline_email_attachment_iv_remove, "field 'ivRemove'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        TextMessageComposeAttachmentAdapter.ViewHolder target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a second unbind hits the check above and
        // throws.
        this.target = null;

        target.tvTitle = null;
        target.tvDesc = null;
        target.ivRemove = null;
    }
}
