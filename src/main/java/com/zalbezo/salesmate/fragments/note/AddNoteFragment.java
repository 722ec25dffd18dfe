/*
 * Screen for writing a note or a reply on a record. It offers a rich-text editor with formatting
 * toggles, user or team mentions, links, voice recordings and file attachments, and a save that
 * sends the HTML and the attached files through NotesService. restoreArguments reads the module
 * id, object id and NoteType from the arguments that newInstance builds, restores the editor HTML
 * and attachments, and wires up the attachment list. loadData then installs the menu, keyboard,
 * formatting and recording listeners. The mention, link, audio and upload pickers are dialog
 * fragments that target this fragment, and their results come back through onActivityResult keyed
 * by request code.
 */
package com.zalbezo.salesmate.fragments.note;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.adapter.NoteAttachmentAdapter;
import com.zalbezo.salesmate.dialogs.fragments.AudioRecordingDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.LinkInsertDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UserMentionDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.AppPaths;
import com.zalbezo.salesmate.utils.FileUtils2;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.webservices.api.NotesService;
import com.zalbezo.salesmate.webservices.events.AddNoteResEvent;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.Mention;
import com.zalbezo.salesmate.webservices.models.NoteType;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

@ScreenConfig(layout = R.layout.f_add_note, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_add_note)
public class AddNoteFragment extends ErrorHandlingFragment {

    /**
     * Request codes given to the dialog fragments opened here. onActivityResult compares results
     * against them, along with 10002 for the link dialog and uploadRequestCode, so every code must
     * stay distinct.
     */
    private final int mentionRequestCode = 1212;
    private final int audioRequestCode = 1213;
    @BindView(R.id.f_add_note_rte_editor)
    RichEditor etNote;
    @BindView(R.id.f_add_note_ll_file_container)
    LinearLayout llAttachmentContainer;
    @BindView(R.id.f_add_note_btn_recording)
    FloatingActionButton fabRecording;
    @BindView(R.id.f_add_note_btn_attachment)
    ImageView btnAttachment;
    @BindView(R.id.f_add_note_btn_bold)
    ImageView btnBold;
    @BindView(R.id.f_add_note_btn_bullet)
    ImageView btnBullet;
    @BindView(R.id.f_add_note_btn_insert_links)
    ImageView btnInsertLinks;
    @BindView(R.id.f_add_note_btn_italic)
    ImageView btnItalic;
    @BindView(R.id.f_add_note_btn_mention)
    ImageView btnMention;
    @BindView(R.id.f_add_note_btn_numbered_bullet)
    ImageView btnNumberedBullet;
    @BindView(R.id.f_add_note_btn_underline)
    ImageView btnUnderline;
    /**
     * Editor HTML captured in onPause and written back in restoreArguments. Unlike the attachment
     * list, it is not put into onSaveInstanceState, so a recreated instance starts again with an
     * empty string.
     */
    String savedHtml = "";
    @BindView(R.id.f_add_note_rv_file_list)
    SmartRecyclerView rvFiles;
    /**
     * Created once in restoreArguments and then reused. It is also read by onSaveInstanceState, by
     * the layout listener in loadData and by the save path.
     */
    private NoteAttachmentAdapter attachmentAdapter;
    private NoteType noteType;
    private String moduleId, objectId;
    private PermissionHelper permissionHelper;

