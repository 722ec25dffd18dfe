/*
 * Edits an existing note's rich-text HTML and sends the update through NotesService, along with
 * its attachments, module, object and pinned flag. newInstance packs the note data into the
 * arguments. restoreArguments reads them back, fills the editor and sets up the horizontal
 * attachment strip. loadData wires the save menu item, hides the strip while the keyboard is up,
 * and syncs the formatting buttons from the editor's decoration callbacks. The link and mention
 * dialogs return through onActivityResult, which writes into the editor. onPause keeps the current
 * HTML in savedHtml, and a later restoreArguments shows that HTML instead of the original note. A
 * successful UpdateNoteResEvent hands the saved note to the target fragment and goes back.
 */
package com.zalbezo.salesmate.fragments.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.NoteAttachmentAdapter;
import com.zalbezo.salesmate.dialogs.fragments.LinkInsertDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UserMentionDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.NotesService;
import com.zalbezo.salesmate.webservices.events.UpdateNoteResEvent;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.Mention;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import timber.log.Timber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * The save item handled in loadData comes from the menu resource named here.
 */
@ScreenConfig(
    layout = R.layout.f_edit_note,
    keepAlive = true
)
@MenuConfig(
    menuRes = R.menu.f_edit_note
)
public class EditNoteFragment extends ErrorHandlingFragment {

  @BindView(R.id.f_edit_note_btn_bold)
  ImageView btnBold;
  @BindView(R.id.f_edit_note_btn_italic)
  ImageView btnItalic;
  @BindView(R.id.f_edit_note_btn_underline)
  ImageView btnUnderline;
  @BindView(R.id.f_edit_note_btn_bullet)
  ImageView btnBullet;
  @BindView(R.id.f_edit_note_btn_numbered_bullet)
  ImageView btnNumberedBullet;
  @BindView(R.id.f_edit_note_btn_mention)
  ImageView btnMention;
  @BindView(R.id.f_edit_note_rte_editor)
  RichEditor etNote;
  @BindView(R.id.f_edit_note_rv_file_list)
  SmartRecyclerView rvFiles;
  @BindView(R.id.f_edit_note_ll_file_container)
  LinearLayout llAttachmentContainer;
  @BindView(R.id.f_edit_note_btn_insert_links)
  ImageView btnInsertLinks;
  @BindView(R.id.f_edit_note_btn_attachment)
  ImageView btnAttachment;
  private NoteAttachmentAdapter attachmentAdapter;
  /**
   * Request code given to the mention dialog and matched in onActivityResult.
   */
  private final int mentionRequestCode = 1212;
  private String note = "", noteId = "";
  /**
   * Sent unchanged to updateNote; files added to the adapter in onActivityResult do not alter this
   * list.
   */
  private List<FileAttachment> attachments = new ArrayList<>();
  private boolean isPinned = false;
  private String moduleId;
  private String objectId;
  /**
   * HTML captured in onPause. A blank value means nothing has been captured yet, so
   * restoreArguments loads the note from the arguments instead.
   */
  String savedHtml="";


  /**
   * The attachments list is cast to Serializable, so a list type that does not implement it fails
   * here with ClassCastException.
   */
  public static EditNoteFragment newInstance(String noteId, String note, List<FileAttachment> attachments, String moduleId, String objectId, boolean isPinned) {
    EditNoteFragment fragment = new EditNoteFragment();
    Bundle bundle = new Bundle();
    bundle.putString("EXTRA_NOTE_ID", noteId);
    bundle.putString("EXTRA_NOTE", note);
    bundle.putSerializable("EXTRA_ATTACHMENTS", (Serializable) attachments);
    bundle.putBoolean("EXTRA_IS_PINNED", isPinned);
    bundle.putString("EXTRA_MODULE_ID", moduleId);
    bundle.putString("EXTRA_OBJECT_ID", objectId);
    fragment.setArguments(bundle);
    return fragment;
  }



  @Override
  public void onToolbarReady(Toolbar toolbar) {
    super.onToolbarReady(toolbar);
    ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
    // The navigation arrow acts exactly like the system back action.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Reads attachmentAdapter, so restoreArguments must already have created it or this throws
    // NullPointerException.
    outState.putSerializable("SAVE_LIST_ITEMS", (Serializable) attachmentAdapter.getItems());
  }

