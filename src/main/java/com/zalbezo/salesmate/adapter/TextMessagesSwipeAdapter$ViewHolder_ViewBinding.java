/*
 * Looks up each view of a text-message row by its resource id and stores it in the matching field
 * of TextMessagesSwipeAdapter.ViewHolder, then sets those fields back to null on unbind. The
 * constructor does every lookup at once. If a view is missing or has the wrong type, ButterKnife's
 * findRequiredViewAsType throws, and the quoted field name identifies the failing binding in its
 * error message. unbind can run only once per instance.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessagesSwipeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled. A null value means unbind has already run.
   */
  private TextMessagesSwipeAdapter.ViewHolder target;

  public TextMessagesSwipeAdapter$ViewHolder_ViewBinding(TextMessagesSwipeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each description string names the field that was being bound, so a layout without this id,
    // or with a different view class, fails with a readable message rather than leaving a null
    // field.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_text_messages_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_text_messages_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_text_messages_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.r_text_messages_tv_date, "field 'tvDate'", AppTextView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_text_messages_fl_delete, "field 'flDelete'", FrameLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_text_messages_rl_main, "field 'rlContainer'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_text_messages_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.r_text_messages_tv_fail_reason, "field 'tvFailReason'", AppTextView.class);
    target.tvMessageBy = Utils.findRequiredViewAsType(source, R.id.r_text_messages_tv_message_by, "field 'tvMessageBy'", AppTextView.class);
    target.llMessageFailContainer = Utils.findRequiredViewAsType(source, R.id.r_text_messages_ll_message_fail_container, "field 'llMessageFailContainer'", LinearLayout.class);
    target.ivInfoFailed = Utils.findRequiredViewAsType(source, R.id.r_text_messages_iv_info_failed, "field 'ivInfoFailed'", AppCompatImageView.class);
    target.ivFailed = Utils.findRequiredViewAsType(source, R.id.r_text_messages_iv_failed, "field 'ivFailed'", AppCompatImageView.class);
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.r_text_messages_iv_attachment, "field 'ivAttachment'", AppCompatImageView.class);
    target.llAttachment = Utils.findRequiredViewAsType(source, R.id.r_text_messages_ll_attachment, "field 'llAttachment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TextMessagesSwipeAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer keeps the holder alive
    // once unbind returns.
    this.target = null;

    // Nulling every view field drops the holder's references to the row's views; the holder's own
    // code must not touch these fields after this point.
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvDate = null;
    target.flDelete = null;
    target.rlContainer = null;
    target.swipeLayout = null;
    target.tvFailReason = null;
    target.tvMessageBy = null;
    target.llMessageFailContainer = null;
    target.ivInfoFailed = null;
    target.ivFailed = null;
    target.ivAttachment = null;
    target.llAttachment = null;
  }
}
