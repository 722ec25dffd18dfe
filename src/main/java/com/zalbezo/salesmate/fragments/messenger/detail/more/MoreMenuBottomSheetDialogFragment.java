/*
 * Shows a dialog with a close toolbar and two tabs for one chat conversation: an action page for
 * assignment, status and priority, and a teammates page. newInstance puts the conversation and
 * teammate list into the arguments, and onActivityCreated reads them back to build both pages.
 * Each change the action page reports through its listener shows progress and sends a
 * MessengerService request tagged with requestId. Responses come back as EventBus events handled
 * on the main thread. The handlers hide progress, a successful priority response also dismisses
 * the dialog, and a successful conversation-by-id response refreshes the action page.
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DealTabPagerAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.fragments.messenger.ConversationTeammatesDialogFragment;
import com.zalbezo.salesmate.webservices.api.MessengerService;
import com.zalbezo.salesmate.webservices.events.ChatConversationsByIdResEvent;
import com.zalbezo.salesmate.webservices.events.MarkPrioritizedConversationResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.AssignConversationResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.CloseConversationResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.ReopenConversationResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationsType;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.NonSwipeablePager;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(transparent = true, titleRes = R.layout.df_more_menu_bottom_sheet)
public class MoreMenuBottomSheetDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_more_menu_bottom_sheet_viewpager)
    NonSwipeablePager viewPager;
    @BindView(R.id.df_more_menu_bottom_sheet_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.df_more_menu_bottom_sheet_toolbar)
    Toolbar toolbar;
    /**
     * One random id per dialog instance, sent with every request made here. The priority and
     * assignment handlers compare a response's uuid with it, so responses to other instances'
     * requests are ignored.
     */
    private final String requestId = UUID.randomUUID().toString();
    List<ActiveUser> teammates;

    /**
     * Starts as the conversation from the arguments, and a successful conversation-by-id response
     * replaces it. Its id goes into every request.
     */
    private ChatConversation conversation;
    private ConversationTeammatesDialogFragment teammatesFragment;
    private MoreMenuActionDialogFragment actionFragment;
    /**
     * Both values travel as Serializable arguments under the keys onActivityCreated reads back.
     * The cast of userList throws ClassCastException unless the list implementation is
     * Serializable.
     */
    public static MoreMenuBottomSheetDialogFragment newInstance(List<ActiveUser> userList, ChatConversation conversation) {
        Bundle args = new Bundle();
        args.putSerializable("CHAT_CONVERSATION_EXTRA", conversation);
        args.putSerializable("EXTRA_TEAMMATE_LIST", (Serializable) userList);
        MoreMenuBottomSheetDialogFragment fragment = new MoreMenuBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created in onCreateDialog, so it is done here
        // in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.Theme_AppCompat_Translucent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.white);
        // The no-title feature must be requested before the dialog gets its content, so it is set
        // here while the dialog is being built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("More");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps the dismiss from throwing if the host has already
                // saved its state.
                dismissAllowingStateLoss();
            }
        });

    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        // Unchecked cast. The arguments must come from newInstance; without them getArguments is
        // null and these reads fail.
        teammates = (List<ActiveUser>) getArguments().getSerializable("EXTRA_TEAMMATE_LIST");
        conversation = (ChatConversation) getArguments().getSerializable("CHAT_CONVERSATION_EXTRA");
        // The pager uses the child fragment manager so both pages live inside this dialog's
        // fragment.
        DealTabPagerAdapter adapter = new DealTabPagerAdapter(getChildFragmentManager());

        teammatesFragment = ConversationTeammatesDialogFragment.newInstance(teammates, "");
        // The action page starts from the conversation's current owner user, owner team and
        // status.
        actionFragment = MoreMenuActionDialogFragment.newInstance(conversation, conversation.getOwnerUser(), conversation.getOwnerTeam(), conversation.getStatus());
        actionFragment.setListener(new MoreMenuActionDialogFragment.ActionListener() {
            @Override
            public void onAssignmentChanged(String ownerUserId, String teamId) {
                // calling api
                showProgress();
                // The assignment UI is redrawn from the stored conversation's owner, while the
                // newly chosen ids go only into the request.
                actionFragment.updateAssignmentUi(conversation.getOwnerUser(), conversation.getOwnerTeam());
                addSubscription(MessengerService.getInstance().assignConversation(requestId, conversation.getId(), ownerUserId, teamId));
            }

            @Override
            public void onStatusChanged(ConversationsType conversationsType) {
                // The status UI changes before the request is sent. OPEN reopens the conversation
                // and every other type closes it.
                actionFragment.updateStatusUi(conversationsType);
                showProgress();
                if (conversationsType==ConversationsType.OPEN){
                    addSubscription(MessengerService.getInstance().reopenConversation(requestId, conversation.getId()));
                }else {
                    addSubscription(MessengerService.getInstance().closeConversation(requestId, conversation.getId()));
                }
            }

            @Override
            public void onPriorityChanged(boolean isPriority) {
                showProgress();
                addSubscription(MessengerService.getInstance().markPrioritizedConversation(requestId,conversation.getId(),isPriority));
            }
        });

        // Insertion order fixes the tabs: actions at index 0 and teammates at 1, so
        // setCurrentItem(0) opens on actions.
        adapter.addItem(actionFragment);
        adapter.addItem(teammatesFragment);

        viewPager.setAdapter(adapter);
        // setupWithViewPager comes after setAdapter so the tabs are built from the adapter's two
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Any reopen or close response only hides the progress indicator, whatever its uuid or error
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReopenConversationResEvent event) {
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseConversationResEvent event) {
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkPrioritizedConversationResEvent event) {
        // Ignores responses to other requests; closes the sheet only when the update succeeded.
        if (!requestId.equals(event.getUuid())) {
            return;
        }
        // Progress is hidden only for this instance's own response, and before the error check, so
        // a failure also clears it.
        hideProgress();
        if (event.isError()) {
            return;
        }
        showSnackbar(R.string.priority_updated);
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignConversationResEvent assignConversationResEvent) {
        // Progress is hidden before the uuid check, so any assignment response clears it. A
        // matching successful response does nothing more.
        hideProgress();

        if (!assignConversationResEvent.getUuid().equals(requestId)) {
            return;
        }
        if (assignConversationResEvent.isError()) {
            return;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatConversationsByIdResEvent chatConversationsByIdResEvent){
        hideProgress();
        if (chatConversationsByIdResEvent.isError()){
            return;
        }

        // Takes the first conversation in the response and pushes its owner, status and priority
        // into the action page.
        this.conversation =  chatConversationsByIdResEvent.getChatConversationsRes().getChatConversations().get(0);

        actionFragment.updateAssignmentUi(conversation.getOwnerUser(), conversation.getOwnerTeam());
        actionFragment.updateStatusUi(conversation.getStatus());
        actionFragment.updatePriorityUi(conversation);

    }
}