  @Override
  public void restoreArguments(Bundle arguments) {
    etNote.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.note_backgroud_color));
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
    objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
    // Unlike moduleId and objectId, note and noteId get no default and are null if the key is
    // absent.
    note = getArguments().getString("EXTRA_NOTE");
    noteId = getArguments().getString("EXTRA_NOTE_ID");
    attachments = (List<FileAttachment>) getArguments().getSerializable("EXTRA_ATTACHMENTS");
    isPinned = getArguments().getBoolean("EXTRA_IS_PINNED");
    // For example, if onPause stored "<b>draft</b>", the editor shows that draft and the check
    // further down skips reloading the original note.
    if(!savedHtml.trim().equals("")) {
      etNote.setHtml(savedHtml);
    }

    setTitleRes(R.string.f_edit_note);

    // The adapter is created only on the first pass; when the view is recreated, the existing
    // adapter and its items are reused.
    if (attachmentAdapter == null)
      attachmentAdapter = new NoteAttachmentAdapter();
    rvFiles.setRecyclerViewType(SmartRecyclerView.Orientation.HORIZONTAL);
    rvFiles.setAdapter(attachmentAdapter);
    // The strip is visible only while the adapter holds at least one file; an empty list hides it.
    attachmentAdapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<FileInfo>() {
      @Override
      public void onDataChanged(MultiItemTypeAdapter<FileInfo> parent) {
        if (parent.getItemCount() > 0) {
          llAttachmentContainer.setVisibility(View.VISIBLE);
        } else {
          llAttachmentContainer.setVisibility(View.GONE);
        }
      }
    });

    // This bundle, not getArguments(), is where files saved under SAVE_LIST_ITEMS by
    // onSaveInstanceState are read back.
    if (arguments != null) {
      List<FileInfo> tempFile = (List<FileInfo>) arguments.getSerializable("SAVE_LIST_ITEMS");
      attachmentAdapter.addItems(tempFile);
    }
    if (savedHtml.trim().equals("")) {
      etNote.setHtml(note);
    }
    etNote.focusEditor();
    showKeyboard(etNote);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {

  }

  @Override
  public void loadData() {
    // Only the save item is handled; any other menu item is ignored here.
    setMenuItemListener(new ToolbarFragment.MenuItemListener() {
      @Override
      public void onMenuItemSelected(MenuItem item, View view) {
        if (item.getItemId() == R.id.f_edit_note_save) {
          saveNote();
        }
      }
    });

    View rootView = getView();
    // Runs on every layout pass. For example, with a 2000 px window, a 1200 px fragment view and
    // 3x density, the 800 px difference exceeds 600 px, so the strip is hidden while the keyboard
    // is up.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Layout passes while the fragment is hidden must not change the strip.
        if (!isVisible()) {
          return;
        }
        // a large height difference means the soft keyboard is shown
        int diffrentialHeight = rootView.getRootView().getHeight() - rootView.getHeight();
        if (diffrentialHeight > me.kaede.tagview.Utils.dipToPx(getContext(), 200.0F)) {
          if (llAttachmentContainer.getVisibility() == View.VISIBLE)
            llAttachmentContainer.setVisibility(View.GONE);
        } else {
          if (attachmentAdapter.getItemCount() > 0)
            llAttachmentContainer.setVisibility(View.VISIBLE);
          else
            llAttachmentContainer.setVisibility(View.GONE);
        }
      }
    });
    // Every callback first clears all five toggles, then selects those reported. For example,
    // types [BOLD, ORDEREDLIST] leave only bold and numbered selected.
    etNote.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
      @Override
      public void onStateChangeListener(String text, List<RichEditor.Type> types) {
        Timber.d("Changed Text :" + text);

        btnBold.setSelected(false);
        btnItalic.setSelected(false);
        btnUnderline.setSelected(false);
        btnBullet.setSelected(false);
        btnNumberedBullet.setSelected(false);
        for (int i = 0; i < types.size(); i++) {
          Timber.d("Type : " + types.get(i).name());
          switch (types.get(i)) {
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
            default:
              break;
          }
        }
      }
    });
  }

  /**
   * Each style button flips its own selected state at once, then applies the style; the next
   * decoration callback resets these states from the editor.
   */
  @OnClick({R.id.f_edit_note_btn_bold, R.id.f_edit_note_btn_italic
      , R.id.f_edit_note_btn_underline, R.id.f_edit_note_btn_bullet
      , R.id.f_edit_note_btn_numbered_bullet, R.id.f_edit_note_btn_insert_links, R.id.f_edit_note_btn_mention})
  public void onStyleTagClick(View view) {
    switch (view.getId()) {
      case R.id.f_edit_note_btn_bold:
        btnBold.setSelected(!btnBold.isSelected());
        etNote.setBold();
        break;
      case R.id.f_edit_note_btn_italic:
        btnItalic.setSelected(!btnItalic.isSelected());
        etNote.setItalic();
        break;
      case R.id.f_edit_note_btn_underline:
        btnUnderline.setSelected(!btnUnderline.isSelected());
        etNote.setUnderline();
        break;
      case R.id.f_edit_note_btn_bullet:
        btnBullet.setSelected(!btnBullet.isSelected());
        etNote.setBullets();
        break;
      case R.id.f_edit_note_btn_numbered_bullet:
        btnNumberedBullet.setSelected(!btnNumberedBullet.isSelected());
        etNote.setNumbers();
        break;
      case R.id.f_edit_note_btn_insert_links:
        LinkInsertDialogFragment linkInsertDialogFragment = LinkInsertDialogFragment.newInstance();
        // 10002 is the request code the link case of onActivityResult matches.
        linkInsertDialogFragment.setTargetFragment(this, 10002);
        linkInsertDialogFragment.showDialog(getFragmentManager());
        break;
      case R.id.f_edit_note_btn_mention:
        openMentionDialog();
        break;

    }
  }

  private void openMentionDialog() {
    UserMentionDialogFragment userMentionDialogFragment = UserMentionDialogFragment.newInstance();
    userMentionDialogFragment.setTargetFragment(this, mentionRequestCode);
    userMentionDialogFragment.showDialog(getFragmentManager());
  }

  @Override
  public void onPause() {
    // Stores the HTML before the view can be torn down, so restoreArguments can bring the edit
    // back.
    savedHtml=etNote.getHtml();
    super.onPause();
  }

  /**
   * Hides the keyboard, then checks the network and rejects blank HTML: "   " shows an error with
   * a no-op action and sends nothing.
   */
  private void saveNote() {
    hideKeyboard();
    if (isNetworkConnected()) {
      String note = etNote.getHtml();
      if (!note.trim().equals("")) {
        showProgress();
        // The reply arrives later as an UpdateNoteResEvent, handled in onEvent.
        addSubscription(NotesService.getInstance().updateNote(noteId, moduleId, objectId, note, attachments, isPinned));
      } else {
        showErrorMessage(getString(R.string.f_add_note_please_add_note), new ContentLoadErrorView.ActionCallback() {
          @Override
          public void onAction() {

          }
        });
      }

    } else {
      showInternetNotAvailableError();
    }
  }

  /**
   * Runs on the main thread, so it may touch views. On success, the snackbar callback sends the
   * saved note to the target fragment under its request code, then goes back, but only while still
   * visible.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final UpdateNoteResEvent event) {
    if (event.isError() == false) {
      showErrorSnackbar(getString(R.string.f_add_note_note_saved), new ContentLoadErrorView.ActionCallback() {
        @Override
        public void onAction() {
          if (isVisible()) {
            if (getTargetFragment() != null) {
              Intent mIntent = new Intent();
              mIntent.putExtra("EXTRA_NOTE", event.getRes().getNote());
              getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, mIntent);
            }
            getActivity().onBackPressed();
          }
        }
      });

    } else {
      handleRestEvent2(event);
    }
  }

  final int uploadRequestCode = 500;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any non-OK result returns here, so the cases below read data without a null check.
    if (resultCode != Activity.RESULT_OK) return;
    switch (requestCode) {
      case mentionRequestCode:
        Mention mention = (Mention) data.getSerializableExtra("EXTRA_MENTION");
        String noteString = etNote.getHtml();
        // Both values are HTML-escaped before being spliced into markup; a title "A&B" becomes
        // "A&amp;B". A null id or title becomes the text "null".
        String id = TextUtils.htmlEncode(String.valueOf(mention.getId()));
        String title = TextUtils.htmlEncode(String.valueOf(mention.getTitle()));
        if (noteString == null) {
          noteString = "";
        }
        String html;
        // Every mention type other than USER is written as a team tag.
        if (mention.getType() == Mention.Type.USER) {
          String userTagHtml = "&nbsp;<span style=\"color:#1f62ff\" class=\"atwho-inserted\" data-atwho-at-query=\"@\"><usertag userid=\"" + id + "\">" + title + "<usertag></usertag></usertag></span>&nbsp;";
          html = noteString + userTagHtml;
        } else {
          String teamTagHtml = "&nbsp;<span style=\"color:#1f62ff\" class=\"atwho-inserted\" data-atwho-at-query=\"@\"><teamtag teamid=\"" + id + "\">" + title + "<teamtag></teamtag></teamtag></span>&nbsp;";
          html = noteString + teamTagHtml;
        }
        // The tag is appended after all existing HTML, not at the cursor, and the editor is then
        // refocused.
        etNote.setHtml(html);
        etNote.focusEditor();
        break;

      case uploadRequestCode:
        List<FileInfo> fileInfos = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
        // Keeps files of at most 10,000,000 bytes; a 12,000,000-byte file is dropped. toBlocking
        // makes the filtering run synchronously.
        List<FileInfo> smallerFiles = Observable.from(fileInfos)
            .filter(new rx.functions.Func1<FileInfo, Boolean>() {
              @Override
              public Boolean call(FileInfo fileInfo) {
                return fileInfo.getFileSize() <= 10000000;
              }
            })
            .toList()
            .toBlocking().first();
        //if some file dropped the size> 10mb report it back to user
        int originalCount = fileInfos.size();
        // For example, if 3 files are picked and 1 is too large, the size message is shown and the
        // other 2 are still added.
        if (smallerFiles.size() != originalCount) {
          showSnackbarRes(R.string.attachment_size_limit_10mb_msg);
        }
        if (smallerFiles.size() > 0)
          attachmentAdapter.addItems(smallerFiles, true);
        break;
      case 10002:
        String linkText = data.getStringExtra("EXTRA_NOTE_TEXT_TITLE");
        String linkHref = data.getStringExtra("EXTRA_NOTE_TEXT_LINK");
        // The link text and the target address come from the dialog's result extras.
        etNote.insertLink(linkHref, linkText);
        break;
    }
  }
}
