/*
 * Small dialog that lets the user pick one of three team inbox sort orders. The caller passes the
 * current order under SORT_BY_EXTRA_KEY. onActivityCreated reads it and puts a check mark on its
 * row, or closes the dialog at once if no order was passed. When the user taps a different order
 * and a target fragment is set, the new order goes to that fragment's onActivityResult in an
 * Intent under the same key. The dialog then closes.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.TeamInboxSoryBy;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_team_inbox_sort_by)
public class TeamInboxSortByDialogFragment extends BaseDialogFragment {

  /**
   * The same key is used for the arguments bundle and for the result Intent, so a caller reads the
   * result with the key it used to pass the current value.
   */
  public static String SORT_BY_EXTRA_KEY = "EXTRA_SELECTED_SORT_BY";

  @BindView(R.id.df_team_inbox_sort_by_tv_newest) AppCheckedTextView tvNewest;
  @BindView(R.id.df_team_inbox_sort_by_tv_oldest) AppCheckedTextView tvOldest;
  @BindView(R.id.df_team_inbox_sort_by_tv_oldest_unread) AppCheckedTextView tvOldestUnread;

  private TeamInboxSoryBy selectedSortBy;

  public static TeamInboxSortByDialogFragment newInstance(Bundle bundle) {

    TeamInboxSortByDialogFragment fragment = new TeamInboxSortByDialogFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public boolean usesEventBus() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_theme);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getDialog().getWindow()
        .getAttributes()
        .windowAnimations = R.style.TeamInboxSortByDialogAnimation;
    selectedSortBy =
        (TeamInboxSoryBy) getArguments().getSerializable(SORT_BY_EXTRA_KEY);
    notifyWhenLaidOut();
  }

  private void notifyWhenLaidOut() {
    if (selectedSortBy != null) {
      markChecked(selectedSortBy);
    } else {
      dismissAllowingStateLoss();
    }
  }

  private void markChecked(TeamInboxSoryBy sortBy) {
    switch (sortBy) {
      case NEWEST:
        tvNewest.setCheckMarkDrawable(R.drawable.ic_green_correct);
        break;
      case OLDEST:
        tvOldest.setCheckMarkDrawable(R.drawable.ic_green_correct);
        break;
      case OLDEST_UNREAD:
        tvOldestUnread.setCheckMarkDrawable(R.drawable.ic_green_correct);
        break;
    }
  }

  @OnClick({
    R.id.df_team_inbox_sort_by_tv_newest,
    R.id.df_team_inbox_sort_by_tv_oldest,
    R.id.df_team_inbox_sort_by_tv_oldest_unread
  })
  public void onClick(View view) {
    TeamInboxSoryBy teamInboxSoryBy = null;
    // Maps each bound row id to its sort order. Only these three ids are wired to this method.
    switch (view.getId()) {
      case R.id.df_team_inbox_sort_by_tv_newest:
        teamInboxSoryBy = TeamInboxSoryBy.NEWEST;
        break;
      case R.id.df_team_inbox_sort_by_tv_oldest:
        teamInboxSoryBy = TeamInboxSoryBy.OLDEST;
        break;
      case R.id.df_team_inbox_sort_by_tv_oldest_unread:
        teamInboxSoryBy = TeamInboxSoryBy.OLDEST_UNREAD;
        break;
    }
    markChecked(teamInboxSoryBy);
    returnResult(teamInboxSoryBy);
  }

  private void returnResult(TeamInboxSoryBy sortBy) {
    // The enum values are compared by identity, so picking the current order again sends no result
    // and only closes the dialog. For example, if the current order is OLDEST and the user taps
    // the oldest row, the target gets no callback.
    if (getTargetFragment() != null && selectedSortBy != sortBy) {
      Intent intent = new Intent();
      intent.putExtra(SORT_BY_EXTRA_KEY, sortBy);
      getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
    dismissAllowingStateLoss();
  }
}
