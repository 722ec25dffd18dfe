/*
 * Dialog offering edit, delete or cancel for a team inbox tag. The arguments carry the title text
 * under EXTRA_ACTION_FOR and the tag under EXTRA_TAG. The delete row and its divider are hidden
 * for tags that are not custom. Edit and delete pass a TagAction to the target fragment's
 * onActivityResult under EXTRA_ACTION and then close the dialog, while cancel only closes it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_team_inbox_tag_action)
public class TeamInboxTagActionDialogFragment extends BaseDialogFragment {

  @BindView(R.id.df_team_inbox_tag_action_tv_title) AppTextView tvTitle;
  @BindView(R.id.df_team_inbox_tag_action_tv_edit) AppTextView tvEdit;
  @BindView(R.id.df_team_inbox_tag_action_tv_text_delete) AppTextView tvDelete;
  @BindView(R.id.df_team_inbox_tag_action_tv_cancel) AppTextView tvCancel;
  @BindView(R.id.df_team_inbox_tag_action_v_edit_divider) View vEditDivider;
  @BindView(R.id.df_team_inbox_tag_action_v_delete_divider) View vDeleteDivider;

  public static TeamInboxTagActionDialogFragment newInstance(Bundle bundle) {

    TeamInboxTagActionDialogFragment fragment = new TeamInboxTagActionDialogFragment();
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
    // A missing title value falls back to an empty string, which is then inserted into the
    // formatted title.
    String actionFor =
        getArguments().getString("EXTRA_ACTION_FOR", "");
    TeamInboxTag teamInboxTag =
        (TeamInboxTag) getArguments().getSerializable("EXTRA_TAG");
    tvTitle.setText(
        getString(R.string.df_team_inbox_tag_action_take_action_for_tag, actionFor));
    // EXTRA_TAG must be present, because isCustom is called on it without a null check.
    if (!teamInboxTag.isCustom()) {
      tvDelete.setVisibility(View.GONE);
      vDeleteDivider.setVisibility(View.GONE);
    }
    notifyWhenLaidOut();
  }

  /**
   * The hidden delete row keeps its listener, but a view that is GONE cannot be tapped, so for
   * non-custom tags only edit and cancel can act.
   */
  private void notifyWhenLaidOut() {
    tvEdit.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            setLoadListener(TagAction.EDIT);
          }
        });
    tvDelete.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            setLoadListener(TagAction.DELETE);
          }
        });
    tvCancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismissAllowingStateLoss();
          }
        });
  }

  private void setLoadListener(TagAction tagAction) {
    // With no target fragment, the choice is dropped and the dialog just closes. The request code
    // is the one the caller set together with the target.
    if (getTargetFragment() != null) {
      Intent intent = new Intent();
      intent.putExtra("EXTRA_ACTION", tagAction);
      getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
    dismissAllowingStateLoss();
  }

  public enum TagAction {
    EDIT, DELETE
  }
}
