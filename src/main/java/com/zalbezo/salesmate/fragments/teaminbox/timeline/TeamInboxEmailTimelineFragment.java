/*
 * Shows one team-inbox email conversation as a vertical timeline of emails and notes, with a
 * horizontal strip of tags, an attached-deal panel and a floating action menu. restoreArguments
 * creates a TeamInboxTimelinePresenter, reads the launch arguments and asks the presenter to load
 * the conversation. The presenter then calls back into the view methods here to fill the adapters,
 * show snackbars or open compose, note and picker screens. Dialogs and overlays started with the
 * request codes below report back through onActivityResult, which passes their results to the
 * presenter and updates the cached conversation. When the screen is opened from a conversation
 * list, a ListIterator over that list lets scrollToTop move to another conversation, and the
 * presenter is unregistered in onDestroyView and refresh.
 */
package com.zalbezo.salesmate.fragments.teaminbox.timeline;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.AttachmentAdapter;
import com.zalbezo.salesmate.adapter.TeamInboxTagAdapter;
import com.zalbezo.salesmate.adapter.teaminbox.TeamInboxTimelineAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AssignToDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.AttachmentListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.DealSuggestionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.EmailTrackingDialog;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TeamInboxTagActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.addTag.AddTeamInboxTagDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.tagList.TeamInboxTagsDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.note.NotePreviewFragment;
import com.zalbezo.salesmate.fragments.teaminbox.TeamInboxFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.EmailAttachedDealView;
import com.zalbezo.salesmate.webservices.events.TeaminboxConversationDeleteEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DeliveredTrackLogDetail;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailMode;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.NoteType;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationDetail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationType;
import com.zalbezo.salesmate.webservices.models.TeamInboxNote;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.Refreshable;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import timber.log.Timber;
import rx.Observable;

/**
 * The two annotations supply the options menu resource and the layout. The class is the view side
 * of TeamInboxTimelineContract, so most of its public methods are callbacks the presenter invokes.
 */
