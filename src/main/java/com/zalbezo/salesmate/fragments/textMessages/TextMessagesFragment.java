/*
 * Shows a searchable list of text message conversations for one message type, chosen from a
 * dropdown in the toolbar, with an All/Unread footer for the inbox, swipe and multi-select
 * deletion, and quick action dialogs for each message. restoreArguments builds the presenter and
 * adapters and asks for the type list, and loadData attaches the click, search and footer
 * listeners. The presenter answers through the View2 callbacks, which clear, fill and trim the
 * list. Dialog choices come back through onActivityResult by request code, and EventBus events
 * update or remove rows. Handlers share messageType, searchTerm, actionMode, selectedPosition and
 * phoneNumber, which tie a tapped row to later dialog results and events.
 */
package com.zalbezo.salesmate.fragments.textMessages;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.TextMessageTypeAdapter;
import com.zalbezo.salesmate.adapter.TextMessagesSwipeAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.CreateContactCompanyActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TextMessageFailedQuickActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TextMessageOutboxQuickActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TextMessageSentQuickActionDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.views.OverlaySelectionView;
import com.zalbezo.salesmate.views.ToolbarDropdownView;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.events.TextMessageAssociateCompanyEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageAssociateContactEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageUpdateEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;
import com.zalbezo.salesmate.webservices.models.TextMessagesType;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.kaede.tagview.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen is the View2 side of a presenter pair. User input is forwarded to
 * TextMessagesPresenter, and the presenter answers through the overridden View2 methods such as
 * showTypes, showType, clearInput, showMessages and removeMessages.
 */
@ScreenConfig(layout = R.layout.f_text_messages, keepAlive = true)
public class TextMessagesFragment extends ErrorHandlingFragment implements TextMessagesContract.View2 {

    /**
     * Request codes set as target request codes on the quick action dialogs, so onActivityResult
     * can tell which dialog returned. 712 is public and marks the no-number alert, whose
     * confirmation navigates back.
     */
    private final int requestFailedAction = 709;
    private final int requestSentAction = 710;
    private final int requestOutboxAction = 711;
    public final int requestBackPressed = 712;

    @BindView(R.id.f_text_messages_rv_empty)
    RecyclerStateView recyclerStateView;
    @BindView(R.id.f_text_messages_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_text_messages_et_search)
    ModuleSearchView etSearch;
    @BindView(R.id.f_text_messages_ol_message_type)
    OverlaySelectionView vOverlaySelection;
    @BindView(R.id.f_text_messages_ll_footer)
    LinearLayout llFooter;
    @BindView(R.id.f_text_messages_tv_all)
    AppTextView tvAll;
    @BindView(R.id.f_text_messages_tv_unread)
    AppTextView tvUnread;
    private TextMessageTypeAdapter typeAdapter;
    private ToolbarDropdownView toolbarView;
    private TextMessagesPresenter presenter;
    /**
     * Non-null while multi-select is on. onDestroyActionMode resets it to null, and the selection
     * listener and the keyboard listener test it to decide whether to start a mode or show the
     * footer.
     */
    private ActionMode actionMode = null;
    /**
     * Compared case-insensitively against inbox, sent, failed and outbox. It is read from the
     * arguments only while null or empty, so a type picked from the dropdown survives
     * restoreArguments running again.
     */
    private String messageType;
    /**
     * Empty means no filter; each reload passes the current value to the presenter.
     */
    private String searchTerm = "";
    /**
     * Row index of the message last tapped or swiped, or -1 for none. Quick action deletes and
     * TextMessageUpdateEvent act on this index.
     */
    private int selectedPosition = -1;
    private Toolbar toolbar;
    /**
     * Contact number of the last opened message. It prefills the sub form and is passed to the
     * presenter when a created contact or company is associated with rows.
     */
    private String phoneNumber;
    private TextMessagesSwipeAdapter swipeAdapter;
    /**
     * Receives the selected row count from the swipe adapter. The first callback starts the action
     * mode titled with the count; after that, a count of zero ends the mode and any other count
     * only retitles it, so 3 selected rows show "3".
     */
    private TextMessagesSwipeAdapter.SelectionChangeListener selectionListener = count -> {
        if (actionMode == null) {
            actionMode = startActionMode4(count);
        } else {
            if (count == 0) {
                finishActionMode();
            } else {
                actionMode.setTitle(String.valueOf(count));
            }
        }
    };

