/*
 * Shows a paged list of the notes attached to one record, which is identified by a module id and
 * an object id passed as fragment arguments. restoreArguments reads those ids, wires the recycler
 * view, its empty-state view and the adapter callbacks, and then requests page 1. Later pages are
 * requested by the recycler's load-more callback. Each request goes through NotesService, and the
 * reply arrives as a NotesResEvent on the main thread, where onEvent either appends the notes or
 * shows a retry error. Tapping a note opens a preview, tapping an attachment offers a download,
 * tapping a link launches a viewer, and the toolbar add item opens the note editor.
 */
package com.zalbezo.salesmate.fragments.note;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AttachmentAdapter;
import com.zalbezo.salesmate.adapter.NotesAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AttachmentListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.NotesService;
import com.zalbezo.salesmate.webservices.events.NotesResEvent;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.Note;
import com.zalbezo.salesmate.webservices.models.NoteType;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_notes, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_notes)
public class NotesFragment extends ErrorHandlingFragment {

    /**
     * Ids of the record whose notes are shown. They are empty strings when the argument is absent,
     * and both are sent with every fetch and passed on when a note or the add-note screen is
     * opened.
     */
    private String moduleId;
    private String objectId;

    @BindView(R.id.f_notes_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_notes_rv_state)
    RecyclerStateView recyclerStateView;

    /**
     * Holds every page loaded so far. It is cleared only when page 1 is requested.
     */
    private NotesAdapter notesAdapter;

    /**
     * Stores the ids under the same keys that restoreArguments reads back. A mismatch in keys
     * would leave both ids as empty strings.
     */
    public static NotesFragment newInstance(String moduleId, String objectId) {
        NotesFragment fragment = new NotesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_notes);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation from the toolbar is handed to the activity's normal back
                // handling.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        // Reads from getArguments() rather than the bundle parameter, so the ids come from the
        // bundle set in newInstance.
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");

