/*
 * Displays a single team inbox note full-screen: its HTML body in a WebView, and its file
 * attachments in a two-column grid whose items start a download when tapped. onActivityCreated
 * sets up the toolbar and adapter, then reads the source enum and the note from the arguments. The
 * note HTML passes through wrapInHtml before loading, and openAttachment turns an attachment path
 * into an app URL. The arguments must hold EXTRA_OPEN_FROM and EXTRA_NOTE under those keys.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailThreadAttachmentAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.TeamInboxNote;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

@ToolbarConfig(titleRes = R.layout.df_note_preview)
public class NotePreviewDialogFragment extends BaseDialogFragment {

  @BindView(R.id.df_note_preview_rv_file_list)
  SmartRecyclerView rvAttachment;
  @BindView(R.id.df_note_preview_webview)
  WebView webView;
  @BindView(R.id.df_note_preview_ll_attachment_container)
  LinearLayout llAttachmentContainer;
  @BindView(R.id.df_note_preview_toolbar)
  Toolbar toolbar;
  private OpenFromSource openFrom;
  private List<FileAttachment> attachments;
  private EmailThreadAttachmentAdapter attachmentAdapter;

  @Override
  public boolean usesEventBus() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawableResource(R.color.white);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  /**
   * Decides how the arguments are read. TEAM_INBOX_CONVERSATION is the only source, and it expects
   * a TeamInboxNote under EXTRA_NOTE.
   */
  public enum OpenFromSource {
    TEAM_INBOX_CONVERSATION
  }

  /**
   * Sets a fixed title and tints the close icon white. Navigation dismisses the dialog even after
   * state has been saved.
   */
  public void configureToolbar(Toolbar toolbar) {
    toolbar.setTitle("Note");
    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
    ToolbarUtils.tintCloseIcon(R.color.white, toolbar);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismissAllowingStateLoss();
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    configureToolbar(toolbar);
    rvAttachment.setLayoutType(SmartRecyclerView.Orientation.GRID, 2, false);
    attachmentAdapter = new EmailThreadAttachmentAdapter();
    rvAttachment.setAdapter(attachmentAdapter);
    openFrom = (OpenFromSource) getArguments().getSerializable("EXTRA_OPEN_FROM");
    // With no source in the arguments nothing is loaded: the WebView stays blank and the
    // attachment section stays visible but empty.
    if (openFrom != null) {
      switch (openFrom) {
        case TEAM_INBOX_CONVERSATION:
          final TeamInboxNote note = (TeamInboxNote) getArguments().getSerializable("EXTRA_NOTE");
          loadNoteHtml(note.getNote());
          attachments = note.getFileAttachmentList();
          // When the note has no attachments, the whole attachment section is hidden instead of
          // showing an empty grid.
          if (attachments != null && attachments.size() > 0) {
            attachmentAdapter.addItems(attachments);
          } else {
            llAttachmentContainer.setVisibility(View.GONE);
          }
          break;
      }
    }
    // Tapping an attachment starts its download through openAttachment.
    attachmentAdapter.setDelegateManager(new OnItemClickListener<FileAttachment>() {
      @Override
      public void onItemClick(FileAttachment fileAttachment, int position) {
        openAttachment(fileAttachment);
      }
    });
  }

  private void loadNoteHtml(String noteHtml) {
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    // JavaScript stays off, so the note renders as static markup.
    webView.getSettings().setJavaScriptEnabled(false);
    webView.getSettings().setDisplayZoomControls(false);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setOverScrollMode(WebView.OVER_SCROLL_IF_CONTENT_SCROLLS);
    webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.note_backgroud_color));
    // Any link the page tries to open is handed to an external ACTION_VIEW activity. Returning
    // true keeps the WebView itself on the note. If no app can handle the link, the exception is
    // swallowed and nothing happens.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
          view.getContext().startActivity(
              new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {}
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }
    });
    noteHtml = wrapInHtml(noteHtml);
    // The wrapped string is rendered directly, with an empty base URL and an empty history URL.
    webView.loadDataWithBaseURL("", noteHtml, "text/html", "UTF-8", "");
  }

  /**
   * Wraps the note in a full-width div that scrolls sideways and hides vertical overflow, and adds
   * a viewport meta tag that fixes the width to the device and the scale at 1.0. Jsoup.parse
   * builds a complete document, so head() exists even when the note fragment has none.
   */
  private String wrapInHtml(String noteHtml) {
    Document doc = Jsoup.parse("<div style=\"font-weight: normal;width:100%; overflow-x:auto; overflow-y:hidden;\">" + noteHtml + "</div>");
    doc.head().appendElement("meta").attr("name", "viewport").attr("content", "width=device-width, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0");
    return doc.html();
  }

  /**
   * A leading "/fe" is stripped once, so "/fe/files/a.pdf" becomes "/files/a.pdf", and buildAppUrl
   * then makes the full URL. The file name and content type are passed along for the download.
   */
  private void openAttachment(final FileAttachment attachment) {
    String url = attachment.getPath();
    if (url.startsWith("/fe")) {
      url = url.replaceFirst("/fe", "");
    }
    url = AppPreferences.getInstance().buildAppUrl(url);
    String mimeType = attachment.getContentType();
    AppPreferences.getInstance().downloadFileWithPermission(getContext(), attachment.getFileName(), url, mimeType);
  }
}
