/*
 * Shows the action menu for one chat conversation: change the assignment, close or reopen it, and
 * mark or remove priority. newInstance stores the conversation, assignee ids and status in
 * arguments. onViewCreated reads them into the public fields, draws each row through the update*Ui
 * methods and wires the click handlers. Clicks only report requests through ActionListener; the
 * host must call updateStatusUi or updatePriorityUi to show the result. Assignment is the
 * exception, redrawing itself after the assign dialog answers. Closing goes through a confirmation
 * dialog whose result arrives in onActivityResult under request code 814.
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.Team;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationsType;
import com.garlevia.uicomponents.fragments.BaseFragment2;
import com.garlevia.uicomponents.fragments.SnackbarFactory;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;

public class MoreMenuActionDialogFragment extends BaseFragment2 {
    @BindView(R.id.r_more_menu_action_rl_assignment_container) RelativeLayout rlAssignmentContainer;
    @BindView(R.id.r_more_menu_action_rl_close_conversation) RelativeLayout rlCloseConversation;
    @BindView(R.id.r_more_menu_action_tv_assignment_selected) AppTextView tvAssignmentSelected;
    @BindView(R.id.r_more_menu_action_tv_close_conversation_title) AppTextView tvCloseConversationTitle;
    @BindView(R.id.r_more_menu_action_iv_close_conversation_icon) AppCompatImageView ivConversationStatus;
    @BindView(R.id.r_more_menu_action_rl_mark_as_priority) RelativeLayout rlMarkAsPriority;
    @BindView(R.id.r_more_menu_action_tv_mark_as_priority) AppTextView tvMarkAsPriority;
    @BindView(R.id.r_more_menu_action_iv_mark_as_priority) AppCompatImageView ivMarkAsPriority;
    /**
     * When null, close, reopen and priority clicks do nothing, and assignment picks are neither
     * reported nor redrawn.
     */
    private ActionListener listener;
    /**
     * Null, "", and "0" all mean unassigned in updateAssignmentUi; these fields are overwritten
     * from the arguments in onViewCreated.
     */
    public String assignedUserId = "";
    public String assignedTeamId = "";
    /**
     * Only OPEN is treated as open; null or any other value shows and acts as reopen.
     */
    public ConversationsType conversationStatus = null;
    /**
     * Must be non-null: updatePriorityUi and the priority click both dereference it.
     */
    public ChatConversation conversation;

    interface ActionListener {
        void onAssignmentChanged(String userId, String teamId);

        void onStatusChanged(ConversationsType type);

        void onPriorityChanged(boolean isPriority);
    }


    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * The ids may be null. The enum and the conversation go in as Serializable, and onViewCreated
     * casts them back.
     */
    public static MoreMenuActionDialogFragment newInstance(ChatConversation conversation, String userId, String teamId, ConversationsType type) {
        MoreMenuActionDialogFragment fragment = new MoreMenuActionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_USER_ID_EXTRA", userId);
        bundle.putString("SELECTED_TEAM_ID_EXTRA", teamId);
        bundle.putSerializable("CONVERSATION_STATUS_EXTRA", type);
        bundle.putSerializable("EXTRA_CONVERSATION", conversation);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.df_more_menu_action, container, false);
        // Binding has to happen before returning, so the fields are set when onViewCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        conversation = (ChatConversation) getArguments().getSerializable("EXTRA_CONVERSATION");

        assignedUserId = getArguments().getString("SELECTED_USER_ID_EXTRA");
        assignedTeamId = getArguments().getString("SELECTED_TEAM_ID_EXTRA");
        conversationStatus = (ConversationsType) getArguments().getSerializable("CONVERSATION_STATUS_EXTRA");
        // The update methods also store their arguments in the fields, so these calls set state as
        // well as draw it.
        updateAssignmentUi(assignedUserId, assignedTeamId);
        updateStatusUi(conversationStatus);
        updatePriorityUi( conversation);


        rlAssignmentContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Without the ownership permission, only a snackbar explains why and the dialog is
                // not opened.
                if (!AppPreferences.getInstance().hasPermission(PermissionType.MESSENGER_MANAGE_CONVERSATION_OWNERSHIP)) {
                    new SnackbarFactory((MainActivity) getActivity()).createSnackbar(view, getString(R.string.messenger_change_ownership_permission_message)).show();


                } else {
                    showAssignmentDialog();
                }
            }
        });

        rlCloseConversation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (listener != null) {
                    // An open conversation is closed only with permission and after confirmation.
                    // Any other status is reopened at once, without a permission check.
                    if (conversationStatus == ConversationsType.OPEN) {
                        if (AppPreferences.getInstance().hasPermission(PermissionType.MESSENGER_CLOSE_CONVERSATION)) {
                            // Close conversation
                            showCloseConfirmation();
                        } else {
                            new SnackbarFactory((MainActivity) getActivity()).createSnackbar(view, getString(R.string.messenger_close_conversation_permission_message)).show();


                        }


                    } else {
                        listener.onStatusChanged(ConversationsType.OPEN);
                    }

                }
            }
        });

        // ThrottledClickListener guards this toggle against rapid repeated taps.
        rlMarkAsPriority.setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View view) {
                if (listener != null) {
                    // Requests the opposite of the current flag. The row changes only when the
                    // host calls updatePriorityUi with the updated conversation.
                    listener.onPriorityChanged(!conversation.isPrioritized());
                }
            }
        });
    }

    /**
     * Replaces the stored conversation, so later priority clicks toggle from this object's flag.
     */
    public void updatePriorityUi(ChatConversation conversation) {

        this.conversation = conversation;

        if (conversation.isPrioritized()) {
            tvMarkAsPriority.setText(getString(R.string.remove_priority));
            ivMarkAsPriority.setImageResource(R.drawable.ic_remove_priority);
        } else {
            tvMarkAsPriority.setText(getString(R.string.mark_as_priority));
            ivMarkAsPriority.setImageResource(R.drawable.ic_mark_as_priority);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 814 matches the request code set on the confirmation in showCloseConfirmation. Any other
        // result, such as a cancel, leaves the status unchanged.
        if (requestCode == 814 && resultCode == Activity.RESULT_OK) {
            listener.onStatusChanged(ConversationsType.CLOSE);
        }
    }

    /**
     * Makes this fragment the dialog's target with code 814, so the answer comes back through
     * onActivityResult here.
     */
    private void showCloseConfirmation() {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder().setTitle("Alert").setMessage("Are you sure want to close this conversation?").setPositiveRes(R.string.yes).setNegativeRes(R.string.no));
        fragment.setTargetFragment(MoreMenuActionDialogFragment.this, 814);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Stores the status as well, so the next close click branches on it.
     */
    public void updateStatusUi(ConversationsType status) {
        this.conversationStatus = status;
        if (status == ConversationsType.OPEN) {
            tvCloseConversationTitle.setText(getString(R.string.close_conversation));
            ivConversationStatus.setImageResource(R.drawable.ic_close_conversation);
        } else {
            tvCloseConversationTitle.setText(R.string.reopen_conversation);
            ivConversationStatus.setImageResource(R.drawable.ic_reopen_conversation);
        }
    }

    /**
     * Examples: ("12", "0") shows the user name, ("0", "7") shows the team name, ("12", "7") shows
     * "user, team", and (null, "") shows unassigned. Ids not found in AppPreferences show as an
     * empty name.
     */
    public void updateAssignmentUi(String userId, String teamId) {
        this.assignedUserId = userId;
        this.assignedTeamId = teamId;

        String unAssigned = getString(R.string.unassigned);

        // Checked in order: both empty, both set, then user only. Whatever is left has a real team
        // id and an empty user id.
        if ((userId == null || userId.equals("") || userId.equals("0")) && (teamId == null || teamId.equals("") || teamId.equals("0"))) {
            tvAssignmentSelected.setText(getString(R.string.unassigned));
        } else if (userId != null && !userId.equals("") && !userId.equals("0") && (teamId != null && !teamId.equals("") && !teamId.equals("0"))) {
            Team team = AppPreferences.getInstance().getTeamById(teamId);
            String teamName = team != null ? team.getName() : "";
            ActiveUser user = AppPreferences.getInstance().getActiveUserById(userId);
            String userName = user != null ? user.getName() : "";
            tvAssignmentSelected.setText(userName + ", " + teamName);
        } else if (userId != null && !userId.equals("") && !userId.equals("0")) {
            ActiveUser user = AppPreferences.getInstance().getActiveUserById(userId);
            String userName = user != null ? user.getName() : "";
            tvAssignmentSelected.setText(userName);
        } else {
            Team team = AppPreferences.getInstance().getTeamById(teamId);
            String teamName = team != null ? team.getName() : "";
            tvAssignmentSelected.setText(teamName);
        }

    }


    private void showAssignmentDialog() {
        // Passes the current ids, so the dialog can mark today's assignee.
        AssignConversationDialogFragment fragment = AssignConversationDialogFragment.newInstance(assignedUserId, assignedTeamId);
        fragment.setLoadListener(new AssignConversationDialogFragment.AssignListener() {
            @Override public void onAssigned(String userId, String teamId) {
                if (listener != null) {
                    listener.onAssignmentChanged(userId, teamId);
                    // The listener is told first, then the label is redrawn from the same ids. A
                    // "0" from the dialog's placeholder row renders as unassigned.
                    updateAssignmentUi(userId, teamId);
                }
            }
        });
        // Shown on the child fragment manager, tagged with the dialog's class name.
        fragment.show(getChildFragmentManager(), fragment.getClass().getName());
    }

    @Override public String getTitle() {
        return "ACTIONS";
    }
}
