/*
 * Butter Knife binder for TeamInboxSortByDialogFragment. It finds the three sort rows, casts them
 * to AppCheckedTextView for the fragment's fields and routes their clicks to the fragment's
 * onClick. It keeps its own reference to each row so that unbind can remove the click listeners
 * after clearing the fragment's fields.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class TeamInboxSortByDialogFragment_ViewBinding implements Unbinder {
  private TeamInboxSortByDialogFragment target;

  private View viewOldestUnread;

  private View viewNewest;

  private View viewOldest;

  public TeamInboxSortByDialogFragment_ViewBinding(
      final TeamInboxSortByDialogFragment target, View source) {
    this.target = target;

    // Each row is first found as a plain View and then cast, so the error message can name both
    // the field and the click method when the id is absent.
    View view;
    view =
        Utils.findRequiredView(
            source, R.id.df_team_inbox_sort_by_tv_newest, "field 'tvNewest' and method 'onClick'");
    target.tvNewest =
        Utils.castView(view, R.id.df_team_inbox_sort_by_tv_newest, "field 'tvNewest'", AppCheckedTextView.class);
    viewNewest = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view =
        Utils.findRequiredView(
            source, R.id.df_team_inbox_sort_by_tv_oldest, "field 'tvOldest' and method 'onClick'");
    target.tvOldest =
        Utils.castView(view, R.id.df_team_inbox_sort_by_tv_oldest, "field 'tvOldest'", AppCheckedTextView.class);
    viewOldest = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view =
        Utils.findRequiredView(
            source,
            R.id.df_team_inbox_sort_by_tv_oldest_unread,
            "field 'tvOldestUnread' and method 'onClick'");
    target.tvOldestUnread =
        Utils.castView(view, R.id.df_team_inbox_sort_by_tv_oldest_unread, "field 'tvOldestUnread'", AppCheckedTextView.class);
    viewOldestUnread = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }

  @Override
  public void unbind() {
    TeamInboxSortByDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewest = null;
    target.tvOldest = null;
    target.tvOldestUnread = null;

    // Removing the listeners stops the rows from calling into the fragment after unbinding.
    viewNewest.setOnClickListener(null);
    viewNewest = null;
    viewOldest.setOnClickListener(null);
    viewOldest = null;
    viewOldestUnread.setOnClickListener(null);
    viewOldestUnread = null;
  }
}
