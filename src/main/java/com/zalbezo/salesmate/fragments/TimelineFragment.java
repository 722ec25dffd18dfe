package com.zalbezo.salesmate.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.timeline.TimelineAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AttachmentListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.CallRecordingDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.EmailTrackingDialog;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TimeLineTextAreaUpdateDialog;
import com.zalbezo.salesmate.dialogs.fragments.TimelineFilterDialogFragment;
import com.zalbezo.salesmate.events.UpdateActivityTabEvent;
import com.zalbezo.salesmate.fragments.companies.CompanyDetailFragment;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;
import com.zalbezo.salesmate.fragments.email.EmailDetailThreadFragment;
import com.zalbezo.salesmate.fragments.note.NotePreviewFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;
import com.zalbezo.salesmate.fragments.teaminbox.timeline.TeamInboxEmailTimelineFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SmartInsightContactView;
import com.zalbezo.salesmate.views.SmartInsightDealView;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.FileApi;
import com.zalbezo.salesmate.webservices.api.TimelineService;
import com.zalbezo.salesmate.webservices.events.ActivityResEvent;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.events.DealInfoResEvent;
import com.zalbezo.salesmate.webservices.events.DriveLinkResEvent;
import com.zalbezo.salesmate.webservices.events.EmailInfoResEvent;
import com.zalbezo.salesmate.webservices.events.EmailTrackLogResEvent;
import com.zalbezo.salesmate.webservices.events.ParticipantContactResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.AttachmentType;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailActivity;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailMode;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.models.FileAttachActivity;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.SequenceActivity;
import com.zalbezo.salesmate.webservices.models.SmartInsightContact;
import com.zalbezo.salesmate.webservices.models.SmartInsightDeal;
import com.zalbezo.salesmate.webservices.models.TaskActivity;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailActivity;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;
import com.zalbezo.salesmate.webservices.models.TrackingLog;
import com.zalbezo.salesmate.webservices.reqres.TrackLogRes;
import com.garlevia.uicomponents.annotations.InjectField;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;
import rx.Observable;

@ScreenConfig(layout = R.layout.f_timeline, keepAlive = true)
public class TimelineFragment extends ErrorDelegateFragment {

    /**
     * Tag for participant-contact requests made by fetchParticipants; the
     * ParticipantContactResEvent handler drops replies with any other tag. Being static, the same
     * tag is shared by every instance of this class.
     */
    private static final String participantUuid = UUID.randomUUID().toString();
    /**
     * Per-instance tag passed to fetchTimeline; the ActivityResEvent handler drops events with any
     * other uuid, so a second timeline open at the same time never receives this one's pages.
     */
    private final String timelineUuid = UUID.randomUUID().toString();
    /**
     * Static tags that the DealInfoResEvent and ContactInfoResEvent handlers require before they
     * show insight data; every instance shares them.
     */
    private static final String dealInfoUuid = UUID.randomUUID().toString();
    private static final String contactInfoUuid = UUID.randomUUID().toString();
    /**
     * Tag for plain email lookups made by fetchEmailInfo; the EmailInfoResEvent handler accepts it
     * or sequenceEmailInfoUuid.
     */
    private final String emailInfoUuid = UUID.randomUUID().toString();
    /**
     * Tag for sequence email lookups made by fetchSequenceEmail. When the email has no folder, the
     * handler checks which tag came back, and only this one leads to openSequenceEmailThread.
     */
    private final String sequenceEmailInfoUuid = UUID.randomUUID().toString();

    /**
     * Created by addSmartInsightView only when the module is Contact (contactInsightView) or Deal
     * (dealInsightView); for other modules both stay null, and showContactInsight and
     * showDealInsight use them without a check.
     */
    private SmartInsightContactView contactInsightView;
    private SmartInsightDealView dealInsightView;

    /**
     * Request code set on the filter dialog with setTargetFragment, so onActivityResult can tell
     * its result apart; a result with refreshRequestCode runs refresh instead.
     */
    final int filterRequestCode = 416;
    final int refreshRequestCode = 417;

    @BindView(R.id.f_timeline_rsv_data)
    RecyclerStateView rsvData;

    @BindView(R.id.f_timeline_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.f_timeline_tv_filter)
    AppTextView tvFilter;

    @BindView(R.id.f_timeline_ll_smart_insight_container)
    LinearLayout llSmartInsightContainer;

    /**
     * Comma-separated activity type names sent with each timeline request, looked up in
     * filterOptions for the chosen label; empty means the whole timeline.
     */
    @InjectField
    private String filterValue = "";

    /**
     * The filterOptions key last chosen in the filter dialog; shown in tvFilter and sent to
     * fetchTimeline along with filterValue. An empty label shows the all-timeline text.
     */
    @InjectField
    private String filterLabel = "";

    private String moduleId = "";
    private String objectId = "";
    /**
     * Item offset of the next page: loadActivities sets it to 0 for page 1, and each load-more
     * adds one page size before requesting. With a page size of 20, the first load-more asks for
     * offset 20 and the second for offset 40.
     */
    private int offset;
    /**
     * Set from the tapped task row in onTaskClicked; showCallRecording reads callRecordTitle from
     * here, so the title must be stored before the dialog opens.
     */
    private String callRecordUrl = "";
    private String callRecordTitle = "";
    /**
     * Location copied from the parent detail fragment by loadCreatedLocation, then written onto
     * matching *_CREATED rows by applyCreatedLocation. These stay "" and 0.0 when geolocation is
     * off for the module, and onActivityPinned ignores rows whose coordinates are zero.
     */
    private String createdAddress = "";
    private double createdLatitude;
    private double createdLongitude;
    /**
     * Built over the adapter in restoreArguments; its cached header layout is invalidated from the
     * adapter's data-change listener each time the rows change.
     */
    private StickyRecyclerHeadersDecoration headerDecoration;

    /**
     * Every type parsed from filterOptions, plus the sequence types; it is passed to
     * getTimeLineActivityList and getPlannedActivityList when rows are read from a response. It
     * may hold repeats, because SequenceEmailSent comes from both the email string and
     * sequenceActivityTypes.
     */
    private List<TimeLineActivityType> activityTypes = new ArrayList<>();
    /**
     * Filter label to comma-separated type names. It comes from the per-module builders as a
     * LinkedHashMap, so the dialog lists labels in insertion order; for any other module name it
     * is an empty HashMap.
     */
    private Map<String, String> filterOptions = new HashMap<>();
    /**
     * Cache of fetched participant contacts that findContactName searches. It only grows, through
     * addAll in the ParticipantContactResEvent handler.
     */
    private List<ParticipantContact> participantContacts = new ArrayList<>();

    private List<TimeLineActivity> pinnedNoteActivities;
    /**
     * Ids of NOTE_ADDED rows already shown since the last page-1 load; removeDuplicateNotes reads
     * and adds to it, and page 1 replaces it with an empty list before pinned notes are added.
     */
    private List<String> seenNoteIds = new ArrayList<>();

    /**
     * Created only when null, so running restoreArguments again reuses the same adapter and action
     * listener.
     */
    private TimelineAdapter timelineAdapter;

    /**
     * Resolved from moduleId in restoreArguments; passed to the adapter and to fetchTimeline, and
     * its name is compared in onTextToggled and onTextDeleted.
     */
    Module module;

    /**
     * Stores both ids under the argument keys that restoreArguments reads back with "" as the
     * default.
     */
    public static TimelineFragment newInstance(String moduleId, String objectId) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared each time the view is created, so the next UpdateActivityTabEvent loads page 1
        // again; the first successful ActivityResEvent sets it back to true.
        loaded = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    boolean loaded = false;

    @Override
    public String readConfig() {
        return App.getInstance().getString(R.string.f_timeline_tab_title);
    }