    /**
     * The bundle may carry EXTRA_MESSAGE_TYPE, which restoreArguments reads; without it the inbox
     * opens.
     */
    public static TextMessagesFragment newInstance(Bundle bundle) {
        TextMessagesFragment fragment = new TextMessagesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // toolbarView is built before super so it exists for hideAttachmentPanel, refreshTitle and
        // loadData, which all dereference it without a null check.
        toolbarView = new ToolbarDropdownView(getActivity());
        toolbarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        this.toolbar = toolbar;
        hideAttachmentPanel();
    }

    /**
     * Puts toolbarView into the toolbar with the fixed screen title, and sets a menu icon that
     * opens the drawer. It does nothing while the fragment is not visible.
     */
    public void hideAttachmentPanel() {
        if (!isVisible()) return;
        // An Android view can have only one parent, so it is detached from any earlier toolbar
        // before being added again; adding it while still attached would throw.
        if (toolbarView.getParent() != null)
            ((ViewGroup) toolbarView.getParent()).removeView(toolbarView);
        addViewToToolbar(toolbarView);
        toolbarView.getTitle().setText(getString(R.string.f_text_messages_title));
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(v -> openDrawer());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Highlights the text message entry in the side menu so the drawer matches this screen.
        MainActivity activity = getMainActivity();
        getMainActivity().getSideMenuView();
        activity.selectSideMenuItem("TEXT_MESSAGE_ITEM");
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // Reset on every restore, so a stale row index cannot be used by a later quick action or
        // update event.
        selectedPosition = -1;
        if (messageType == null || messageType.equals("")) {
            messageType = getArguments().getString("EXTRA_MESSAGE_TYPE", "Inbox");
        }
        // A new presenter is made on each restore; register2 below is paired with unregister2 in
        // onDestroyView.
        this.presenter = new TextMessagesPresenter(this);
        // Only the inbox uses the All/Unread footer. It starts on tvAll, which sets unreadOnly to
        // true on the presenter, the same pairing the tvAll click handler uses.
        if (messageType.equalsIgnoreCase("inbox")) {
            llFooter.setVisibility(View.VISIBLE);
            tvAll.setSelected(true);
            presenter.setUnreadOnly(true);
        } else
            llFooter.setVisibility(View.GONE);
        typeAdapter = new TextMessageTypeAdapter();
        vOverlaySelection.setAdapter(typeAdapter);
        // The icon and message shown by the state view when the list is empty.
        recyclerStateView.setIconAndMessage(R.drawable.ic_no_conversation_found, getString(R.string.no_conversation_found));

        //setup list content
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        // updateEmptyState switches to this state view when the adapter has no rows.
        rvData.setStateView(recyclerStateView);

        int normalColorRes = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(normalColorRes)
                .showLastDivider()
                .build());

        swipeAdapter = new TextMessagesSwipeAdapter(getContext());
        rvData.setAdapter(swipeAdapter);
        // The selection listener starts, retitles and ends the action mode as rows are selected or
        // deselected.
        swipeAdapter.setItemBindListener(selectionListener);
        etSearch.updateClearButton(searchTerm);
        presenter.register2();
        // If saved numbers exist but none pass filterSmsNumbers, the no-number alert is shown and
        // setup stops here: no types or messages load and no keyboard listener is added. A missing
        // response or list skips this check, and setup continues.
        AssignedNumberRes assignedNumberRes = AppPreferences.getInstance().getAssignedNumberRes();
        if (assignedNumberRes != null) {
            List<AssignedNumber> assignedNumbers = assignedNumberRes.getAssignedNumbers();
            if (assignedNumbers != null) {
                List<AssignedNumber> smsOnlyNumbers = getMainActivity().filterSmsNumbers(assignedNumbers);
                if (smsOnlyNumbers.size() == 0) {
                    showGenericError2();
                    return;
                }
            }
        }
        // Loads the dropdown's type list for the current type and search term; the presenter
        // answers through showTypes and showType.
        presenter.loadTypes(messageType, searchTerm);
        // For sent, failed and outbox, hideFooter clears the search term and hides the search box.
        // The footer itself was already hidden above.
        if ((messageType != null && messageType.equalsIgnoreCase("sent")) || messageType.equalsIgnoreCase("failed") || messageType.equalsIgnoreCase("outbox")) {
            hideFooter();
        }
        //handle keyboard visibility event
        final View activityRootView = getView();
        // Watches layout changes to tell whether the soft keyboard is open, by comparing this
        // view's height with the height of the window root.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isVisible()) return;
                // Example: a root 2000 px tall over a fragment view 1100 px tall gives 900 px. If
                // the 200 dp threshold converts to 600 px, the footer is hidden.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();

