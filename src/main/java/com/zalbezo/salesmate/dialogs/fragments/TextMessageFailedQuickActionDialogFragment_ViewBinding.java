/*
 * Binds the quick-action dialog's views, routes five rows' clicks to the fragment's onClick, and
 * undoes all of it in unbind. Cancel and the divider are looked up only as fields. The
 * object-detail row is both a field and a click source, while retry, edit, delete and copy are
 * click sources only. Every click listener is a DebouncingOnClickListener, so a second tap in
 * quick succession is ignored rather than reporting two actions.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageFailedQuickActionDialogFragment_ViewBinding implements Unbinder {
  private TextMessageFailedQuickActionDialogFragment target;

  /**
   * References kept only so unbind can remove the click listeners set on these views.
   */
  private View objectDetailView;
  private View retryView;
  private View editView;
  private View deleteView;
  private View copyTextView;

  public TextMessageFailedQuickActionDialogFragment_ViewBinding(final TextMessageFailedQuickActionDialogFragment target,
      View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_text_message_failed_quick_action_tv_cancel, "field 'tvCancel'", AppTextView.class);
    View view;
    // A required lookup throws if the layout lacks the id; the description string names the field
    // and method involved in the error.
    view = Utils.findRequiredView(source, R.id.df_text_message_failed_quick_action_tv_object_detail, "field 'tvObjectDetail' and method 'onClick'");
    target.tvObjectDetail = Utils.castView(view, R.id.df_text_message_failed_quick_action_tv_object_detail, "field 'tvObjectDetail'", AppTextView.class);
    objectDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.vObjectDetailDivider = Utils.findRequiredView(source, R.id.df_text_message_failed_quick_action_tv_object_detail_divider, "field 'vObjectDetailDivider'");
    view = Utils.findRequiredView(source, R.id.df_text_message_failed_quick_action_tv_retry, "method 'onClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.df_text_message_failed_quick_action_tv_edit, "method 'onClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.df_text_message_failed_quick_action_tv_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.df_text_message_failed_quick_action_tv_copy_text, "method 'onClick'");
    copyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * A second call throws because target is cleared on the first. Listeners are removed before the
   * view references are dropped, so the views no longer call into the fragment.
   */
  @Override
  public void unbind() {
    TextMessageFailedQuickActionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvObjectDetail = null;
    target.vObjectDetailDivider = null;

    objectDetailView.setOnClickListener(null);
    objectDetailView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    copyTextView.setOnClickListener(null);
    copyTextView = null;
  }
}