    /**
     * Stores the three argument keys that restoreArguments reads back. The NoteType goes in as a
     * Serializable and decides the title, the success message and whether the rating prompt is
     * checked.
     */
    public static AddNoteFragment newInstance(String moduleId, String objectId, NoteType noteType) {
        AddNoteFragment fragment = new AddNoteFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_MODULE_ID", moduleId);
        args.putString("EXTRA_OBJECT_ID", objectId);
        args.putSerializable("EXTRA_NOTE_TYPE", noteType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        // The navigation icon acts like the system back button, so leaving by either path goes
        // through the activity's back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the attached FileInfo list so restoreArguments can re-add it when
        // savedInstanceState is non-null. The cast requires the adapter's list to be Serializable.
        outState.putSerializable("SAVE_LIST_ITEMS", (Serializable) attachmentAdapter.getItems());
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        File tempDirectory = AppPaths.tempDirectory;
        timber.log.Timber.e("deleteDirectoryFiles ------> setUpUI");
        // Each call empties the app temp directory before any UI setup is done.
        FileUtils2.deleteAllFiles(tempDirectory);
        permissionHelper = new PermissionHelper(this);
        etNote.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.note_backgroud_color));
        // Resize mode shrinks the window when the keyboard opens. The global layout listener in
        // loadData relies on that height change to detect the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //Get add note data from arguments
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
        noteType = (NoteType) getArguments().getSerializable("EXTRA_NOTE_TYPE");

        // Restores only non-blank HTML saved by an earlier onPause. The initial empty value leaves
        // the editor untouched.
        if (savedHtml != null && !savedHtml.trim().equals("")) {
            etNote.setHtml(savedHtml);
        }

        etNote.focusEditor();

        // Only NOTE and REPLY set a title. Any other value keeps whatever title is already set.
        switch (noteType) {
            case NOTE:
                setTitleRes(R.string.f_add_note);
                break;
            case REPLY:
                setTitleRes(R.string.f_add_note_reply_title);
                break;
        }

