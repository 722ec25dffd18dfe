/*
 * Shows one chat conversation: it builds the screen's views by hand, wires up the message list and
 * composer, and starts the view model's loading jobs. createContentLayout must run before
 * onViewReady, because it is the only place binding2 is assigned and every later method reads it.
 * onViewReady reads a ConversationDetailItem from the fragment arguments, binds the header,
 * registers observers on many ChatViewModel flows, then launches a fixed sequence of jobs.
 * bindConversation chooses the contact header when the item carries a user with an id, and the
 * business header built from the view model's settings otherwise. It ends by invalidating the
 * options menu, so onCreateOptionsMenu re-checks the edit item against the loadingFlow value.
 */
package app.chat2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;
import com.zalbezo.salesmatechatsdk.app.view.loading_dots.LoadingDots;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.chat.adapter.MessageAdapter;
import app.chat.adapter.ReplyAdapter;
import app.conversation.ChangeObserver;
import app.chat.SpacingItemDecoration;
import app.chat.message.EmailFormBinding;
import app.chat.ThemeColors;
import app.databinding.FragmentConversationDetailBinding;
import app.databinding.HeaderBinding;
import app.databinding.LoadingLayoutBinding;
import app.model.Availability;
import app.model.Conversation;
import app.model.ConversationDetailItem;
import app.model.MessageSummary;
import app.model.TeamNextAvailableTime;
import app.model.User;
import chat.response.ConversationDetails;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.BaseViewModel;
import app.ui.ErrorCallback;
import app.ui.holder.SectionBinding;
import app.chat.conversation.IgnoreErrorLambda;
import app.util.FragmentUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

/**
 * Conversation screen: a header with either the agent's or the business's
 * details, the message list and the message composer.
 */
public final class ConversationDetailFragment extends BaseFragment<ChatViewModel> {

    /**
     * Argument key under which onViewReady looks up a serialized ConversationDetailItem; a missing
     * bundle or key leads to the business header path.
     */
    private static final String EXTRA_CONVERSATION_DETAIL = "EXTRA_CONVERSATION_DETAIL";
    /**
     * Created in onViewReady with reverse layout and shared with the PaginationScrollListener, so
     * both see the same scroll positions.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Assigned in onViewReady, after the list's layout manager is set; an AdapterObserver is
     * registered on it there.
     */
    public MessageAdapter messageAdapter;
    /**
     * Assigned only in createContentLayout, so it is null until that has run; every other method
     * here dereferences it directly.
     */
    public FragmentConversationDetailBinding binding2;
    /**
     * A single instance is kept so bindConversation can add it on the business path and remove the
     * same object on the contact path.
     */
    public final AppBarOffsetListener appBarOffsetListener = new AppBarOffsetListener(this);
    /**
     * Passed to the MessageAdapter in onViewReady to receive actions from message rows.
     */
    public final MessageActionListener messageActionListener = new MessageActionListener(this);
    public final ChatActions observerHelper = new ChatActions(this, 0);