        notesAdapter = new NotesAdapter(getContext());
        rvData.setLayoutOrientation(SmartRecyclerView.Orientation.VERTICAL, false);
        recyclerStateView.setIconAndMessageRes(R.drawable.ic_icon_notes, R.string.f_notes_no_notes);
        rvData.setStateView(recyclerStateView);
        final int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(dividerColor).showLastDivider().build());
        rvData.setAdapter(notesAdapter);
        // Uses the same page size from preferences that loadNotes sends to fetchNotes. The page
        // number reported by the listener is passed straight to loadNotes.
        rvData.setupLoadMore(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadNotes(page);
            }
        });
        // A pool limit of zero for view type 0 means holders of that type are never kept for
        // reuse. Rows that scroll out are discarded and new ones are created.
        rvData.getRecycledViewPool().setMaxRecycledViews(0, 0);

        notesAdapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<Note>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<Note> adapter) {
                // Switches between the list and the empty-state view, which shows the notes icon
                // and the no-notes message set above.
                if (adapter.getItemCount() > 0) {
                    rvData.setState(SmartRecyclerView.State2.NORMAL);
                } else {
                    rvData.setState(SmartRecyclerView.State2.EMPTY);
                }
            }
        });


        notesAdapter.setDataChangeListener(new NotesAdapter.NoteActionListener() {
            @Override
            public void onItemClick(Object item, int position) {
                openNote((Note) item, position);
            }

            // Hands the preview screen the record ids, the note itself as a Serializable, and
            // RELATED_NOTES as the place it was opened from.
            public void openNote(Note item, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_OBJECT_ID", objectId);
                bundle.putString("EXTRA_MODULE_ID", moduleId);
                bundle.putSerializable("EXTRA_NOTE", item);
                bundle.putSerializable("EXTRA_OPEN_FROM", NotePreviewFragment.NoteOpenSource.RELATED_NOTES);
                getMainActivity().openNotePreview(bundle);
            }

            @Override
            public void onAttachmentsClick(final Note note, int position) {
                // The dialog is built from the note's attachment list. Because it is not dismissed
                // on select, several files can be downloaded in one visit.
                List<FileAttachment> files = note.getFileAttachmentList();
                AttachmentAdapter adapter = new AttachmentAdapter();
                adapter.addItems(files);
                final AttachmentListDialogFragment fragment = AttachmentListDialogFragment.newInstance(files);
                fragment.setTitle2(getString(R.string.df_attachments_title));
                fragment.setDismissOnSelect(false);
                fragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<FileAttachment>() {
                    @Override
                    public void onItemSelected(FileAttachment item) {
                        item.getFileId();
                        String path = item.getPath();
                        // Strip the "/fe" prefix before building the download URL
                        if (path.startsWith("/fe")) {
                            path = path.replaceFirst("/fe", "");
                        }

                        // For example, a stored path "/fe/files/a1" becomes "/files/a1", and then
                        // "/files/a1?forceDownload=true".
                        String urlPath = String.format("%s?forceDownload=true", path);
                        // buildApiUrl turns the relative path into a full API URL. Permission
                        // handling and the download itself are left to AppPreferences.
                        String url = AppPreferences.getInstance().buildApiUrl(urlPath);
                        String mimeType = item.getContentType();
                        AppPreferences.getInstance().downloadFileWithPermission(getContext(),
                                item.getFileName(), url, mimeType);
                    }
                });
                fragment.showDialog(getChildFragmentManager());
            }

            @Override
            public void onLinkClick(String url) {
                timber.log.Timber.w("url : " + url);
                // Web and mailto links keep their scheme. Each case picks its own fallback message
                // for when no app can open the link.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    openUrl(url, getString(R.string.browser_not_available));
                } else if (url.startsWith("mailto:")) {
                    openUrl(url, getString(R.string.email_app_not_available));
                } else {
                    String defaultUrl = "http://" + url;
                    openUrl(defaultUrl, getString(R.string.browser_not_available));
                }
            }
        });
        loadNotes(1);
    }

    /**
     * Any failure to start the activity, such as no app handling ACTION_VIEW for the URI, is
     * caught and reported as a short toast with the given message.
     */
    private void openUrl(String url, String appNotAvailableMsg) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (Exception e) {
            Toast.makeText(getContext(), appNotAvailableMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Page 1 starts a fresh load: it shows the loading state, empties the adapter and resets
     * load-more tracking, while higher pages only append. The result arrives later through
     * onEvent. When offline, no request is made, and the retry view restarts from page 1.
     */
    private void loadNotes(int pageNumber) {
        if (isNetworkConnected()) {
            if (pageNumber == 1) {
                showLoading();
                notesAdapter.clear();
                rvData.resetLoadMore();
            }
            addSubscription(NotesService.getInstance().fetchNotes(moduleId, objectId, AppPreferences.getInstance()
                    .getPageSize(), pageNumber));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadNotes(1);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    /**
     * Runs on the main thread for every NotesResEvent. showContent is called first so the loading
     * state is cleared in both the success and the error branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotesResEvent event) {
        showContent();
        if (!event.isError()) {
            List<Note> notes = event.getNotesRes().getNoteList();
            // Appends rather than replaces the list; a fresh list after a reload relies on
            // loadNotes(1) having cleared the adapter. An empty page on an empty adapter leads to
            // the EMPTY state.
            notesAdapter.addItems(notes);
            if (notesAdapter.getItemCount() > 0) {
                rvData.setState(SmartRecyclerView.State2.NORMAL);
            } else {
                rvData.setState(SmartRecyclerView.State2.EMPTY);
            }
        } else {
            // Retry reloads from page 1, which discards any pages already shown.
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadNotes(1);
                }
            });
        }
    }

    /**
     * Left empty; the views are set up in restoreArguments.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void loadData() {
        // Only the f_notes_add menu item is handled; other items are ignored.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                if (item.getItemId() == R.id.f_notes_add) {
                    showTextTab();
                }
            }
        });
    }

    /**
     * Hides the keyboard first. Without a network connection the add-note screen is not opened,
     * and an error is shown instead.
     */
    private void showTextTab() {
        hideKeyboard();
        if (isNetworkConnected()) {
            getMainActivity().openAddNote(moduleId, objectId, NoteType.NOTE);
        } else {
            showInternetNotAvailableError();
        }

    }
}
