/*
 * Shows one email thread as a list of message rows, with a panel for the deal linked to it and a
 * toolbar menu that depends on the thread's folder. The opening path in the arguments decides the
 * first request. Every reply comes back as a greenrobot EventBus event on the main thread, and
 * each handler uses a request tag to keep only its own replies. The main thread-fetch reply fills
 * the adapter and then asks for the latest email's detail so that row can expand. The fragment
 * keeps the current thread, the current folder and a list iterator. Delete, move, archive and send
 * use these to go to a neighbouring thread in the list it was opened from. When no neighbour is
 * left, it closes the screen.
 */
package com.zalbezo.salesmate.fragments.email;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.EmailDetailThreadSwipeAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.DealSuggestionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.EmailFolderListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.EmailTrackingDialog;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.EmailAttachedDealView;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.DetachedDealResEvent;
import com.zalbezo.salesmate.webservices.events.EmailArchiveDeleteEvent;
import com.zalbezo.salesmate.webservices.events.EmailFoldersResEvent;
import com.zalbezo.salesmate.webservices.events.EmailInfoResEvent;
import com.zalbezo.salesmate.webservices.events.EmailTrackLogResEvent;
import com.zalbezo.salesmate.webservices.events.EmailWithAttachedDealResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.SequenceAttachedDealResEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DeliveredTrackLogDetail;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailFolderType;
import com.zalbezo.salesmate.webservices.models.EmailMode;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.AttachedDealRes;
import com.zalbezo.salesmate.webservices.reqres.EmailThreadRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

@ScreenConfig(layout = R.layout.f_email_detail_thread, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_email_detail_threads)
public class EmailDetailThreadFragment extends ErrorHandlingFragment {
    /**
     * Request codes for the compose screens and the deal picker, matched in onActivityResult; each
     * must differ from the others and from the literal contact code handled there.
     */
    private final int requestCodeEdit = 212;
    private final int requestCodeReply = 213;
    private final int requestCodeForward = 214;
    private final int requestCodeSend = 215;
    private final int requestCodeAttachDeal = 216;
    /**
     * Argument keys read in initViews. Which keys must be present depends on the OpenFrom value
     * stored under EXTRA_OPEN_FROM_KEY.
     */
    public static String EXTRA_THREAD_KEY = "EXTRA_THREAD";
    public static String EXTRA_THREAD_LIST_KEY = "EXTRA_THREAD_LIST";
    public static String EXTRA_THREAD_POSITION_KEY = "EXTRA_THREAD_POSITION";
    public static String EXTRA_FOLDER_KEY = "EXTRA_FOLDER";
    public static String EXTRA_OPEN_FROM_KEY = "EXTRA_OPEN_FROM";
    /**
     * Request tags, made once when the class loads. Handlers compare an event's uuid with these to
     * tell which request it answers. Being static, they are the same for every instance of this
     * fragment, so they separate kinds of request, not screens.
     */
    public static final String threadsFetchUuid = UUID.randomUUID().toString();
    public static final String attachedDealUuid = UUID.randomUUID().toString();
    public static final String detachDealUuid = UUID.randomUUID().toString();
    public static final String threadInfoUuid = UUID.randomUUID().toString();
    public static final String unsentInfoUuid = UUID.randomUUID().toString();
    public static final String notificationInfoUuid = UUID.randomUUID().toString();
    public static final String automationInfoUuid = UUID.randomUUID().toString();
    public static final String automationEmailUuid = UUID.randomUUID().toString();
    /**
     * Views bound from the layout named in ScreenConfig through ButterKnife annotations.
     */
    @BindView(R.id.f_email_detail_thread_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_email_detail_thread_tv_subject)
    AppTextView tvSubject;
    @BindView(R.id.f_email_detail_thread_v_associate_deal)
    EmailAttachedDealView vAttachedDeal;
    @BindView(R.id.f_email_detail_thread_ll_attach_deal)
    LinearLayout llAttachDeal;
    @BindView(R.id.f_email_detail_thread_tv_attach_deal)
    AppTextView tvAttachDeal;
    @BindView(R.id.f_email_detail_thread_tv_error_message)
    AppTextView tvErroMessage;
    /**
     * Holds the thread's messages as EmailThread rows. It is created in restoreArguments and must
     * exist before any reply handler runs, since every handler writes rows into it.
     */
    private EmailDetailThreadSwipeAdapter threadAdapter;
    /**
     * Folder list cached after the first successful folder fetch so later "move" taps open the
     * picker with no new request.
     */
    private List<EmailFolder> folderList;
    /**
     * threadList, threadIterator and threadPosition are set only when the screen is opened from a
     * thread list or search list. For every other opening the iterator stays null, so
     * getNextThread returns null and advancing closes the screen.
     */
    private List<EmailThread> threadList;
    private ListIterator<EmailThread> threadIterator;
    private int threadPosition;
    /**
     * Thread being shown. Advancing to another thread replaces it, and the notification lookup in
     * the EmailInfoResEvent handler replaces or updates it.
     */
    private EmailThread currentThread;
    private OpenFrom openFrom;
    /**
     * Folder of the current thread. It drives menu visibility, deletes and moves, and stays the
     * same while the screen steps to neighbouring threads.
     */
    private EmailFolder currentFolder;
    /**
     * Deal last given to setAttachedDeal. The deal panel and the detach confirmation both read it.
     */
    private Deal attachedDeal;
    private Module dealModule;
    /**
     * The tapped participant and its row, kept so the contact result in onActivityResult can write
     * the new id and name into that object and refresh that row.
     */
    private EmailAddressContact selectedContact;
    private int selectedContactPosition;
    /**
     * Row index of the last tapped row whose email had to be fetched; -1 means none. The
     * email-info handler reads it to choose which row to refresh when the adapter is collapsed.
     */
    private int expandedPosition = -1;

    /**
     * The bundle becomes the fragment arguments. It must hold EXTRA_OPEN_FROM_KEY and the thread,
     * folder, list and position keys that initViews reads for that value.
     */
    public static EmailDetailThreadFragment newInstance(final Bundle bundle) {
        final EmailDetailThreadFragment detailThreadFragment = new EmailDetailThreadFragment();
        detailThreadFragment.setArguments(bundle);
        return detailThreadFragment;
    }

    @Override
    public void onToolbarReady(final Toolbar toolbar) {
        // The title is cleared because the subject is shown in tvSubject. The navigation arrow is
        // tinted white, and tapping it runs the activity's back handling.
        super.onToolbarReady(toolbar);
        //noinspection ConstantConditions
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Menu items are shown or hidden on every prepare, based on the current folder's type.
        super.onPrepareOptionsMenu(menu);
        updateMenuForFolder(menu);
    }

