/*
 * Binds the seven child views of an EmailRowView by id from the inflated view into the row's
 * package-private fields, and clears them again in unbind. A missing id or a wrong view type makes
 * the lookup fail with an exception that names the field.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;

public class EmailRowView_ViewBinding
        implements Unbinder {

    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private EmailRowView target;

    /**
     * The ids here must match the ones in the row's BindView annotations, since both refer to the
     * same layout.
     */
    public EmailRowView_ViewBinding(EmailRowView target, View view) {
        this.target = target;

        target.rlContainer = Utils.findRequiredViewAsType(view, R.id.v_rl_email_row_container, "field 'rlContainer'", RelativeLayout.class);
        target.tvFrom = Utils.findRequiredViewAsType(view, R.id.v_email_row_tv_from, "field 'tvFrom'", AppTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(view, R.id.v_email_row_iv_image, "field 'ivImage'", RoundedImageView.class);
        target.tvMailExerpt = Utils.findRequiredViewAsType(view, R.id.v_email_row_tv_mail_exerpt, "field 'tvMailExerpt'", AppTextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(view, R.id.v_email_row_tv_subject, "field 'tvSubject'", AppTextView.class);
        target.tvReceivedDate = Utils.findRequiredViewAsType(view, R.id.v_email_row_tv_received_date, "field 'tvReceivedDate'", AppTextView.class);
        target.tvScheduledMailTime = Utils.findRequiredViewAsType(view, R.id.v_email_row_tv_scheduled_mail, "field 'tvScheduledMailTime'", AppTextView.class);
    }

    @Override
    public void unbind() {
        EmailRowView target = this.target;
        // Calling unbind twice throws IllegalStateException rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any code in the row that uses these fields would hit null, so it must not
        // run after unbind.
        target.rlContainer = null;
        target.tvFrom = null;
        target.ivImage = null;
        target.tvMailExerpt = null;
        target.tvSubject = null;
        target.tvReceivedDate = null;
        target.tvScheduledMailTime = null;
    }
}