    /**
     * Runs setup in a required order: module and filterOptions first, then activityTypes derived
     * from them, then the adapter and the recycler. It uses the bound views
     * llSmartInsightContainer, rsvData, rvData and tvFilter, so the views must already be bound
     * when it runs.
     */
    @Override
    public void restoreArguments(Bundle args) {
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");

        module = AppPreferences.getInstance().getModuleById(moduleId);
        // For a Task record, the four filter strings split into 1 + 10 + 1 + 8 = 20 types, and the
        // 16 sequence types added next bring activityTypes to 36 entries.
        filterOptions = buildFilterOptions(moduleId);
        addSmartInsightView(moduleId);
        activityTypes = buildFilterTypes(filterOptions);
        activityTypes.addAll(sequenceActivityTypes());
        // Each listener method below maps one kind of row tap to a screen, dialog, request or
        // download.
        if (timelineAdapter == null) {
            timelineAdapter = new TimelineAdapter(getContext(), module, new TimelineAdapter.TimelineActionListener() {
                // Stores the recording url and title first, then opens the recording dialog when
                // online or shows the no-internet error otherwise.
                @Override
                public void onTaskClicked(TaskActivity taskActivity, int position) {
                    callRecordUrl = taskActivity.getCallRecordUrl();
                    callRecordTitle = taskActivity.getTitle();
                    if (isNetworkConnected()) {
                        showCallRecording(callRecordUrl);
                    } else {
                        showNoInternetError();
                    }
                }

                // Any tap routed here opens the text conversation built by openTextMessage.
                @Override
                public void onActivityClicked(TimeLineActivity activity) {
                    openTextMessage(activity);
                }

                // Opens the maps app only when both stored coordinates are non-zero; rows never
                // stamped by applyCreatedLocation keep 0.0, so nothing happens for them.
                @Override
                public void onActivityPinned(final TimeLineActivity activity) {
                    double latitude = activity.getCreatedLatitude();
                    double longitude = activity.getCreatedLongitude();
                    String label = activity.getCreatedAddress();
                    if (latitude != 0.0 && longitude != 0.0) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.openMapsApp(label, latitude, longitude);
                    }
                }

                // EMAIL_OPEN and LINK_CLICKED rows already carry their tracking logs (both read
                // through getLinkClickedActivity), so the dialog opens at once without a request.
                // EMAIL_SENT and SEQUENCE_EMAIL_SENT fetch logs from the server, and their reply
                // arrives in the EmailTrackLogResEvent handler. Other types are ignored.
                @Override
                public void onActivityPositionPinned(TimeLineActivity activity, int position) {
                    switch (activity.getTimeLineActivityType()) {
                        case EMAIL_OPEN: {
                            registerFragment(TimelineFragment.this, AnalyticsEvent.EMAIL_OPEN_TRACK);
                            List<TrackingLog> trackLogList = activity.getLinkClickedActivity().getTrackingLogList();
                            // Observable.from, map, toList and toBlocking().first() run
                            // synchronously on this thread and turn each TrackingLog into its
                            // TrackLogDetail, keeping the order.
                            List<TrackLogDetail> trackLogDetails = Observable.from(trackLogList)
                                    .map(new Func1<TrackingLog, TrackLogDetail>() {
                                        @Override
                                        public TrackLogDetail call(TrackingLog trackingLog) {
                                            return trackingLog.getTrackLogDetail();
                                        }
                                    }).toList().toBlocking().first();
                            showTrackingDialog(trackLogDetails);
                            break;
                        }
                        case LINK_CLICKED: {
                            registerFragment(TimelineFragment.this, AnalyticsEvent.LINK_CLICKED);
                            List<TrackingLog> trackLogList = activity.getLinkClickedActivity().getTrackingLogList();
                            List<TrackLogDetail> trackLogDetails = Observable.from(trackLogList)
                                    .map(new Func1<TrackingLog, TrackLogDetail>() {
                                        @Override
                                        public TrackLogDetail call(TrackingLog trackingLog) {
                                            return trackingLog.getTrackLogDetail();
                                        }
                                    }).toList().toBlocking().first();
                            showTrackingDialog(trackLogDetails);
                            break;
                        }
                        case EMAIL_SENT: {
                            registerFragment(TimelineFragment.this, AnalyticsEvent.EMAIL_SENT_TRACK);
                            EmailActivity emailActivity = activity.getEmailActivity();
                            String id = emailActivity.getId();
                            fetchTrackLog(id, "two-way");
                            break;
                        }
                        case SEQUENCE_EMAIL_SENT: {
                            registerFragment(TimelineFragment.this, AnalyticsEvent.EMAIL_SENT_TRACK);
                            EmailActivity des = activity.getEmailActivity();
                            String sequenceEmailId = des.getAutomationEmailId();
                            // A sequence row with a null or empty automation email id starts no
                            // request, so no progress is shown.
                            if (sequenceEmailId != null && !sequenceEmailId.equals("")) {
                                fetchTrackLog(sequenceEmailId, "sequence");
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                // Non-deleted file rows are downloaded. The path loses a leading "/fe" and gains a
                // force-download query, so "/fe/files/a.pdf" becomes
                // "/files/a.pdf?forceDownload=true" before buildApiUrl turns it into a full url.
                @Override
                public void onActivityPositionClicked(TimeLineActivity activity, int position) {
                    if (!activity.isObjectDeleted()) {
                        registerFragment(TimelineFragment.this, AnalyticsEvent.DOWNLOAD_FILE);
                        FileAttachActivity fileAttachActivity = activity.getFileAttachActivity();
                        String fileName = fileAttachActivity.getName();

                        String path = fileAttachActivity.getPath();
                        if (path.startsWith("/fe")) {
                            path = path.replaceFirst("/fe", "");
                        }
                        path = String.format("%s?forceDownload=true", path);

                        String url = AppPreferences.getInstance().buildApiUrl(path);
                        // GOOGLE_DRIVE attachments first request a drive link with the built url,
                        // and the DriveLinkResEvent handler opens it; any other attachment is
                        // downloaded directly with its content type.
                        if (fileAttachActivity.getAttachmentType() != null
                                && fileAttachActivity.getAttachmentType() == AttachmentType.GOOGLE_DRIVE) {
                            timber.log.Timber.d("Drive File Download Link :" + url);
                            fetchDriveLink(url);
                        } else {
                            String fileContentType = fileAttachActivity.getContentType();
                            AppPreferences.getInstance().downloadFileWithPermission(getContext(), fileName, url, fileContentType);
                        }
                    } else {
                        showRecordDeleted();
                    }
                }

                @Override
                public void onActivityPositionDeleted(TimeLineActivity activity, int position) {
                    showNote(activity);
                }

                // The email id is read before the deleted check, so getEmailActivity must return
                // non-null even for deleted rows.
                @Override
                public void onActivityDeleted(final TimeLineActivity activity) {
                    String emailId = activity.getEmailActivity().getId();

                    if (!activity.isObjectDeleted()) {
                        registerFragment(TimelineFragment.this, AnalyticsEvent.VIEW_DETAIL);
                        fetchEmailInfo(emailId);
                    } else {
                        showRecordDeleted();
                    }
                }

                @Override
                public void onTeamInboxEmailClicked(TeamInboxEmailActivity activity) {

                    // Copies the team inbox fields into a new conversation, so the timeline screen
                    // opens from the row's data without another lookup; the folder key is an empty
                    // string.
                    TeamInboxEmailConversation conversation = new TeamInboxEmailConversation();
                    conversation.setConversationId(activity.getConversationId());
                    conversation.setOwner(activity.getOwner());
                    conversation.setSubject(activity.getSubject());
                    conversation.setTeamInboxId(activity.getTeamInboxId());
                    conversation.setDealId(activity.getDealId());
                    conversation.setAutomationId(activity.getAutomationId());
                    conversation.setAutomationEmailId(activity.getAutomationEmailId());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(TeamInboxEmailTimelineFragment.conversationKey, conversation);
                    bundle.putString(TeamInboxEmailTimelineFragment.folderKey, "");
                    bundle.putSerializable(TeamInboxEmailTimelineFragment.openFromKey, TeamInboxEmailTimelineFragment.OpenFrom.TIMELINE);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.openTeamInboxTimeline(bundle);
                }

                // A non-empty emailId always wins and goes through fetchEmailInfo. Otherwise the
                // automation id and the automation email id must both be non-empty, and the row's
                // own activity id is then sent with the automation id. For example, emailId "",
                // automationId "a1" and automationEmailId "e1" lead to fetchSequenceEmail("a1",
                // activity id); if automationEmailId is empty, nothing happens.
                @Override
                public void onEmailClicked(final EmailActivity emailActivity) {
                    registerFragment(TimelineFragment.this, AnalyticsEvent.VIEW_DETAIL);
                    String automationId = emailActivity.getAutomationId();
                    String automationEmailId = emailActivity.getAutomationEmailId();
                    String emailId = emailActivity.getEmailId();

                    if (emailId != null && !emailId.equals("")) {
                        fetchEmailInfo(emailId);
                    } else if (automationId != null && !automationId.equals("")) {
                        if (automationEmailId != null && !automationEmailId.equals("")) {
                            if (emailId == null || emailId.equals("")) {
                                String activityId = emailActivity.getId();
                                fetchSequenceEmail(automationId, activityId);
                            }
                        }
                    }
                }

                // Opens the task unless this timeline already belongs to that same task. It skips
                // only when url equals objectId and the module is Task, so the same id under a
                // Contact module still opens.
                @Override
                public void onTextToggled(String url, boolean isDeleted) {
                    if (!isDeleted) {
                        if (!objectId.equals(url) || !module.getModuleName().equals("Task")) {
                            registerFragment(TimelineFragment.this, AnalyticsEvent.VIEW_DETAIL);
                            openTask(url);
                        }
                    } else {
                        showRecordDeleted();
                    }
                }

                @Override
                public void onTextPinned(String url, boolean isDeleted) {
                    if (!isDeleted) {
                        registerFragment(TimelineFragment.this, AnalyticsEvent.VIEW_DETAIL);
                        fetchEmailInfo(url);
                    } else {
                        showRecordDeleted();
                    }
                }

                // Same rule as onTextToggled, for deals: a tap on the deal this timeline already
                // belongs to does nothing.
                @Override
                public void onTextDeleted(String url, boolean isDeleted) {
                    if (!isDeleted) {
                        if (!objectId.equals(url) || !module.getModuleName().equals("Deal")) {
                            registerFragment(TimelineFragment.this, AnalyticsEvent.VIEW_DETAIL);
                            openDeal(url);
                        }
                    } else {
                        showRecordDeleted();
                    }
                }

                @Override
                public void onItemClick(TimeLineActivity item, int position) {
                    onActivityItemClick(item, position);
                }

                @Override
                public void onTextClicked(final String url) {
                    timber.log.Timber.w("url : " + url);

                    //Open with given protocol, if user already added http or https.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        openUrl(url, getString(R.string.browser_not_available));
                    } else if (url.startsWith("mailto:")) {
                        openUrl(url, getString(R.string.email_app_not_available));
                    } else {
                        //No protocol given, open with http
                        openUrl("http://" + url, getString(R.string.browser_not_available));
                    }
                }

                @Override
                public void onLinkClicked(String url, String link) {
                    showTextAreaUpdate(url, link);
                }

                @Override
                public void onAttachmentsClicked(TimeLineActivity activity, List<FileAttachment> attachments, int position) {
                    showAttachments(activity, attachments);
                }

                public void onActivityItemClick(TimeLineActivity activity, int position) {
                }
            });
        }

        // Links the state view to the recycler, which sets SmartRecyclerView.State2 after each
        // page; the NORMAL state here is the state view's starting state.
        rsvData.setIconAndMessage(R.drawable.ic_no_activities_found, getResources().getString(R.string.no_record_found));
        rsvData.setState(RecyclerStateView.ViewState.NORMAL);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setStateView(rsvData);
        // Sticky headers are computed from the adapter, which is why restoreArguments must have
        // the adapter before this line.
        headerDecoration = new StickyRecyclerHeadersDecoration(timelineAdapter);
        rvData.addItemDecoration(headerDecoration);

        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(dividerColor)
                .build());
        // The listener raises offset before loading, and it passes the filterValue field, so
        // load-more pages use the filter that is current at that moment.
        rvData.enableLoadMore(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNo) {
                offset = offset + AppPreferences.getInstance().getPageSize();
                loadActivities(filterValue, AppPreferences.getInstance().getPageSize(), pageNo);
            }
        });
        // A maximum of 0 means the recycled view pool keeps no holders for view type
        // NOTE_ADDED.ordinal(), so such rows get freshly created holders instead of reused ones.
        rvData.getRecycledViewPool()
                .setMaxRecycledViews(TimeLineActivityType.NOTE_ADDED.ordinal(), 0);
        rvData.setAdapter(timelineAdapter);
        // Resetting load-more and clearing the adapter makes a repeated restoreArguments start
        // from an empty list and page 1.
        rvData.resetLoadMore();
        timelineAdapter.clear();
        // Every data change in the adapter invalidates the sticky headers, so headers follow rows
        // that were inserted, cleared or renamed.
        timelineAdapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<Selectable<TimeLineActivity>>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<Selectable<TimeLineActivity>> multiItemTypeAdapter) {
                headerDecoration.invalidateHeaders();
            }
        });

        // An empty label means no filter, which shows the all-timeline text instead of a blank.
        if (filterLabel.equals("")) {
            tvFilter.setText(getString(R.string.f_contact_activities_tv_all_timeline));
        } else {
            tvFilter.setText(filterLabel);
        }

    }

    /**
     * Passes the record ids and the whole activity (as Serializable) to the note preview, marked
     * as opened from the timeline.
     */
    private void showNote(TimeLineActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putSerializable("EXTRA_NOTE", activity);
        bundle.putSerializable("EXTRA_OPEN_FROM", NotePreviewFragment.NoteOpenSource.TIMELINE);
        ((MainActivity) getActivity()).openNotePreview(bundle);
    }

    /**
     * Picks the phone number in this order: the row's contact number if present; otherwise the
     * sender for MESSAGE_RECEIVED and the recipient for any other type. It then fills a missing
     * associated contact or company from the parent detail fragment when this timeline belongs to
     * that record, and it changes the activity object itself before copying those links into the
     * TextMessage.
     */
    private void openTextMessage(TimeLineActivity activity) {
        TextMessage message = new TextMessage();
        String sentTextNumber = activity.getContactNumber();
        String receivedTextNumber;
        String number;

        if (sentTextNumber == null || sentTextNumber.equals("")) {
            if (activity.getTimeLineActivityType() == TimeLineActivityType.MESSAGE_RECEIVED) {
                receivedTextNumber = activity.getMessageActivity().getFrom();
                number = receivedTextNumber;
            } else {
                number = activity.getMessageActivity().getTo();
            }
        } else {
            number = activity.getContactNumber();
        }

        Module currentModule = AppPreferences.getInstance().getModuleById(moduleId);
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");

        // Adds a contact link only when the row has none, the record is a Contact, and the parent
        // is a ContactDetailFragment; the link uses this record's id and the parent's primary
        // name.
        if (activity.getAssociateContact() == null) {
            if (currentModule.getId().equals(contactModule.getId())) {
                if (getParentFragment() instanceof ContactDetailFragment) {
                    ContactDetailFragment parentFragment = (ContactDetailFragment) getParentFragment();
                    String contactName = parentFragment.getPrimaryName();

                    AssociateContactActivity associateContactActivity = new AssociateContactActivity();
                    associateContactActivity.setId(objectId);
                    associateContactActivity.setName(contactName);
                    activity.setAssociateContact(associateContactActivity);
                }
            }
        }

        // The company link works the same way, using objectId and the name from
        // CompanyDetailFragment.getContactName.
        if (activity.getAssociatedCompany() == null) {
            if (currentModule.getId().equals(companyModule.getId())) {
                if (getParentFragment() instanceof CompanyDetailFragment) {
                    CompanyDetailFragment parentFragment = (CompanyDetailFragment) getParentFragment();
                    String companyName = parentFragment.getContactName();

                    AssociatedCompanyActivity associatedCompanyActivity = new AssociatedCompanyActivity();
                    associatedCompanyActivity.setId(objectId);
                    associatedCompanyActivity.setName(companyName);
                    activity.setAssociatedCompany(associatedCompanyActivity);
                }
            }
        }

        message.setContactNumber(number);
        message.setAssociateContact(activity.getAssociateContact());
        message.setAssociatedCompany(activity.getAssociatedCompany());

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_TEXT_MESSAGE", message);
        bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.TIMELINE);

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.openTextMessageWithOverlay(bundle);
    }

    /**
     * Fills createdAddress, createdLatitude and createdLongitude from the parent fragment, but
     * only when geolocation is enabled for this module. The casts require the parent to match the
     * module: a Contact timeline under ContactDetailFragment, a Deal under DealDetailFragment, and
     * so on. Other module names leave the fields unchanged.
     */
    private void loadCreatedLocation(GeoLocationConfig config, String modulesId) {
        Module module = AppPreferences.getInstance().getModuleById(modulesId);
        String moduleName = module.getModuleName();
        switch (moduleName) {
            case "Contact":
                if (config.isEnabledForContact()) {
                    ContactDetailFragment contactDetailFragment = (ContactDetailFragment) getParentFragment();
                    createdAddress = contactDetailFragment.getCreatedAddress();
                    createdLatitude = contactDetailFragment.getCreatedLatitude();
                    createdLongitude = contactDetailFragment.getCreatedLongitude();
                }
                break;
            case "Deal":
                if (config.isEnabledForDeal()) {
                    DealDetailFragment dealDetailFragment = (DealDetailFragment) getParentFragment();
                    createdAddress = dealDetailFragment.getAddress();
                    createdLatitude = dealDetailFragment.getLatitude();
                    createdLongitude = dealDetailFragment.getLongitude();
                }
                break;

            case "Company":
                if (config.isEnabledForCompany()) {
                    CompanyDetailFragment companyDetailFragment = (CompanyDetailFragment) getParentFragment();
                    createdAddress = companyDetailFragment.getCreatedAddress2();

                    createdLatitude = companyDetailFragment.getLatitude();
                    createdLongitude = companyDetailFragment.getLongitude();
                }
                break;

            case "Task":
                if (config.isEnabledForTask()) {
                    TaskDetailFragment taskDetailFragment = (TaskDetailFragment) getParentFragment();
                    createdAddress = taskDetailFragment.getCreatedAddress();
                    createdLatitude = taskDetailFragment.getCreatedLatitude();
                    createdLongitude = taskDetailFragment.getCreatedLongitude();
                }
                break;
        }
    }

    /**
     * Adds one insight view for Contact or Deal records and none for others. Each call adds
     * another view to the container.
     */
    private void addSmartInsightView(String moduleId) {
        Module currentModule = AppPreferences.getInstance().getModuleById(moduleId);
        String moduleName = currentModule.getModuleName();
        switch (moduleName) {
            case "Contact":
                contactInsightView = new SmartInsightContactView(getContext());
                llSmartInsightContainer.addView(contactInsightView);
                break;
            case "Deal":
                dealInsightView = new SmartInsightDealView(getContext());
                llSmartInsightContainer.addView(dealInsightView);
                break;
        }
    }

    /**
     * A null insight hides the view; otherwise the data is set on the view.
     */
    public void showContactInsight(SmartInsightContact smartInsightContact) {
        if (smartInsightContact != null) {
            contactInsightView.setSmartInsightContact(smartInsightContact);
        } else {
            contactInsightView.setVisibility(View.GONE);
        }
    }

    public void showDealInsight(SmartInsightDeal smartInsightDeal) {
        if (smartInsightDeal != null) {
            dealInsightView.setSmartInsightDeal(smartInsightDeal);
        } else {
            dealInsightView.setVisibility(View.GONE);
        }
    }

    /**
     * Offline, a snackbar is shown instead of the error view; online, the reply tagged
     * sequenceEmailInfoUuid is handled by the EmailInfoResEvent handler.
     */
    private void fetchSequenceEmail(String automationId, String id) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getEmailInfoInFolder(sequenceEmailInfoUuid, automationId, id));
        } else {
            showSnackbarRes(R.string.internet_not_available);
        }
    }

    /**
     * Tagged with emailInfoUuid. Progress shown here is hidden when the EmailInfoResEvent handler
     * receives a matching reply.
     */
    private void fetchEmailInfo(String emailId) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getEmailInfo(emailInfoUuid, emailId));
        } else {
            showSnackbarRes(R.string.internet_not_available);
        }
    }

    /**
     * Decides how to open the email: OUTBOX mode goes to the outbox flow. For other modes, a
     * scheduled email opens the composer, an email with folders opens its thread in the first
     * folder, and a sequence lookup with no folder opens a sequence thread. Anything else shows a
     * generic error snackbar. A null email only hides progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailInfoResEvent event) {
        //Ignore events not from this page.
        if (!event.getUuid().equals(emailInfoUuid) && !event.getUuid().equals(sequenceEmailInfoUuid)) {
            return;
        }

        hideProgress();
        if (!event.isError()) {
            Email email = event.getEmailInfoRes().getEmail();
            if (email != null) {
                EmailMode mode = EmailMode.findEnumFromValue(email.getEmailMode());
                switch (mode) {
                    case OUTBOX:
                        openOutboxEmail(email, true);
                        break;
                    default: //normal email
                        // Both this branch and the folder and sequence branches below return
                        // early, so at most one screen is opened for each reply.
                        String scheduleDate = email.getScheduleDate();
                        if (scheduleDate != null && !scheduleDate.equals("")) {
                            openComposer(email, true);
                            return;
                        }

                        EmailThread emailThread = new EmailThread();
                        emailThread.setThreadId(email.getThreadId());
                        emailThread.setSubject(email.getSubject());
                        emailThread.setLatestEmailId(email.getId());
                        emailThread.setEmail(email);

                        // Only the first folder in the list is used when the thread is opened.
                        if (email.getEmailFolderList() != null
                                && email.getEmailFolderList().size() > 0) {
                            openEmailThread(emailThread, email.getEmailFolderList().get(0));
                            return;
                        }

                        if (event.getUuid().equals(sequenceEmailInfoUuid)) {
                            openSequenceEmailThread(emailThread);
                            return;
                        }

                        showSnackbarRes(R.string.something_went_wrong);
                        break;
                }
            }
        } else {
            // Code 4005 shows the no-email dialog and 4009 shows the server's own message; other
            // codes show a generic snackbar. No message appears when restError or its inner error
            // is null.
            RestError restError = event.getRestError();
            if (restError != null && restError.getError() != null) {
                int errorCode = restError.getError().getCode();
                if (errorCode == 4005) {
                    showNoEmailFound();
                } else if (errorCode == 4009) {
                    showSnackbar(restError.getError().getMessage());
                } else {
                    showSnackbarRes(R.string.something_went_wrong);
                }
            }
        }
    }


    /**
     * Opens the thread screen with the thread and its folder, marked as opened from the timeline.
     */
    private void openEmailThread(EmailThread thread, EmailFolder folder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_THREAD_KEY, thread);
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_OPEN_FROM_KEY, EmailDetailThreadFragment.OpenFrom.TIMELINE);
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_FOLDER_KEY, folder);
        ((MainActivity) getActivity()).openEmailThread(bundle);
    }

    /**
     * Same as openEmailThread, but with no folder and with the SEQUENCE_TIMELINE source.
     */
    private void openSequenceEmailThread(EmailThread thread) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_THREAD_KEY, thread);
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_OPEN_FROM_KEY, EmailDetailThreadFragment.OpenFrom.SEQUENCE_TIMELINE);
        ((MainActivity) getActivity()).openEmailThread(bundle);
    }

    private void showNoEmailFound() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setMessage(getString(R.string.f_email_detail_no_email_found))
                .setCancelable(true)
                .setPositiveRes(R.string.dialog_ok);

        AlertDialogFragment.newInstance(builder)
                .show(getFragmentManager(), "NoEmailFoundDialog");
    }

    /**
     * Loads the SMTP configs first. A non-empty list opens the compose screen with this email, and
     * an empty list shows the SMTP-not-configured alert. On error, the retry runs
     * confirmAttachments, which ends in openComposer rather than this method.
     */
    private void openOutboxEmail(Email email, boolean copyAtt) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance()
                    .getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                        @Override
                        public void onResult(SMTPConfigsResEvent event) {
                            hideProgress();
                            if (!event.isError()) {
                                if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                                    ((MainActivity) getActivity()).openComposeEmailFragment(email, copyAtt);
                                } else {
                                    navigateToHome();
                                }
                            } else {
                                showRestEventError(event,
                                        new ContentLoadErrorView.RetryListener() {
                                            @Override
                                            public void onRetry() {
                                                confirmAttachments(email);
                                            }
                                        });
                            }
                        }
                    }));
        } else {
            showNoInternetError();
        }
    }

    /**
     * Same SMTP check as openOutboxEmail, but it opens the compose details with this record's
     * module and object ids; an error shows only a snackbar, with no retry.
     */
    private void openComposer(Email email, boolean copyAtt) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance()
                    .getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                        @Override
                        public void onResult(SMTPConfigsResEvent event) {
                            hideProgress();
                            if (!event.isError()) {
                                if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                                    ((MainActivity) getActivity())
                                            .openComposeEmailDetails(email, moduleId,
                                                    objectId, copyAtt);
                                } else {
                                    navigateToHome();
                                }
                            } else {
                                showSnackbarRes(R.string.something_went_wrong);
                            }
                        }
                    }));
        } else {
            showNoInternetError();
        }
    }

    /**
     * Asks about attachments only when the email has one; the answer becomes the copyAtt flag
     * given to openComposer, and emails without attachments go straight in with false.
     */
    private void confirmAttachments(final Email email) {
        if (email.isHasAttachment()) {
            DialogHelper.getInstance().showConfirm(getContext(), "You want to include attachments?", new DialogHelper.ConfirmCallback() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    openComposer(email, true);
                }

                @Override
                public void onNegative(DialogInterface dialog) {
                    openComposer(email, false);
                }
            });
        } else {
            openComposer(email, false);
        }
    }

    /**
     * Shows the SMTP-not-configured alert; pressing OK only dismisses it.
     */
    public void navigateToHome() {
        String title = getString(R.string.smtp_not_configured_title);
        String message = getString(R.string.smtp_not_configured_message);
        DialogHelper.getInstance().showAlert(getContext(), title, message, new DialogHelper.OkCallback() {
            @Override
            public void onOk(AlertDialog alertDialog) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Any exception from startActivity, such as having no app for the intent, becomes a short
     * toast with the given message.
     */
    private void openUrl(String url, String errorMessage) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception ex) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True from fetchTrackLog until the next EmailTrackLogResEvent. If two fetches run before a
     * reply, there is still one flag, so the first reply to arrive clears it and a later reply is
     * ignored.
     */
    private boolean trackLogPending = false;

    /**
     * There is no network check and no uuid tag here, so trackLogPending marks the instance that
     * asked. The EmailTrackLogResEvent handler hides progress for that response and, on error,
     * does nothing else.
     */
    public void fetchTrackLog(String emailId, String emailType) {
        showProgress();
        trackLogPending = true;
        EmailService.getInstance().getEmailTrackLog(emailId, emailType);
    }

    /**
     * Reads callRecordTitle from the field, which onTaskClicked sets just before it calls this
     * method.
     */
    private void showCallRecording(String url) {
        CallRecordingDialogFragment.newInstance(callRecordTitle, url).showDialog(getFragmentManager());
    }

    /**
     * On success, a non-empty detail list opens the tracking dialog and an empty list shows the
     * no-track-log snackbar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailTrackLogResEvent event) {
        if (!trackLogPending) return;
        trackLogPending = false;
        hideProgress();
        if (!event.isError()) {
            TrackLogRes trackLogRes = event.getRes();
            List<TrackLogDetail> trackLogDetailList = trackLogRes.getTrackLogDetailList();
            if (trackLogDetailList.size() > 0) {
                showTrackingDialog(trackLogDetailList);
            } else {
                showSnackbarRes(R.string.f_email_detail_no_track_log_found_msg);
            }
        }
    }

    /**
     * Show tracking log in dialog.
     * @param trackLogDetails List of tracking details.
     */
    private void showTrackingDialog(List<TrackLogDetail> trackLogDetails) {
        Bundle bundle = new Bundle();
        // The cast compiles for any List, but putSerializable stores the object itself, so the
        // list given at run time must be serializable.
        bundle.putSerializable("EXTRA_TRACK_LOG_DETAIL_LIST", (Serializable) trackLogDetails);
        EmailTrackingDialog fragment = EmailTrackingDialog.newInstance(bundle);
        fragment.showDialog(getChildFragmentManager());
    }

    /**
     * Picks the per-module builder by module name; any other name returns an empty HashMap. That
     * leaves the filter dialog with no labels and activityTypes with only the sequence types.
     */
    private Map<String, String> buildFilterOptions(String moduleId) {
        Map<String, String> map = new HashMap<>();

        Module module = AppPreferences.getInstance().getModuleById(moduleId);
        String moduleName = module.getModuleName();
        switch (moduleName) {
            case "Contact":
                map = buildContactFilters();
                break;
            case "Company":
                map = buildCompanyFilters();
                break;
            case "Task":
                map = buildTaskFilters();
                break;
            case "Deal":
                map = buildDealFilters();
                break;
        }

        return map;
    }

    /**
     * Labels for tasks, deals and emails are the modules' plural names, and the rest are fixed
     * strings; insertion order becomes dialog order. A repeated name within one string
     * (TrackingLogsDeleted and SequenceFinishedWithBounce appear twice under Updates) simply
     * yields repeated entries in activityTypes.
     */
    private Map<String, String> buildContactFilters() {
        Map<String, String> filterMap = new LinkedHashMap<>();
        filterMap.clear();
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module emailModule = AppPreferences.getInstance().getModuleByName("Email");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");

        filterMap.put(taskModule.getPluralName(), "TaskCreated,TaskClosed,TaskReOpened");
        filterMap.put(dealModule.getPluralName(), "DealCreated,DealWon,DealLost,DealReOpened");
        filterMap.put("Notes", "NoteAdded");
        filterMap.put(emailModule.getPluralName(), "EmailSent,EmailReceived,ScheduledEmail,TeamInboxConversationEmailSent,TeamInboxConversationEmailReceived,TeamInboxScheduledEmail,SequenceEmailSent,SequenceEmailReceived,SequenceTeamInboxEmailSent,SequenceTeamInboxEmailReceived");
        filterMap.put("Files", "FileAttached");
        filterMap.put("Updates", "TrackingLogsDeleted,ContactCreated,ContactFieldUpdate,ContactRecovered,ContactDeleted,TrackingLogsDeleted,SequenceStarted,SequenceFinishedWithUnsubscribe,SequenceFinishedWithUnenrolled,SequenceFinishedWithNoReply,SequenceFinishedWithReply,SequenceFinishedWithAlreadyEnrolled,SequenceFinishedWithOtherEnrolled,ContactUnEnrolled,SequenceFinishedWithBounce,SequenceFinishedWithAccessDenied,SequenceFinishedWithBounce,SequenceFinishedWithDealGotResponse,SequenceFinishedWithDealGotClosed");
        filterMap.put("Texts", "MessageScheduled,MessageFailed,MessageReceived,MessageSent,SequenceMessageSent");

        return filterMap;
    }

    /**
     * Same layout as the contact filters, but Updates holds only company lifecycle types and Texts
     * leaves out SequenceMessageSent.
     */
    private Map<String, String> buildCompanyFilters() {
        Map<String, String> filters = new LinkedHashMap<>();

        filters.clear();

        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        Module emailModule = AppPreferences.getInstance().getModuleByName("Email");

        filters.put(taskModule.getPluralName(), "TaskCreated,TaskClosed,TaskReOpened");
        filters.put(dealModule.getPluralName(), "DealCreated,DealWon,DealLost,DealReOpened");
        filters.put("Notes", "NoteAdded");
        filters.put(emailModule.getPluralName(), "EmailReceived,EmailSent,ScheduledEmail,TeamInboxConversationEmailSent,TeamInboxConversationEmailReceived,TeamInboxScheduledEmail,SequenceEmailSent,SequenceEmailReceived,SequenceTeamInboxEmailSent,SequenceTeamInboxEmailReceived");
        filters.put("Files", "FileAttached");
        filters.put("Updates", "CompanyCreated,CompanyFieldUpdate,CompanyRecovered,CompanyDeleted");
        filters.put("Texts", "MessageScheduled,MessageFailed,MessageReceived,MessageSent");

        return filters;
    }

    /**
     * Task records have no Tasks or Deals label; their own lifecycle and follower types are
     * grouped under Updates.
     */
    private Map<String, String> buildTaskFilters() {
        Map<String, String> filters = new LinkedHashMap<>();
        Module emailModule = AppPreferences.getInstance().getModuleByName("Email");
        filters.put("Notes", "NoteAdded");
        filters.put(emailModule.getPluralName(), "EmailReceived,EmailSent,ScheduledEmail,TeamInboxConversationEmailSent,TeamInboxConversationEmailReceived,TeamInboxScheduledEmail,SequenceEmailSent,SequenceEmailReceived,SequenceTeamInboxEmailSent,SequenceTeamInboxEmailReceived");
        filters.put("Files", "FileAttached");
        filters.put("Updates", "TaskCreated,TaskFieldUpdate,TaskFollowerUserAdded,TaskFollowerUserRemoved,TaskFollowerContactAdded,TaskFollowerContactRemoved,TaskRecovered,TaskDeleted");
        return filters;
    }

    /**
     * Deal records have no Deals label; deal lifecycle, follower and sequence types all fall under
     * Updates.
     */
    private Map<String, String> buildDealFilters() {
        Map<String, String> filterMap = new LinkedHashMap<>();
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module emailModule = AppPreferences.getInstance().getModuleByName("Email");

        filterMap.put(taskModule.getPluralName(), "TaskCreated,TaskClosed,TaskReOpened");
        filterMap.put("Notes", "NoteAdded");
        filterMap.put(emailModule.getPluralName(), "EmailReceived,EmailSent,ScheduledEmail,TeamInboxConversationEmailSent,TeamInboxConversationEmailReceived,TeamInboxScheduledEmail,SequenceEmailSent,SequenceEmailReceived,SequenceTeamInboxEmailSent,SequenceTeamInboxEmailReceived");
        filterMap.put("Files", "FileAttached");
        filterMap.put("Updates", "DealCreated,DealFieldUpdate,DealFollowerUserAdded,DealFollowerUserRemoved,DealFollowerContactAdded,DealFollowerContactRemoved,DealRecovered,DealDeleted,TrackingLogsDeleted,SequenceStarted,SequenceFinishedWithUnsubscribe,SequenceFinishedWithUnenrolled,SequenceFinishedWithNoReply,SequenceFinishedWithReply,SequenceFinishedWithAlreadyEnrolled,SequenceFinishedWithOtherEnrolled,ContactUnEnrolled,SequenceFinishedWithBounce,SequenceFinishedWithAccessDenied,SequenceFinishedWithBounce,SequenceFinishedWithDealGotResponse,SequenceFinishedWithDealGotClosed");
        filterMap.put("Texts", "MessageScheduled,MessageFailed,MessageReceived,MessageSent");
        return filterMap;
    }

    /**
     * Makes one TitledSelectable per entry in map iteration order, with the label as title and the
     * type string as value; an empty map gives an empty list.
     */
    private List<TitledSelectable<String>> toFilterItems(Map<String, String> filterMap) {
        Set<Map.Entry<String, String>> entrySet = filterMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        List<TitledSelectable<String>> selectableList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            TitledSelectable<String> selectable = new TitledSelectable<>();
            selectable.setTitle(key);
            selectable.setValue(value);
            selectableList.add(selectable);
        }
        return selectableList;
    }

    /**
     * The sticky event is removed as soon as it arrives, so it is handled once and not delivered
     * again when a subscriber registers later. Page 1 loads only if no successful response has
     * come since the view was created, and unsubscribeAll drops running requests first.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateActivityTabEvent event) {
        EventBusHolder.getInstance().getEventBus().removeStickyEvent(event);
        if (!loaded) {
            unsubscribeAll();
            loadActivities(filterValue, AppPreferences.getInstance().getPageSize(), 1);
        }
    }

    /**
     * Always reloads page 1 with the current filterValue after it drops running subscriptions;
     * onActivityResult calls it for refreshRequestCode.
     */
    public void refresh() {
        unsubscribeAll();
        loadActivities(filterValue, AppPreferences.getInstance().getPageSize(), 1);
    }

    /**
     * Errors and a null response body are ignored, and the insight view keeps its previous
     * content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactInfoResEvent event) {
        //Ignore events not from this page.
        if (!event.getUuid().equals(contactInfoUuid)) {
            return;
        }

        if (!event.isError() && event.getContactInfoRes() != null) {
            showContactInsight(event.getContactInfoRes().getSmartInsightContact());
        }
    }

    /**
     * Same rule for deal insight: only a successful reply with this static tag and a non-null body
     * reaches showDealInsight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealInfoResEvent event) {
        //Ignore events not from this page.
        if (!event.getUuid().equals(dealInfoUuid)) {
            return;
        }

        if (!event.isError() && event.getDealInfoRes() != null) {
            showDealInsight(event.getDealInfoRes().getSmartInsightDeal());
        }
    }

    /**
     * Only sets up the filter click; this method itself starts no request.
     */
    @Override
    public void loadData() {
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the labels in map order and the current label as the selected
                // one; the chosen label comes back in onActivityResult and is looked up in
                // filterOptions there.
                List<TitledSelectable<String>> items = toFilterItems(filterOptions);
                List<String> filterValues = Observable.from(items)
                        .map(new Func1<TitledSelectable<String>, String>() {
                            @Override
                            public String call(TitledSelectable<String> stringSelectable) {
                                // the dialog lists the labels; the chosen one is the key into filterOptions
                                return stringSelectable.getTitle();
                            }
                        }).toList().toBlocking().first();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_VALUES", (Serializable) filterValues);
                bundle.putSerializable("EXTRA_SELECTED_VALUE", filterLabel);
                TimelineFilterDialogFragment fragment = TimelineFilterDialogFragment.newInstance(bundle);
                // The target fragment and filterRequestCode route the dialog's result to this
                // fragment's onActivityResult.
                fragment.setTargetFragment(TimelineFragment.this, filterRequestCode);
                fragment.showDialog(getFragmentManager());
            }
        });
    }

    /**
     * The first argument becomes the dialog body and the second its title; onLinkClicked passes
     * (url, link) in that order.
     */
    private void showTextAreaUpdate(String body, String title) {
        TimeLineTextAreaUpdateDialog dialog = TimeLineTextAreaUpdateDialog.newInstance(body, title);
        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * Shown for taps on rows whose record was deleted; the empty tag means the dialog is not
     * looked up by name.
     */
    public void showRecordDeleted() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitleRes(R.string.alert)
                .setMessageRes(R.string.f_timeline_record_deleted_message)
                .setPositiveRes(R.string.dialog_ok);
        AlertDialogFragment.newInstance(builder).show(getChildFragmentManager(), "");
    }

    /**
     * Opens the deal detail only when online; otherwise shows the no-internet error. openTask
     * follows the same rule for tasks.
     */
    private void openDeal(String id) {
        if (isNetworkConnected()) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.openDealDetail(id);
        } else {
            showNoInternetError();
        }
    }

    private void openTask(String id) {
        if (isNetworkConnected()) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.openTaskDetail(id);
        } else {
            showNoInternetError();
        }
    }

    /**
     * Needs the VIEW_FILE permission; without it an error message is shown with no action. The
     * list stays open after a choice, so several attachments can be downloaded in turn, and each
     * one uses the same "/fe" trim and force-download query as file rows.
     */
    private void showAttachments(final TimeLineActivity timeLineActivity, List<FileAttachment> attachmentList) {
        //Check permission
        if (AppPreferences.getInstance().hasPermission(PermissionType.VIEW_FILE)) {

            //Show dialog
            AttachmentListDialogFragment listFragment = AttachmentListDialogFragment.newInstance(attachmentList);
            listFragment.setTitle2(getString(R.string.df_attachments_title));
            listFragment.setDismissOnSelect(false);
            listFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<FileAttachment>() {
                @Override
                public void onItemSelected(FileAttachment item) {

                    String noteModuleId = timeLineActivity.getNoteAddedActivity().getModuleId();
                    String noteId = timeLineActivity.getNoteAddedActivity().getId();
                    String attachmentId = item.getFileId();

                    String path = item.getPath();
                    if (path.startsWith("/fe")) {
                        path = path.replaceFirst("/fe", "");
                    }
                    path = String.format("%s?forceDownload=true", path);
                    String url = AppPreferences.getInstance().buildApiUrl(path);

                    String fileName = item.getFileName();
                    String fileContentType = item.getContentType();
                    AppPreferences.getInstance().downloadFileWithPermission(getContext(), fileName, url, fileContentType);
                }
            });

            //Show attachment dialog
            listFragment.showDialog(getChildFragmentManager());
        } else {
            showErrorMessage(getString(R.string.file_view_permission_denied_message), (ContentLoadErrorView.ActionListener) null);
        }
    }

    /**
     * The filterValue parameter hides the field of the same name, so the offline retry repeats the
     * exact arguments. The request always sends the filterLabel field and the offset field.
     */
    public void loadActivities(String filterValue, final int pageSize, final int pageNo) {
        if (isNetworkConnected()) {
            // Page 1 resets offset and shows the full loading state; later pages keep the offset
            // that onLoadMore already raised.
            if (pageNo == 1) {
                offset = 0;
                showLoading();
            }
            addSubscription(TimelineService.getInstance().fetchTimeline(timelineUuid,
                    module, objectId, filterLabel, filterValue, pageSize, offset, pageNo));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadActivities(filterValue, pageSize, pageNo);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    /**
     * Handles only ActivityResEvents tagged with timelineUuid. showContent runs first so an earlier
     * error state gives way to the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityResEvent event) {
        // Drops events from other timelines, with no effect on this list or its state.
        if (!event.getUuid().equals(timelineUuid)) return;
        //Reset error state to show content if currently enabled.
        showContent();

        if (!event.isError()) {
            // Marks the timeline as loaded so later UpdateActivityTabEvents do not reload it until
            // the view is created again.
            loaded = true;
            List<TimeLineActivity> activities = event.getActivitiesRes().getTimeLineActivityList(activityTypes);
            // Locations are stamped only when the global geolocation config exists and is enabled;
            // loadCreatedLocation must run first because applyCreatedLocation copies the fields it
            // fills.
            GeoLocationConfig config = AppPreferences.getInstance().getGeoLocationConfig2();
            if (config != null && config.isEnabled()) {
                loadCreatedLocation(config, moduleId);
                activities = applyLocationToActivities(config, activities);
            }

            //Remove previous items
            if (event.getReqPageNo() == 1) {
                // On page 1 the order is: reset load-more, clear rows, empty seenNoteIds, then
                // pinned notes, then planned activities, then this page's activities. Because
                // seenNoteIds is emptied before the pinned notes pass through
                // removeDuplicateNotes, a note that is both pinned and in the page list appears
                // only once, in the pinned position.
                rvData.resetLoadMore();
                timelineAdapter.clear();

                //Clear previous note ids list
                seenNoteIds = new ArrayList<>();

                //Get pinned timeline
                pinnedNoteActivities = event.getActivitiesRes().getPinnedNoteActivityList();
                // Missing pinned notes are skipped; planned activities below are treated the same
                // way and are added only on page 1.
                if (pinnedNoteActivities != null) {
                    pinnedNoteActivities = removeDuplicateNotes(pinnedNoteActivities);
                    timelineAdapter.setActivities(pinnedNoteActivities);
                }

                //Add planned activities
                List<TimeLineActivity> plannedActivities = event.getActivitiesRes().getPlannedActivityList(activityTypes);
                if (plannedActivities != null)
                    timelineAdapter.setActivities(plannedActivities);
            }
            Module currentModule = AppPreferences.getInstance().getModuleById(moduleId);
            Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");

            // Sequence contact names are resolved only when this timeline belongs to a Deal
            // record.
            if (currentModule.getId().equals(dealModule.getId())) {

                // Collects ids whose name was found neither in the parent deal's participants nor
                // in participantContacts. Several rows with the same unknown contact add that id
                // more than once.
                final List<String> contactIds = new ArrayList<>();
                activities = Observable.from(activities).map(new Func1<TimeLineActivity, TimeLineActivity>() {
                    @Override
                    public TimeLineActivity call(TimeLineActivity timeLineActivity) {
                        return resolveSequenceContactName(timeLineActivity);
                    }

                    public TimeLineActivity resolveSequenceContactName(TimeLineActivity timeLineActivity) {
                        switch (timeLineActivity.getTimeLineActivityType()) {
                            case SEQUENCE_STARTED:
                            case SEQUENCE_FINISHED_WITH_REPLY:
                            case SEQUENCE_FINISHED_WITH_NO_REPLY:
                            case SEQUENCE_FINISHED_WITH_UNENROLLED:
                            case SEQUENCE_FINISHED_WITH_ALREADY_ENROLLED:
                            case SEQUENCE_FINISHED_WITH_OTHER_ENROLLED:
                            case SEQUENCE_FINISHED_WITH_UNSUBSCRIBE:
                            case SEQUENCE_FINISHED_WITH_BOUNCE:
                            case SEQUENCE_FINISHED_WITH_ACCESS_DENIED:
                            case SEQUENCE_FINISHED_WITH_DEAL_GOT_RESPONSE:
                            case SEQUENCE_FINISHED_WITH_DEAL_GOT_CLOSED:

                                SequenceActivity des = timeLineActivity.getSequenceActivity();
                                String contactId = des.getContactId();
                                if (contactId == null || contactId.equals(""))
                                    return timeLineActivity;

                                // The name comes first from the parent DealDetailFragment, then
                                // from the cache. If both return "", the row is stored with an
                                // empty name until the participant reply fills it in.
                                String contactName = ((DealDetailFragment) getParentFragment()).getParticipantName(contactId);
                                if (contactName.equals("")) {
                                    contactName = findContactName(contactId);
                                    if (contactName.equals("")) {
                                        contactIds.add(contactId);
                                    }
                                }
                                des.setContactName(contactName);
                                break;
                        }
                        return timeLineActivity;
                    }
                }).toList().toBlocking().first();
                // One comma-joined request covers every unresolved id; none is sent when all names
                // were found.
                if (contactIds.size() > 0) {
                    fetchParticipants(contactIds);
                }
            }

            //Remove duplicate notes
            activities = removeDuplicateNotes(activities);

            //Update activities and unset loading status
            timelineAdapter.setActivities(activities);

            // The count includes pinned and planned rows, so a page 1 with no regular activities
            // still shows NORMAL if pinned notes exist.
            if (timelineAdapter.getItemCount() <= 0) {
                rvData.setState(SmartRecyclerView.State2.EMPTY);
            } else {
                rvData.setState(SmartRecyclerView.State2.NORMAL);
            }

        } else {
            // The retry always reloads page 1, even when the failed request was for a later page.
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadActivities(filterValue, AppPreferences.getInstance().getPageSize(), 1);
                }
            });
        }
    }

    /**
     * Empty or null input is returned as it is. Rows with a null type are dropped, other non-note
     * rows are always kept, and a NOTE_ADDED row is kept only the first time its id is seen since
     * the last page-1 reset. For example, [noteA, task, noteA] gives [noteA, task], and noteA on
     * the next page is dropped too.
     */
    private List<TimeLineActivity> removeDuplicateNotes(List<TimeLineActivity> timelineActivity) {
        if (timelineActivity == null || timelineActivity.size() <= 0) {
            return timelineActivity;
        }
        List<TimeLineActivity> filteredActivities = new ArrayList<>();
        for (int i = 0; i < timelineActivity.size(); i++) {
            TimeLineActivity timeLine = timelineActivity.get(i);
            String id = timeLine.getId();
            TimeLineActivityType type = timeLine.getTimeLineActivityType();
            if (type != null) {
                switch (type) {
                    case NOTE_ADDED:
                        if (!seenNoteIds.contains(id)) {
                            seenNoteIds.add(id);
                            filteredActivities.add(timeLine);
                        }
                        break;
                    default:
                        filteredActivities.add(timeLine);
                        break;
                }
            }
        }
        return filteredActivities;
    }

    /**
     * Changes the rows in place and returns a list of the same objects. A *_CREATED row is stamped
     * only when its type matches the current module's name and geolocation is enabled for that
     * module.
     */
    private List<TimeLineActivity> applyLocationToActivities(final GeoLocationConfig config, List<TimeLineActivity> timelineActivities) {
        return Observable.from(timelineActivities).map(new Func1<TimeLineActivity, TimeLineActivity>() {
            @Override
            public TimeLineActivity call(TimeLineActivity activity) {
                return applyLocationToActivity(activity);
            }

            public TimeLineActivity applyLocationToActivity(TimeLineActivity activity) {
                TimeLineActivityType activityType = activity.getTimeLineActivityType();
                // The module is looked up again for each row; the result is the same for all rows,
                // since moduleId does not change here.
                Module currentModule = AppPreferences.getInstance().getModuleById(moduleId);
                switch (activityType) {
                    case CONTACT_CREATED:
                        if (currentModule.getModuleName().equals("Contact") && config.isEnabledForContact()) {
                            applyCreatedLocation(activity);
                        }
                        break;
                    case COMPANY_CREATED:
                        if (currentModule.getModuleName().equals("Company") && config.isEnabledForCompany()) {
                            applyCreatedLocation(activity);
                        }
                    case TASK_CREATED:
                        if (currentModule.getModuleName().equals("Task") && config.isEnabledForTask()) {
                            applyCreatedLocation(activity);
                        }
                        break;
                    case DEAL_CREATED:
                        if (currentModule.getModuleName().equals("Deal") && config.isEnabledForDeal()) {
                            applyCreatedLocation(activity);
                        }
                        break;
                }
                return activity;
            }
        }).toList().toBlocking().first();
    }

    /**
     * Copies the three fields set by loadCreatedLocation; if that did not run for this module, the
     * row gets "" and 0.0.
     */
    private void applyCreatedLocation(TimeLineActivity activity) {
        activity.setCreatedAddress(createdAddress);
        activity.setCreatedLatitude(createdLatitude);
        activity.setCreatedLongitude(createdLongitude);
    }

    /**
     * Splits each value on commas and maps every name through findEnumFromValue, in map order. For
     * example, "TaskCreated,TaskClosed" adds two entries; whatever findEnumFromValue returns for
     * an unknown name is added as it is.
     */
    private List<TimeLineActivityType> buildFilterTypes(Map<String, String> filterOptions) {
        List<TimeLineActivityType> typeList = new ArrayList<>();
        Collection<String> values = filterOptions.values();
        for (String val : values) {
            String[] splits = val.split(",");
            if (splits.length <= 0) continue;
            for (int z = 0; z < splits.length; z++) {
                typeList.add(TimeLineActivityType.findEnumFromValue(splits[z]));
            }
        }
        return typeList;
    }

    /**
     * These 16 types are added for every module, so sequence rows are accepted even when no filter
     * string names them.
     */
    private List<TimeLineActivityType> sequenceActivityTypes() {
        List<TimeLineActivityType> sequenceTypes = new ArrayList<>();
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_STARTED);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_UNSUBSCRIBE);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_ALREADY_ENROLLED);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_OTHER_ENROLLED);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_UNENROLLED);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_NO_REPLY);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_REPLY);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_BOUNCE);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_ACCESS_DENIED);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_DEAL_GOT_CLOSED);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_FINISHED_WITH_DEAL_GOT_RESPONSE);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_EMAIL_SENT);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_EMAIL_RECEIVED);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_TEAM_INBOX_EMAIL_SENT);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_TEAM_INBOX_EMAIL_RECEIVED);
        sequenceTypes.add(TimeLineActivityType.SEQUENCE_MESSAGE_SENT);
        return sequenceTypes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled dialog, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case filterRequestCode:
                    String selectedValue = data.getStringExtra("EXTRA_SELECTED_VALUE");
                    // Picking the label already in use does nothing; only a change reloads page 1.
                    if (!filterLabel.equals(selectedValue)) {
                        filterLabel = selectedValue;
                        // A blank choice, even one made of spaces, shows the all-timeline text and
                        // clears filterValue, while filterLabel keeps the untrimmed text.
                        if (selectedValue.trim().equals("")) {
                            tvFilter.setText(getString(R.string.f_contact_activities_tv_all_timeline));
                            filterValue = "";
                        } else {
                            tvFilter.setText(filterLabel);
                            // For example, choosing "Notes" sets filterValue to "NoteAdded", and
                            // the reload below sends both the label and that value.
                            filterValue = filterOptions.get(selectedValue);
                        }

                        loadActivities(filterValue, AppPreferences.getInstance().getPageSize(), 1);
                    }
                    break;
                case refreshRequestCode:
                    refresh();
                    break;
            }
        }
    }

    /**
     * Online, the drive link request runs and the DriveLinkResEvent handler opens the result;
     * offline, the no-internet error is shown.
     */
    public void fetchDriveLink(String url) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(FileApi.getInstance().loadDriveLink(url));
        } else {
            showNoInternetError();
        }
    }

    /**
     * This handler checks no tag, so any DriveLinkResEvent hides progress and opens its url while
     * this fragment is subscribed. A missing viewer app shows a toast, and errors go to
     * handleRestEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DriveLinkResEvent event) {
        hideProgress();
        if (!event.isError()) {
            try {
                String url = event.getRes().getFileUrl();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } catch (Exception ex) {
                Toast.makeText(getContext(), "Browser not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            handleRestEvent(event);
        }
    }

    /**
     * Joins the ids with commas into a single request tagged participantUuid.
     */
    private void fetchParticipants(List<String> participantIds) {
        final String ids = StringUtils.joinWithComma(participantIds);
        addSubscription(ContactService.getInstance().getParticipantContact(participantUuid, ids));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParticipantContactResEvent event) {
        // Fetched contacts are merged into the cache. Every sequence row whose contact
        // name is still empty is then filled from the cache, and the whole list is redrawn. Names
        // still not found stay empty.
        if (!event.getUuid().equals(participantUuid)) return;

        if (!event.isError()) {
            List<ParticipantContact> contacts = event.getParticipantContactRes().getParticipantContacts();
            // The new contacts are appended without removing repeats; findContactName returns the
            // first match.
            participantContacts.addAll(contacts);
            List<Selectable<TimeLineActivity>> data = timelineAdapter.getItems();
            for (int i = 0; i < data.size(); i++) {
                Selectable<TimeLineActivity> timeSelectable = data.get(i);
                TimeLineActivity activity = timeSelectable.getValue();
                TimeLineActivityType activityType = activity.getTimeLineActivityType();
                switch (activityType) {
                    case SEQUENCE_STARTED:
                    case SEQUENCE_FINISHED_WITH_REPLY:
                    case SEQUENCE_FINISHED_WITH_NO_REPLY:
                    case SEQUENCE_FINISHED_WITH_UNENROLLED:
                    case SEQUENCE_FINISHED_WITH_ALREADY_ENROLLED:
                    case SEQUENCE_FINISHED_WITH_OTHER_ENROLLED:
                    case SEQUENCE_FINISHED_WITH_UNSUBSCRIBE:
                    case SEQUENCE_FINISHED_WITH_BOUNCE:
                    case SEQUENCE_FINISHED_WITH_ACCESS_DENIED:
                    case SEQUENCE_FINISHED_WITH_DEAL_GOT_RESPONSE:
                    case SEQUENCE_FINISHED_WITH_DEAL_GOT_CLOSED:

                        SequenceActivity des = activity.getSequenceActivity();
                        String contactId = des.getContactId();
                        // Only rows still holding "" are filled in; rows named earlier keep their
                        // names.
                        if (des.getContactName().equals("")) {
                            des.setContactName(findContactName(contactId));
                        }
                        break;
                }
            }
            // Redraws every row, since any number of sequence rows may have changed.
            timelineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans the cache in order, comparing getUserId with the contact id, and returns "" when no
     * entry matches; callers treat "" as not yet resolved.
     */
    public String findContactName(String contactId) {
        for (int i = 0; i < participantContacts.size(); i++) {
            ParticipantContact contact = participantContacts.get(i);
            if (contact.getUserId().equals(contactId))
                return contact.getContactName();
        }
        return "";
    }
}