    @Override
    public void initViews(final Bundle savedInstanceState) {
        // A missing OpenFrom value skips every branch, so nothing is loaded and the screen stays
        // empty.
        openFrom = (OpenFrom) getArguments().getSerializable(EXTRA_OPEN_FROM_KEY);
        if (openFrom != null) {
            switch (openFrom) {
                case EMAIL_THREAD_LIST:
                case EMAIL_SEARCH_LIST:
                    // work on a copy of the passed list
                    threadList = (List) Observable.from((List) getArguments().getSerializable(EXTRA_THREAD_LIST_KEY)).toList().toBlocking().first();
                    // Only these two openings set up the iterator. The thread and folder extras
                    // must both be present, or the fetch below fails on a null.
                    threadPosition = getArguments().getInt(EXTRA_THREAD_POSITION_KEY);
                    currentThread = (EmailThread) getArguments().getSerializable(EXTRA_THREAD_KEY);
                    currentFolder = (EmailFolder) getArguments().getSerializable(EXTRA_FOLDER_KEY);
                    // The iterator starts just after the opened thread. For a list of six with
                    // position 3, the first next() returns index 4.
                    threadIterator = threadList.listIterator(threadPosition + 1);
                    fetchEmailInfo(currentThread.getThreadId(), currentFolder.getId());
                    showSubject(currentThread);
                    break;
                case TIMELINE:
                case NOTIFICATION_CENTER:
                    // Timeline openings load the whole thread from its folder too. If the thread
                    // comes back empty, the reply handler falls back to the single email stored in
                    // this thread.
                    currentThread = (EmailThread) getArguments().getSerializable(EXTRA_THREAD_KEY);
                    currentFolder = (EmailFolder) getArguments().getSerializable(EXTRA_FOLDER_KEY);
                    fetchEmailInfo(currentThread.getThreadId(), currentFolder.getId());
                    showSubject(currentThread);
                    break;
                case SEQUENCE_TIMELINE:
                    currentThread = (EmailThread) getArguments().getSerializable(EXTRA_THREAD_KEY);
                    // Sequence emails are looked up by the email's automation id together with the
                    // thread id. The reply is the SequenceAttachedDealResEvent, which shows only
                    // that one email.
                    fetchEmailWithAttachedDeal(currentThread.getEmail().getAutomationId(), currentThread.getThreadId());
                    showSubject(currentThread);
                    break;
                case NOTIFICATION:
                    currentThread = (EmailThread) getArguments().getSerializable(EXTRA_THREAD_KEY);
                    // A notification carries ids but no folder. The email-info reply, tagged with
                    // notificationInfoUuid or automationInfoUuid, is used to rebuild the thread
                    // and find its folder before the full thread is fetched.
                    String latestEmailId = currentThread.getLatestEmailId();
                    String emailId = currentThread.getEmailId();
                    String automationId = currentThread.getAutomationId();
                    String automationEmailId = currentThread.getAutomationEmailId();
                    // Order of choice: a direct email id comes first. Next is an automation with
                    // an automation email, which is fetched by automation id and the latest email
                    // id. Otherwise the latest email id is fetched.
                    if (emailId != null && !emailId.equals("")) {
                        fetchEmailDetail(notificationInfoUuid, emailId);
                    } else if (automationId != null &&
                            !automationId.equals("")) {
                        if (automationEmailId != null &&
                                !automationEmailId.equals("")) {
                            fetchAutomationEmail(automationInfoUuid, automationId, latestEmailId);
                        } else {
                            fetchEmailDetail(notificationInfoUuid, latestEmailId);
                        }
                    } else {
                        fetchEmailDetail(notificationInfoUuid, latestEmailId);
                    }
                    showSubject(currentThread);
                    break;
            }
        }

    }

