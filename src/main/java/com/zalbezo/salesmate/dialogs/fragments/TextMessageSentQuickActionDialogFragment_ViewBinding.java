/*
 * Connects the sent quick-action layout to its fragment. The constructor finds each required view,
 * fills the three fields the fragment uses, and sends clicks on the contact/company, copy and
 * delete rows to the fragment's onClick. It holds those three views itself so that unbind can
 * remove their listeners. unbind may run only once, and a second call throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageSentQuickActionDialogFragment_ViewBinding implements Unbinder {
  private TextMessageSentQuickActionDialogFragment target;

  private View contactCompanyView;

  private View copyTextMessageView;

  private View deleteView;

  public TextMessageSentQuickActionDialogFragment_ViewBinding(
      final TextMessageSentQuickActionDialogFragment target, View source) {
    this.target = target;

    View view;
    // Only tvCancel's field is filled here; the fragment attaches its listener. Each lookup throws
    // if the ID is missing or the view has the wrong type, so a layout mismatch shows up at bind
    // time.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_text_message_sent_quick_action_tv_cancel, "field 'tvCancel'", AppTextView.class);
    view = Utils.findRequiredView(source, R.id.df_text_message_sent_quick_action_tv_contact_company, "field 'tvContactCompany' and method 'onClick'");
    target.tvContactCompany = Utils.castView(view, R.id.df_text_message_sent_quick_action_tv_contact_company, "field 'tvContactCompany'", AppTextView.class);
    contactCompanyView = view;
    // The debouncing listener ignores a second click that lands before the first has been
    // dispatched. This keeps one double tap from delivering two results.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vContactCompanyDivider = Utils.findRequiredView(source, R.id.df_text_message_sent_quick_action_v_contact_company_divider, "field 'vContactCompanyDivider'");
    view = Utils.findRequiredView(source, R.id.df_text_message_sent_quick_action_tv_copy_text_message, "method 'onClick'");
    copyTextMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.df_text_message_sent_quick_action_tv_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TextMessageSentQuickActionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat call hit the check above. Then the fragment's view
    // fields are cleared, and each clickable view loses its listener so it no longer refers to the
    // fragment.
    this.target = null;

    target.tvCancel = null;
    target.tvContactCompany = null;
    target.vContactCompanyDivider = null;

    contactCompanyView.setOnClickListener(null);
    contactCompanyView = null;
    copyTextMessageView.setOnClickListener(null);
    copyTextMessageView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
