/*
 * Shows one note in a read-only preview screen. restoreArguments reads the note from the arguments
 * bundle in one of four shapes, chosen by the NoteOpenSource value. It then renders the note's
 * HTML in a WebView with JavaScript off, lists its attachments, and fills in the author, avatar,
 * related record and relative date. loadData then wires attachment taps to downloads, the toolbar
 * items to pin, edit and delete, and the related-record label to navigation. Pin, unpin and delete
 * go through NotesService, and the @Subscribe handlers on the main thread apply their responses to
 * the shared pinned flag and rebuild the menu, which onPrepareOptionsMenu shapes from pinned,
 * openFrom and author.
 */
package com.zalbezo.salesmate.fragments.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailThreadAttachmentAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.NotesService;
import com.zalbezo.salesmate.webservices.events.DeleteNoteResEvent;
import com.zalbezo.salesmate.webservices.events.PinNoteResEvent;
import com.zalbezo.salesmate.webservices.events.UnpinNoteResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Note;
import com.zalbezo.salesmate.webservices.models.NoteAddedActivity;
import com.zalbezo.salesmate.webservices.models.NoteDeal;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.TeamInboxNote;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.drawable.SpanBuilder;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The menu resource declared here supplies the pin, edit and delete items that
 * onPrepareOptionsMenu and the listener in loadData refer to by id.
 */
@ScreenConfig(layout = R.layout.f_note_preview, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_note_preview_menu)
public class NotePreviewFragment extends ErrorHandlingFragment {

        /**
         * The view fields below are filled by NotePreviewFragment_ViewBinding from the inflated
         * layout and set back to null by its unbind, so they can only be used between those two
         * calls.
         */
        @BindView(R.id.f_note_preview_rv_file_list)
        SmartRecyclerView rvAttachment;
    @BindView(R.id.f_note_preview_webview)
    WebView webView;
    @BindView(R.id.f_note_preview_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.f_note_preview_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.f_note_preview_tv_deal)
    AppTextView tvDeal;
    @BindView(R.id.f_note_preview_tv_date_time)
    AppTextView tvDateTime;
    @BindView(R.id.f_note_preview_v_white_loader)
    View vWhiteLoader;
    /**
     * Attachments of the shown note, kept so openEditNote can pass them on; the NOTIFICATION
     * branch never sets this, so it stays null there.
     */
    List<FileAttachment> attachments;
    private EmailThreadAttachmentAdapter attachmentAdapter;
    /**
     * Ids of the note and of the record (module and object) it belongs to, used by pin, unpin,
     * delete, edit and by the navigation in hideAttachmentPanel; the NOTIFICATION branch sets only
     * moduleId and objectId.
     */
    private String noteId;
    private String moduleId;
    private String objectId;
    /**
     * HTML body of the note; replaced by the edited text that comes back through onActivityResult.
     */
    private String noteText;
    /**
     * Tells which caller opened the screen and decides how arguments are read, which menu items
     * show and what a tap on tvDeal does; null leaves the views unfilled and the menu as inflated.
     */
    private NoteOpenSource openFrom;
    /**
     * Only the TIMELINE branch sets this, so in the other modes a tap on tvDeal never opens a deal
     * from here.
     */
    private NoteDeal noteDeal;
    /**
     * Request codes let onActivityResult tell a delete confirmation (406) from an edited note
     * (407); being final with constant values, they can serve as switch case labels.
     */
    private final int requestDeleteNote = 406;
    private final int requestEditNote = 407;
    /**
     * Set from the note on load and changed only after a successful pin or unpin response;
     * togglePin, openEditNote and the menu read it.
     */
    private boolean pinned;
    /**
     * Compared with author ids to show "You"; restoreArguments fills it first, so the bind methods
     * it calls see the real value.
     */
    private String currentUserId = "";
    /**
     * Only bindTeamInboxNote sets this, and only the TEAMINBOX case of the menu reads it.
     */
    private NoteAuthorType author = NoteAuthorType.OTHER;

