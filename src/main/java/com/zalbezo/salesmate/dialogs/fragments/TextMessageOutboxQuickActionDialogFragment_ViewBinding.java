/*
 * Connects the outbox quick-action layout to its fragment. The constructor looks up each required
 * view and stores the three the fragment reads in its fields. It also routes taps on the
 * contact/company, delete and copy rows to the fragment's onClick. It keeps its own references to
 * those three clickable views so that unbind can detach their listeners. unbind may run only once,
 * and a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageOutboxQuickActionDialogFragment_ViewBinding implements Unbinder {
  private TextMessageOutboxQuickActionDialogFragment target;

  private View contactCompanyView;

  private View deleteView;

  private View copyTextView;

  public TextMessageOutboxQuickActionDialogFragment_ViewBinding(
      final TextMessageOutboxQuickActionDialogFragment target, View source) {
    this.target = target;

    View view;
    // Cancel is bound only as a field; the fragment sets its click listener itself.
    // findRequiredView throws if the layout lacks an ID, so a missing view fails here rather than
    // later as a null field.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_text_message_outbox_quick_action_tv_cancel, "field 'tvCancel'", AppTextView.class);
    view = Utils.findRequiredView(source, R.id.df_text_message_outbox_quick_action_tv_contact_company, "field 'tvContactCompany' and method 'onClick'");
    target.tvContactCompany = Utils.castView(view, R.id.df_text_message_outbox_quick_action_tv_contact_company, "field 'tvContactCompany'", AppTextView.class);
    contactCompanyView = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives before the first has
    // been handled. A quick double tap therefore cannot send two results to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vContactCompanyDivider = Utils.findRequiredView(source, R.id.df_text_message_outbox_quick_action_v_contact_company_divider, "field 'vContactCompanyDivider'");
    view = Utils.findRequiredView(source, R.id.df_text_message_outbox_quick_action_tv_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.df_text_message_outbox_quick_action_tv_copy_text, "method 'onClick'");
    copyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TextMessageOutboxQuickActionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above. The fields are then
    // nulled so the fragment stops holding the old views. The listeners are removed so those views
    // stop holding the fragment.
    this.target = null;

    target.tvCancel = null;
    target.tvContactCompany = null;
    target.vContactCompanyDivider = null;

    contactCompanyView.setOnClickListener(null);
    contactCompanyView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    copyTextView.setOnClickListener(null);
    copyTextView = null;
  }
}