    /**
     * The edit item is visible only when loadingFlow currently holds an item whose user id is
     * non-empty. A null value, a null user or an id of "" all hide it. The back and edit icons are
     * tinted with the theme colour before use.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_conversation, menu);
        Drawable icon = menu.findItem(R.id.action_back).getIcon();
        if (icon != null) {
            ThemeColors.tintDrawable(icon);
        }
        Drawable icon2 = menu.findItem(R.id.action_edit).getIcon();
        if (icon2 != null) {
            ThemeColors.tintDrawable(icon2);
        }
        MenuItem findItem2 = menu.findItem(R.id.action_edit);
        // The cast assumes loadingFlow holds a ConversationDetailItem or null; a null value falls
        // through to the hidden case.
        ConversationDetailItem conversationDetailItem = (ConversationDetailItem) ((ChatViewModel) getViewModel()).loadingFlow.getValue();
        String id = null;
        if (conversationDetailItem != null) {
            User user = conversationDetailItem.user;
            if (user != null) {
                id = user.getId();
            }
        }
        boolean z = false;
        // A null id and an empty id are treated alike. This is stricter than bindConversation,
        // which shows the contact header for any non-null id, including "".
        if (id == null || id.length() == 0) {
            z = true;
        }
        // setVisible takes the inverse of z, so z marks the hide case.
        findItem2.setVisible(!z);
    }

    /**
     * Every branch returns false, including the two it handles. Back finishes the host activity;
     * edit starts FileFetchJob mode 0 through launchSafely, with an ErrorCallback bound to the
     * same view model.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_back) {
            getBaseActivity().finish();
            return false;
        } else if (itemId != R.id.action_edit) {
            return false;
        } else {
            ChatViewModel chatViewModel = (ChatViewModel) getViewModel();
            chatViewModel.launchSafely(new FileFetchJob(chatViewModel, null, 0), new ErrorCallback(chatViewModel, 0));
            return false;
        }
    }

    /** The system's document picker hands the picked document back here. */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the document request code with a non-null Uri is forwarded
        // to importDocument. Cancelled picks and other request codes are ignored after the super
        // call.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AttachmentActionListener.REQUEST_DOCUMENT && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            ((ChatViewModel) getViewModel()).importDocument(requireContext(), data.getData());
        }
    }

    /**
     * Builds the view binding2 by hand: each required child is looked up and a missing one fails at
     * once with a NullPointerException naming its resource, instead of failing later on first use.
     * The same child id is looked up inside different parents, so each lookup must stay scoped to
     * its own parent view.
     */
    @Override
    public final LinearLayout createContentLayout(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false. The root is later cast to LinearLayout,
        // so the layout's top element must be one.
        View view = inflater.inflate(R.layout.fragment_conversation_detail, null, false);
        AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.app_bar)));
        }
        AppCompatEditText messageInput = (AppCompatEditText) view.findViewById(R.id.edt_message);
        if (messageInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.edt_message)));
        }
        AppCompatImageView attachButton = (AppCompatImageView) view.findViewById(R.id.img_attachment);
        if (attachButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.img_attachment)));
        }

        // Each included block is looked up first, and its children are then searched inside it.
        // R.id.recyclerView, R.id.txt_reply_time and R.id.img_user occur in more than one include,
        // so a lookup from the root could return the wrong child.
        View businessSectionView = view.findViewById(R.id.inc_chat_toolbar_view);
        if (businessSectionView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.inc_chat_toolbar_view)));
        }
        // The error message takes its resource name from the include's resources, so a failure
        // names the missing child id.
        RecyclerView sectionAvatars = (RecyclerView) businessSectionView.findViewById(R.id.recyclerView);
        if (sectionAvatars == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(businessSectionView.getResources().getResourceName(R.id.recyclerView)));
        }
        AppTextView sectionReplyTime = (AppTextView) businessSectionView.findViewById(R.id.txt_reply_time);
        if (sectionReplyTime == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(businessSectionView.getResources().getResourceName(R.id.txt_reply_time)));
        }
        AppTextView sectionIntro = (AppTextView) businessSectionView.findViewById(R.id.txt_welcome);
        if (sectionIntro == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(businessSectionView.getResources().getResourceName(R.id.txt_welcome)));
        }
        // The include's root is cast to LinearLayout, so the business section layout must use one
        // as its top element.
        SectionBinding businessSection = new SectionBinding((LinearLayout) businessSectionView, sectionAvatars, sectionReplyTime, sectionIntro);

        View businessHeaderView = view.findViewById(R.id.inc_chat_top_logo_view);
        if (businessHeaderView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.inc_chat_top_logo_view)));
        }
        AppCompatImageView businessLogo = (AppCompatImageView) businessHeaderView.findViewById(R.id.img_logo);
        if (businessLogo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(businessHeaderView.getResources().getResourceName(R.id.img_logo)));
        }
        RecyclerView headerAvatars = (RecyclerView) businessHeaderView.findViewById(R.id.recyclerView);
        if (headerAvatars == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(businessHeaderView.getResources().getResourceName(R.id.recyclerView)));
        }
        AppTextView headerReplyTime = (AppTextView) businessHeaderView.findViewById(R.id.txt_reply_time);
        if (headerReplyTime == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(businessHeaderView.getResources().getResourceName(R.id.txt_reply_time)));
        }
        AppTextView headerTitle = (AppTextView) businessHeaderView.findViewById(R.id.txt_title);
        if (headerTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(businessHeaderView.getResources().getResourceName(R.id.txt_title)));
        }
        // Argument order matters. bindConversation casts this header's imageView to an image view
        // and its secondaryView to a RecyclerView, which matches the logo and avatar list passed
        // here.
        HeaderBinding businessHeader = new HeaderBinding((LinearLayout) businessHeaderView, businessLogo, headerAvatars, headerReplyTime, headerTitle);

        View contactHeaderView = view.findViewById(R.id.inc_contact_detail);
        if (contactHeaderView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.inc_contact_detail)));
        }
        AppCompatImageView statusImage = (AppCompatImageView) contactHeaderView.findViewById(R.id.img_status);
        if (statusImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(contactHeaderView.getResources().getResourceName(R.id.img_status)));
        }
        AppCompatImageView contactAvatar = (AppCompatImageView) contactHeaderView.findViewById(R.id.img_user);
        if (contactAvatar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(contactHeaderView.getResources().getResourceName(R.id.img_user)));
        }
        AppTextView contactReplyTime = (AppTextView) contactHeaderView.findViewById(R.id.txt_subtitle);
        if (contactReplyTime == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(contactHeaderView.getResources().getResourceName(R.id.txt_subtitle)));
        }
        AppTextView contactName = (AppTextView) contactHeaderView.findViewById(R.id.txt_user_name);
        if (contactName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(contactHeaderView.getResources().getResourceName(R.id.txt_user_name)));
        }
        // Same binding type as the business header, filled differently: the status image goes in
        // the image slot that bindConversation tints green or red, and the avatar goes in the slot
        // it loads the profile picture into.
        HeaderBinding contactHeader = new HeaderBinding((LinearLayout) contactHeaderView, statusImage, contactAvatar, contactReplyTime, contactName);

        View includedView = view.findViewById(R.id.inc_ask_email);
        if (includedView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.inc_ask_email)));
        }
        // EmailFormBinding.bind does its own child lookups for the email form include.
        EmailFormBinding included = EmailFormBinding.bind(includedView);

        View loadingView = view.findViewById(R.id.inc_typing);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.inc_typing)));
        }
        AppCompatImageView loadingAvatar = (AppCompatImageView) loadingView.findViewById(R.id.img_user);
        if (loadingAvatar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(loadingView.getResources().getResourceName(R.id.img_user)));
        }
        LoadingDots loadingDots = (LoadingDots) loadingView.findViewById(R.id.loading_dots);
        if (loadingDots == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(loadingView.getResources().getResourceName(R.id.loading_dots)));
        }
        // Typing indicator row: an avatar next to animated dots, kept in the binding as one unit.
        LoadingLayoutBinding loadingRow = new LoadingLayoutBinding((LinearLayout) loadingView, loadingAvatar, loadingDots);

        LinearLayout sectionLayout = (LinearLayout) view.findViewById(R.id.ll_ask_email);
        if (sectionLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.ll_ask_email)));
        }
        LinearLayout detailLayout = (LinearLayout) view.findViewById(R.id.ll_conversation_closed);
        if (detailLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.ll_conversation_closed)));
        }
        LinearLayout footerLayout = (LinearLayout) view.findViewById(R.id.ll_message);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.ll_message)));
        }
        RecyclerView messageList = (RecyclerView) view.findViewById(R.id.recycler_messages);
        if (messageList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recycler_messages)));
        }
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.toolbar)));
        }
        // The collapsing toolbar is only checked for presence and is not kept in the binding2; the
        // layout must still contain it.
        if ((CollapsingToolbarLayout) view.findViewById(R.id.toolbar_layout) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.toolbar_layout)));
        }
        AppTextView sendButton = (AppTextView) view.findViewById(R.id.txt_send);
        if (sendButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.txt_send)));
        }
        AppTextView titleText = (AppTextView) view.findViewById(R.id.txt_start_new_chat);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.txt_start_new_chat)));
        }
        // The same root view is stored in the binding and returned, so the caller attaches exactly
        // what the binding refers to.
        LinearLayout bodyRoot = (LinearLayout) view;
        // The arguments are positional and must match the binding constructor's order. Swapping
        // two views of the same type would compile but bind the wrong widgets.
        binding2 = new FragmentConversationDetailBinding(bodyRoot, appBar, messageInput, attachButton, businessSection,
                businessHeader, contactHeader, included, loadingRow, sectionLayout, detailLayout, footerLayout,
                messageList, toolbar, sendButton, titleText);
        return bodyRoot;
    }

    @Override
    public final BaseViewModel createViewModel() {
        // The view model comes from FragmentUtils.obtainViewModel rather than being constructed
        // here; every getViewModel call below casts it to ChatViewModel.
        return FragmentUtils.obtainViewModel(this, ChatViewModel.class);
    }

    @Override
    public final void onViewReady() {
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked for the toolbar.
        setHasOptionsMenu(true);
        BaseActivity activity = getBaseActivity();
        // The toolbar becomes the activity's action bar. Its title is disabled so the custom
        // header views are the only title shown.
        activity.setSupportActionBar(binding2.toolbar);
        ActionBar supportActionBar = getBaseActivity().getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // The back icon is set explicitly, then read back and tinted, since getNavigationIcon may
        // return null.
        binding2.toolbar.setNavigationIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_back));
        Drawable navigationIcon = binding2.toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            ThemeColors.tintDrawable(navigationIcon);
        }
        binding2.toolbar.setNavigationOnClickListener(new ChatClickListener(this, 0));

        // With no arguments, or no entry under the key, conversation is null. bindConversation
        // then takes the business path and expands the app bar.
        Bundle args = getArguments();
        ConversationDetailItem conversation = args != null
            ? (ConversationDetailItem) args.getSerializable(EXTRA_CONVERSATION_DETAIL)
            : null;
        // Called here before the list and observers exist, and again further down once they are
        // registered.
        bindConversation(conversation);
        binding2.businessSection.recyclerView.addItemDecoration(new SpacingItemDecoration());
        AppTextView appTextView = binding2.sendButton;
        // The first matching state wins. Enabled uses the theme's primary colour, and the negated
        // attribute matches the not-enabled state, which gets the fixed red resource.
        appTextView.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, new int[]{ThemeColors.getPrimaryColor(), ContextCompat.getColor(appTextView.getContext(), R.color.rgb_255_130_130)}));
        // reverseLayout is true, so adapter position 0 sits at the bottom of the list, next to the
        // composer.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true);
        this.layoutManager = linearLayoutManager;
        // The scroll listener gets the same layout manager instance that is installed on the list
        // on the next line.
        binding2.messageList.addOnScrollListener(new PaginationScrollListener(this, linearLayoutManager));
        binding2.messageList.setLayoutManager(this.layoutManager);
        // All four item animation durations are set to zero, so list changes appear at once. Each
        // call re-reads the animator because it may be null.
        RecyclerView.ItemAnimator itemAnimator = binding2.messageList.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L);
        }
        RecyclerView.ItemAnimator itemAnimator2 = binding2.messageList.getItemAnimator();
        if (itemAnimator2 != null) {
            itemAnimator2.setRemoveDuration(0L);
        }
        RecyclerView.ItemAnimator itemAnimator3 = binding2.messageList.getItemAnimator();
        if (itemAnimator3 != null) {
            itemAnimator3.setAddDuration(0L);
        }
        RecyclerView.ItemAnimator itemAnimator4 = binding2.messageList.getItemAnimator();
        if (itemAnimator4 != null) {
            itemAnimator4.setMoveDuration(0L);
        }
        // The adapter needs the activity context and the shared messageActionListener; it is
        // installed before the flow observers that follow.
        this.messageAdapter = new MessageAdapter(requireActivity(), messageActionListener);
        binding2.messageList.setAdapter(messageAdapter);
        ((ChatViewModel) getViewModel()).loadingFlow.observe(this, new ChangeObserver(23, new ChatActions(this, 10)));
        ((ChatViewModel) getViewModel()).errorFlow.observe(this, new ChangeObserver(14, new ChatActions(this, 11)));
        ((ChatViewModel) getViewModel()).messagesFlow.observe(this, new ChangeObserver(15, new ChatActions(this, 12)));
        ((ChatViewModel) getViewModel()).sessionFlow.observe(this, new ChangeObserver(16, new ChatActions(this, 13)));
        ((ChatViewModel) getViewModel()).dismissFlow.observe(this, new ChangeObserver(17, new ChatActions(this, 14)));
        ((ChatViewModel) getViewModel()).syncFlow.observe(this, new ChangeObserver(18, new ChatActions(this, 15)));
        ((ChatViewModel) getViewModel()).uploadFlow.observe(this, new ChangeObserver(19, new ChatActions(this, 16)));
        ((ChatViewModel) getViewModel()).readFlow.observe(this, new ChangeObserver(20, new ChatActions(this, 17)));
        ((ChatViewModel) getViewModel()).userFlow.observe(this, new ChangeObserver(21, new ChatActions(this, 18)));
        ((ChatViewModel) getViewModel()).retryFlow.observe(this, new ChangeObserver(22, new ChatActions(this, 1)));
        ((ChatViewModel) getViewModel()).notifyFlow.observe(this, new ChangeObserver(24, new ChatActions(this, 2)));
        ((ChatViewModel) getViewModel()).resetFlow.observe(this, new ChangeObserver(25, new ChatActions(this, 3)));
        ((ChatViewModel) getViewModel()).showFlow.observe(this, new ChangeObserver(26, new ChatActions(this, 4)));
        ((ChatViewModel) getViewModel()).hideFlow.observe(this, new ChangeObserver(27, new ChatActions(this, 5)));
        ((ChatViewModel) getViewModel()).cancelFlow.observe(this, new ChangeObserver(10, new ChatActions(this, 6)));
        ((ChatViewModel) getViewModel()).statusFlow.observe(this, new ChangeObserver(11, new ChatActions(this, 7)));
        ((ChatViewModel) getViewModel()).openFlow.observe(this, new ChangeObserver(12, new ChatActions(this, 8)));
        ((ChatViewModel) getViewModel()).closeFlow.observe(this, new ChangeObserver(13, new ChatActions(this, 9)));
        // Composer listeners: the text watcher, the send button (ChatClickListener mode 2), the
        // attach button (mode 3) and the input's focus listener.
        binding2.messageInput.addTextChangedListener(new MessageTextWatcher(this));
        binding2.sendButton.setOnClickListener(new ChatClickListener(this, 2));
        binding2.attachButton.setOnClickListener(new ChatClickListener(this, 3));
        binding2.messageInput.setOnFocusChangeListener(new FocusScrollListener(this, 1));
        // Registered after the adapter is set on the list, so the AdapterObserver sees every later
        // data change.
        this.messageAdapter.registerAdapterDataObserver(new AdapterObserver(this));
        // Second bind, now with the adapter and all flow observers in place.
        bindConversation(conversation);
        ChatViewModel chatViewModel = (ChatViewModel) getViewModel();
        // The id comes from the nested Conversation and is null when either the item or its
        // conversations field is null.
        String id = conversation != null ? conversation.conversations != null ? conversation.conversations.getId() : null : null;
        // pendingSync defaults to true when there is no item. With an item it equals
        // isContactHasRead, and a null conversation counts as false. For example, an unread
        // conversation gives false, which triggers the extra fetch below.
        boolean z = true;
        if (conversation != null) {
            Conversation conversation2 = conversation.conversations;
            z = conversation2 != null && conversation2.isContactHasRead();
        }
        chatViewModel.pendingSync = z;
        chatViewModel.deviceId = id;
        Unit unit = null;
        // With an id, the conversation is loaded with errors ignored. If pendingSync is false, it
        // is flipped to true before FileFetchJob mode 1 runs quietly, so that branch runs once per
        // false value. Unit only marks that this branch ran.
        if (id != null) {
            chatViewModel.launchSafely(new ConversationLoadJob(id, chatViewModel, null), IgnoreErrorLambda.instance);
            if (!chatViewModel.pendingSync) {
                chatViewModel.pendingSync = true;
                chatViewModel.launchQuietly(new FileFetchJob(chatViewModel, null, 1), new ErrorCallback(chatViewModel, 2));
            }
            unit = Unit.INSTANCE;
        }
        // With no id, handleNotificationPolicy is called with null instead of loading anything.
        if (unit == null) {
            chatViewModel.handleNotificationPolicy(null);
        }
        // These jobs are started through launchSingle in this fixed order. The SyncJob gets a
        // fresh Ref on every view setup.
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 4));
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 5));
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 6));
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 7));
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 8));
        Ref.ObjectRef ref = new Ref.ObjectRef();
        chatViewModel.launchSingle(new SyncJob(chatViewModel, ref, null, 4));
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 9));
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 10));
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 11));
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 2));
        chatViewModel.launchSingle(new FileFetchJob(chatViewModel, null, 3));
        // The attach button is shown or removed from layout according to the boolean held by
        // lazyScope; the cast expects a non-null Boolean.
        binding2.attachButton.setVisibility(((Boolean) ((ChatViewModel) getViewModel()).lazyScope.getValue()).booleanValue() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the reply-time line for the business views. An empty availableAt uses the settings'
     * reply time, formatted with lbl_team_responds_in when non-empty, and otherwise returns "". A
     * non-empty availableAt that isValidTime accepts is always formatted, even with an empty reply
     * time. Otherwise a non-empty fromNow is returned lowercased and unformatted: "In 2 Hours"
     * gives "in 2 hours". An empty fromNow falls back to the reply-time rule.
     */
    public final String buildLastReplyText() {
        String replyTime;
        // A null TeamNextAvailableTime and a null availableAt are both normalised to "", so they
        // take the same branch.
        TeamNextAvailableTime nextAvailable = ((ChatViewModel) getViewModel()).getSettings().getTeamNextAvailableTime();
        String availableAt = nextAvailable != null ? nextAvailable.getAvailableAt() : null;
        if (availableAt == null) {
            availableAt = "";
        }
        // str doubles as the fallback result, so a missing reply time makes the method return "".
        String str = "";
        if (availableAt.length() == 0) {
            Availability availability = ((ChatViewModel) getViewModel()).getSettings().getAvailability();
            String replyTime2 = availability != null ? availability.getReplyTime() : null;
            if (replyTime2 != null) {
                str = replyTime2;
            }
            if (str.length() != 0) {
                return getString(R.string.lbl_team_responds_in, str);
            }
        } else if (FragmentUtils.isValidTime(availableAt)) {
            Availability availability2 = ((ChatViewModel) getViewModel()).getSettings().getAvailability();
            if (!(availability2 == null || (replyTime = availability2.getReplyTime()) == null)) {
                str = replyTime;
            }
            return getString(R.string.lbl_team_responds_in, str);
        } else {
            TeamNextAvailableTime nextAvailable2 = ((ChatViewModel) getViewModel()).getSettings().getTeamNextAvailableTime();
            String fromNow = nextAvailable2 != null ? nextAvailable2.getFromNow() : null;
            if (fromNow == null) {
                fromNow = "";
            }
            if (fromNow.length() == 0) {
                Availability availability3 = ((ChatViewModel) getViewModel()).getSettings().getAvailability();
                String replyTime3 = availability3 != null ? availability3.getReplyTime() : null;
                if (replyTime3 != null) {
                    str = replyTime3;
                }
                if (str.length() != 0) {
                    return getString(R.string.lbl_team_responds_in, str);
                }
            } else {
                // Locale.ROOT keeps the lowercasing independent of the device language.
                return fromNow.toLowerCase(Locale.ROOT);
            }
        }
        return str;
    }

    /**
     * Chooses between two header presentations. The contact path needs a non-null item, user and
     * user id; anything else, including a null item, takes the business path. Each path hides the
     * other path's views and adds or removes the app bar offset listener, so repeated calls switch
     * cleanly between the two.
     */
    public final void bindConversation(ConversationDetailItem conversationDetailItem) {
        boolean z;
        Unit unit;
        AppBarOffsetListener appBarOffsetListener = this.appBarOffsetListener;
        if (conversationDetailItem == null) {
            unit = null;
        } else {
            // Only nullness is checked here, so a user with id "" still gets the contact header.
            if ((conversationDetailItem.user == null || conversationDetailItem.user.getId() == null)) {
                z = false;
            } else {
                z = true;
            }
            if (!z) {
                unit = null;
            } else {
                User user = conversationDetailItem.user;
                if (user != null) {
                    // The offset listener is removed on the contact path, so app bar scrolling no
                    // longer drives it while the contact header is shown.
                    binding2.appBar.removeOnOffsetChangedListener(appBarOffsetListener);
                    binding2.businessHeader.root.setVisibility(View.GONE);
                    binding2.businessSection.root.setVisibility(View.GONE);
                    HeaderBinding layoutContactDetailBinding = binding2.contactHeader;
                    layoutContactDetailBinding.root.setVisibility(View.VISIBLE);
                    // The first name is passed alongside the profile URL to the image loader.
                    FragmentUtils.loadImage((AppCompatImageView) layoutContactDetailBinding.secondaryView, user.getProfileUrl(), user.getFirstName());
                    // The full name is always "first last". String.format prints a null name as
                    // "null", and the two-element copy only packs the varargs.
                    String format = String.format("%s %s", Arrays.copyOf(new Object[]{user.getFirstName(), user.getLastName()}, 2));
                    layoutContactDetailBinding.titleText.setText(format);
                    TeamNextAvailableTime nextAvailable = ((ChatViewModel) getViewModel()).getSettings().getTeamNextAvailableTime();
                    String availableAt = nextAvailable != null ? nextAvailable.getAvailableAt() : null;
                    if (availableAt == null) {
                        availableAt = "";
                    }
                    // Same branch structure as buildLastReplyText, with two differences. Every
                    // outcome, including an empty reply time, is wrapped in lbl_typically_replies,
                    // and a non-empty fromNow is lowercased and then formatted instead of being
                    // returned bare.
                    if (availableAt.length() == 0) {
                        Availability availability = ((ChatViewModel) getViewModel()).getSettings().getAvailability();
                        String replyTime = availability != null ? availability.getReplyTime() : null;
                        if (replyTime == null) {
                            replyTime = "";
                        }
                        String string = getString(R.string.lbl_typically_replies, replyTime);
                        layoutContactDetailBinding.subtitleText.setText(string);
                    } else if (FragmentUtils.isValidTime(availableAt)) {
                        Availability availability2 = ((ChatViewModel) getViewModel()).getSettings().getAvailability();
                        String replyTime2 = availability2 != null ? availability2.getReplyTime() : null;
                        if (replyTime2 == null) {
                            replyTime2 = "";
                        }
                        String string2 = getString(R.string.lbl_typically_replies, replyTime2);
                        layoutContactDetailBinding.subtitleText.setText(string2);
                    } else {
                        TeamNextAvailableTime nextAvailable2 = ((ChatViewModel) getViewModel()).getSettings().getTeamNextAvailableTime();
                        String fromNow = nextAvailable2 != null ? nextAvailable2.getFromNow() : null;
                        if (fromNow == null) {
                            fromNow = "";
                        }
                        if (fromNow.length() == 0) {
                            Availability availability3 = ((ChatViewModel) getViewModel()).getSettings().getAvailability();
                            String replyTime3 = availability3 != null ? availability3.getReplyTime() : null;
                            if (replyTime3 == null) {
                                replyTime3 = "";
                            }
                            String string3 = getString(R.string.lbl_typically_replies, replyTime3);
                            layoutContactDetailBinding.subtitleText.setText(string3);
                        } else {
                            String lowerCase = fromNow.toLowerCase(Locale.ROOT);
                            String string4 = getString(R.string.lbl_typically_replies, lowerCase);
                            layoutContactDetailBinding.subtitleText.setText(string4);
                        }
                    }
                    // Calling equals on the literal makes a null status fall through to red; only
                    // the exact value "available" gives green.
                    int i = "available".equals(user.getAvailabilityStatus()) ? R.color.green : R.color.bg_red;
                    ColorStateList tintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), i));
                    AppCompatImageView appCompatImageView = (AppCompatImageView) layoutContactDetailBinding.imageView;
                    appCompatImageView.setImageTintList(tintList);
                    Drawable background = appCompatImageView.getBackground();
                    // mutate() gives this view its own drawable state, so the secondary-colour
                    // tint does not spread to other views sharing the same background resource.
                    background.mutate();
                    background.setTint(ThemeColors.getSecondaryColor());
                }
                unit = Unit.INSTANCE;
            }
        }
        if (unit == null) {
            // Business header path: getAvatar() and getReplies() are dereferenced without null
            // checks, so the settings must already hold them. CollectionsKt.first is applied to the
            // welcome messages, which must hold an element.
            ConversationDetails settings = ((ChatViewModel) getViewModel()).getSettings();
            // Business path: the offset listener is attached here. The contact header is hidden
            // both at the start of this path and again after the header is filled.
            binding2.appBar.addOnOffsetChangedListener(appBarOffsetListener);
            binding2.contactHeader.root.setVisibility(View.GONE);
            HeaderBinding layoutBusinessDetailBinding = binding2.businessHeader;
            // The logo URL is dereferenced without a check; its emptiness also decides which
            // business view is shown at the end.
            FragmentUtils.loadImage((AppCompatImageView) layoutBusinessDetailBinding.imageView, settings.getAvatar().getLogoUrl());
            String text = CollectionsKt.first(settings.getSummaries()).getTitle();
            layoutBusinessDetailBinding.titleText.setText(text);
            // The same reply-time text is computed twice, once for the header subtitle and once
            // for the section title.
            String lastReplyText = buildLastReplyText();
            layoutBusinessDetailBinding.subtitleText.setText(lastReplyText);
            ArrayList messages = settings.getReplies();
            // Each adapter gets the full reply count while its list is cut to the first few
            // entries. The header list shows up to 4 avatars and the section up to 3; fewer
            // replies just give a shorter list.
            ReplyAdapter replyAdapter = new ReplyAdapter(messages.size(), 0);
            replyAdapter.items = new ArrayList(CollectionsKt.take(messages, 4));
            replyAdapter.notifyDataSetChanged();
            ((RecyclerView) layoutBusinessDetailBinding.secondaryView).setAdapter(replyAdapter);
            binding2.contactHeader.root.setVisibility(View.GONE);
            SectionBinding layoutBusinessSectionBinding = binding2.businessSection;
            layoutBusinessSectionBinding.title.setText(buildLastReplyText());
            // firstOrNull is used here, unlike the earlier first, so the section's second text is
            // set to null when there are no summaries.
            MessageSummary summary = CollectionsKt.firstOrNull(settings.getSummaries());
            String text2 = summary != null ? summary.getSubtitle() : null;
            layoutBusinessSectionBinding.action.setText(text2);
            ArrayList messages2 = settings.getReplies();
            ReplyAdapter replyAdapter2 = new ReplyAdapter(messages2.size(), 1);
            replyAdapter2.items = new ArrayList(CollectionsKt.take(messages2, 3));
            replyAdapter2.notifyDataSetChanged();
            layoutBusinessSectionBinding.recyclerView.setAdapter(replyAdapter2);
            // An empty logo URL removes the header and shows the section instead. Otherwise the
            // header is made INVISIBLE, which keeps its space, and the section's visibility is
            // left as it was.
            if (settings.getAvatar().getLogoUrl().length() == 0) {
                binding2.businessHeader.root.setVisibility(View.GONE);
                binding2.businessSection.root.setVisibility(View.VISIBLE);
            } else {
                binding2.businessHeader.root.setVisibility(View.INVISIBLE);
            }
            // Only a null item expands the app bar; an item without a usable user leaves the
            // current expansion unchanged.
            if (conversationDetailItem == null) {
                binding2.appBar.setExpanded(true);
            }
        }
        // Asks the activity to rebuild the options menu, so onCreateOptionsMenu re-evaluates the
        // edit item after each bind.
        getBaseActivity().invalidateOptionsMenu();
    }
}