    /**
     * The bundle needs EXTRA_OPEN_FROM and EXTRA_NOTE. Every source but TIMELINE also needs
     * EXTRA_MODULE_ID and EXTRA_OBJECT_ID, which TIMELINE reads from the note itself.
     */
    public static NotePreviewFragment newInstance(Bundle bundle) {
        NotePreviewFragment f = new NotePreviewFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * The back arrow calls the activity's onBackPressed, so it leaves the screen the same way the
     * back key does.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        toolbar.setTitle("Note");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    /**
     * Creates the attachment adapter before reading arguments so showAttachments always has one,
     * then fills the views from the note. Branches that set pinned or author call
     * invalidateOptionsMenu afterwards so the menu is rebuilt with the right pin label and visible
     * items.
     */
    @Override
    public void restoreArguments(Bundle bundle) {
        currentUserId = AppPreferences.getInstance().getUserId();
        rvAttachment.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        attachmentAdapter = new EmailThreadAttachmentAdapter();
        rvAttachment.setAdapter(attachmentAdapter);

        // Without a source it returns early, leaving the WebView, title, date and attachment list
        // unfilled.
        openFrom = (NoteOpenSource) getArguments().getSerializable("EXTRA_OPEN_FROM");
        if (openFrom == null) {
            return;
        }
        switch (openFrom) {
            // The Note object carries its own id, text, pin state and attachments, while the
            // record ids come from the bundle.
            case RELATED_NOTES:
                Note note = (Note) getArguments().getSerializable("EXTRA_NOTE");
                moduleId = getArguments().getString("EXTRA_MODULE_ID");
                objectId = getArguments().getString("EXTRA_OBJECT_ID");
                noteId = note.getId();
                noteText = note.getNote();
                showNoteHtml(noteText, true);
                pinned = note.isPinned();
                getMainActivity().invalidateOptionsMenu();
                attachments = note.getFileAttachmentList();
                showAttachments(attachments);
                bindNote(note);
                String date = DateTimeHelper.getInstance().formatRelativeLabel(note.getCreatedAt());
                tvDateTime.setText(date);
                break;
            // Record ids and note data come from the nested NoteAddedActivity; the date shown is
            // the timeline entry's.
            case TIMELINE:
                TimeLineActivity timeLineActivity = (TimeLineActivity) getArguments().getSerializable("EXTRA_NOTE");
                NoteAddedActivity noteAddedActivity = timeLineActivity.getNoteAddedActivity();
                moduleId = noteAddedActivity.getModuleId();
                objectId = noteAddedActivity.getObjectId();
                noteId = noteAddedActivity.getId();

                noteText = noteAddedActivity.getNote();
                showNoteHtml(noteText, true);
                pinned = noteAddedActivity.isPinned();
                getMainActivity().invalidateOptionsMenu();

                attachments = noteAddedActivity.getFileAttachmentList();
                showAttachments(attachments);
                bindTimeLineActivity(timeLineActivity);
                noteDeal = noteAddedActivity.getNoteDeal();
                // Runs after noteDeal is assigned; called any earlier, it would see null and leave
                // the deal label as it was.
                showTextTab();
                date = DateTimeHelper.getInstance().formatRelativeLabel(timeLineActivity.getCreatedAt());
                tvDateTime.setText(date);
                break;
            // Only the full note text is read here; noteId, pinned and attachments are not set,
            // the attachment list is hidden, and tvDeal shows the notification's record instead of
            // a deal.
            case NOTIFICATION:
                Notification notification = (Notification) getArguments().getSerializable("EXTRA_NOTE");
                NotificationMessage notificationMessage = notification.getNotificationMessage();
                moduleId = getArguments().getString("EXTRA_MODULE_ID");
                objectId = getArguments().getString("EXTRA_OBJECT_ID");
                noteText = notificationMessage.getFullNote();
                showNoteHtml(noteText, true);
                rvAttachment.setVisibility(View.GONE);
                bindNotificationCreator(notification);
                bindNotification(notification);
                date = DateTimeHelper.getInstance().formatRelativeLabel(notification.getCreatedAt());
                tvDateTime.setText(date);
                break;
            // pinned is forced to false for this source, and bindTeamInboxNote runs before the
            // menu refresh because the menu's visible items depend on the author it sets.
            case TEAMINBOX:
                TeamInboxNote teamInboxNote = (TeamInboxNote) getArguments().getSerializable("EXTRA_NOTE");
                moduleId = getArguments().getString("EXTRA_MODULE_ID");
                objectId = getArguments().getString("EXTRA_OBJECT_ID");
                noteId = teamInboxNote.getId();
                noteText = teamInboxNote.getNote();
                showNoteHtml(noteText, true);
                pinned = false;
                attachments = teamInboxNote.getFileAttachmentList();
                showAttachments(attachments);
                bindTeamInboxNote(teamInboxNote);

                getMainActivity().invalidateOptionsMenu();
                // This source gives the date as a raw API string, so it is parsed into a DateTime
                // before the relative label is built, unlike the other branches.
                String dateStr = teamInboxNote.getCreatedAt();
                DateTime dateTime = DateTimeHelper.getInstance()
                    .parseApiDateTime(dateStr);
                date = DateTimeHelper.getInstance().relativeDayLabelOf(
                    dateTime);
                tvDateTime.setText(date);
                break;
        }
    }

    /**
     * Looks the author up among active users; when none is found, both names stay "No name" and
     * the avatar shows initials of that text with no image. Example: a userId equal to
     * currentUserId gives the title "by You" and author ME, which shows edit and delete in the
     * menu.
     */
    private void bindTeamInboxNote(TeamInboxNote teamInboxNote) {
        String userID = teamInboxNote.getUserId();
        ActiveUser user = AppPreferences.getInstance().getActiveUserById(
            userID);
        String username = "No name";
        String name = "No name";
        String imagePath = "";
        if (user != null) {
            username = user.getName();
            name = user.getName();
            imagePath = user.getImagePath();
        }
        if (userID.equals(currentUserId)) {
            author = NoteAuthorType.ME;
            username = "You";
        } else {
            author = NoteAuthorType.OTHER;
        }
        username = "by " + username;
        tvTitle.setText(username);
        setAvatar(imagePath, name);
    }

    /**
     * Looks up the notification's module to label the related record: the singular module name is
     * lowercased, then title-cased, followed by " - " and the object name. The prefix is drawn in
     * the colour #061538. An unknown module hides the label.
     */
    private void bindNotification(Notification notification) {
        NotificationMessage notificationMessage = notification.getNotificationMessage();
        com.zalbezo.salesmate.webservices.models.Module
            module = AppPreferences.getInstance().getModuleById(notificationMessage.getModuleId());
        if (module != null) {
            String objectText = notificationMessage.getObjectName();
            String objectType = module.getSingularName().toLowerCase();
            tvDeal.setVisibility(View.VISIBLE);
            Spanned spannedText = new SpanBuilder()
                .font().append("#061538")
                .text(StringUtils.toTitleCase(objectType) + " - ")
                .toSpanned()
                .append(objectText)
                .toSpanned();
            tvDeal.setText(spannedText);
        } else {
            tvDeal.setVisibility(View.GONE);
        }
    }

    /**
     * The title comes from the creator name stored in the notification, and the active-user lookup
     * only supplies the photo, so an unknown creator still gets a title and an initials avatar.
     */
    private void bindNotificationCreator(Notification notification) {
        String creatorId = notification.getNotificationMessage().getCreatorId();
        ActiveUser user = AppPreferences.getInstance().getActiveUserById(creatorId);
        String creatorName = notification.getNotificationMessage().getCreatorName();
        String imagePath = "";
        if (user != null) {
            imagePath = user.getImagePath();
        }
        String title = creatorName;
        if (creatorId.equals(currentUserId)) {
            title = "You";
        }
        title = "by " + title;
        tvTitle.setText(title);
        setAvatar(imagePath, creatorName);
    }

    /**
     * The title uses resolveNoteAuthorName, so the current user shows as "You". The avatar uses
     * the creator's name for its initials and colour, and an active user's photo when one is
     * found.
     */
    private void bindNote(Note note) {
        String noteCreatorName = resolveNoteAuthorName(note);
        noteCreatorName = "by " + noteCreatorName;
        tvTitle.setText(noteCreatorName);
        String createdBy = note.getCreatedBy().getId();
        String noteCreatedById = note.getCreatedBy().getName();
        ActiveUser user = AppPreferences.getInstance().getActiveUserById(createdBy);
        String imagePath = "";
        if (user != null) {
            imagePath = user.getImagePath();
        }
        setAvatar(imagePath, noteCreatedById);
    }

    /**
     * Timeline entries carry the author's photo and full name themselves, so no active-user lookup
     * is needed.
     */
    private void bindTimeLineActivity(TimeLineActivity timeLineActivity) {
        String noteCreatorName = resolveTimelineAuthorName(timeLineActivity);
        noteCreatorName = "by " + noteCreatorName;
        tvTitle.setText(noteCreatorName);
        setAvatar(timeLineActivity.getUserPhoto(), timeLineActivity.getFullUserName());
    }

    /**
     * Builds an initials drawable coloured from the warm palette for the given text. With no image
     * path, that drawable is shown directly. Otherwise it acts as the placeholder while the image
     * at the URL loads, resized to the small round image size in both directions.
     */
    private void setAvatar(String imagePath, String noteCreatedById) {
        int color = Palette.warmPalette.colorFor(noteCreatedById);
        // getDimension returns pixels as a float and the cast truncates, e.g. 40.5 becomes 40.
        int size = (int) getResources().getDimension(R.dimen.round_image_small2);
        AvatarDrawable avatar = DrawableUtils.createLabel(
            StringUtils.getInitials(noteCreatedById).toUpperCase(),
            color, size, getResources().getDimensionPixelSize(R.dimen.font_size_medium));
        if (imagePath == null || imagePath.equals("")) {
            ImageLoader.getInstance().load(this).drawable(avatar).into(ivImage);
        } else {
            ImageLoader.getInstance().load(this).url(imagePath).placeholder(avatar).resize(size, size).into(ivImage);
        }
    }

    /**
     * Hides the list for a null or empty input and otherwise adds the items to the adapter; it
     * never sets the list visible itself.
     */
    private void showAttachments(List<FileAttachment> attachments) {
        if (attachments == null || attachments.size() <= 0) {
            rvAttachment.setVisibility(View.GONE);
        } else {
            attachmentAdapter.addItems(attachments);
        }
    }

    /**
     * Shows "Deal - " plus the deal title when the title is non-empty and hides the label for a
     * null or empty title; when noteDeal is null, the label is left untouched.
     */
    private void showTextTab() {
        if (noteDeal != null) {
            String title = noteDeal.getTitle();
            if (title != null && !title.equals("")) {
                tvDeal.setVisibility(View.VISIBLE);
                Spanned spannedText = new SpanBuilder()
                    .font().append("#061538")
                    .text("Deal - ")
                    .toSpanned()
                    .append(title)
                    .toSpanned();
                tvDeal.setText(spannedText);
            } else {
                tvDeal.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses attachmentAdapter, which restoreArguments creates, so it must run after that method.
     */
    @Override
    public void loadData() {
        attachmentAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                onAttachmentClicked((FileAttachment) object, position);
            }

            public void onAttachmentClicked(FileAttachment object, int position) {
                openAttachment(object);
            }
        });
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View view) {
                switch (menuItem.getItemId()) {
                    case R.id.f_note_preview_menu_pin:
                        togglePin();
                        break;
                    case R.id.f_note_preview_menu_edit:
                        // Edit is logged to analytics here, while pin and unpin log inside pinNote
                        // and unpinNote.
                        registerFragment(NotePreviewFragment.this, AnalyticsEvent.EDIT_CLICK);
                        openEditNote();
                        break;
                    case R.id.f_note_preview_menu_delete:
                        deleteNote();
                        break;
                }
            }
        });
        tvDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A linked deal with a non-empty id wins. Otherwise only notes opened from a
                // notification navigate to their record, and every other tap does nothing.
                if (noteDeal != null && noteDeal.getId() != null && !noteDeal.getId().equals("")) {
                    String id = noteDeal.getId();
                    getMainActivity().openDealDetail(id);
                } else if (showAttachmentPanel()) {
                    hideAttachmentPanel();
                }
            }
        });
    }

    // Opens the record (contact, company, task or deal) the note belongs to.
    private void hideAttachmentPanel() {
        // Compares moduleId with the ids of four modules fetched by name, and an id matching none
        // of them makes the tap do nothing. For tasks, a Task holding only the id is handed to the
        // detail overlay.
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        if (moduleId.equals(contactModule.getId())) {
            getMainActivity().openContactDetail(objectId);
        } else if (moduleId.equals(companyModule.getId())) {
            getMainActivity().openCompanyDetail(objectId);
        } else if (moduleId.equals(taskModule.getId())) {
            Task task = new Task();
            task.setId(objectId);
            getMainActivity().showTaskDetailOverlay(task);
        } else if (moduleId.equals(dealModule.getId())) {
            getMainActivity().openDealDetail(objectId);
        }
    }

    // True when the note was opened from a notification.
    private boolean showAttachmentPanel() {
        if (openFrom != null && openFrom == NoteOpenSource.NOTIFICATION) {
            return true;
        }
        return false;
    }

    /**
     * Passes the current text, attachments, record ids and pin state with requestEditNote, so the
     * edited text returns through onActivityResult.
     */
    private void openEditNote() {
        boolean editNotePinned = pinned;
        getMainActivity().openEditNoteOverlay(requestEditNote, noteId, noteText, attachments, moduleId, objectId, editNotePinned);
    }

    /**
     * Checks connectivity before asking, so no dialog appears offline; the delete request itself
     * is sent from onActivityResult.
     */
    private void deleteNote() {
        if (isNetworkConnected()) {
            showDeleteDialog();
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * The dialog targets this fragment with requestDeleteNote, and onActivityResult treats a
     * RESULT_OK for that code as the yes answer.
     */
    private void showDeleteDialog() {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(new AlertDialogFragment
            .Builder()
            .setTitleRes(R.string.alert)
            .setMessageRes(R.string.delete_note_confirm_message)
            .setNegativeRes(R.string.no)
            .setPositiveRes(R.string.yes));
        fragment.setTargetFragment(this, requestDeleteNote);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Hides the progress shown when the delete was sent; on success it leaves the screen, and on
     * error it shows the error and stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteNoteResEvent event) {
        hideProgress();
        if (!event.isError()) {
            getMainActivity().onBackPressed();
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Picks the call from the local pinned flag. The flag changes only when the matching response
     * succeeds, so a failed call keeps the menu as it was.
     */
    private void togglePin() {
        if (pinned) {
            unpinNote(moduleId, objectId, noteId);
        } else {
            pinNote(moduleId, objectId, noteId);
        }
    }

    /**
     * From a notification, every item is hidden. From the timeline or related notes, items stay as
     * inflated and only the pin item's icon and title follow pinned. From the team inbox, edit and
     * delete show only for the current user's own note, and pin never shows.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (openFrom != null) {
            switch (openFrom) {
                case NOTIFICATION:
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        item.setVisible(false);
                    }
                    break;
                case TIMELINE:
                case RELATED_NOTES:
                    MenuItem item = menu.findItem(R.id.f_note_preview_menu_pin);
                    if (pinned) {
                        item.setIcon(R.drawable.ic_note_unpin);
                        item.setTitle("Unpin");
                    } else {
                        item.setIcon(R.drawable.ic_note_pin);
                        item.setTitle("Pin");
                    }
                    break;
                case TEAMINBOX:
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem itemm = menu.getItem(i);
                        if (author != null && author == NoteAuthorType.ME) {
                            if (itemm.getItemId() == R.id.f_note_preview_menu_pin) {
                                itemm.setVisible(false);
                            } else {
                                itemm.setVisible(true);
                            }
                        } else {
                            itemm.setVisible(false);
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Sets the WebView to a fitted, zoomable, single-column view without scrollbars or on-screen
     * zoom buttons, then loads the wrapped HTML as inline data. showLoading decides whether the
     * white loader covers the page between start and finish; the edit path passes false.
     */
    private void showNoteHtml(String noteText, final boolean showLoading) {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // With JavaScript off, scripts inside note HTML do not run.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    view.getContext()
                        .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (showLoading) {
                    vWhiteLoader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (showLoading) {
                    vWhiteLoader.setVisibility(View.VISIBLE);
                }
            }
        });
        // noteText here is the parameter, which hides the field of the same name, so wrapping
        // leaves the field unchanged.
        noteText = wrapNoteHtml(noteText);
        webView.loadDataWithBaseURL("", noteText, "text/html", "UTF-8", "");
    }

    /**
     * Places the note inside a full-width div that scrolls wide content sideways, lets Jsoup parse
     * it into a full document with html, head and body, and adds a viewport meta tag that fixes
     * the scale at 1.0 with user scaling off.
     */
    private String wrapNoteHtml(String input) {
        Document doc = Jsoup.parse("<div style=\"font-weight: normal;width:100%; "
            + "overflow-x:auto; overflow-y:hidden;\">" + input + "</div>");
        doc.head().appendElement("meta").attr("name", "viewport")
            .attr(
                "content",
                "width=device-width, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0");
        return doc.html();
    }

    /**
     * Strips a leading "/fe" from the stored path before building the full URL, e.g.
     * "/fe/files/a.pdf" becomes "/files/a.pdf". The download is then started with the file name
     * and content type.
     */
    private void openAttachment(FileAttachment object) {
        String filePath = object.getPath();
        if (filePath.startsWith("/fe")) {
            filePath = filePath.replaceFirst("/fe", "");
        }
        String downloadUrl = AppPreferences.getInstance().buildAppUrl(filePath);
        String fileName = object.getFileName();
        String contentType = object.getContentType();
        AppPreferences.getInstance().downloadFileWithPermission(getContext(), fileName, downloadUrl, contentType);
    }

    /**
     * Offline, it shows an error and sends nothing. Online, it logs the event, shows progress and
     * sends the request; the response handler hides the progress again.
     */
    private void unpinNote(String moduleId, String objectId, String noteId) {
        if (isNetworkConnected()) {
            registerFragment(this, AnalyticsEvent.UNPIN);
            showProgress();
            NotesService.getInstance().unpinNote(moduleId, objectId, noteId);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Same flow as unpinNote; its progress is hidden by the PinNoteResEvent handler.
     */
    private void pinNote(String moduleId, String objectId, String noteId) {
        if (isNetworkConnected()) {
            registerFragment(this, AnalyticsEvent.PIN);
            showProgress();
            NotesService.getInstance().pinNote(moduleId, objectId, noteId);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * On success it marks the note pinned and rebuilds the menu so the pin item switches to
     * "Unpin"; on error pinned keeps its value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PinNoteResEvent event) {
        hideProgress();
        if (!event.isError()) {
            pinned = true;
            getMainActivity().invalidateOptionsMenu();
        } else {
            showRestEvent(event);
        }
    }

    /**
     * On success it clears pinned and rebuilds the menu so the item reads "Pin" again; on error
     * the flag and menu stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnpinNoteResEvent event) {
        hideProgress();
        if (!event.isError()) {
            pinned = false;
            getMainActivity().invalidateOptionsMenu();
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Only RESULT_OK results are used. An edit result carries the new HTML under EXTRA_NOTE and
     * reloads the WebView without the loader. A delete confirmation shows progress and sends the
     * delete, whose response reaches the DeleteNoteResEvent handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestEditNote:
                    noteText = data.getStringExtra("EXTRA_NOTE");
                    boolean showLoading = false;
                    showNoteHtml(noteText, showLoading);
                    break;
                case requestDeleteNote:
                    showProgress();
                    addSubscription(NotesService.getInstance().deleteNote(moduleId, objectId, noteId));
                    break;
            }
        }
    }

    /**
     * Ids are compared ignoring case, so "ABC" and "abc" both count as the current user and give
     * "You".
     */
    private String resolveTimelineAuthorName(TimeLineActivity activity) {
        String authorName;
        if (activity.getUserId().equalsIgnoreCase(currentUserId)) {
            authorName = "You";
        } else {
            authorName = activity.getFullUserName();
        }
        return authorName;
    }

    /**
     * Same rule as resolveTimelineAuthorName, applied to the note's createdBy id and name.
     */
    private String resolveNoteAuthorName(Note note) {
        String authorName;
        if (note.getCreatedBy().getId().equalsIgnoreCase(currentUserId)) {
            authorName = "You";
        } else {
            authorName = note.getCreatedBy().getName();
        }
        return authorName;
    }

    /**
     * Public so callers can put one of these values into the bundle under EXTRA_OPEN_FROM; it
     * selects the branch in restoreArguments and in onPrepareOptionsMenu.
     */
    public enum NoteOpenSource {
        TIMELINE,
        RELATED_NOTES,
        NOTIFICATION,
        TEAMINBOX
    }

    private enum NoteAuthorType {
        ME, OTHER
    }
}