        // An existing adapter is kept, so attachments survive while this instance's view is
        // rebuilt. Only the RecyclerView is rebound to it.
        if (attachmentAdapter == null) {
            attachmentAdapter = new NoteAttachmentAdapter();
        }
        rvFiles.setRecyclerViewType(SmartRecyclerView.Orientation.HORIZONTAL);
        rvFiles.setAdapter(attachmentAdapter);
        // The attachment strip is shown whenever the adapter holds at least one file. It is hidden
        // when the list becomes empty; for example, removing the last of two files hides it.
        attachmentAdapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<FileInfo>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<FileInfo> adapter) {
                if (adapter.getItemCount() > 0) {
                    llAttachmentContainer.setVisibility(View.VISIBLE);
                } else {
                    llAttachmentContainer.setVisibility(View.GONE);
                }
            }
        });

        // On recreation, re-adds the list that onSaveInstanceState wrote under SAVE_LIST_ITEMS.
        if (savedInstanceState != null) {
            List<FileInfo> fileInfoList = (List<FileInfo>) savedInstanceState.getSerializable("SAVE_LIST_ITEMS");
            attachmentAdapter.addItems(fileInfoList);
        }

        showKeyboard(etNote);
    }

    @Override
    public void loadData() {

        // The save item runs showAttachmentPanel, which validates and sends the note. The attach
        // item logs ADD_FILE and then uses the same storage permission flow as the attachment
        // button.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menu, View btnMenu) {
                switch (menu.getItemId()) {
                    case R.id.f_add_note_save:
                        showAttachmentPanel();
                        break;
                    case R.id.f_add_note_attach_file:
                        registerFragment(AddNoteFragment.this, AnalyticsEvent.ADD_FILE);
                        requestStoragePermission(getContext());
                        break;
                }
            }
        });

        final View rootView = getView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener is never removed here, so it skips its work while the fragment is
                // not visible.
                if (!isVisible()) return;

                // The height the fragment view lost against the window root is treated as the
                // keyboard height. For example, a 1920 px root and a 1100 px view differ by 820
                // px, which is above 200 dp (600 px at density 3), so the strip hides while
                // typing. Once the keyboard closes, the strip reappears only if files are
                // attached.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                if (heightDiff > me.kaede.tagview.Utils.dipToPx(getContext(), 200)) {
                    if (llAttachmentContainer.getVisibility() == View.VISIBLE) {
                        llAttachmentContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (attachmentAdapter.getItemCount() > 0) {
                        llAttachmentContainer.setVisibility(View.VISIBLE);
                    } else {
                        llAttachmentContainer.setVisibility(View.GONE);
                    }
                }
            }
        });

        etNote.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {


            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                timber.log.Timber.e("Changed Text :" + text);
                btnBold.setSelected(false);
                btnItalic.setSelected(false);
                btnUnderline.setSelected(false);
                btnBullet.setSelected(false);
                btnNumberedBullet.setSelected(false);
                for (int j = 0; j < types.size(); j++) {
                    timber.log.Timber.e("Type : " + types.get(j).name());
                    switch (types.get(j)) {
                        case BOLD:
                            btnBold.setSelected(true);
                            break;
                        case ITALIC:
                            btnItalic.setSelected(true);
                            break;
                        case UNDERLINE:
                            btnUnderline.setSelected(true);
                            break;
                        case UNORDEREDLIST:
                            btnBullet.setSelected(true);
                            break;
                        case ORDEREDLIST:
                            btnNumberedBullet.setSelected(true);
                            break;
                    }
                }
            }
        });

        fabRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The RECORD_AUDIO result arrives through onRequestPermissionsResult, which
                // forwards it to permissionHelper. These callbacks depend on that forwarding.
                permissionHelper.requestPermission(Manifest.permission.RECORD_AUDIO,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                showTextTab();
                            }

                            @Override
                            public void onDenied() {
                                // If a rationale can still be shown, the user can be asked again.
                                // Otherwise the message points the user to system settings.
                                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                                    showSnackbar("You need to allow Microphone permission to record audio.");
                                } else {
                                    showSnackbar("You need to allow Microphone permission from setting.");
                                }
                            }
                        });
            }
        });
    }


    /**
     * Opens the audio recording dialog. The recorded file path comes back under audioRequestCode.
     */
    private void showTextTab() {
        AudioRecordingDialogFragment dialogFragment = AudioRecordingDialogFragment.newInstance();
        dialogFragment.setTargetFragment(this, audioRequestCode);
        dialogFragment.showDialog(getFragmentManager());
    }

    @OnClick({R.id.f_add_note_btn_attachment, R.id.f_add_note_btn_bold, R.id.f_add_note_btn_bullet,
            R.id.f_add_note_btn_insert_links, R.id.f_add_note_btn_italic, R.id.f_add_note_btn_mention,
            R.id.f_add_note_btn_numbered_bullet, R.id.f_add_note_btn_underline})
    public void onStyleTagClick(View view) {
        switch (view.getId()) {
            case R.id.f_add_note_btn_attachment:
                requestStoragePermission(getContext());
                break;
            case R.id.f_add_note_btn_bold:
                btnBold.setSelected(!btnBold.isSelected());
                etNote.setBold();
                break;
            case R.id.f_add_note_btn_italic:
                btnItalic.setSelected(!btnItalic.isSelected());
                etNote.setItalic();
                break;
            case R.id.f_add_note_btn_insert_links:
                LinkInsertDialogFragment insertDialog = LinkInsertDialogFragment.newInstance();
                // The link dialog uses the literal request code 10002, which onActivityResult
                // matches with the same literal.
                insertDialog.setTargetFragment(this, 10002);
                insertDialog.showDialog(getFragmentManager());
                break;
            case R.id.f_add_note_btn_underline:
                btnUnderline.setSelected(!btnUnderline.isSelected());
                etNote.setUnderline();
                break;
            case R.id.f_add_note_btn_numbered_bullet:
                btnNumberedBullet.setSelected(!btnNumberedBullet.isSelected());
                etNote.setNumbers();
                break;
            case R.id.f_add_note_btn_bullet:
                btnBullet.setSelected(!btnBullet.isSelected());
                etNote.setBullets();
                break;
            case R.id.f_add_note_btn_mention:
                // The mention button opens the mention picker through hideAttachmentPanel.
                hideAttachmentPanel();
                break;
        }
    }

    /**
     * Opens the user mention dialog. The chosen Mention comes back under mentionRequestCode and is
     * appended to the editor HTML.
     */
    private void hideAttachmentPanel() {
        UserMentionDialogFragment dialogFragment = UserMentionDialogFragment.newInstance();
        dialogFragment.setTargetFragment(this, mentionRequestCode);
        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Save path: hides the keyboard, checks the network, and rejects blank HTML with an error
     * whose action does nothing. It then sends the module id, object id, HTML, note type and every
     * attached file in one addNote call while a progress indicator shows.
     */
    private void showAttachmentPanel() {
        hideKeyboard();
        if (isNetworkConnected()) {
            final String html = etNote.getHtml();

            // Whitespace-only HTML counts as empty, so a value of three spaces is rejected just
            // like null.
            if (html == null || (html != null && html.trim().equals(""))) {
                showErrorMessage(getString(R.string.f_add_note_please_add_note), new ContentLoadErrorView.ActionCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                return;
            }

            //API call
            registerFragment(AddNoteFragment.this, AnalyticsEvent.ADD_NOTE);
            showProgress();
            NotesService service = NotesService.getInstance();
            List<FileInfo> files = attachmentAdapter.getItems();
            addSubscription(service.addNote(
                    moduleId,
                    objectId,
                    html,
                    noteType,
                    files));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Runs on the main thread because it touches views and the activity. On success, only NOTE
     * checks the rating prompt, and both types show a message whose action reports the note back
     * and closes the screen. Errors go to showRestEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AddNoteResEvent event) {
        if (!event.isError()) {
            String msg = "";
            switch (noteType) {
                case NOTE:
                    getMainActivity().checkRatingPrompt();
                    msg = getString(R.string.f_add_note_note_added);
                    break;
                case REPLY:
                    msg = getString(R.string.f_add_note_reply_added);
                    break;
            }

            showErrorSnackbar(msg, new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    // A late action returns early once the fragment is no longer visible, so it
                    // neither reports the result nor triggers back navigation.
                    if (!isVisible()) return;
                    // The result is delivered by calling the target's onActivityResult directly,
                    // with RESULT_OK and the request code this fragment was targeted with. Without
                    // a target, the screen still closes.
                    if (getTargetFragment() != null) {
                        Intent data = new Intent();
                        data.putExtra("EXTRA_NOTE_ID", event.getAddNoteRes().getId());
                        data.putExtra("EXTRA_NOTE", event.getAddNoteRes().getNote());
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                    getActivity().onBackPressed();
                }
            });
        } else {
            showRestEvent(event);
        }
    }

    @Override
    public void onPause() {
        // Keeps the current editor HTML so restoreArguments can put it back when the view is
        // rebuilt.
        savedHtml = etNote.getHtml();
        super.onPause();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    //File upload
    final int uploadRequestCode = 500;

    private void requestStoragePermission(Context context) {
        // On API 23 and above, storage permissions are requested at runtime through Dexter with a
        // denial dialog, and the picker opens only from the listener callback. Older versions
        // grant these permissions at install, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog builder = PermissionDeniedDialog.Builder.create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.file_upload_storage_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                            showUploadPicker();
                        }
                    }).build();

            // A new check starts only when no Dexter request is ongoing, so repeated taps while
            // the prompt is up are ignored.
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(builder, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            showUploadPicker();
        }
    }

    /**
     * Offers camera, gallery and file explorer sources with multiple selection allowed, and
     * targets this fragment with uploadRequestCode.
     */
    private void showUploadPicker() {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) Arrays.asList(
                UploadPictureDialogFragment.PickerAction.CAMERA,
                UploadPictureDialogFragment.PickerAction.GALLERY,
                UploadPictureDialogFragment.PickerAction.FILE_EXPLORER));
        args.putBoolean("EXTRA_ALLOW_MULTIPLE", true);
        UploadPictureDialogFragment dialog = UploadPictureDialogFragment.newInstance(args);
        dialog.setTargetFragment(this, uploadRequestCode);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled picker leaves the editor and the
        // attachments unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == uploadRequestCode) {
                List<FileInfo> selectedFiles = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                // Keeps files of at most 10,000,000 bytes, and the blocking toList runs
                // synchronously. For example, three picked files with one of 12,000,000 bytes give
                // two valid files, a size-limit snackbar and two added attachments.
                List<FileInfo> validFiles = Observable.from(selectedFiles).filter(new rx.functions.Func1<FileInfo, Boolean>() {
                    @Override
                    public Boolean call(FileInfo fileInfo) {
                        if (fileInfo.getFileSize() > 10000000L)
                            return false;
                        else return true;
                    }
                }).toList().toBlocking().first();

                int totalFiles = selectedFiles.size();
                if (validFiles.size() != totalFiles) {
                    showSnackbarRes(R.string.attachment_size_limit_10mb_msg);
                }
                if (validFiles.size() > 0) {
                    attachmentAdapter.addItems(validFiles, true);
                }
            } else if (requestCode == mentionRequestCode) {
                Mention mention = (Mention) data.getSerializableExtra("EXTRA_MENTION");
                String currentHtml = etNote.getHtml();

                String mentionKey = mention.getId();
                // The title is HTML-escaped before it is spliced into markup, so a title like A&B
                // is inserted as A&amp;B.
                String mentionValue = android.text.TextUtils.htmlEncode(String.valueOf(mention.getTitle()));
                String mentionHtml;
                if (currentHtml == null) currentHtml = "";

                // USER mentions get a usertag element carrying userid, and every other type gets a
                // teamtag carrying teamid. Both are appended to the end of the current HTML, not
                // at the cursor, with non-breaking spaces around the span.
                if (mention.getType() == Mention.Type.USER) {
                    mentionHtml = currentHtml + "&nbsp;<span style=\"color:#1f62ff\" class=\"atwho-inserted\" " +
                            "data-atwho-at-query=\"@\">" +
                            "<usertag userid=\"" + mentionKey + "\">" +
                            mentionValue +
                            "<usertag></usertag>" +
                            "</usertag>" +
                            "</span>&nbsp;";

                } else {
                    mentionHtml = currentHtml + "&nbsp;<span style=\"color:#1f62ff\" class=\"atwho-inserted\" " +
                            "data-atwho-at-query=\"@\">" +
                            "<teamtag teamid=\"" + mentionKey + "\">" +
                            mentionValue +
                            "<teamtag></teamtag>" +
                            "</teamtag>" +
                            "</span>&nbsp;";
                }

                // Focus is requested again after the whole content is replaced, so typing can
                // continue.
                etNote.setHtml(mentionHtml);
                etNote.focusEditor();
            } else if (requestCode == 10002) {
                String mLinkTitle = data.getStringExtra("EXTRA_NOTE_TEXT_TITLE");
                String mLinkText = data.getStringExtra("EXTRA_NOTE_TEXT_LINK");
                // The link URL goes first and the title second, matching
                // RichEditor.insertLink(href, title).
                etNote.insertLink(mLinkText, mLinkTitle);
            } else if (requestCode == audioRequestCode) {
                String audioFilePath = data.getStringExtra("EXTRA_AUDIO_FILE_PATH");
                // Attachment metadata is built from the recorded file: its name, its current
                // length in bytes and its absolute path.
                File file = new File(audioFilePath);
                String fileName = file.getName();
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFileName(fileName);
                fileInfo.setFileSize(file.length());
                fileInfo.setPath(file.getAbsolutePath());
                attachmentAdapter.addItem(fileInfo);

                String currentHtml = etNote.getHtml();
                // An empty editor gets a one-paragraph placeholder naming the recording. For
                // example, rec.m4a gives <p>A Voice note has been added rec.m4a</p>, so a
                // voice-only note passes the blank check in showAttachmentPanel. Existing text is
                // left unchanged.
                if (currentHtml == null || currentHtml.equals("")) {
                    currentHtml = "A Voice note has been added " + fileName;

                    String htmlVoiceNote = "<p>" + currentHtml + "</p>";
                    etNote.setHtml(htmlVoiceNote);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets permissionHelper run the RECORD_AUDIO callbacks registered in loadData.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