    /**
     * Asks the email service for one email by automation id and email id, tagged with requestUUID
     * so the matching handler can pick out the reply. Offline, it shows only a snackbar and starts
     * no progress.
     */
    private void fetchAutomationEmail(final String requestUUID, final String automationId, final String emailId) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getEmailInfoInFolder(requestUUID, automationId, emailId));
        } else {
            showSnackbarRes(R.string.internet_not_available);
        }
    }

    /**
     * Uses the full loading state rather than the progress overlay. The
     * SequenceAttachedDealResEvent handler ends it with showContent.
     */
    private void fetchEmailWithAttachedDeal(String automationId, String threadId) {
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(EmailService.getInstance().getSequenceAttachedDeal(attachedDealUuid, automationId, threadId));
        } else {
            showSnackbarRes(R.string.internet_not_available);
        }
    }

    private void showSubject(final EmailThread thread) {
        // Makes the subject visible again, since showEmailNotFound hides it. A null, empty or
        // whitespace-only subject shows "No subject".
        tvSubject.setVisibility(View.VISIBLE);
        if (thread.getSubject() != null && !thread.getSubject().trim().equals("")) {
            tvSubject.setText(thread.getSubject());
        } else {
            tvSubject.setText("No subject");
        }
    }

    @Override
    public void restoreArguments(final Bundle savedInstanceState) {
        // Expects the preferences to hold a module named "Deal". Its singular name is title-cased
        // for the attach label, so a singular name "deal" gives the label argument "Deal".
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        // The adapter is created and attached here. loadData then adds its listeners, and the
        // reply handlers fill it.
        threadAdapter = new EmailDetailThreadSwipeAdapter(getContext());
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setAdapter(threadAdapter);
        final String singleModuleName = StringUtils.toTitleCase(dealModule.getSingularName());
        tvAttachDeal.setText(getString(R.string.f_email_detail_thread_tv_attach_deal, singleModuleName));
    }

    @Override
    public void loadData() {
        // Wires every user action: toolbar menu items, row actions from the swipe adapter, row
        // detail callbacks, and taps on the deal panel.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(final MenuItem menuItem, final View target) {
                //noinspection ConstantConditions
                handleMenuItem(menuItem);
            }
        });
        threadAdapter.setItemBindListener(new EmailDetailThreadSwipeAdapter.ThreadActionListener() {
            @Override
            public void onDelete(final Object item, final int itemPosition) {
                deleteThreadItem((EmailThread) item, itemPosition);
            }

            @Override
            public void onReply(final Object item, final int itemPosition) {
                replyThreadItem((EmailThread) item, itemPosition);
            }

            @Override
            public void onItemClick(Object item, int itemPosition) {
                clickThreadItem((EmailThread) item, itemPosition);
            }

            // Sequence emails, which carry an automation id, are removed for good through the
            // automation. Any other row, including one with no email loaded, is deleted from the
            // current folder by its row id. With no folder nothing happens.
            public void deleteThreadItem(final EmailThread emailThread, final int index) {
                final Email email = emailThread.getEmail();
                if (email != null) {
                    final String emailId = email.getId();
                    final String automationId = email.getAutomationId();
                    if (automationId != null &&
                            !automationId.equals("")) {
                        removeEmailFromThread(index, automationId, emailId);
                    } else if (currentFolder != null) {
                        deleteEmailFromThread(index, emailThread.getId(), currentFolder.getId());
                    }
                } else if (currentFolder != null) {
                    deleteEmailFromThread(index, emailThread.getId(), currentFolder.getId());
                }
            }

            // A row whose email is fully loaded opens the reply compose at once. Otherwise the
            // email is fetched under unsentInfoUuid. The info handler then stores it but keeps the
            // row collapsed and opens no compose screen.
            public void replyThreadItem(final EmailThread emailThread, final int index) {
                final Email email = emailThread.getEmail();
                if (email != null &&
                        email.getId() != null &&
                        !email.getId().equals("")) {
                    replyToEmailThread(email);
                } else {
                    fetchEmailDetail(unsentInfoUuid, emailThread.getId());
                }
            }

            // Rows are loaded on demand. If the email is already present, the row only expands.
            // Otherwise the index is stored in expandedPosition and the email is fetched, so the
            // info handler can find the row and expand it.
            public void clickThreadItem(final EmailThread emailThread, final int index) {
                if (emailThread.getEmail() != null &&
                        emailThread.getEmail().getId() != null &&
                        !emailThread.getEmail().getId().equals("")) {
                    emailThread.setExpanded(true);
                    threadAdapter.notifyItemChanged(index);
                } else {
                    expandedPosition = index;
                    final String automationId = emailThread.getAutomationId();
                    final String automationEmailId = emailThread.getAutomationEmailId();
                    final String threadId = emailThread.getId();
                    // An automation id together with an automation email id fetches through the
                    // automation, tagged automationEmailUuid. The info handler does not single out
                    // that tag, so the reply goes through its row-matching branch like a
                    // thread-info reply. If neither pair of ids is present, the tap does nothing.
                    if (automationId != null &&
                            !automationId.equals("") &&
                            automationEmailId != null &&
                            !automationEmailId.equals("")) {
                        fetchAutomationEmail(automationEmailUuid, automationId, automationEmailId);
                    } else if (threadId != null && !threadId.equals("")) {
                        fetchEmailDetail(threadInfoUuid, threadId);
                    }
                }
            }
        });
        threadAdapter.setDataChangeListener(new EmailDetailThreadSwipeAdapter.EmailDetailListener() {
            @Override
            public void onThreadClick(final int position, final EmailThread item) {
                // Tapping an expanded row's header collapses it again; only that row is redrawn.
                item.setExpanded(false);
                threadAdapter.notifyItemChanged(position);
            }

            @Override
            public void onEmailClick(final int position, final Email email) {
                // Only emails in OPENED or CLICKED mode load a track log. Sequence emails are
                // looked up by automation email id with type "sequence", other emails by their own
                // id with type "two-way". Any other mode does nothing.
                final EmailMode emailMode = EmailMode.findEnumFromValue(email.getEmailMode());
                switch (emailMode) {
                    case OPENED:
                    case CLICKED:
                        String emailId = email.getAutomationEmailId();
                        final String mId = email.getId();
                        if (emailId != null &&
                                !emailId.equals("")) {
                            markEmailStatus(emailId, "sequence");
                        } else if (mId != null && !mId.equals("")) {
                            markEmailStatus(mId, "two-way");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAttachmentClick(final Email email, final FileAttachment attachment) {
                downloadAttachment(email, attachment);
            }

            @Override
            public void onThreadExpand(final int position, final EmailThread emailThread) {
                // This callback opens the reply compose for the row's email, the same path as a
                // reply on a loaded row.
                final Email email = emailThread.getEmail();
                replyToEmailThread(email);
            }

            @Override
            public void onThreadStar(int position, EmailThread emailThread) {
                // This callback opens the compose overlay for the row's email with attachments
                // included, after the SMTP configuration check.
                final Email email = emailThread.getEmail();
                sendEmailWithOption(email, true);
            }

            @Override
            public void onThreadMarkRead(int position, EmailThread emailThread) {
                // This callback removes the row's email: through the automation for sequence
                // emails, otherwise from the current folder. It assumes the row's email is loaded.
                final Email email = emailThread.getEmail();
                final String emailId = email.getId();
                final String automationId = email.getAutomationId();
                if (automationId != null &&
                        !automationId.equals("")) {
                    removeEmailFromThread(position, automationId, emailId);
                } else if (currentFolder != null) {
                    deleteEmailFromThread(position, emailThread.getId(), currentFolder.getId());
                }
            }

            @Override
            public void onThreadForward(int position, EmailThread emailThread) {
                // This callback opens the reply compose under requestCodeReply. The returned
                // thread is appended in onActivityResult.
                final Email email = emailThread.getEmail();
                openEmailCompose(email);
            }

            @Override
            public void onThreadMove(int position, EmailThread emailThread) {
                final Email email = emailThread.getEmail();
                // This callback opens the forward compose. If the email has attachments, the user
                // is first asked whether to include them; otherwise they are left out.
                final boolean hasAttachment = email.isHasAttachment();
                if (hasAttachment) {
                    promptDownloadAttachments(email);
                } else {
                    composeEmail(email, false);
                }
            }

            @Override
            public void onThreadArchive(int position, EmailThread emailThread) {
                final Email email = emailThread.getEmail();
                // This callback opens compose under requestCodeSend with attachments. On a
                // successful result the screen moves on to the next thread.
                replyToEmail(requestCodeSend, email, true);
            }

            @Override
            public void onLinkClick(String url) {
                // Links inside a message body go to the activity's deep-link handling rather than
                // a browser from here.
                getMainActivity().handleDeepLinkQuiet(url);
            }

            @Override
            public void onContactClick(int position, EmailAddressContact emailAddressContact) {
                // The contact and its row are stored before opening, so a contact created from
                // this tap can later be written back into the same object.
                selectedContact = emailAddressContact;
                selectedContactPosition = position;
                openContact(emailAddressContact);
            }
        });
        vAttachedDeal.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked before the dialog opens, not again when the user confirms.
                if (isNetworkConnected()) {
                    final Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
                    final String singleName = dealModule.getSingularName().toLowerCase();
                    final String message = getString(R.string.f_email_detail_thread_deal_dettach_confirm_message, singleName);
                    //noinspection ConstantConditions
                    DialogHelper.getInstance().showConfirm(getContext(), message, new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                            // The detach needs the deal shown in the panel. If it is missing, only
                            // an error snackbar appears.
                            if (attachedDeal != null) {
                                final String dealId = attachedDeal.getId();
                                showProgress();
                                Email email2 = currentThread.getEmail();
                                final String attachedActiveId = currentThread.getThreadId();
                                // Sequence threads detach by automation id and thread id. All
                                // other threads, and threads with no loaded email, detach by
                                // thread id and deal id. The progress shown here is hidden in the
                                // DetachedDealResEvent handler.
                                if (email2 != null) {
                                    final String automationId = currentThread.getEmail().getAutomationId();
                                    if (automationId != null &&
                                            !automationId.equals("")) {
                                        addSubscription(DealService.getInstance().detachDealItem(detachDealUuid, automationId, attachedActiveId));
                                    } else {
                                        addSubscription(DealService.getInstance().detachDeal(detachDealUuid, attachedActiveId, dealId));
                                    }
                                } else {
                                    addSubscription(DealService.getInstance().detachDeal(detachDealUuid, attachedActiveId, dealId));
                                }
                            } else {
                                //noinspection ConstantConditions
                                showSnackbarRes(R.string.something_went_wrong);
                            }
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });

                } else {
                    //noinspection ConstantConditions
                    showSnackbarRes(R.string.internet_not_available);
                }
            }
        });
        // Tapping the deal panel opens that deal's detail. Tapping the attach row opens the deal
        // suggestion dialog.
        vAttachedDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentPanel();
            }
        });
        llAttachDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextTab();
            }
        });
    }

    /**
     * Participants of type USER do nothing. A participant with an id opens its contact detail if
     * the Contact module allows viewing, and shows a lowercased notice if not. A participant with
     * no id goes to contact creation.
     */
    private void openContact(EmailAddressContact emailAddressContact) {
        final Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        String contactId = emailAddressContact.getId();
        if (emailAddressContact.getContactType() != EmailAddressContact.ContactType.USER) {
            if (contactId != null &&
                    !contactId.equals("")) {
                if (contactModule.isCanView()) {
                    //noinspection WrongConstant
                    registerFragment(this, AnalyticsEvent.VIEW_DETAIL);
                    ((MainActivity) getActivity()).openContactDetail(emailAddressContact.getId());
                } else {
                    final String singularName = contactModule.getSingularName();
                    final String message = getString(R.string.view_contact_not_allowed_msg, singularName);
                    //noinspection ConstantConditions
                    showSnackbar((CharSequence) message.toLowerCase());
                }
            } else {
                addContact(emailAddressContact);
            }
        }
    }

    private void addContact(EmailAddressContact emailAddressContact) {
        final Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        // Without add permission, only a snackbar naming the module appears and no form opens.
        if (contactModule.isCanAdd()) {
            final List valueFieldList = new ArrayList<>();
            final String contactName = emailAddressContact.getName();
            // The name is trimmed and split on single spaces. The last word becomes the last name
            // and the rest, rejoined, the first name. "Ana Maria Lopez" gives "Ana Maria" and
            // "Lopez". "Cher" gives "" and "Cher".
            final String[] nameArray = contactName.trim().split(" ");
            // split always returns at least one element here, even for an empty name, so the
            // fields are always added. Doubled spaces leave empty words that the trim removes:
            // "Ana  Lopez" still gives "Ana" and "Lopez".
            if (nameArray.length > 0) {
                // every word but the last one makes up the first name
                String firstName = "";
                for (int i = 0; i < nameArray.length - 1; i++) {
                    firstName += nameArray[i] + " ";
                }
                AbstractMap.SimpleEntry<String, ValueField> firstNameEntry = new AbstractMap.SimpleEntry<>("firstName", ValueField.create(firstName.trim()));
                valueFieldList.add(firstNameEntry);
                final String lastName = nameArray[nameArray.length - 1];
                AbstractMap.SimpleEntry<String, ValueField> lastNameEntry = new AbstractMap.SimpleEntry<>("lastName", ValueField.create(lastName));
                valueFieldList.add(lastNameEntry);
                final String emailAddress = emailAddressContact.getAddress();
                AbstractMap.SimpleEntry<String, ValueField> emailEntry = new AbstractMap.SimpleEntry<>("email", ValueField.create(emailAddress));
                valueFieldList.add(emailEntry);
            }
            ((MainActivity) getActivity()).showSubFormWithEntries(this, valueFieldList, SubFormDialogFragment.FormType.CREATE_CONTACT);
        } else {
            final String singularName = contactModule.getSingularName().toLowerCase();
            //noinspection ConstantConditions
            showSnackbar((CharSequence) getString(R.string.add_permission_denied_message, singularName));
        }
    }

    /**
     * Removal is optimistic. The row goes as soon as the request is queued, without waiting for
     * the server. When the last row is gone, the thread is announced as removed and the screen
     * moves to the next thread.
     */
    private void removeEmailFromThread(int position, String automationId, String emailId) {
        if (isNetworkConnected()) {
            addSubscription(EmailService.getInstance().permanentlyDeleteEmail(automationId, emailId));
            threadAdapter.removeItem(position);
            if (threadAdapter.getItemCount() == 0) {
                if (currentThread != null) {
                    postArchiveDeleteEvent(currentThread.getThreadId());
                }
                loadNextThread();
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Builds the deal suggestion dialog. It passes every linked contact id in the loaded emails
     * and the first contact of the latest email. The origin is the sequence origin, with the
     * automation id, when the thread's email has one, and the thread origin otherwise.
     */
    private void showTextTab() {
        List<String> contactIds = hideAttachmentPanel();
        AbstractMap.SimpleEntry<String, String> primaryContact = findContactEntry(currentThread.getLatestEmailId());
        Bundle bundle = new Bundle();
        DealSuggestionDialogFragment.OpenOrigin origin;
        Email email = currentThread.getEmail();
        if (email != null) {
            String automationId = email.getAutomationId();
            if (automationId != null &&
                    !automationId.equals("")) {
                bundle.putString("EXTRA_AUTOMATION_ID", automationId);
                origin = DealSuggestionDialogFragment.OpenOrigin.EMAIL_DETAIL_SEQUENCE;
            } else {
                origin = DealSuggestionDialogFragment.OpenOrigin.EMAIL_DETAIL_THREAD;
            }
        } else {
            origin = DealSuggestionDialogFragment.OpenOrigin.EMAIL_DETAIL_THREAD;
        }
        bundle.putSerializable("EXTRA_OPEN_FROM", origin);
        bundle.putString("EXTRA_OBJECT_ID", currentThread.getThreadId());
        bundle.putSerializable("EXTRA_CONTACT_IDS", (Serializable) contactIds);
        bundle.putSerializable("EXTRA_PRIMARY_CONTACT", primaryContact);
        DealSuggestionDialogFragment fragment = DealSuggestionDialogFragment.newInstance(bundle);
        // The target fragment and request code route the picked deal back to onActivityResult,
        // which shows it in the panel.
        fragment.setTargetFragment(EmailDetailThreadFragment.this, requestCodeAttachDeal);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Walks every loaded row synchronously and returns the distinct ids of participants of type
     * CONTACT. For each email it reads the sender, then to, cc and bcc. Rows without a loaded
     * email are skipped. If two emails are both from contact c1 to contact c2, the result is [c1,
     * c2]; distinct keeps the first time each id is seen.
     */
    private List<String> hideAttachmentPanel() {
        return (List) Observable.from(threadAdapter.getItems())
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        Email email = ((EmailThread) o).getEmail();
                        return email != null && email.getId() != null && !email.getId().equals("");
                    }
                })
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return ((EmailThread) o).getEmail();
                    }
                })
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        Email email = (Email) o;
                        List<EmailAddressContact> emailAddressContactList = new ArrayList<>();
                        emailAddressContactList.add(email.getFromObj());
                        emailAddressContactList.addAll(email.getTo());
                        emailAddressContactList.addAll(email.getCc());
                        emailAddressContactList.addAll(email.getBcc());
                        return emailAddressContactList;
                    }
                })
                .flatMap(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return Observable.from((List) o);
                    }
                })
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        EmailAddressContact emailAddressContact = (EmailAddressContact) o;
                        // Participants of type USER, with a null type, or with no id are left out,
                        // so only saved contacts reach the deal dialog.
                        return emailAddressContact != null &&
                                emailAddressContact.getContactType() != null &&
                                emailAddressContact.getContactType() == EmailAddressContact.ContactType.CONTACT &&
                                emailAddressContact.getId() != null &&
                                !emailAddressContact.getId().equals("");
                    }
                })
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return ((EmailAddressContact) o).getId();
                    }
                })
                .distinct()
                .toList().toBlocking().first();
    }

    /**
     * Finds the first row whose loaded email has the given id. It then returns its first
     * participant of type CONTACT with an id, searched in sender, to, cc, bcc order, as an
     * id-to-name entry. If no row matches or no participant qualifies, firstOrDefault returns
     * null.
     */
    private AbstractMap.SimpleEntry<String, String> findContactEntry(String lastEmailId) {
        return (AbstractMap.SimpleEntry) Observable.from(threadAdapter.getItems())
                .takeFirst(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        Email email = ((EmailThread) o).getEmail();
                        return email != null && email.getId() != null && !email.getId().equals("") && email.getId().equals(lastEmailId);
                    }
                })
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return ((EmailThread) o).getEmail();
                    }
                })
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        Email email = (Email) o;
                        List<EmailAddressContact> emailAddressContactList = new ArrayList<>();
                        emailAddressContactList.add(email.getFromObj());
                        emailAddressContactList.addAll(email.getTo());
                        emailAddressContactList.addAll(email.getCc());
                        emailAddressContactList.addAll(email.getBcc());
                        return emailAddressContactList;
                    }
                })
                .flatMap(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return Observable.from((List) o);
                    }
                })
                .takeFirst(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        EmailAddressContact emailAddressContact = (EmailAddressContact) o;
                        return emailAddressContact != null &&
                                emailAddressContact.getContactType() != null &&
                                emailAddressContact.getContactType() == EmailAddressContact.ContactType.CONTACT &&
                                emailAddressContact.getId() != null &&
                                !emailAddressContact.getId().equals("");
                    }
                })
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        EmailAddressContact emailAddressContact = (EmailAddressContact) o;
                        return new AbstractMap.SimpleEntry<String, String>(emailAddressContact.getId(), emailAddressContact.getName());
                    }
                })
                .toBlocking()
                .firstOrDefault((Object) null);
    }

    private void showAttachmentPanel() {
        // Opens the attached deal's detail dialog. Offline it shows a snackbar; with no deal shown
        // the tap does nothing.
        if (isNetworkConnected()) {
            if (attachedDeal != null) {
                final String dealId = attachedDeal.getId();
                getMainActivity().showDealDetailDialogue(dealId);
            }
        } else {
            //noinspection ConstantConditions
            showSnackbarRes(R.string.internet_not_available);
        }
    }

    /**
     * Works like the automation removal: an optimistic row delete from the folder, then a
     * thread-removed announcement and an advance once the adapter is empty.
     */
    private void deleteEmailFromThread(int position, String emailId, String folderId) {
        if (isNetworkConnected()) {
            addSubscription(EmailService.getInstance().deleteEmailInFolder(emailId, folderId));
            threadAdapter.removeItem(position);
            if (threadAdapter.getItemCount() == 0) {
                if (currentThread != null) {
                    postArchiveDeleteEvent(currentThread.getThreadId());
                }
                loadNextThread();
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Either answer opens the forward compose; the answer only decides whether attachments are
     * carried over.
     */
    private void promptDownloadAttachments(final Email email) {
        //noinspection ConstantConditions
        DialogHelper.getInstance().showConfirm(getContext(), "You want to include attachments?", new DialogHelper.ConfirmCallback() {
            @Override
            public void onPositive(DialogInterface dialog) {
                composeEmail(email, true);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                composeEmail(email, false);
            }
        });
    }

    /**
     * Used as the retry action when the SMTP configuration request fails in the send paths. Either
     * answer opens the compose overlay.
     */
    private void promptSendWithAttachments(final Email email) {
        //noinspection ConstantConditions
        DialogHelper.getInstance().showConfirm(getContext(), "You want to include attachments?", new DialogHelper.ConfirmCallback() {
            @Override
            public void onPositive(DialogInterface dialog) {
                sendEmailWithOption(email, true);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                sendEmailWithOption(email, false);
            }
        });
    }

    /**
     * Every compose path first loads the SMTP configurations. Compose opens only if at least one
     * is configured; an empty list calls showLoading2 instead. On a request error, the retry asks
     * about attachments again and goes through the overlay path.
     */
    private void replyToEmail(final int requestCode, final Email email, final boolean includeAttachments) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(final SMTPConfigsResEvent event) {
                    hideProgress();
                    if (!event.isError()) {
                        if (!event.getSmtpConfigRes().getSmtpConfigList().isEmpty()) {
                            getMainActivity().openComposeEmailResult(requestCode, email, includeAttachments);
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                promptSendWithAttachments(email);
                            }
                        });
                    }
                }
            }));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Same SMTP check as above, but success opens the compose overlay instead of a compose screen
     * that returns a result.
     */
    private void sendEmailWithOption(final Email email, final boolean includeAttachments) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(final SMTPConfigsResEvent event) {
                    hideProgress();
                    if (!event.isError()) {
                        if (!event.getSmtpConfigRes().getSmtpConfigList().isEmpty()) {
                            getMainActivity().showComposeEmailOverlay(email, includeAttachments);
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                promptSendWithAttachments(email);
                            }
                        });
                    }
                }
            }));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * The SMTP request is not passed to addSubscription here. The isAdded check drops a reply that
     * arrives after the fragment has left. Errors show the event with no retry.
     */
    private void openEmailCompose(final Email email) {
        if (isNetworkConnected()) {
            showProgress();
            EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    // A reply that arrives after the screen has left is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    hideProgress();
                    if (!event.isError()) {
                        if (!event.getSmtpConfigRes().getSmtpConfigList().isEmpty()) {
                            getMainActivity().openComposeEmailReply(requestCodeReply, email);
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEvent(event);
                    }
                }
            });
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Here the reply is handled only while the fragment is visible. A reply that arrives while it
     * is hidden is dropped without hiding the progress.
     */
    private void composeEmail(final Email email, final boolean includeAttachments) {
        if (isNetworkConnected()) {
            showProgress();
            EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(final SMTPConfigsResEvent event) {
                    if (isVisible()) {
                        hideProgress();
                        if (!event.isError()) {
                            if (!event.getSmtpConfigRes().getSmtpConfigList().isEmpty()) {
                                getMainActivity().showComposeEmailResult(requestCodeForward, email, includeAttachments);
                            } else {
                                showLoading2();
                            }
                        } else {
                            showRestEvent(event);
                        }
                    }
                }
            });
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Opens the reply compose under requestCodeEdit. The returned thread is appended as a new row
     * in onActivityResult.
     */
    private void replyToEmailThread(final Email email) {
        if (isNetworkConnected()) {
            showProgress();
            EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(final SMTPConfigsResEvent event) {
                    // A reply that arrives after the screen has left is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    hideProgress();
                    if (!event.isError()) {
                        if (!event.getSmtpConfigRes().getSmtpConfigList().isEmpty()) {
                            getMainActivity().showComposeEmailReply(requestCodeEdit, email);
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEvent(event);
                    }
                }
            });
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Advances to a neighbouring thread in the same folder. The fetch reply appends rows, so
     * callers must empty the adapter first: the removal paths call this only once it is empty, and
     * the move, delete, archive and send paths clear it. With no neighbour left, the screen
     * closes.
     */
    private void loadNextThread() {
        currentThread = getNextThread();
        if (currentThread != null) {
            showSubject(currentThread);
            showLoading();
            addSubscription(EmailService.getInstance().getEmailWithAttachedDeal(threadsFetchUuid, currentThread.getThreadId(), currentFolder.getId()));
        } else {
            getMainActivity().onBackPressed();
        }
    }

    /**
     * Becomes true once the forward walk runs out. After that only the backward walk is used, for
     * the rest of this fragment's life.
     */
    private boolean reachedEnd = false;

    // walks forward through the list first, then backwards from the opened thread
    private EmailThread getNextThread() {
        EmailThread nextThread = null;
        if (threadIterator != null) {
            if (reachedEnd) {
                if (threadIterator.hasPrevious()) {
                    nextThread = threadIterator.previous();
                }
            } else {
                if (threadIterator.hasNext()) {
                    nextThread = threadIterator.next();
                } else {
                    reachedEnd = true;
                    // Restarting at threadPosition makes previous() skip the opened thread itself.
                    // For five threads opened at index 2, calls return 3, 4, 1, 0 and then null.
                    threadIterator = threadList.listIterator(threadPosition);
                    if (threadIterator.hasPrevious()) {
                        nextThread = threadIterator.previous();
                    }
                }
            }
        }
        return nextThread;
    }

    /**
     * Unlike the other fetches, this one has no network check. Its reply is the
     * EmailWithAttachedDealResEvent tagged threadsFetchUuid.
     */
    private void fetchEmailInfo(String threadId, String folderId) {
        showLoading();
        addSubscription(EmailService.getInstance().getEmailWithAttachedDeal(threadsFetchUuid, threadId, folderId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetachedDealResEvent detachedDealResEvent) {
        // Ignores detach replies from other requests. On success the panel is swapped for the
        // attach button; on error only a snackbar appears.
        if (!detachedDealResEvent.getUuid().equals(detachDealUuid)) {
            return;
        }
        hideProgress();
        if (!detachedDealResEvent.isError()) {
            showAttachDealButton();
        } else {
            //noinspection ConstantConditions
            showSnackbarRes(R.string.something_went_wrong);
        }
    }

    private void showAttachDealButton() {
        vAttachedDeal.setVisibility(View.GONE);
        llAttachDeal.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SequenceAttachedDealResEvent attachedDealResEvent) {
        // Reply to the sequence lookup. It shows a single expanded row built from the thread's own
        // email and hides the folder menu, since a sequence email has no folder actions here.
        if (!attachedDealResEvent.getUuid().equals(attachedDealUuid)) {
            return;
        }
        showContent();
        if (!attachedDealResEvent.isError()) {
            if (currentThread != null) {
                if (currentThread.getEmail() != null && currentThread.getEmail().getId() != null && !currentThread.getEmail().getId().equals("")) {
                    AppPreferences.getInstance().getUserId();
                    setHasOptionsMenu(false);
                    // The email is written to JSON with the app's Gson and read back as an
                    // EmailThread, so fields with matching names fill the new row. The email
                    // object itself is then attached.
                    final String json = ApiGson.getInstance().getGson().toJson(currentThread.getEmail());
                    final EmailThread emailThread = ApiGson.getInstance().getGson().fromJson(json, EmailThread.class);
                    emailThread.setExpanded(true);
                    emailThread.setEmail(currentThread.getEmail());
                    threadAdapter.addItem(emailThread);
                    final AttachedDealRes attachedDealRes = attachedDealResEvent.getAttachedDealRes();
                    if (attachedDealRes != null) {
                        setAttachedDeal(attachedDealRes.getDeal());
                    } else {
                        vAttachedDeal.setVisibility(View.GONE);
                        llAttachDeal.setVisibility(View.VISIBLE);
                    }
                    tvErroMessage.setVisibility(View.GONE);
                } else {
                    showEmailNotFound();
                }
            } else {
                showEmailNotFound();
            }
        } else {
            //noinspection ConstantConditions
            showSnackbar((CharSequence) getString(R.string.something_went_wrong));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailWithAttachedDealResEvent attachedDealResEvent) {
        // Reply to the full thread fetch. Each row is tagged with the current folder's type before
        // being appended to the adapter.
        if (!attachedDealResEvent.getUuid().equals(threadsFetchUuid)) {
            return;
        }
        showContent();
        if (!attachedDealResEvent.isError()) {
            final EmailThreadRes emailThreadRes = attachedDealResEvent.getEmailThreadRes();
            if (emailThreadRes != null) {
                final List<EmailThread> emailThreadList = emailThreadRes.getEmailThreadList();
                if (emailThreadList.size() > 0) {
                    final List<EmailThread> threadList = (List) Observable.from(emailThreadList)
                            .map(new rx.functions.Func1() {
                                @Override
                                public Object call(Object o) {
                                    EmailThread emailThread = (EmailThread) o;
                                    emailThread.setEmailFolderType(currentFolder.getType());
                                    return emailThread;
                                }
                            })
                            .toList().toBlocking().first();
                    // Four or more messages start in collapsed mode, three or fewer show every
                    // row. For example, a thread of 4 is collapsed and a thread of 3 is not.
                    if (threadList.size() >= 4) {
                        threadAdapter.setCollapsed(true);
                    } else {
                        threadAdapter.setCollapsed(false);
                    }
                    threadAdapter.addItems(threadList);
                    final AttachedDealRes attachedDealRes = attachedDealResEvent.getAttachedDealRes();
                    if (attachedDealRes != null) {
                        setAttachedDeal(attachedDealRes.getDeal());
                    } else {
                        vAttachedDeal.setVisibility(View.GONE);
                        llAttachDeal.setVisibility(View.VISIBLE);
                    }
                    tvErroMessage.setVisibility(View.GONE);
                    // After the rows are shown, the latest email's detail is fetched under
                    // threadInfoUuid, so the info handler expands that row.
                    fetchEmailDetail(threadInfoUuid, currentThread.getLatestEmailId());
                } else {
                    // An empty thread falls back to the single email held by currentThread, but
                    // only for timeline openings. Every other opening shows the not-found message.
                    // A null response or an error event changes nothing beyond leaving the loading
                    // state.
                    switch (openFrom) {
                        case TIMELINE:
                        case NOTIFICATION_CENTER:
                            if (currentThread != null) {
                                if (currentThread.getEmail() != null && currentThread.getEmail().getId() != null && !currentThread.getEmail().getId().equals("")) {
                                    AppPreferences.getInstance().getUserId();
                                    setHasOptionsMenu(false);
                                    final String json = ApiGson.getInstance().getGson().toJson(currentThread.getEmail());
                                    final EmailThread emailThread = ApiGson.getInstance().getGson().fromJson(json, EmailThread.class);
                                    emailThread.setExpanded(true);
                                    emailThread.setEmail(currentThread.getEmail());
                                    threadAdapter.addItem(emailThread);
                                    final AttachedDealRes attachedDealRes = attachedDealResEvent.getAttachedDealRes();
                                    if (attachedDealRes != null) {
                                        setAttachedDeal(attachedDealRes.getDeal());
                                    } else {
                                        vAttachedDeal.setVisibility(View.GONE);
                                        llAttachDeal.setVisibility(View.VISIBLE);
                                    }
                                    tvErroMessage.setVisibility(View.GONE);
                                } else {
                                    showEmailNotFound();
                                }
                            } else {
                                showEmailNotFound();
                            }
                            break;
                        default:
                            showEmailNotFound();
                            break;
                    }

                }
            }
        }
    }

    /**
     * Hides the menu, the deal views and the subject, and shows a fixed message in their place.
     */
    private void showEmailNotFound() {
        setHasOptionsMenu(false);
        vAttachedDeal.setVisibility(View.GONE);
        llAttachDeal.setVisibility(View.GONE);
        tvSubject.setVisibility(View.GONE);
        tvErroMessage.setVisibility(View.VISIBLE);
        tvErroMessage.setText("This email is not found on the server. Might be deleted by another email client meanwhile.");
    }

    /**
     * The deal is stored even when it is null. A null deal or one with an empty id shows the
     * attach button; any other deal shows the deal panel.
     */
    private void setAttachedDeal(Deal attachedDeal) {
        this.attachedDeal = attachedDeal;
        if (attachedDeal != null && !attachedDeal.getId().equals("")) {
            vAttachedDeal.setVisibility(View.VISIBLE);
            vAttachedDeal.setAttachedDeal(attachedDeal);
            llAttachDeal.setVisibility(View.GONE);
        } else {
            vAttachedDeal.setVisibility(View.GONE);
            llAttachDeal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offline, only a snackbar appears and no progress starts. The reply is an EmailInfoResEvent
     * tagged with requestId.
     */
    private void fetchEmailDetail(String requestId, String emailId) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getEmailInfo(requestId, emailId));
        } else {
            //noinspection ConstantConditions
            showSnackbar((CharSequence) getString(R.string.internet_not_available));
        }
    }

    /**
     * This handler does not filter by tag up front, so progress is hidden for every email-info
     * event it receives. Replies tagged for notification or automation lookups resolve the thread.
     * Every other tag fills the matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EmailInfoResEvent infoResEvent) {
        hideProgress();
        if (!infoResEvent.isError()) {
            final Email email = infoResEvent.getEmailInfoRes().getEmail();
            if (email != null) {
                if (!infoResEvent.getUuid().equals(notificationInfoUuid) && !infoResEvent.getUuid().equals(automationInfoUuid)) {
                    final List<EmailThread> threads = threadAdapter.getItems();
                    for (int i = 0; i < threads.size(); i++) {
                        final EmailThread emailThread = threads.get(i);
                        // A row matches when its id equals the email id. An unsent-tag reply
                        // stores the email collapsed; any other stores it expanded.
                        if (email.getId().equals(emailThread.getId())) {
                            if (infoResEvent.getUuid().equals(unsentInfoUuid)) {
                                emailThread.setExpanded(false);
                            } else {
                                emailThread.setExpanded(true);
                            }
                            emailThread.setEmail(email);
                            if (threadAdapter.isCollapsed()) {
                                // In collapsed mode, position 2 is redrawn instead of the matched
                                // index when no row was tapped (-1) or when the tapped row was 2.
                                // For example, after a tap on row 5 of a collapsed list, index i
                                // is redrawn.
                                if (expandedPosition == -1 || expandedPosition == 2) {
                                    threadAdapter.notifyItemChanged(2);
                                    break;
                                }
                            }
                            threadAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                } else {
                    // A lookup reply that lists folders builds a fresh thread from the email. It
                    // takes the first folder listed and then loads the whole thread as if opened
                    // from a list.
                    if (email.getEmailFolderList() != null && email.getEmailFolderList().size() > 0) {
                        final String threadId = email.getThreadId();
                        EmailThread emailThread = new EmailThread();
                        emailThread.setThreadId(threadId);
                        emailThread.setSubject(email.getSubject());
                        emailThread.setLatestEmailId(email.getId());
                        currentThread = emailThread;
                        emailThread.setEmail(email);
                        currentFolder = email.getEmailFolderList().get(0);
                        fetchEmailInfo(threadId, currentFolder.getId());
                    } else {
                        // An automation lookup without folders updates currentThread in place and
                        // loads the sequence thread. The thread id must be non-empty, or nothing
                        // more is requested.
                        if (infoResEvent.getUuid().equals(automationInfoUuid)) {
                            final String threadId = email.getThreadId();
                            currentThread.setThreadId(threadId);
                            currentThread.setSubject(email.getSubject());
                            currentThread.setLatestEmailId(email.getId());
                            currentThread.setEmail(email);
                            String automationId = email.getAutomationId();
                            if (threadId != null &&
                                    !threadId.equals("")) {
                                fetchEmailWithAttachedDeal(automationId, threadId);
                            }
                        } else {
                            //noinspection ConstantConditions
                            showSnackbarRes(R.string.something_went_wrong);
                        }
                    }
                }
            }
        } else {
            final RestError restError = infoResEvent.getRestError();
            // An error whose code is 4005 shows the no-email-found snackbar. Any other error shows
            // the generic one.
            if (restError != null && restError.getError() != null && restError.getError().getCode() == 4005) {
                showNoEmailFound();
            } else {
                //noinspection ConstantConditions
                showSnackbar((CharSequence) getString(R.string.something_went_wrong));
            }
        }
    }

    private void showNoEmailFound() {
        //noinspection ConstantConditions
        showSnackbar((CharSequence) getString(R.string.f_email_detail_no_email_found));
    }

    /**
     * Move uses the cached folder list if there is one and fetches it otherwise. Delete needs a
     * non-empty thread id and a folder; without them the tap does nothing.
     */
    private void handleMenuItem(final MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case R.id.f_email_detail_thread_menu_move_to_folder:
                if (folderList != null) {
                    showFolderPicker(folderList);
                } else {
                    fetchEmailFolders();
                }
                break;
            case R.id.f_email_detail_thread_menu_archive:
                // Archive requires both currentThread and currentFolder; without a folder nothing
                // happens.
                if (currentFolder != null) {
                    archiveThread(currentThread.getThreadId(), currentFolder.getId());
                }
                break;
            case R.id.f_email_detail_thread_menu_delete:
                final String threadId = currentThread.getThreadId();
                if (threadId != null && !threadId.equals("") && currentFolder != null) {
                    deleteThread(currentThread.getThreadId(), currentFolder.getId());
                }
                break;
        }
    }

    /**
     * Lists the menu item ids allowed for each folder type. SHARED maps to an empty list, so every
     * item is hidden there. SYNCED, INBOX and OTHER allow all three actions. The map is rebuilt on
     * every call.
     */
    private HashMap<EmailFolderType, List<Integer>> buildFolderMenuMap() {
        final HashMap<EmailFolderType, List<Integer>> menuMap = new HashMap<>();
        menuMap.put(EmailFolderType.SCHEDULED, new ArrayList<>(Arrays.asList(R.id.f_email_detail_thread_menu_delete)));
        menuMap.put(EmailFolderType.TRASH, new ArrayList<>(Arrays.asList(R.id.f_email_detail_thread_menu_delete, R.id.f_email_detail_thread_menu_move_to_folder)));
        menuMap.put(EmailFolderType.ARCHIVE, new ArrayList<>(Arrays.asList(R.id.f_email_detail_thread_menu_delete, R.id.f_email_detail_thread_menu_move_to_folder)));
        menuMap.put(EmailFolderType.SHARED, new ArrayList<Integer>());
        menuMap.put(EmailFolderType.FORWARDED, new ArrayList<>(Arrays.asList(R.id.f_email_detail_thread_menu_delete)));
        menuMap.put(EmailFolderType.SENT, new ArrayList<>(Arrays.asList(R.id.f_email_detail_thread_menu_delete)));
        menuMap.put(EmailFolderType.OUTBOX, new ArrayList<>(Arrays.asList(R.id.f_email_detail_thread_menu_delete)));
        menuMap.put(EmailFolderType.SYNCED, new ArrayList<>(Arrays.asList(R.id.f_email_detail_thread_menu_move_to_folder, R.id.f_email_detail_thread_menu_archive, R.id.f_email_detail_thread_menu_delete)));
        menuMap.put(EmailFolderType.INBOX, new ArrayList<>(Arrays.asList(R.id.f_email_detail_thread_menu_move_to_folder, R.id.f_email_detail_thread_menu_archive, R.id.f_email_detail_thread_menu_delete)));
        menuMap.put(EmailFolderType.OTHER, new ArrayList<>(Arrays.asList(R.id.f_email_detail_thread_menu_move_to_folder, R.id.f_email_detail_thread_menu_archive, R.id.f_email_detail_thread_menu_delete)));
        return menuMap;
    }

    /**
     * With no current folder the menu is left as inflated. Folder types not listed in the switch
     * use the OTHER entry, so lookups never miss the map.
     */
    private void updateMenuForFolder(Menu menu) {
        if (currentFolder != null) {
            switch (currentFolder.getType()) {
                case INBOX:
                    setMenuVisibility(menu, EmailFolderType.INBOX);
                    break;
                case SENT:
                    setMenuVisibility(menu, EmailFolderType.SENT);
                    break;
                case FORWARDED:
                    setMenuVisibility(menu, EmailFolderType.FORWARDED);
                    break;
                case SCHEDULED:
                    setMenuVisibility(menu, EmailFolderType.SCHEDULED);
                    break;
                case OUTBOX:
                    setMenuVisibility(menu, EmailFolderType.OUTBOX);
                    break;
                case TRASH:
                    setMenuVisibility(menu, EmailFolderType.TRASH);
                    break;
                case ARCHIVE:
                    setMenuVisibility(menu, EmailFolderType.ARCHIVE);
                    break;
                case SHARED:
                    setMenuVisibility(menu, EmailFolderType.SHARED);
                    break;
                default:
                    setMenuVisibility(menu, EmailFolderType.OTHER);
                    break;
            }
        }
    }

    /**
     * Every item not in the type's list is hidden. For TRASH, delete and move are shown and
     * archive is hidden.
     */
    private void setMenuVisibility(Menu menu, EmailFolderType folderType) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (buildFolderMenuMap().get(folderType).contains(item.getItemId())) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }

    }

    /**
     * Tagged with the instance's own uuid field, unlike the static tags, so only this fragment's
     * folder reply is accepted.
     */
    private void fetchEmailFolders() {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getEmailFolders(uuid));
        } else {
            showInternetNotAvailableError();

        }
    }

    String uuid = UUID.randomUUID().toString();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EmailFoldersResEvent emailFoldersResEvent) {
        //noinspection ConstantConditions
        if (!emailFoldersResEvent.getUuid().equals(uuid)) {
            return;
        }
        hideProgress();
        // A successful reply fills the cache and opens the picker at once. A failed reply offers a
        // retry that fetches again.
        if (!emailFoldersResEvent.isError()) {
            folderList = emailFoldersResEvent.getEmailFoldersRes().getFolderList();
            showFolderPicker(folderList);
        } else {
            //noinspection ConstantConditions
            showRestEventError(emailFoldersResEvent, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    fetchEmailFolders();
                }
            });
        }
    }

    /**
     * Keeps folders that have a type, are shown to the user, and are not the current folder. Of
     * those, OTHER folders always pass, and SYNCED or INBOX folders pass unless named "All Mail"
     * in any case. Every other type is dropped. With Inbox current and folders Inbox, Sent and
     * Work (OTHER), only Work remains.
     */
    private List<EmailFolder> filterMoveTargetFolders(List<EmailFolder> options) {
        return (List) Observable.from(options)
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        EmailFolder emailFolder = (EmailFolder) o;
                        if (emailFolder.getType() != null && emailFolder.isDisplayToUser() && !emailFolder.getId().equals(currentFolder.getId())) {
                            if (emailFolder.getType() == EmailFolderType.OTHER) {
                                return true;
                            } else {
                                if ((emailFolder.getType() == EmailFolderType.SYNCED || emailFolder.getType() == EmailFolderType.INBOX) &&
                                        !emailFolder.getName().equalsIgnoreCase("All Mail")) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                })
                .toList().toBlocking().first();

    }

    private void showFolderPicker(List<EmailFolder> folderList) {
        List<EmailFolder> targetFolders = filterMoveTargetFolders(folderList);
        // The filtered list is copied into a new ArrayList for the dialog. Picking a folder closes
        // the dialog and moves the current thread there.
        EmailFolderListDialogFragment dialogFragment = EmailFolderListDialogFragment.newInstance(new ArrayList<>(targetFolders));
        dialogFragment.setDismissOnSelect(true);
        //noinspection ConstantConditions
        dialogFragment.setTitle2(getString(R.string.df_email_folder_list_title_move_to));
        dialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<EmailFolder>() {
            @Override
            public void onItemSelected(final EmailFolder item) {
                final String id = currentFolder.getId();
                //noinspection ConstantConditions
                moveThreadToFolder(currentThread.getThreadId(), item.getId(), id);
            }
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }

    /**
     * The first parameter receives the current thread's id. Like delete and archive, the move is
     * optimistic: the removal is announced, the adapter is cleared and emptied of collapse mode,
     * and the next thread loads without waiting for the server.
     */
    private void moveThreadToFolder(final String emailId, final String newFolderId, final String currentFolderId) {
        if (isNetworkConnected()) {
            //noinspection WrongConstant
            registerFragment(this, AnalyticsEvent.MOVE_TO_FOLDER);
            addSubscription(EmailService.getInstance().moveEmailToFolder(emailId, newFolderId, currentFolderId));
            postArchiveDeleteEvent(emailId);
            threadAdapter.setCollapsed(false);
            threadAdapter.clearItems();
            loadNextThread();
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Deletes the whole thread from the folder, then announces the removal and advances at once,
     * as the move does.
     */
    private void deleteThread(final String emailId, final String folderId) {
        if (isNetworkConnected()) {
            //noinspection WrongConstant
            registerFragment(this, AnalyticsEvent.DELETE_EMAIL);
            EmailService.getInstance().deleteEmailPermanentlyInFolder(emailId, folderId);
            postArchiveDeleteEvent(emailId);
            threadAdapter.setCollapsed(false);
            threadAdapter.clearItems();
            loadNextThread();
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Archives the whole thread from its folder, then announces the removal and advances at once,
     * as the move does.
     */
    private void archiveThread(String emailId, String currentFolderId) {
        if (isNetworkConnected()) {
            //noinspection WrongConstant
            registerFragment(this, AnalyticsEvent.ARCHIVE);
            EmailService.getInstance().archiveEmailInFolder(emailId, currentFolderId);
            postArchiveDeleteEvent(emailId);
            threadAdapter.setCollapsed(false);
            threadAdapter.clearItems();
            loadNextThread();
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * There is no network check here. The track log handler below accepts any
     * EmailTrackLogResEvent, because these requests carry no tag.
     */
    private void markEmailStatus(final String emailId, final String trackType) {
        showProgress();
        EmailService.getInstance().getEmailTrackLog(emailId, trackType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EmailTrackLogResEvent trackLogResEvent){
        hideProgress();
        if (!trackLogResEvent.isError()) {
            final List<TrackLogDetail> trackLogDetailList = trackLogResEvent.getRes().getTrackLogDetailList();
            final List<DeliveredTrackLogDetail> deliveredTrackLogDetails = trackLogResEvent.getRes().getDeliveredTrackLogDetails();
            // The dialog opens if either list has entries, and a snackbar appears if both are
            // empty. On error, only the progress is hidden.
            if (trackLogDetailList.size() > 0 || deliveredTrackLogDetails.size() > 0) {
                showTrackLog(trackLogDetailList, deliveredTrackLogDetails);
            } else {
                //noinspection ConstantConditions
                showSnackbarRes(R.string.f_email_detail_no_track_log_found_msg);
            }
        }
    }

    private void showTrackLog(final List<TrackLogDetail> logDetailList, final List<DeliveredTrackLogDetail> deliveredList) {
        Bundle bundle = new Bundle();
        // Both lists are cast to Serializable for the bundle, so the lists the response holds must
        // be serializable.
        bundle.putSerializable("EXTRA_TRACK_LOG_DETAIL_LIST", (Serializable) logDetailList);
        bundle.putSerializable("EXTRA_DELIVERED_TRACK_LOG_DETAIL_LIST", (Serializable) deliveredList);
        final EmailTrackingDialog emailTrackingDialog = EmailTrackingDialog.newInstance(bundle);
        //noinspection ConstantConditions
        emailTrackingDialog.showDialog(getFragmentManager());
    }

    private void downloadAttachment(final Email email, final FileAttachment attachment) {
        final String fileId = attachment.getFileId();
        final String emailId = email.getId();
        // The ids are inserted as they are into the attachment path. Email "e1" and file "f9" give
        // "/emails/e1/attachments/f9?forceDownload=true", which buildAppUrl turns into a full URL
        // before the download, which also handles the storage permission.
        String endPoint = String.format("/emails/%s/attachments/%s?forceDownload=true", emailId, fileId);
        String url = AppPreferences.getInstance().buildAppUrl(endPoint);
        final Context context = getContext();
        final String fileName = attachment.getFileName();
        final String contentType = attachment.getContentType();
        //noinspection ConstantConditions
        AppPreferences.getInstance().downloadFileWithPermission(context, fileName, url, contentType);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Each handled case reads its extra from data, so data
        // must be present.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The chosen deal replaces the shown one.
                case requestCodeAttachDeal:
                    final Deal deal = ((Deal) data.getSerializableExtra("EXTRA_DEAL"));
                    setAttachedDeal(deal);
                    break;
                // Edit, reply and forward append the returned thread to the list.
                case requestCodeEdit:
                case requestCodeReply:
                case requestCodeForward:
                    final EmailThread forwardThread = ((EmailThread) data.getSerializableExtra("EXTRA_EMAIL_THREAD"));
                    // The returned thread is added as a new row and the whole list is redrawn.
                    threadAdapter.addItem(forwardThread);
                    threadAdapter.notifyDataSetChanged();
                    break;
                // Send moves on to the next thread, as a thread-level delete does.
                case requestCodeSend:
                    threadAdapter.setCollapsed(false);
                    threadAdapter.clearItems();
                    loadNextThread();
                    break;
                // Results with code 1001 carry a contact id and name. These are written into the
                // participant tapped in onContactClick, and only that row is redrawn, so
                // selectedContact must have been set by that tap.
                case 1001:
                    String contactId = data.getStringExtra("EXTRA_CONTACT_ID");
                    String contactName = data.getStringExtra("EXTRA_CONTACT_NAME");
                    data.getStringExtra("EXTRA_CONTACT_EMAIL");
                    selectedContact.setId(contactId);
                    selectedContact.setName(contactName);
                    threadAdapter.notifyItemChanged(selectedContactPosition);
                    break;
            }
        }
    }

    /**
     * Posts the thread id on the shared event bus for any subscriber tracking removed threads. It
     * is called before advancing, with the thread that is leaving the screen.
     */
    public void postArchiveDeleteEvent(String threadId) {
        EmailArchiveDeleteEvent archiveDeleteEvent = new EmailArchiveDeleteEvent();
        archiveDeleteEvent.setThreadId(threadId);
        EventBusHolder.getInstance().getEventBus().post(archiveDeleteEvent);
    }

    /**
     * Selects the loading branch in initViews. Only EMAIL_THREAD_LIST and EMAIL_SEARCH_LIST set up
     * the list that lets actions step to a neighbouring thread.
     */
    public enum OpenFrom {EMAIL_THREAD_LIST, EMAIL_SEARCH_LIST, TIMELINE, SEQUENCE_TIMELINE, NOTIFICATION_CENTER, NOTIFICATION}
}
