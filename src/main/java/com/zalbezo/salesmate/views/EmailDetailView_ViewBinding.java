/*
 * Looks up each child view of an EmailDetailView by resource id inside a source view and stores it
 * in the matching field of the target, then clears those fields again in unbind. Each lookup goes
 * through Utils.findRequiredViewAsType, which fails with an exception that names the field when
 * the id is missing or the view has the wrong type, so the layout must contain all the ids bound
 * here. The constructor and unbind work as a pair: the constructor binds once, and unbind may be
 * called only once after it.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;

public class EmailDetailView_ViewBinding implements Unbinder {
    /**
     * Holds the view whose fields were filled; unbind sets it to null, so null means the bindings
     * were already cleared.
     */
    private EmailDetailView target;

    /**
     * Binds eighteen fields in a row; if one lookup fails, the fields before it stay set and the
     * ones after it stay unset.
     */
    public EmailDetailView_ViewBinding(EmailDetailView target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.v_email_detail_wv_email_content, "field 'webView'", WebView.class);
        target.ivPopupMenuMoreOption = Utils.findRequiredViewAsType(source, R.id.v_email_detail_popup_menu_more_option, "field 'ivPopupMenuMoreOption'", AppCompatImageView.class);
        target.ivPopupMenuReply = Utils.findRequiredViewAsType(source, R.id.v_email_detail_popup_menu_reply, "field 'ivPopupMenuReply'", AppCompatImageView.class);
        target.tvAttachments = Utils.findRequiredViewAsType(source, R.id.v_email_detail_tv_attachments, "field 'tvAttachments'", AppTextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_subject, "field 'tvSubject'", AppTextView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_from, "field 'tvFrom'", AppTextView.class);
        target.tvTo = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_to, "field 'tvTo'", AppTextView.class);
        // This field is the only text field here typed as a plain TextView, so its view in the
        // layout only needs to be a TextView, not an AppTextView.
        target.tvReceivedTime = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_received_time, "field 'tvReceivedTime'", TextView.class);
        target.tvViewOrHideDetails = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_view_details, "field 'tvViewOrHideDetails'", AppTextView.class);
        target.tvCcEmailAddresses = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_cc_email_addresses, "field 'tvCcEmailAddresses'", AppTextView.class);
        target.tvBccEmailAddresses = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_bcc_email_addresses, "field 'tvBccEmailAddresses'", AppTextView.class);
        target.tlMailDetailsContainer = Utils.findRequiredViewAsType(source, R.id.v_email_detail_tl_detail_container, "field 'tlMailDetailsContainer'", TableLayout.class);
        target.trCcRow = Utils.findRequiredViewAsType(source, R.id.v_email_detail_cc_email_row, "field 'trCcRow'", TableRow.class);
        target.trBccRow = Utils.findRequiredViewAsType(source, R.id.v_email_detail_bcc_email_row, "field 'trBccRow'", TableRow.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_date, "field 'tvDate'", AppTextView.class);
        target.tvToEmailAddresses = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_to_email_addresses, "field 'tvToEmailAddresses'", AppTextView.class);
        target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.v_email_details_tv_name, "field 'tvPersonName'", AppTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.v_email_details_iv_image, "field 'ivImage'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        EmailDetailView target = this.target;
        // A second call to unbind throws instead of silently doing nothing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy is taken before the field is cleared, so the nulling below still reaches
        // the view while this binding stops referring to it.
        this.target = null;

        // Nulling each field stops the detail view from holding on to its child views after
        // unbind; its code must not touch these fields afterwards.
        target.webView = null;
        target.ivPopupMenuMoreOption = null;
        target.ivPopupMenuReply = null;
        target.tvAttachments = null;
        target.tvSubject = null;
        target.tvFrom = null;
        target.tvTo = null;
        target.tvReceivedTime = null;
        target.tvViewOrHideDetails = null;
        target.tvCcEmailAddresses = null;
        target.tvBccEmailAddresses = null;
        target.tlMailDetailsContainer = null;
        target.trCcRow = null;
        target.trBccRow = null;
        target.tvDate = null;
        target.tvToEmailAddresses = null;
        target.tvPersonName = null;
        target.ivImage = null;
    }
}