                // The root view is taller than this fragment's view by more than the threshold
                // from Utils.dipToPx(..., 200). The footer is hidden while that holds.
                if (heightDiff > Utils.dipToPx(getContext(), 200.0F)) {
                    llFooter.setVisibility(View.GONE);
                } else {
                    // The footer comes back only for the inbox and only when no action mode is
                    // active, because the action mode keeps both the footer and the search box hidden.
                    if (actionMode == null && messageType != null && messageType.equalsIgnoreCase("inbox"))
                        llFooter.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable alert for a user with no SMS-capable number. Its target is this
     * fragment with requestBackPressed, so confirming it reaches onActivityResult and leaves the
     * screen.
     */
    private void showGenericError2() {
        String msg = getString(R.string.no_text_number_assigned_msg);

        AlertDialogFragment alertDialogFragment = AlertDialogFragment
                .newInstance(new AlertDialogFragment.Builder()
                        .setMessage(msg)
                        .setTitle("Error")
                        .setPositiveRes(R.string.back_to_dashboard)
                        .setCancelable(false));

        alertDialogFragment.setCancelable(false);
        alertDialogFragment.setTargetFragment(this, requestBackPressed);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getName());
    }

    private void refreshTitle() {
        // The toolbar title shows the selected type value held by typeAdapter, which is the result
        // string of the chosen TextMessagesType.
        toolbarView.getTitle().setText(typeAdapter.getSelectedValue());
    }

    @Override
    public void loadData() {
        // Tapping the toolbar title toggles the type dropdown overlay.
        toolbarView.setOnClickListener(v -> {
            if (vOverlaySelection.isHidden()) {
                vOverlaySelection.show();
            } else {
                vOverlaySelection.hide();
            }
        });

        // Picks from the dropdown go to onTypeSelected.
        typeAdapter.setDelegateManager((item, position) -> onTypeSelected(item, position));
        swipeAdapter.setDataChangeListener(new TextMessagesSwipeAdapter.MessageActionListener() {
            @Override
            public void onItemClick(TextMessage item, int position) {
                showMessage(item, position);
            }

            @Override
            public void onDeleteClick(int position, TextMessage textMessage) {
                // Remembering the position lets a later update or delete event target this row.
                selectedPosition = position;
                // Sent messages are deleted at once and their row is removed locally. Every other
                // type goes through confirmDelete and is not removed here.
                if (messageType != null && messageType.equalsIgnoreCase("sent")) {
                    presenter.deleteMessage(textMessage);
                    swipeAdapter.removeItem(position);
                } else {
                    List<String> contactNumbers = Arrays.asList(textMessage.getContactNumber());
                    List<String> ids = Arrays.asList(textMessage.getId());
                    confirmDelete(contactNumbers, ids);
                }

            }

            @Override
            public void onAttachmentClick(TextMessageAttachment attachment) {
                // A download needs a connection and a non-empty attachment name. Otherwise the
                // no-internet error or a snackbar is shown, and nothing is fetched.
                if (isNetworkConnected()) {
                    String name = attachment.getAttachmentName();
                    if (name != null && !name.equals("")) {
                        downloadAttachment(attachment);
                    } else {
                        showSnackbar("Invalid Attachment");
                    }
                } else
                    showInternetNotAvailableError();
            }

            public void showMessage(TextMessage item, int position) {
                // Stored so a quick action DELETE or a TextMessageUpdateEvent can act on the
                // tapped row.
                selectedPosition = position;
                // The picked message's number prefills and associates a contact or company added
                // for it.
                phoneNumber = item.getContactNumber();
                presenter.openMessage(item);
            }
        });

        etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView searchView, String text) {
                if (!isVisible()) return;
                // Each change ends the action mode, because its selection belongs to rows that are
                // about to be replaced. It then stores the term and reloads from offset 0, page 1.
                // Without a connection the term is not stored.
                if (isNetworkConnected()) {
                    timber.log.Timber.d("Search Term :%s", searchTerm);
                    finishActionMode();
                    searchTerm = text;
                    presenter.loadMessages(0, 1, searchTerm);
                } else
                    showInternetNotAvailableError();
            }