@MenuConfig(menuRes = R.menu.f_team_inbox_email_timeline_menu)
@ScreenConfig(layout = R.layout.f_team_inbox_email_timeline)
public class TeamInboxEmailTimelineFragment extends ErrorHandlingFragment implements
        TeamInboxTimelineContract.TeamInboxTimelineView, Refreshable {

    /**
     * Bundle keys that restoreArguments reads. Whoever builds the arguments for newInstance must
     * put values under these same keys.
     */
    public static String openFromKey = "EXTRA_OPEN_FROM";
    public static String folderKey = "EXTRA_FOLDER";
    public static String conversationKey = "EXTRA_EMAIL_CONVERSATION";
    public static String conversationListKey = "EXTRA_EMAIL_CONVERSATION_LIST";
    public static String conversationPositionKey = "EXTRA_EMAIL_CONVERSATION_POSITION";

    /**
     * Index of the opening conversation in conversationList. The forward iterator starts just
     * after it, and once the end is reached the iterator is rebuilt at this index to walk
     * backwards.
     */
    private int conversationPosition;
    /**
     * Stays null unless the screen was opened from a conversation list or search list, and in that
     * case nextConversation always returns null.
     */
    private ListIterator<TeamInboxEmailConversation> conversationIterator;
    /**
     * Module metadata looked up by the name "Deal". Its singular name fills the attach-deal label.
     */
    private Module dealModule;
    private TeamInboxTagAdapter tagAdapter;
    private TeamInboxTimelineAdapter emailAdapter;
    /**
     * Saved in onCreateOptionsMenu. handleMenuItem reads the close item's current title from it,
     * so the menu must exist before that item can be handled.
     */
    private Menu optionsMenu;
    /**
     * Null until showConversationDetail runs. While it is null, onPrepareOptionsMenu leaves every
     * menu item as inflated.
     */
    private TeamInboxEmailConversationDetail conversationDetail;
    /**
     * Set by a tap on a tag chip and read when the tag action dialog or the edit-tag dialog
     * returns.
     */
    private TeamInboxTag selectedTag;
    /**
     * Holds the tag's name as it was before editing. The editTagRequestCode result overwrites the
     * adapter item, so the old name has to be kept here to pass to presenter.updateTag.
     */
    private String selectedTagName;
    /**
     * Adapter position of the tapped tag. The delete and edit results act on this row.
     */
    private int selectedTagPosition;
    /**
     * Row of the note last tapped. The noteEditRequestCode result redraws this row after changing
     * selectedNote.
     */
    private int notePosition;
    private TeamInboxNote selectedNote;
    /**
     * Contact row last tapped, together with its position on the next line. The result handled
     * under code 1001 writes an id and a name into this object and redraws that row.
     */
    private EmailAddressContact selectedContact;
    private int contactPosition;

    /**
     * Floating action menu. While it is open, flContainer dims the screen behind it.
     */
    @BindView(R.id.f_team_inbox_email_timeline_action_button)
    FloatingActionMenu btnFloatingAction;

    @BindView(R.id.f_team_inbox_email_timeline_fab_add_note)
    FloatingActionButton fabAddNote;

    @BindView(R.id.f_team_inbox_email_timeline_fab_reply)
    FloatingActionButton fabReply;

    @BindView(R.id.f_team_inbox_email_timeline_fab_reply_all)
    FloatingActionButton fabReplyAll;

    @BindView(R.id.f_team_inbox_email_timeline_fl_action_container)
    FrameLayout flContainer;

    @BindView(R.id.f_team_inbox_email_timeline_ll_attach_deal)
    LinearLayout llAttachDeal;

    @BindView(R.id.f_team_inbox_email_timeline_rl_error_container)
    RelativeLayout rlErrorContiner;

    /**
     * Timeline list fed by emailAdapter. It pages through the conversation in steps of 100
     * entries.
     */
    @BindView(R.id.f_team_inbox_email_timeline_rv_data)
    SmartRecyclerView rvData;

    /**
     * Horizontal tag strip. It is hidden when the conversation has no tags.
     */
    @BindView(R.id.f_team_inbox_email_timeline_rv_tag_data)
    SmartRecyclerView rvTagData;

    private TeamInboxTimelinePresenter presenter;

    @BindView(R.id.f_team_inbox_email_timeline_tv_attach_deal)
    AppTextView tvAttachDeal;

    @BindView(R.id.f_team_inbox_email_timeline_tv_error_message)
    AppTextView tvErroMessage;

    @BindView(R.id.f_team_inbox_email_timeline_tv_subject)
    AppTextView tvSubject;

    private OpenFrom openFrom;
    private TeamInboxEmailConversation conversation;

    @BindView(R.id.f_team_inbox_email_timeline_v_associate_deal)
    EmailAttachedDealView vAttachedDeal;

    private List<TeamInboxEmailConversation> conversationList;
    /**
     * Result codes for the dialogs and overlays this screen starts. They are final with literal
     * values, so they count as constant expressions and can serve as case labels in
     * onActivityResult. Each value must stay distinct.
     */
    private final int emailSendRequestCode = 212;
    private final int forwardRequestCode = 213;
    private final int replyAllRequestCode = 214;
    private final int updateEmailRequestCode = 215;
    private final int dealRequestCode = 216;
    private final int blockSenderRequestCode = 217;
    private final int assignRequestCode = 218;
    private final int shareRequestCode = 219;
    private final int tagsRequestCode = 220;
    private final int tagActionRequestCode = 221;
    private final int editTagRequestCode = 222;
    private final int noteCreateRequestCode = 223;
    private final int noteEditRequestCode = 224;
    private final int unusedRequestCode = 225;
    /**
     * Starts empty and is replaced by the folder argument. The same value is passed to every
     * presenter.loadConversation call, including those made by scrollToTop.
     */
    private String folder = "";

    /**
     * Stays false while nextConversation walks forward. Once the forward end is hit it becomes
     * true and stays true, so every later call walks backwards.
     */
    private boolean reachedEnd = false;

    /**
     * Builds the fragment with the given arguments, which should hold the keys above.
     */
    public static TeamInboxEmailTimelineFragment newInstance(Bundle args) {
        TeamInboxEmailTimelineFragment fragment = new TeamInboxEmailTimelineFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Rather than reloading, a refresh unregisters the presenter and pops this screen off the back
     * stack.
     */
    @Override
    public void refresh() {
        presenter.unregister2();
        getMainActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Tints the navigation icon white and clears the title, because the subject is shown in
     * tvSubject instead. The navigation click is sent to the activity's back handling.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    /**
     * All setup happens in restoreArguments, so there is nothing to do here.
     */
    @Override
    public void initViews(Bundle savedInstance) {
        // Do nothing
    }

    /**
     * The presenter is created and registered first, because the load calls further down depend on
     * it. The timeline adapter is attached after the initial load request.
     */
    @Override
    public void restoreArguments(Bundle args) {
        presenter = new TeamInboxTimelinePresenter(this);
        presenter.register2();
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");

        // Builds the attach-deal label from the Deal module's singular name in title case.
        String dealSingularString = StringUtils.toTitleCase(dealModule.getSingularName());
        tvAttachDeal.setText(getString(R.string.f_email_detail_thread_tv_attach_deal, dealSingularString));

        rvTagData.setRecyclerViewType(SmartRecyclerView.Orientation.HORIZONTAL);
        tagAdapter = new TeamInboxTagAdapter();
        rvTagData.setAdapter(tagAdapter);

        // When no source is given, nothing is loaded and only the empty adapters are set up. The
        // switch covers all five OpenFrom values.
        openFrom = (OpenFrom) getArguments().getSerializable(openFromKey);
        if (openFrom != null) {
            switch (openFrom) {
                // Sources that open a single conversation. No list is read and
                // conversationIterator stays null, so removing the conversation here leads
                // scrollToTop to navigate back.
                case NOTIFICATION_CENTER:
                case NOTIFICATION:
                case TIMELINE:
                    conversation = (TeamInboxEmailConversation)
                            getArguments().getSerializable(conversationKey);
                    folder = getArguments().getString(folderKey);
                    presenter.loadConversation(conversation, folder);
                    showConversationSubject(conversation);
                    break;

                case TEAM_INBOX_CONVERSATION_LIST:
                case TEAM_INBOX_CONVERSATION_SEARCH_LIST:
                    // Drains the serialized list through an RxJava Observable, blocking until
                    // done, which builds a new List from it. That new list is the one the iterator
                    // walks.
                    conversationList = Observable.from((List<TeamInboxEmailConversation>)
                                    getArguments().getSerializable(conversationListKey))
                                    .toList().toBlocking().single();
                    conversationPosition = getArguments().getInt(conversationPositionKey);
                    conversation = (TeamInboxEmailConversation)
                            getArguments().getSerializable(conversationKey);
                    folder = getArguments().getString(folderKey);
                    // The iterator starts one past the opening conversation. For example, with
                    // five conversations and position 2, the first next() returns index 3 and the
                    // second returns index 4.
                    conversationIterator = conversationList.listIterator(conversationPosition + 1);
                    presenter.loadConversation(conversation, folder);
                    showConversationSubject(conversation);
                    break;
            }
        }

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        emailAdapter = new TeamInboxTimelineAdapter(getContext(), new TeamInboxTimelineAdapter.TeamInboxTimelineListener() {
            @Override
            public void onNoteAttachmentClick(TeamInboxNote note, List<FileAttachment> fileAttachments, int attachmentIndex) {
                showAttachmentsDialog(fileAttachments);
            }

            @Override
            public void onContactClick(int position, EmailAddressContact contact) {
                selectedContact = contact;
                contactPosition = position;
                openContact(contact);
            }

            @Override
            public void onItemClick(int position) {
                emailAdapter.notifyItemChanged(position);
            }

            @Override
            public void onUrlClick(String url) {
                getMainActivity().handleDeepLinkQuiet(url);
            }

            @Override
            public void onNoteEdit(int position, TeamInboxNote note) {
                presenter.deleteNote(note);
                emailAdapter.removeItem(position);
            }

            @Override
            public void onNoteDelete(int position, TeamInboxNote note) {
                // Ignored while this row is swiped open, so a tap on an open row starts no request
                // for the item.
                if (emailAdapter.isItemOpen(position)) return;
                presenter.updateNote(note);
            }

            @Override
            public void onEmailAttachmentClick(Email email, FileAttachment fileAttachment) {
                downloadAttachment(email, fileAttachment);
            }

            @Override
            public void onNoteItemClick(int position, TeamInboxNote teamInboxNote) {
                selectedNote = teamInboxNote;
                notePosition = position;
                presenter.openNoteEditor(teamInboxNote);
            }

            @Override
            public void onEmailItemClick(int position, TeamInboxEmail entity) {
                entity.setExpanded(false);
                emailAdapter.notifyItemChanged(position);
            }

            @Override
            public void onEmailReply(int position, TeamInboxEmail entity) {
                Email email = entity.getEmail();
                if (isNetworkConnected()) {
                    presenter.sendAutomationEmail(email);
                } else {
                    showInternetNotAvailableError();
                }
            }

            @Override
            public void onEmailForward(int position, TeamInboxEmail entity) {
                if (isNetworkConnected()) {
                    if (entity.getEmail() != null
                            && entity.getEmail().getId() != null
                            && !entity.getEmail().getId().equals("")) {
                        Email email = entity.getEmail();
                        presenter.sendAutomationEmail(email);
                    } else {
                        String primaryKey = entity.getId();
                        presenter.fetchForwardEmail(primaryKey);
                    }
                } else {
                    showInternetNotAvailableError();
                }
            }

            @Override
            public void onEmailEdit(int position, TeamInboxEmail entity) {
                // Ignored while this row is swiped open. An email with a non-empty id is expanded
                // in place, and one without an id is loaded by the entry id.
                if (emailAdapter.isItemOpen(position)) return;
                if (entity.getEmail() != null && entity.getEmail().getId() != null
                        && !entity.getEmail().getId().equals("")) {
                    // Setting the flag and then notifying just this row redraws it expanded,
                    // without another request.
                    entity.setExpanded(true);
                    emailAdapter.notifyItemChanged(position);
                } else {
                    String primaryKey = entity.getId();
                    presenter.loadEmailInfo(primaryKey);
                }
            }

            @Override
            public void onEmailStar(int position, TeamInboxEmail entity) {
                String recipientEmail = entity.getId();
                removeEmailAt(position, recipientEmail);
            }

            @Override
            public void onEmailArchive(int position, TeamInboxEmail entity) {
                Email email = entity.getEmail();
                if (isNetworkConnected()) {
                    presenter.sendNewEmail(email, true);
                } else {
                    showInternetNotAvailableError();
                }
            }

            @Override
            public void onEmailAssign(int position, TeamInboxEmail entity) {
                // Same path as onEmailStar: the entry id goes to removeEmailAt.
                String recipientEmail = entity.getId();
                removeEmailAt(position, recipientEmail);
            }

            @Override
            public void onEmailClose(int position, TeamInboxEmail entity) {
                if (isNetworkConnected()) {
                    Email email = entity.getEmail();
                    presenter.resendAutomationEmail(email);
                } else {
                    showInternetNotAvailableError();
                }
            }

            @Override
            public void onEmailReopen(int position, TeamInboxEmail entity) {
                Email email = entity.getEmail();
                if (email.isHasAttachment()) {
                    promptIncludeAttachments(email);
                } else {
                    handleAttachmentChoice(email, false);
                }
            }

            @Override
            public void onEmailDelete(int position, TeamInboxEmail entity) {
                if (isNetworkConnected()) {
                    Email email = entity.getEmail();
                    presenter.sendDraftEmail(email, true);
                } else {
                    showInternetNotAvailableError();
                }
            }

            @Override
            public void onEmailClick(int position, Email email) {
                EmailMode emailMode = EmailMode.findEnumFromValue(email.getEmailMode());
                switch (emailMode) {
                    case CLICKED:
                    case OPENED:
                        presenter.saveNote(email.getId(), "team-inbox");
                        break;
                }
            }

        });

        rvData.setAdapter(emailAdapter);
        // Registers paging for the timeline list. The presenter receives the start offset and the
        // page number for each further page.
        rvData.setOnLoadMoreListener(100, 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                Timber.d("currentPage : " + currentPage);
                // pages hold 100 items each
                int skip = (currentPage * 100) - 100;
                Timber.d("from : " + skip + " currentPage : " + currentPage);
                presenter.loadPage(skip, currentPage);
            }
        });

        // A tap on a tag records the tag, its name and its position, then opens the tag action
        // dialog, whose result is handled under tagActionRequestCode.
        tagAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object model, int position) {
                selectTag((TeamInboxTag) model, position);
            }

            private void selectTag(TeamInboxTag model, int position) {
                selectedTag = model;
                selectedTagName = model.getTag();
                selectedTagPosition = position;
                showTagActions(model);
            }
        });

        // When the menu opens, the icon turns black, the button white, and the overlay shows with
        // a translucent black background. When it closes, the colours are restored and the overlay
        // is hidden.
        btnFloatingAction.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    btnFloatingAction.getMenuIconView().setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    btnFloatingAction.setMenuButtonColorNormal(ContextCompat.getColor(getContext(), R.color.white));
                    flContainer.setVisibility(View.VISIBLE);
                    flContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent_black));
                } else {
                    btnFloatingAction.getMenuIconView().setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                    btnFloatingAction.setMenuButtonColorNormal(ContextCompat.getColor(getContext(), R.color.primary));
                    flContainer.setVisibility(View.GONE);
                }
            }
        });

        // Asks the presenter for presenter.assignToTeamInbox and closes the menu with animation.
        fabAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.assignToTeamInbox();
                btnFloatingAction.close(true);
            }
        });

        // Passes the current timeline rows to presenter.showEmailReply. The reply-all button below
        // passes the same rows to presenter.showEmailForward.
        fabReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showEmailReply(emailAdapter.getItems());
                btnFloatingAction.close(true);
            }
        });

        fabReplyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showEmailForward(emailAdapter.getItems());
                btnFloatingAction.close(true);
            }
        });
    }

    /**
     * Lists a note's attachments in a dialog that stays open after a selection, so several files
     * can be downloaded one after another.
     */
    private void showAttachmentsDialog(List<FileAttachment> fileAttachments) {
        new AttachmentAdapter().addItems(fileAttachments);
        AttachmentListDialogFragment fragment = AttachmentListDialogFragment.newInstance(fileAttachments);
        fragment.setTitle2(getString(R.string.df_attachments_title));
        fragment.setDismissOnSelect(false);
        fragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<FileAttachment>() {
            @Override
            public void onItemSelected(FileAttachment item) {
                item.getFileId();
                String pth = item.getPath();
                // Strips a leading "/fe" once and adds a force-download query before building the
                // API URL. For example, "/fe/files/7" becomes "/files/7?forceDownload=true".
                String url = pth.startsWith("/fe") ? pth.replaceFirst("/fe", "") : pth;
                String urlNEw = String.format("%s?forceDownload=true", url);
                String url1 = AppPreferences.getInstance().buildApiUrl(urlNEw);
                String contentType = item.getContentType();
                AppPreferences.getInstance().downloadFileWithPermission(getContext(), item.getFileName(), url1, contentType);
            }
        });
        fragment.showDialog(getChildFragmentManager());
    }

    /**
     * Contacts of type USER are ignored. A contact without an id goes to creation. A contact with
     * an id opens its detail only when the Contact module allows viewing; otherwise a snackbar
     * names the module in lower case.
     */
    private void openContact(EmailAddressContact contact) {
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        String primaryKey = contact.getId();
        if (contact.getContactType() == EmailAddressContact.ContactType.USER) return;
        if (primaryKey == null || primaryKey.equals("")) {
            createContact(contact);
        } else {
            if (contactModule.isCanView()) {
                // Records a VIEW_DETAIL analytics event before the detail screen opens.
                registerFragment(this, AnalyticsEvent.VIEW_DETAIL);
                ((MainActivity) getActivity()).openContactDetail(contact.getId());
            } else {
                String message = getString(R.string.view_contact_not_allowed_msg,
                        contactModule.getSingularName().toLowerCase());
                showSnackbar(message);
            }
        }
    }

    /**
     * Opens a create-contact form prefilled from the email contact when the Contact module allows
     * adding. Otherwise a snackbar with the module name in lower case is shown.
     */
    private void createContact(EmailAddressContact contact) {
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        if (contactModule.isCanAdd()) {
            List<AbstractMap.SimpleEntry<String, ValueField>> prefilledInfo = new ArrayList<>();
            String name = contact.getName();
            // Every word but the last becomes the first name and the last word becomes the last
            // name. "Ana Maria Lopez" gives "Ana Maria" and "Lopez", and "Lopez" alone gives ""
            // and "Lopez". A blank name splits into one empty word, so both parts are empty.
            String[] names = name.trim().split(" ");
            if (names.length > 0) {
                String fname = "";
                for (int i = 0; i < names.length - 1; i++) {
                    fname += names[i] + " ";
                }
                prefilledInfo.add(new AbstractMap.SimpleEntry<>("firstName",
                        ValueField.create(fname.trim())));

                String lname = names[(names.length - 1)];
                prefilledInfo.add(new AbstractMap.SimpleEntry<>("lastName",
                        ValueField.create(lname)));

                String address = contact.getAddress();
                prefilledInfo.add(new AbstractMap.SimpleEntry<>("email",
                        ValueField.create(address)));
            }
            ((MainActivity) getActivity()).showSubFormWithEntries(this, prefilledInfo, SubFormDialogFragment.FormType.CREATE_CONTACT);
        } else {
            String message = getString(R.string.add_permission_denied_message,
                    contactModule.getSingularName().toLowerCase());
            showSnackbar(message);
        }
    }

    /**
     * Opens the note preview for the given note. The object id, module id and TEAMINBOX source go
     * in the arguments.
     */
    @Override
    public void updateNote(TeamInboxNote note, String moduleId, String objectId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putSerializable("EXTRA_NOTE", note);
        bundle.putSerializable("EXTRA_OPEN_FROM", NotePreviewFragment.NoteOpenSource.TEAMINBOX);
        ((MainActivity) getActivity()).openNotePreview(bundle);
    }

    /**
     * Opens the add-note overlay with the given folder and deal text. Its result comes back under
     * noteCreateRequestCode.
     */
    @Override
    public void showFolderAndTitle(String folder, String deal) {
        getMainActivity().openAddNoteOverlay(noteCreateRequestCode, folder, deal, NoteType.NOTE);
    }

    /**
     * Opens the edit-note overlay. Its result under noteEditRequestCode writes into selectedNote,
     * so a note must have been tapped first.
     */
    @Override
    public void sendReply(String body, String to, List<FileAttachment> attachments, String
            subject, String message, boolean isGotoInbox) {
        getMainActivity().openEditNoteOverlay(noteEditRequestCode, body, to, attachments, subject, message, isGotoInbox);
    }

    /**
     * The action dialog's result returns an EXTRA_ACTION of EDIT or DELETE, handled in
     * onActivityResult for the tag recorded by selectTag.
     */
    private void showTagActions(TeamInboxTag tag) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ACTION_FOR", tag.getTag());
        args.putSerializable("EXTRA_TAG", tag);
        TeamInboxTagActionDialogFragment fragment = TeamInboxTagActionDialogFragment.newInstance(args);
        fragment.setTargetFragment(this, tagActionRequestCode);
        fragment.showDialog(getFragmentManager());
    }


    /**
     * Opens email compose under updateEmailRequestCode. A successful result calls scrollToTop and
     * so moves on from this conversation.
     */
    @Override
    public void showEmailActions(Email email, boolean editMode, AbstractMap.SimpleEntry<String, String>
            initialInput) {
        getMainActivity().openComposeEmailResult(updateEmailRequestCode, email, editMode, initialInput);
    }

    /**
     * Hides the options menu and shows the error container.
     */
    @Override
    public void showFab() {
        setHasOptionsMenu(false);
        rlErrorContiner.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the deal suggestion dialog for the email id and contact ids. The deal it returns under
     * dealRequestCode is passed to presenter.attachDeal.
     */
    @Override
    public void sendEmailTo(String emailId, List<String> contactIds, AbstractMap.SimpleEntry<String, String>
            initialInput) {
        Bundle args = new Bundle();
        args.putString("EXTRA_OBJECT_ID", emailId);
        args.putSerializable("EXTRA_OPEN_FROM", DealSuggestionDialogFragment.OpenOrigin.TEAM_INBOX_CONVERSATION_TIMELINE);
        args.putSerializable("EXTRA_CONTACT_IDS", (Serializable) contactIds);
        args.putSerializable("EXTRA_PRIMARY_CONTACT", initialInput);

        DealSuggestionDialogFragment fragment = DealSuggestionDialogFragment.newInstance(args);
        fragment.setTargetFragment(this, dealRequestCode);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Asks with a fixed English message. Yes includes attachments and no excludes them.
     */
    private void promptIncludeAttachments(final Email email) {
        DialogHelper.getInstance().showConfirm(getContext(), "You want to include attachments?", new
                DialogHelper.ConfirmCallback() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        handleAttachmentChoice(email, true);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        handleAttachmentChoice(email, false);
                    }
                });
    }


    /**
     * While offline, nothing is removed. Online, the id goes to presenter.unblockSender and the
     * row is dropped. When that was the last row, the conversation's delete event is posted and
     * the screen moves to the next conversation.
     */
    private void removeEmailAt(int position, String email) {
        if (isNetworkConnected()) {
            presenter.unblockSender(email);
            emailAdapter.removeItem(position);
            if (emailAdapter.getItemCount() == 0) {
                postConversationDeleted(conversation.getConversationId());
                scrollToTop();
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Replaces the current conversation with the next one from nextConversation. When there is
     * one, the subject is shown, the timeline is cleared and the new conversation is loaded. When
     * there is none, the screen goes back.
     */
    @Override
    public void scrollToTop() {
        TeamInboxEmailConversation conversation = nextConversation();
        this.conversation = conversation;
        if (conversation != null) {
            showConversationSubject(conversation);
            emailAdapter.clearItems();
            presenter.loadConversation(this.conversation, folder);
        } else {
            getMainActivity().onBackPressed();
        }
    }

    /**
     * Shows a success snackbar and posts the delete event, but stays on the current conversation.
     * reloadData and hideFab below follow the same pattern with other messages.
     */
    @Override
    public void openForward() {
        showSnackbar(getString(R.string.conversation_unmark_spam_success_message));
        postConversationDeleted(conversation.getConversationId());
    }

    @Override
    public void reloadData() {
        showSnackbar(getString(R.string.conversation_email_moved_success_message));
        postConversationDeleted(conversation.getConversationId());
    }

    @Override
    public void hideFab() {
        showSnackbar(getString(R.string.conversation_email_delete_success_message));
        postConversationDeleted(conversation.getConversationId());
    }

    /**
     * Posts the conversation id on the shared event bus for any subscriber to that event type.
     */
    public void postConversationDeleted(String id) {
        TeaminboxConversationDeleteEvent event = new TeaminboxConversationDeleteEvent();
        event.setConversationId(id);
        EventBusHolder.getInstance().getEventBus().post(event);
    }

    /**
     * Opens the tag picker with all tags and the selected ones. Its result under tagsRequestCode
     * either toggles an existing tag or creates a new one.
     */
    @Override
    public void showTagDiff(List<TeamInboxTag> tags, List<TeamInboxTag> selectedTags) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_TAGS", (Serializable) tags);
        args.putSerializable("EXTRA_SELECTED_TAGS", (Serializable) selectedTags);

        TeamInboxTagsDialogFragment fragment = TeamInboxTagsDialogFragment.newInstance(args);
        fragment.setTargetFragment(this, tagsRequestCode);
        fragment.showDialog(getFragmentManager());
    }

    @Override
    public void showDealName(String name) {
        showSnackbar(name);
    }

    /**
     * Opens the add-tag dialog in EDIT mode for this tag. The returned tag replaces the row at
     * selectedTagPosition.
     */
    @Override
    public void addTag(TeamInboxTag tag) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_MODE", AddTeamInboxTagDialogFragment.OpenMode.EDIT);
        args.putSerializable("EXTRA_TAG", tag);
        AddTeamInboxTagDialogFragment fragment = AddTeamInboxTagDialogFragment.newInstance(args);
        fragment.setTargetFragment(this, editTagRequestCode);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Walks forward from the opening conversation, then backwards from it, without returning to
     * it. With [A,B,C,D,E] and position 2, successive calls return D, E, B, A and then null. With
     * a single conversation, the first call finds neither a next nor a previous element and
     * returns null.
     */
    private TeamInboxEmailConversation nextConversation() {
        if (conversationIterator != null) {
            if (reachedEnd) {
                if (conversationIterator.hasPrevious()) {
                    return conversationIterator.previous();
                }
                return null;
            } else {
                if (conversationIterator.hasNext()) {
                    return conversationIterator.next();
                } else {
                    reachedEnd = true;
                    // Rebuilding the iterator at the opening position makes previous() return the
                    // element just before it, so the opening conversation is skipped.
                    conversationIterator = conversationList.listIterator(conversationPosition);
                    if (conversationIterator.hasPrevious()) {
                        return conversationIterator.previous();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows the compose overlay without a request code being passed here.
     */
    @Override
    public void showEmailWithOptions(Email email, boolean editMode, AbstractMap.SimpleEntry<String, String>
            recipient) {
        getMainActivity().showComposeEmailOverlay(email, editMode, recipient);
    }

    /**
     * Replies are opened under forwardRequestCode. That code shares a case with
     * replyAllRequestCode and emailSendRequestCode in onActivityResult, which adds the sent email
     * to the timeline.
     */
    @Override
    public void showReplyOptions(Email replyMessage, AbstractMap.SimpleEntry<String, String> recipient) {
        getMainActivity().openComposeEmailReply(forwardRequestCode, replyMessage, recipient);
    }

    @Override
    public void showForwardOptions(Email forwardMessage, boolean editMode, AbstractMap.SimpleEntry<String, String> recipient) {
        getMainActivity().showComposeEmailResult(replyAllRequestCode, forwardMessage, editMode, recipient);
    }

    @Override
    public void showEmailDetail(Email email, AbstractMap.SimpleEntry<String, String> recipient) {
        getMainActivity().showComposeEmailReply(emailSendRequestCode, email, recipient);
    }

    /**
     * Shared final step for re-sending an email. It checks the network before handing the email
     * and the attachment choice to presenter.sendEmail.
     */
    private void handleAttachmentChoice(Email email, boolean includeAttachment) {
        if (isNetworkConnected()) {
            presenter.sendEmail(email, includeAttachment);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Builds the download URL from the email id and file id, with app rather than API URL
     * building. For email "e1" and file "f9", the path is
     * "/teamInboxes/emails/e1/attachments/f9?forceDownload=true".
     */
    private void downloadAttachment(Email email, FileAttachment attachment) {
        String fileId = attachment.getFileId();
        String urlFormat = "/teamInboxes/emails/%s/attachments/%s?forceDownload=true";
        String url = String.format(urlFormat, email.getId(), fileId);
        String newUrl = AppPreferences.getInstance().buildAppUrl(url);
        String contentType = attachment.getContentType();
        AppPreferences.getInstance().downloadFileWithPermission(getContext(), attachment.getFileName(), newUrl, contentType);
    }

    /**
     * Shows the tracking and delivery logs in a dialog. Both lists are cast to Serializable to fit
     * into the Bundle.
     */
    @Override
    public void showTrackLogs(List<TrackLogDetail> trackLogDetails, List<DeliveredTrackLogDetail> deliveryLogDetails) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_TRACK_LOG_DETAIL_LIST", (Serializable) trackLogDetails);
        bundle.putSerializable("EXTRA_DELIVERED_TRACK_LOG_DETAIL_LIST", (Serializable) deliveryLogDetails);
        EmailTrackingDialog.newInstance(bundle).showDialog(getFragmentManager());
    }

    /**
     * Keeps the menu so handleMenuItem can read the close item's title later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.optionsMenu = menu;

    }

    /**
     * Runs again after showConversationDetail invalidates the menu. Move-to-inbox shows only for
     * trashed or spammed conversations, and trash reads "Delete" once already trashed. Mark-spam
     * hides when spammed. The follower and assign icons switch to their active form when
     * following, or when an owner is set.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (conversationDetail != null) {
            String status = conversationDetail.getStatus();
            MenuItem item = menu.findItem(R.id.f_team_inbox_email_timeline_menu_move_to_inbox);
            if (conversationDetail.isTrashed() || conversationDetail.isSpammed()) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

            item = menu.findItem(R.id.f_team_inbox_email_timeline_menu_trash);
            if (conversationDetail.isTrashed()) {
                item.setTitle("Delete");
            } else {
                item.setTitle("Trash");
            }

            item = menu.findItem(R.id.f_team_inbox_email_timeline_menu_close);
            // Status "open" gives the item the title Close, and "close" gives it Open. Any other
            // non-null status keeps the previous title but still shows the item. A null status
            // hides it.
            if (status != null) {
                if (status.equalsIgnoreCase("open")) {
                    item.setTitle(StringUtils.toTitleCase("Close"));
                } else if (status.equalsIgnoreCase("close")) {
                    item.setTitle(StringUtils.toTitleCase("Open"));
                }
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

            item = menu.findItem(R.id.f_team_inbox_email_timeline_menu_mark_spam);
            if (!conversationDetail.isSpammed()) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

            item = menu.findItem(R.id.f_team_inbox_email_timeline_menu_follower);
            if (conversationDetail.isFollowing()) {
                item.setIcon(R.drawable.ic_followers_active);
            } else {
                item.setIcon(R.drawable.ic_followers);
            }

            item = menu.findItem(R.id.f_team_inbox_email_timeline_menu_assign);
            if (conversationDetail.getOwner() != null && !conversationDetail.getOwner().equals("")) {
                item.setIcon(R.drawable.ic_assign_to_active);
            } else {
                item.setIcon(R.drawable.ic_assign_to);
            }
        }
    }

    /**
     * While online, the message is handed to the activity's openUrl. Offline, only the no-internet
     * snackbar appears.
     */
    @Override
    public void showError(String message) {
        if (isNetworkConnected()) {
            getMainActivity().openUrl(message);
        } else {
            showSnackbarRes(R.string.internet_not_available);
        }
    }


    /**
     * Wires the menu, attached-deal and attach-deal listeners. A menu selection goes to
     * handleMenuItem.
     */
    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View actionView) {
                handleMenuItem(item);
            }
        });

        vAttachedDeal.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaching a deal needs the network and a confirmation. Only the positive answer
                // calls presenter.detachDeal, and both answers dismiss the dialog.
                if (isNetworkConnected()) {
                    String dealSingularString = AppPreferences.getInstance().getModuleByName("Deal").getSingularName().toLowerCase();
                    String message = getString(R.string.f_email_detail_thread_deal_dettach_confirm_message, dealSingularString);
                    DialogHelper.getInstance().showConfirm(getContext(), message, new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                            presenter.detachDeal();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    showSnackbarRes(R.string.internet_not_available);
                }
            }
        });
        vAttachedDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openDeal();
            }
        });
        // Hands the current timeline rows to presenter.bindTimeline.
        llAttachDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TeamInboxEmailConversationTimeline> emailList = emailAdapter.getItems();
                presenter.bindTimeline(emailList);
            }
        });
    }

    /**
     * Clears the strip first so each call replaces the tags. A null or empty list hides the strip.
     */
    @Override
    public void showTags(List<TeamInboxTag> tags) {
        tagAdapter.clear();
        if (tags != null && tags.size() > 0) {
            rvTagData.setVisibility(View.VISIBLE);
            tagAdapter.addItems(tags);
        } else {
            rvTagData.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the attach-deal row and hides the deal panel, the same visible state showDeal produces
     * for a missing deal.
     */
    @Override
    public void restartSession() {
        vAttachedDeal.setVisibility(View.GONE);
        llAttachDeal.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimeline(TeamInboxEmailConversationTimeline timeline) {
        emailAdapter.addTimeline(timeline);
    }

    /**
     * Stores the given text as the assigned user name on the cached conversation only. No view is
     * updated.
     */
    @Override
    public void showMessage(String message) {
        conversation.setAssignedUserName(message);
    }

    /**
     * Only RESULT_OK is handled, so cancelled dialogs and overlays change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case emailSendRequestCode:
                case forwardRequestCode:
                case replyAllRequestCode:
                    // For a sent email, the presenter first gets the current rows for auto-assign.
                    // The returned thread and email are then added to the timeline.
                    presenter.autoAssignOnEmail(emailAdapter.getItems());
                    EmailThread emailThead = (EmailThread) data.getSerializableExtra("EXTRA_EMAIL_THREAD");
                    Email email = (Email) data.getSerializableExtra("EXTRA_EMAIL");
                    presenter.addEmailToTimeline(emailThead, email);
                    break;
                case updateEmailRequestCode:
                    scrollToTop();
                    break;
                case dealRequestCode:
                    Deal deal = (Deal) data.getSerializableExtra("EXTRA_DEAL");
                    presenter.attachDeal(deal);
                    break;
                case blockSenderRequestCode:
                    presenter.blockSender();
                    break;
                case assignRequestCode:
                    String userId = data.getStringExtra("EXTRA_ASSIGNED_USER_ID");
                    presenter.assignUser(userId);
                    break;
                case shareRequestCode:
                    presenter.unassign();
                    break;
                // A returned tag is toggled on the conversation. Without one, a new tag is created
                // from the returned name and colour. Either way, the cached conversation then
                // takes the adapter's current tags.
                case tagsRequestCode:
                    TeamInboxTag tag = (TeamInboxTag) data.getSerializableExtra("EXTRA_SELECTED_TAG");
                    if (tag != null) {
                        presenter.toggleTag(tag);
                    } else {
                        String tagName = data.getStringExtra("EXTRA_TAG_NAME");
                        String tagColor = data.getStringExtra("EXTRA_TAG_COLOR");
                        presenter.createTag(tagName, tagColor);
                    }
                    conversation.setTeamInboxTags(tagAdapter.getItems());
                    break;
                case tagActionRequestCode:
                    TeamInboxTagActionDialogFragment.TagAction action = (TeamInboxTagActionDialogFragment.TagAction) data.getSerializableExtra("EXTRA_ACTION");
                    switch (action) {
                        case EDIT:
                            presenter.displayTag(selectedTag);
                            conversation.setTeamInboxTags(tagAdapter.getItems());
                            break;
                        case DELETE:
                            // The row is removed locally before the presenter is told, so the
                            // position passed is the one the row had before removal.
                            tagAdapter.removeItem(selectedTagPosition);
                            presenter.removeTag(selectedTag, selectedTagPosition);
                            conversation.setTeamInboxTags(tagAdapter.getItems());
                            break;
                    }
                    break;
                // The edited tag replaces the row in place. The presenter gets the name recorded
                // before editing together with the new tag.
                case editTagRequestCode:
                    TeamInboxTag newTag = (TeamInboxTag) data.getSerializableExtra("EXTRA_TAG");
                    tagAdapter.setItem(newTag, selectedTagPosition);
                    presenter.updateTag(selectedTagName, newTag, selectedTagPosition);
                    conversation.setTeamInboxTags(tagAdapter.getItems());
                    break;
                // The note text and the EXTRA_NOTE_ID value go to presenter.addNote, after the
                // current rows have been passed for auto-follow.
                case noteCreateRequestCode:
                    String note = data.getStringExtra("EXTRA_NOTE");
                    String owner = data.getStringExtra("EXTRA_NOTE_ID");
                    presenter.autoFollowOnEmail(emailAdapter.getItems());
                    presenter.addNote(owner, note);
                    break;
                // Writes the new text straight into the tapped note object and redraws its row. No
                // presenter call is made.
                case noteEditRequestCode:
                    note = data.getStringExtra("EXTRA_NOTE");
                    selectedNote.setNote(note);
                    emailAdapter.notifyItemChanged(notePosition);
                    break;
                // Copies the returned contact id and name into the remembered contact and redraws
                // its row.
                case 1001:
                    String id = data.getStringExtra("EXTRA_CONTACT_ID");
                    String name = data.getStringExtra("EXTRA_CONTACT_NAME");
                    data.getStringExtra("EXTRA_CONTACT_EMAIL");
                    selectedContact.setId(id);
                    selectedContact.setName(name);
                    emailAdapter.notifyItemChanged(contactPosition);
                    break;
            }
        }
    }


    /**
     * Opens the assign dialog preset with the conversation's owner. The user chosen there returns
     * under assignRequestCode to presenter.assignUser.
     */
    @Override
    public void showConversationInfo(TeamInboxEmailConversationDetail conversation) {
        String participantId = conversation.getOwner();
        Bundle args = new Bundle();
        args.putString("EXTRA_ASSIGNED_USER_ID", participantId);
        AssignToDialogFragment fragment = AssignToDialogFragment.newInstance(args);
        fragment.setTargetFragment(this, assignRequestCode);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Shows a snackbar only; no view state changes. The same holds for the other one-line snackbar
     * callbacks below.
     */
    @Override
    public void showEmptyState() {
        showSnackbar(getString(R.string.conversation_assign_success_message));
    }

    @Override
    public void hideEmptyState() {
        showSnackbar(getString(R.string.conversation_unassign_success_message));
    }

    /**
     * Only the name is used. A yes in the share confirm returns under shareRequestCode, which
     * calls presenter.unassign.
     */
    @Override
    public void showPair(String userId, String name) {
        showShareConfirm(name);
    }

    /**
     * A null or blank subject shows "No subject". showToast below applies the same rule to a plain
     * string.
     */
    private void showConversationSubject(TeamInboxEmailConversation conversation) {
        tvSubject.setVisibility(View.VISIBLE);
        if (conversation.getSubject() == null || conversation.getSubject().trim().equals("")) {
            tvSubject.setText("No subject");
        } else {
            tvSubject.setText(conversation.getSubject());
        }
    }

    @Override
    public void showToast(String subject) {
        tvSubject.setVisibility(View.VISIBLE);
        if (subject == null || subject.trim().equals("")) {
            tvSubject.setText("No subject");
        } else {
            tvSubject.setText(subject);
        }
    }

    /**
     * Appends a batch of rows. showTimeline above appends a single row.
     */
    @Override
    public void showTimelineList(List<TeamInboxEmailConversationTimeline> timelines) {
        emailAdapter.addTimelines(timelines);
    }


    /**
     * Finds the first email-type row whose entry id matches the email id, stores the full email
     * and the expanded flag, and redraws only that row. Rows of other types are skipped. If
     * nothing matches, nothing changes.
     */
    @Override
    public void showEmail(Email email, boolean expanded) {
        List<TeamInboxEmailConversationTimeline> timelines = emailAdapter.getItems();
        for (int i = 0; i < timelines.size(); i++) {
            TeamInboxEmailConversationTimeline timeline = timelines.get(i);
            TeamInboxEmailConversationType teamInboxEmailConversationType = timeline.getTeamInboxEmailConversationType();
            switch (teamInboxEmailConversationType) {
                case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                case TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED:
                    TeamInboxEmail teamInboxEmail = timeline.getTeamInboxEmail();
                    if (teamInboxEmail.getId().equals(email.getId())) {
                        teamInboxEmail.setEmail(email);
                        teamInboxEmail.setExpanded(expanded);
                        emailAdapter.notifyItemChanged(i);
                        return;
                    }
                    break;
            }
        }
    }


    @Override
    public void clearInput() {
        showSnackbarRes(R.string.f_email_detail_no_track_log_found_msg);
    }

    @Override
    public void readConfig() {
        showSnackbarRes(R.string.something_went_wrong);
    }

    /**
     * A missing deal, or one with an empty id, shows the attach-deal row. Otherwise the deal panel
     * shows that deal.
     */
    @Override
    public void showDeal(Deal detail) {
        if (detail == null || detail.getId().equals("")) {
            vAttachedDeal.setVisibility(View.GONE);
            llAttachDeal.setVisibility(View.VISIBLE);
        } else {
            vAttachedDeal.setVisibility(View.VISIBLE);
            vAttachedDeal.setAttachedDeal(detail);
            llAttachDeal.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearConversations() {
        showSnackbar(getString(R.string.conversation_un_follow_validation_fail_message));
    }

    @Override
    public void showTextTab() {
        showSnackbar(getString(R.string.conversation_un_follow_success_message));
    }

    @Override
    public void hideAttachmentPanel() {
        showSnackbar(getString(R.string.conversation_follow_success_message));
    }

    /**
     * Unlike the other snackbar callbacks that post the delete event, this one also calls
     * scrollToTop and moves on to the next conversation.
     */
    @Override
    public void showAttachmentPanel() {
        showSnackbar(getString(R.string.conversation_mark_spam_success_message));
        postConversationDeleted(conversation.getConversationId());
        scrollToTop();
    }

    @Override
    public void closeFloatingMenu() {
        showSnackbar(getString(R.string.conversation_close_success_message));
    }

    @Override
    public void showAttachDeal() {
        showSnackbar(getString(R.string.conversation_open_success_message));
    }

    /**
     * Stores the detail and invalidates the options menu, so onPrepareOptionsMenu reapplies
     * visibility, titles and icons from it.
     */
    @Override
    public void showConversationDetail(TeamInboxEmailConversationDetail detail) {
        this.conversationDetail = detail;
        getMainActivity().invalidateOptionsMenu();
    }

    @Override
    public void removeAttachDeal() {
        showSnackbar(getString(R.string.conversation_unread_success_message));
    }

    @Override
    public void openDealPicker() {
        showSnackbar(getString(R.string.sender_block_success_message));
    }


    /**
     * Asks before blocking the sender. The dialog's result under blockSenderRequestCode calls
     * presenter.blockSender.
     */
    private void showBlockSenderConfirm() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitleRes(R.string.f_team_inbox_email_timeline_block_sender_confirm_title)
                .setMessageRes(R.string.f_team_inbox_email_timeline_block_sender_confirm_message)
                .setNegativeRes(R.string.no)
                .setPositiveRes(R.string.yes);
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(builder);
        fragment.setTargetFragment(this, blockSenderRequestCode);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Asks whether to share, using the given name in the message. The result returns under
     * shareRequestCode.
     */
    private void showShareConfirm(String name) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitleRes(R.string.f_team_inbox_email_timeline_share_conversation_confirm_title)
                .setMessage(getString(R.string.f_team_inbox_email_timeline_share_conversation_confirm_message, name))
                .setNegativeRes(R.string.no)
                .setPositiveRes(R.string.yes);
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(builder);
        fragment.setTargetFragment(this, shareRequestCode);
        fragment.show(getFragmentManager(), "");

    }

    /**
     * Maps each menu item to one presenter call or dialog. The close item is different: its action
     * depends on its current title.
     */
    private void handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.f_team_inbox_email_timeline_menu_assign:
                presenter.refreshDetail();
                break;
            case R.id.f_team_inbox_email_timeline_menu_block_sender:
                showBlockSenderConfirm();
                break;
            case R.id.f_team_inbox_email_timeline_menu_mark_spam:
                presenter.markSpam();
                break;
            case R.id.f_team_inbox_email_timeline_menu_trash:
                presenter.removeFromSpam();
                break;
            case R.id.f_team_inbox_email_timeline_menu_add_update_tag:
                presenter.showTagPicker();
                break;
            case R.id.f_team_inbox_email_timeline_menu_mark_unread:
                presenter.markUnread();
                break;
            case R.id.f_team_inbox_email_timeline_menu_move_to_inbox:
                presenter.restoreConversation();
                break;
            case R.id.f_team_inbox_email_timeline_menu_follower:
                presenter.toggleFollow();
                break;
            case R.id.f_team_inbox_email_timeline_menu_close:
                // Its title was set in onPrepareOptionsMenu from the conversation status. Open
                // reopens the conversation. Close also sets TeamInboxFragment.shouldRefresh before
                // closing.
                String title = optionsMenu.findItem(R.id.f_team_inbox_email_timeline_menu_close).getTitle().toString();
                if (title != null) {
                    if (title.equalsIgnoreCase("open")) {
                        presenter.openConversation();
                    } else if (title.equalsIgnoreCase("close")) {
                        TeamInboxFragment.shouldRefresh = true;
                        presenter.closeConversation();
                    }
                }
                break;
        }
    }


    /**
     * The presenter is unregistered before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        presenter.unregister2();
        super.onDestroyView();
    }

    /**
     * Launch sources read from the arguments. The two list values carry a conversation list and a
     * position, while the other three carry only one conversation.
     */
    public enum OpenFrom {
        TEAM_INBOX_CONVERSATION_LIST,
        TEAM_INBOX_CONVERSATION_SEARCH_LIST,
        TIMELINE,
        NOTIFICATION_CENTER,
        NOTIFICATION
    }

}
