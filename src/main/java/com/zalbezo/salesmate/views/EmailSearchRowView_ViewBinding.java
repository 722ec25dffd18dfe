/*
 * Binds the nine child views of an EmailSearchRowView by id from the inflated layout into the
 * row's package-private fields, and sets them back to null in unbind. Each lookup checks both that
 * the id exists and that the view has the expected class, and fails with an exception naming the
 * field otherwise. The ids must agree with the BindView annotations on the row, because the row's
 * own code reads these fields right after binding.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;

import me.kaede.tagview.TagView;

public class EmailSearchRowView_ViewBinding
        implements Unbinder {

    /**
     * Stays set from construction until unbind, which nulls it; a null value means the bindings
     * were cleared.
     */
    private EmailSearchRowView target;

    /**
     * If a lookup partway through fails, the earlier fields stay assigned and the later ones stay
     * null.
     */
    public EmailSearchRowView_ViewBinding(EmailSearchRowView target, View view) {
        this.target = target;

        target.rlContainer = Utils.findRequiredViewAsType(view, R.id.v_rl_email_search_row_container, "field 'rlContainer'", RelativeLayout.class);
        target.tvFrom = Utils.findRequiredViewAsType(view, R.id.v_email_search_row_tv_from, "field 'tvFrom'", AppTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(view, R.id.v_email_search_row_iv_image, "field 'ivImage'", RoundedImageView.class);
        // The snippet field is bound to the id named for the excerpt view, so the layout must keep
        // that id for the snippet text.
        target.tvMailSnippet = Utils.findRequiredViewAsType(view, R.id.v_email_search_row_tv_mail_exerpt, "field 'tvMailSnippet'", AppTextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(view, R.id.v_email_search_row_tv_subject, "field 'tvSubject'", AppTextView.class);
        target.tvReceivedDate = Utils.findRequiredViewAsType(view, R.id.v_email_search_row_tv_received_date, "field 'tvReceivedDate'", AppTextView.class);
        target.tvThreadCount = Utils.findRequiredViewAsType(view, R.id.v_email_search_row_tv_thread_count, "field 'tvThreadCount'", AppTextView.class);
        target.ivAttachment = Utils.findRequiredViewAsType(view, R.id.v_email_search_row_iv_attachment, "field 'ivAttachment'", AppCompatImageView.class);
        // The folder tags need a TagView at this id; any other view class makes the lookup fail.
        target.folderTag = Utils.findRequiredViewAsType(view, R.id.v_email_search_folders, "field 'folderTag'", TagView.class);
    }

    @Override
    public void unbind() {
        EmailSearchRowView target = this.target;
        // A second unbind throws rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the row's setEmail would hit null fields, so it must not be called once the
        // binding is cleared.
        target.rlContainer = null;
        target.tvFrom = null;
        target.ivImage = null;
        target.tvMailSnippet = null;
        target.tvSubject = null;
        target.tvReceivedDate = null;
        target.tvThreadCount = null;
        target.ivAttachment = null;
        target.folderTag = null;
    }
}