            @Override
            public void onSearchCleared(ModuleSearchView searchView) {
                // Clearing reloads the first page with an empty term. Unlike typing, it neither
                // checks the connection nor ends the action mode.
                searchTerm = "";
                presenter.loadMessages(0, 1, searchTerm);
            }
        });

        tvAll.setOnClickListener(view -> {
            // Acts only when tvAll is not already selected, so repeated taps neither restyle nor
            // reload. It ends the action mode, moves the selected styling to tvAll, sets
            // unreadOnly to true and reloads the first page.
            if (!tvAll.isSelected()) {
                finishActionMode();
                presenter.setUnreadOnly(true);
                tvAll.setSelected(true);
                tvUnread.setSelected(false);
                tvAll.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drw_background_dark_round_rect));
                tvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                tvAll.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                Drawable top = getResources().getDrawable(R.drawable.ic_all_text_selected);
                tvAll.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                tvUnread.setBackground(null);
                tvUnread.setTextColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
                tvUnread.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                Drawable top2 = getResources().getDrawable(R.drawable.ic_unread_text_unselected);
                tvUnread.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
                presenter.loadMessages(0, 1, searchTerm);
            }
        });
        tvUnread.setOnClickListener(view -> {
            // Mirror of the tvAll handler: it restyles tvUnread as selected, sets unreadOnly to
            // false and reloads from page 1.
            if (!tvUnread.isSelected()) {
                finishActionMode();
                presenter.setUnreadOnly(false);
                tvAll.setSelected(false);
                tvUnread.setSelected(true);
                tvUnread.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drw_background_dark_round_rect));
                tvUnread.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                tvUnread.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                Drawable top = getResources().getDrawable(R.drawable.ic_unread_text_selected);
                tvUnread.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                tvAll.setBackground(null);
                tvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
                tvAll.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                Drawable top2 = getResources().getDrawable(R.drawable.ic_all_text_unselected);
                tvAll.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
                presenter.loadMessages(0, 1, searchTerm);
            }
        });
    }

    private void onTypeSelected(TextMessagesType type, int position) {
        // Hides the overlay, then acts only if the picked result differs, ignoring case, from the
        // current selection; picking the current type again changes nothing.
        vOverlaySelection.hide();
        String selectedValue = typeAdapter.getSelectedValue();
        String result = type.getResult();
        if (!selectedValue.equalsIgnoreCase(result)) {
            messageType = result;
            typeAdapter.setSelectedValue(result);
            // Switching to the inbox resets the footer to tvAll with unreadOnly true, the same
            // state restoreArguments sets, whatever tab was chosen before. Any other type hides
            // the footer.
            if (result.equalsIgnoreCase("inbox")) {
                presenter.setUnreadOnly(true);
                llFooter.setVisibility(View.VISIBLE);
                tvAll.setSelected(true);
                tvUnread.setSelected(false);
                tvAll.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drw_background_dark_round_rect));
                tvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                tvAll.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                Drawable top = getResources().getDrawable(R.drawable.ic_all_text_selected);
                tvAll.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                tvUnread.setBackground(null);
                tvUnread.setTextColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
                tvUnread.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                Drawable top2 = getResources().getDrawable(R.drawable.ic_unread_text_unselected);
                tvUnread.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            } else {
                llFooter.setVisibility(View.GONE);
            }
            // The presenter loads the new type; the title and the adapter status change when it
            // calls showType.
            presenter.selectType(type);
        }
    }

    private void downloadAttachment(TextMessageAttachment attachment) {
        String fileName = attachment.getAttachmentName();
        String path = attachment.getAttachmentPath();
        // A non-empty attachment path gets the Retrofit base URL and a slash in front, so
        // "files/a.png" becomes base + "/files/a.png". An empty path falls back to the original
        // media path, used as is.
        if (path == null || path.equals("")) {
            path = attachment.getOriginalMediaPath();
        } else {
            path = RetrofitProvider.getInstance().getBaseUrl() + "/" + attachment.getAttachmentPath();
        }

        // If both paths are empty, nothing is downloaded and no message is shown. Otherwise an
        // analytics event is logged, and AppPreferences downloads the file under the attachment
        // name with its content type.
        if (path != null && !path.equals("")) {
            registerFragment(this, AnalyticsEvent.TEXT_MESSAGE_DOWNLOAD_FILE);
            String contentType = attachment.getContentType();
            AppPreferences.getInstance().downloadFileDirect(getContext(), fileName, path, contentType);
        }

    }

    /**
     * Starts a contextual action mode on the activity, titled with the count and using the
     * delete/retry menu. The selection listener stores the returned mode in actionMode.
     */
    private ActionMode startActionMode4(int count) {
        return getActivity().startActionMode(new ActionMode.Callback() {
            // Called when the action mode is created; startActionMode() was called
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate a menu resource providing context menu items
                MenuInflater inflater = mode.getMenuInflater();
                mode.setTitle(String.valueOf(count));
                inflater.inflate(R.menu.f_text_messages_context_menu, menu);
                return true;
            }

            // Called each time the action mode is shown. Always called after onCreateActionMode, but
            // may be called multiple times if the mode is invalidated.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // While the mode is active, the search box and the footer stay hidden;
                // onDestroyActionMode brings them back by type.
                etSearch.setVisibility(View.GONE);
                llFooter.setVisibility(View.GONE);
                // Retry is made visible only when the toolbar title equals "failed", ignoring
                // case. The title comes from typeAdapter.getSelectedValue, so this depends on the
                // failed type's result being that string. Otherwise the item keeps the visibility
                // given by the menu resource.
                String type = toolbarView.getTitle().getText().toString();
                if (!type.equals("")) {
                    MenuItem item = menu.findItem(R.id.f_text_messages_context_menu_retry);
                    if (type.equalsIgnoreCase("failed")) {
                        item.setVisible(true);
                    }
                }
                // The adapter receives the live mode here, and receives null again in
                // onDestroyActionMode.
                swipeAdapter.setActionMode(mode);
                return true; // Return false if nothing is done
            }

            // Called when the user selects a contextual menu item
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Delete asks for confirmation with the selected contact numbers and ids. Retry
                // passes the selected ids straight to presenter.deleteMessages, with no dialog.
                switch (item.getItemId()) {
                    case R.id.f_text_messages_context_menu_delete:
                        List<String> contactNumbers = swipeAdapter.getSelectedContactNumbers();
                        List<String> ids = swipeAdapter.getSelectedIds();
                        confirmDelete(contactNumbers, ids);
                        break;
                    case R.id.f_text_messages_context_menu_retry:
                        List<String> ids1 = swipeAdapter.getSelectedIds();
                        presenter.deleteMessages(ids1);
                        break;
                    default:
                        break;
                }
                // Returning true for every item, including unknown ones, marks the click as
                // handled.
                return true;
            }

            // Called when the user exits the action mode
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Ending the mode restores the search box (not for sent, failed and outbox) and the
                // footer (inbox only), then clears the selection before actionMode is nulled.
                if (!"sent".equalsIgnoreCase(messageType) && !"failed".equalsIgnoreCase(messageType) && !"outbox".equalsIgnoreCase(messageType))
                    etSearch.setVisibility(View.VISIBLE);
                if ("inbox".equalsIgnoreCase(messageType))
                    llFooter.setVisibility(View.VISIBLE);
                swipeAdapter.clearSelection();
                actionMode = null;
                swipeAdapter.setActionMode(null);
            }
        });
    }

    private void finishActionMode() {
        // ActionMode.finish leads to onDestroyActionMode, which restores the search box and footer
        // and nulls actionMode. With no mode active this does nothing, so callers may call it at
        // any time.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void confirmDelete(List<String> contactNumbers, List<String> ids) {
        DialogHelper dialogHelper = DialogHelper.getInstance();
        // On yes it logs the bulk delete analytics event and hands the numbers and ids to
        // presenter.resendMessages. On no it only dismisses, leaving rows and selection unchanged.
        dialogHelper.showConfirm(getContext(), "Are you sure you want to delete?", new DialogHelper.ConfirmCallback() {
            @Override
            public void onPositive(DialogInterface dialog) {
                registerFragment(TextMessagesFragment.this, AnalyticsEvent.DELETE_BULK_TEXT_MESSAGE_CONVERSATION);
                presenter.resendMessages(contactNumbers, ids);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showTextTab() {
        // Presenter callback that makes the search box visible again.
        etSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFooter() {
        // Clears the stored term and the search view before hiding it, so a type without search
        // does not keep filtering by the old term.
        searchTerm = "";
        etSearch.updateClearButton(searchTerm);
        etSearch.reset();

        etSearch.setVisibility(View.GONE);
    }

    @Override
    public void clearInput() {
        // Drops all rows and restarts paging. Load more uses the configured page size and starts
        // at page 1, and each further page is requested with the current search term.
        swipeAdapter.clearItems();
        rvData.enableLoadMore(AppPreferences.getInstance().getPageSize(), 1, pageNumber -> {
            // The next offset is the number of rows already shown; with 25 rows loaded the request
            // asks for offset 25 on the given page number.
            int offset = swipeAdapter.getItemCount();
            presenter.loadMessages(offset, pageNumber, searchTerm);
        });
    }

    @Override
    public void showTypes(List<TextMessagesType> types) {
        // Fills the dropdown with the available types.
        typeAdapter.addItems(types);
    }

    @Override
    public void showType(TextMessagesType type) {
        // Keeps the dropdown selection, the adapter's row status and the toolbar title on the same
        // type result.
        typeAdapter.setSelectedValue(type.getResult());
        swipeAdapter.setStatus(type.getResult());
        refreshTitle();
    }

    @Override
    public void readConfig() {
        // Presenter callback that only shows the generic error snackbar.
        showSnackbarRes(R.string.something_went_wrong);
    }

    @Override
    public void showMessages(List<TextMessage> textMessages) {
        // Rows are appended, so a fresh list needs clearInput first. The empty state is checked
        // again after each batch.
        swipeAdapter.addItems(textMessages);
        updateEmptyState();
    }

    private void updateEmptyState() {
        // An empty batch added to existing rows keeps NORMAL; EMPTY shows only when the adapter
        // holds no rows at all.
        if (swipeAdapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State2.EMPTY);
        } else {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

    /**
     * Opens the sub form prefilled with the stored phoneNumber. Contact forms use the "mobile"
     * key, and company forms use the first company phone or mobile field; a message from number N
     * prefills mobile=N in a new contact.
     */
    public void showGenericError(SubFormDialogFragment.FormType formType) {
        String phoneNumber = this.phoneNumber;
        List<AbstractMap.SimpleEntry<String, ValueField>> valueFields = new ArrayList<>();
        AbstractMap.SimpleEntry<String, ValueField> valueField = null;
        switch (formType) {
            case CREATE_CONTACT:
                String key = "mobile";
                valueField = new AbstractMap.SimpleEntry<>(key, ValueField.create(phoneNumber));
                break;
            case CREATE_COMPANY:
                String key2 = getCompanyPhoneFieldName();
                valueField = new AbstractMap.SimpleEntry<>(key2, ValueField.create(phoneNumber));
                break;
        }
        valueFields.add(valueField);
        ((MainActivity) getActivity()).showSubFormWithEntries(this, valueFields, formType);
    }

    /**
     * Walks the editable company fields in order and returns the name of the first PHONE or MOBILE
     * field. It returns an empty string if there is none or the list is empty.
     */
    private String getCompanyPhoneFieldName() {
        String name = "";
        List<FormField> companyFormFields = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldList();
        for (FormField formField : companyFormFields) {
            if (formField.getDataType() == FieldDataType.PHONE || formField.getDataType() == FieldDataType.MOBILE) {
                name = formField.getFieldName();
                break;
            }
        }
        return name;
    }

    @Override
    public void restartSession() {
        // Presenter callback that only redraws the current rows.
        swipeAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeMessages(List<String> ids) {
        // Ends any action mode, drops the rows with the given ids, redraws and confirms with a
        // snackbar.
        finishActionMode();
        swipeAdapter.removeMessages(ids);
        swipeAdapter.notifyDataSetChanged();
        String msg = "Conversations deleted successfully";
        showSnackbar(msg);
    }

    @Override
    public void clearConversations() {
        // Presenter callback that only leaves multi-select.
        finishActionMode();
    }

    @Override
    public void showMessage(TextMessage textMessage) {
        // Opens the conversation screen for a message, passed as a Serializable under
        // EXTRA_TEXT_MESSAGE.
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        getMainActivity().openTextMessage(args);
    }

    @Override
    public void showFailedMessage(TextMessage textMessage) {
        // The failed, sent and outbox quick action dialogs each target this fragment with their
        // own request code, so the picked action comes back through onActivityResult.
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        TextMessageFailedQuickActionDialogFragment dialog = TextMessageFailedQuickActionDialogFragment.newInstance(args);
        dialog.setTargetFragment(this, requestFailedAction);
        dialog.showDialog(getFragmentManager());
    }

    @Override
    public void showSentMessage(TextMessage textMessage) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        TextMessageSentQuickActionDialogFragment dialog = TextMessageSentQuickActionDialogFragment.newInstance(args);
        dialog.setTargetFragment(this, requestSentAction);
        dialog.showDialog(getFragmentManager());
    }

    @Override
    public void showOutboxMessage(TextMessage textMessage) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        TextMessageOutboxQuickActionDialogFragment dialog = TextMessageOutboxQuickActionDialogFragment.newInstance(args);
        dialog.setTargetFragment(this, requestOutboxAction);
        dialog.showDialog(getFragmentManager());
    }

    /**
     * Handles the quick actions picked in
     * {@link TextMessageSentQuickActionDialogFragment},
     * {@link TextMessageOutboxQuickActionDialogFragment} and
     * {@link TextMessageFailedQuickActionDialogFragment}, the action picked in
     * {@link CreateContactCompanyActionDialogFragment}, the result of the sub form
     * and the closing of the no assigned number dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled dialog changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            TextMessage textMessage = null;
            switch (requestCode) {
                case requestSentAction:
                    // A sent result carries the picked action and the message. CONTACT and COMPANY
                    // open the associated record, COPY puts the text on the clipboard and shows a
                    // toast, and DELETE asks the presenter to delete, then removes the row at
                    // selectedPosition.
                    TextMessageSentQuickActionDialogFragment.SentQuickAction sentQuickAction =
                            (TextMessageSentQuickActionDialogFragment.SentQuickAction)
                                    data.getSerializableExtra("EXTRA_QUICK_ACTION");
                    textMessage = (TextMessage) data.getSerializableExtra("EXTRA_TEXT_MESSAGE");
                    switch (sentQuickAction) {
                        case CONTACT:
                            String contactId = textMessage.getAssociateContact().getId();
                            getMainActivity().openContactDetail(contactId);
                            break;
                        case COMPANY:
                            String compId = textMessage.getAssociatedCompany().getId();
                            getMainActivity().openCompanyDetail(compId);
                            break;
                        case COPY:
                            String msg = textMessage.getMessage();
                            copyToClipboard(getContext(), msg);
                            Toast.makeText(getContext(), getContext().getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                            break;
                        case DELETE:
                            // selectedPosition is the row tapped to open the dialog; -1 means no
                            // row is known, and the delete is skipped.
                            if (selectedPosition != -1) {
                                presenter.deleteMessage(textMessage);
                                swipeAdapter.removeItem(selectedPosition);
                            }
                            break;
                    }
                    break;
                // An outbox result is handled the same way as a sent result.
                case requestOutboxAction:
                    TextMessageOutboxQuickActionDialogFragment.OutboxQuickAction outboxQuickAction =
                            (TextMessageOutboxQuickActionDialogFragment.OutboxQuickAction)
                                    data.getSerializableExtra("EXTRA_QUICK_ACTION");
                    textMessage = (TextMessage) data.getSerializableExtra("EXTRA_TEXT_MESSAGE");
                    switch (outboxQuickAction) {
                        case CONTACT:
                            String contactId = textMessage.getAssociateContact().getId();
                            getMainActivity().openContactDetail(contactId);
                            break;
                        case COMPANY:
                            String compId = textMessage.getAssociatedCompany().getId();
                            getMainActivity().openCompanyDetail(compId);
                            break;
                        case COPY:
                            String msg = textMessage.getMessage();
                            copyToClipboard(getContext(), msg);
                            Toast.makeText(getContext(), getContext().getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                            break;
                        case DELETE:
                            if (selectedPosition != -1) {
                                presenter.deleteMessage(textMessage);
                                swipeAdapter.removeItem(selectedPosition);
                            }
                            break;
                    }
                    break;
                // A failed result adds two actions. RETRY passes the single id to
                // presenter.deleteMessages, and EDIT opens the conversation screen marked as
                // opened for editing. DELETE here asks for confirmation rather than removing the
                // row at once.
                case requestFailedAction:
                    TextMessageFailedQuickActionDialogFragment.QuickAction action =
                            (TextMessageFailedQuickActionDialogFragment.QuickAction)
                                    data.getSerializableExtra("EXTRA_QUICK_ACTION");
                    textMessage = (TextMessage) data.getSerializableExtra("EXTRA_TEXT_MESSAGE");
                    switch (action) {
                        case RETRY:
                            List<String> selectedIds = Arrays.asList(textMessage.getId());
                            presenter.deleteMessages(selectedIds);
                            break;
                        case EDIT:
                            Bundle args = new Bundle();
                            args.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
                            args.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.TEXT_MESSAGES_EDIT);
                            getMainActivity().openTextMessage(args);
                            break;
                        case CONTACT:
                            String contactId = textMessage.getAssociateContact().getId();
                            getMainActivity().openContactDetail(contactId);
                            break;
                        case COMPANY:
                            String compId = textMessage.getAssociatedCompany().getId();
                            getMainActivity().openCompanyDetail(compId);
                            break;
                        case COPY:
                            String msg = textMessage.getMessage();
                            copyToClipboard(getContext(), msg);
                            Toast.makeText(getContext(), getContext().getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                            break;
                        case DELETE:
                            List<String> contactNumbers = Arrays.asList(textMessage.getContactNumber());
                            selectedIds = Arrays.asList(textMessage.getId());
                            confirmDelete(contactNumbers, selectedIds);
                            break;
                    }
                    break;
                // Arrives when the no-number alert is confirmed, and leaves this screen through
                // the activity's back handling.
                case requestBackPressed:
                    getMainActivity().onBackPressed();
                    break;
                // The result carries a ContactCompanyAction under EXTRA_ACTION. Each choice opens
                // the sub form of the matching type through showGenericError.
                case 523:
                    CreateContactCompanyActionDialogFragment.ContactCompanyAction action1 =
                            (CreateContactCompanyActionDialogFragment.ContactCompanyAction)
                                    data.getSerializableExtra("EXTRA_ACTION");
                    switch (action1) {
                        case ADD_CONTACT:
                            showGenericError(SubFormDialogFragment.FormType.CREATE_CONTACT);
                            break;
                        case ADD_COMPANY:
                            showGenericError(SubFormDialogFragment.FormType.CREATE_COMPANY);
                            break;
                    }
                    break;
                // The result carries the form type plus the new record's id and name. A matching
                // association object is built, and the presenter associates it with the current
                // rows for the stored phoneNumber.
                case 1001:
                    SubFormDialogFragment.FormType formType =
                            (SubFormDialogFragment.FormType) data.getSerializableExtra("EXTRA_FORM_TYPE");
                    switch (formType) {
                        case CREATE_CONTACT:
                            String autoIncId = data.getStringExtra("EXTRA_CONTACT_ID");
                            String contactName = data.getStringExtra("EXTRA_CONTACT_NAME");
                            AssociateContactActivity contactActivity = new AssociateContactActivity();
                            contactActivity.setName(contactName);
                            contactActivity.setId(autoIncId);
                            presenter.associateContact(swipeAdapter.getItems(), phoneNumber, contactActivity);
                            break;
                        case CREATE_COMPANY:
                            autoIncId = data.getStringExtra("EXTRA_COMPANY_ID");
                            String compName = data.getStringExtra("EXTRA_COMPANY_NAME");
                            AssociatedCompanyActivity companyActivity = new AssociatedCompanyActivity();
                            companyActivity.setId(autoIncId);
                            companyActivity.setName(compName);
                            presenter.associateCompany(swipeAdapter.getItems(), phoneNumber, companyActivity);
                            break;
                    }
                    break;
            }
        }
    }

    private void copyToClipboard(Context context, String text) {
        // Puts plain text on the system clipboard under the label "text".
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageAssociateContactEvent event) {
        // EventBus delivers this on the main thread. The presenter check skips events that arrive
        // before restoreArguments has built it. The number comes from the event itself, not from
        // phoneNumber.
        if (presenter != null) {
            String phoneNumber = event.getNumber();
            AssociateContactActivity contactActivity = event.getAssociateContact();
            presenter.associateContact(swipeAdapter.getItems(), phoneNumber, contactActivity);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageAssociateCompanyEvent event) {
        // Same as the contact event, but associates a company with the rows for the event's
        // number.
        if (presenter != null) {
            String phoneNumber = event.getNumber();
            AssociatedCompanyActivity companyActivity = event.getAssociatedCompany();
            presenter.associateCompany(swipeAdapter.getItems(), phoneNumber, companyActivity);
        }
    }

    @Override
    public void onDestroyView() {
        // unregister2 pairs with register2 in restoreArguments, and the action mode is ended so it
        // does not outlive the view.
        presenter.unregister2();
        finishActionMode();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the toolbar title is set back to the selected type and
        // the rows are redrawn.
        if (!hidden && typeAdapter != null) {
            String selectedValue = typeAdapter.getSelectedValue();
            toolbarView.getTitle().setText(selectedValue);
            swipeAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageUpdateEvent event) {
        // UPDATE writes the event's message into the adapter's list at selectedPosition and
        // redraws; DELETE removes that row. Events with no message or no selected row do nothing.
        // An index past the end, for example after a reload shrank the list, throws, and the
        // exception is caught and ignored.
        TextMessageUpdateEvent.ActionType actionType = event.getActionType();
        TextMessage textMessage = event.getTextMessage();
        if (textMessage != null) {
            switch (actionType) {
                case UPDATE:
                    try {
                        if (selectedPosition != -1) {
                            swipeAdapter.getItems().set(selectedPosition, textMessage);
                            swipeAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        //not handled
                    }
                    break;
                case DELETE:
                    try {
                        if (selectedPosition != -1) {
                            swipeAdapter.removeItem(selectedPosition);
                        }
                    } catch (Exception e) {
                        //not handled
                    }
                    break;
            }
        }
    }
}
