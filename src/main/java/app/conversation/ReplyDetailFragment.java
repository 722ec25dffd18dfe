/*
 * Shows a list of conversations. createContentLayout inflates the layout and stores its views in
 * binding2. onViewReady, which needs binding2 already set, styles the toolbar and start-chat text
 * and wires the RecyclerView to adapter and a PaginationScrollListener. It then subscribes to five
 * holders on ConversationListViewModel; each holder's values reach adapter through a
 * ChangeObserver wrapping a ConversationListUpdater with actions 0 to 4. The toolbar's navigation
 * button and the back menu item both navigate back, and the start-chat text opens
 * ConversationDetailFragment.
 */
package app.conversation;

import app.adapter.ConversationAdapter;
import app.chat.ThemeColors;
import app.chat2.PaginationScrollListener;
import app.databinding.ReplyDetailBinding;
import app.listeners.ConversationItemListener;
import app.sync.AppSettingsDataSource;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.BaseViewModel;
import app.util.FragmentUtils;
import chat.response.ConversationDetails;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyDetailFragment extends BaseFragment<ConversationListViewModel> {

    /**
     * Created with the fragment and kept for its lifetime; every ConversationListUpdater built
     * here reads and edits this same adapter's items.
     */
    public final ConversationAdapter adapter = new ConversationAdapter();

    /**
     * Set in onViewReady with the same LinearLayoutManager the RecyclerView uses, then added as
     * the list's scroll listener; this fragment is passed to it as well.
     */
    public PaginationScrollListener endlessScrollListener;

    /**
     * Assigned only in createContentLayout. onViewReady reads it repeatedly and throws an
     * uninitialized-property exception naming binding whenever it is null.
     */
    public ReplyDetailBinding binding2;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        // Inflates the menu and tints the icon of item R.id.action_back, the item handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.conversation_menu, menu);
        MenuItem findItem = menu.findItem(R.id.action_back);
        Drawable icon = findItem.getIcon();
        if (icon != null) {
            AppSettingsDataSource appSettingsDataSource = ThemeColors.appSettings;
            ThemeColors.tintDrawable(icon);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only R.id.action_back triggers an action; the method returns false for every item,
        // including that one.
        if (menuItem.getItemId() == R.id.action_back) {
            getBaseActivity().navigateBack();
        }
        return false;
    }

    @Override
    public final LinearLayout createContentLayout(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_all_conversations, null, false);
        // missingId is advanced before each lookup, so the exception names the first view not
        // found. For example, a missing toolbar reports R.id.toolbar.
        int missingId = R.id.recyclerConversations;
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerConversations);
        if (recyclerView != null) {
            missingId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
            if (toolbar != null) {
                missingId = R.id.txt_start_new_chat;
                AppTextView appTextView = (AppTextView) inflate.findViewById(R.id.txt_start_new_chat);
                if (appTextView != null) {
                    missingId = R.id.txt_title;
                    AppTextView appTextView2 = (AppTextView) inflate.findViewById(R.id.txt_title);
                    if (appTextView2 != null) {
                        LinearLayout linearLayout = (LinearLayout) inflate;
                        // txt_title must be present for the layout to pass, but only the root,
                        // list, toolbar and start-chat text go into the binding.
                        this.binding2 = new ReplyDetailBinding(linearLayout, recyclerView, toolbar, appTextView);
                        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.root");
                        return linearLayout;
                    }
                }
            }
        }
        // Reached when any of the four lookups returns null; getResourceName turns missingId into
        // the resource's name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final BaseViewModel createViewModel() {
        return FragmentUtils.obtainViewModel(this, ConversationListViewModel.class);
    }

    @Override
    public final void onViewReady() {
        // Enables the menu callbacks above for this fragment. The toolbar then becomes the
        // activity's action bar with its title hidden.
        setHasOptionsMenu(true);
        BaseActivity activity = getBaseActivity();
        ReplyDetailBinding contentBinding = this.binding2;
        // binding2 is filled only by createContentLayout, so that method must run first. If
        // binding2 is still null, control drops to the throw paired with this check at the end.
        if (contentBinding != null) {
            activity.setSupportActionBar(contentBinding.toolbar);
            ActionBar supportActionBar = getBaseActivity().getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowTitleEnabled(false);
            }
            ReplyDetailBinding contentBinding2 = this.binding2;
            if (contentBinding2 != null) {
                // The back drawable is set first and then read back from the toolbar for tinting,
                // so the tint applies to the instance the toolbar holds.
                Drawable backIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_back);
                Toolbar toolbar = contentBinding2.toolbar;
                toolbar.setNavigationIcon(backIcon);
                ReplyDetailBinding contentBinding3 = this.binding2;
                if (contentBinding3 != null) {
                    Drawable navigationIcon = contentBinding3.toolbar.getNavigationIcon();
                    if (navigationIcon != null) {
                        AppSettingsDataSource appSettingsDataSource = ThemeColors.appSettings;
                        ThemeColors.tintDrawable(navigationIcon);
                    }
                    ReplyDetailBinding contentBinding4 = this.binding2;
                    if (contentBinding4 != null) {
                        // Mode 0 makes the listener call navigateBack on this fragment's activity,
                        // the same action as the back menu item.
                        toolbar.setNavigationOnClickListener(new DetailClickListener(this, 0));
                        // One LinearLayoutManager instance serves both the scroll listener and the
                        // RecyclerView, so both refer to the manager that lays out this list.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
                        this.endlessScrollListener = new PaginationScrollListener(linearLayoutManager, this);
                        ReplyDetailBinding contentBinding5 = this.binding2;
                        if (contentBinding5 != null) {
                            AppSettingsDataSource appSettingsDataSource2 = ThemeColors.appSettings;
                            AppTextView appTextView = contentBinding5.txtStartNewChat;
                            ThemeColors.applyPrimaryTint(appTextView);
                            Drawable[] compoundDrawablesRelative = appTextView.getCompoundDrawablesRelative();
                            Intrinsics.checkNotNullExpressionValue(compoundDrawablesRelative, "txtStartNewChat.compoundDrawablesRelative");
                            // getCompoundDrawablesRelative returns the start, top, end and bottom
                            // drawables. Empty sides are null and skipped; the rest take the
                            // contrast color of the primary color.
                            for (Drawable drawable : compoundDrawablesRelative) {
                                if (drawable != null) {
                                    AppSettingsDataSource appSettingsDataSource3 = ThemeColors.appSettings;
                                    drawable.setTint(ThemeColors.contrastTextColor(ThemeColors.getPrimaryColor()));
                                }
                            }
                            PaginationScrollListener paginationScrollListener = this.endlessScrollListener;
                            if (paginationScrollListener != null) {
                                RecyclerView recyclerView = contentBinding4.recyclerView;
                                recyclerView.addOnScrollListener(paginationScrollListener);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                ConversationAdapter conversationAdapter = this.adapter;
                                recyclerView.setAdapter(conversationAdapter);
                                // Shown only when the current details allow starting a new chat (isActionVisible).
                                appTextView.setVisibility(((ConversationListViewModel) getViewModel()).getDetails().isActionVisible() ? View.VISIBLE : View.GONE);
                                ((ConversationListViewModel) getViewModel()).conversations.observe(this, new ChangeObserver(28, new ConversationListUpdater(this, 0)));
                                ((ConversationListViewModel) getViewModel()).loadingMore.observe(this, new ChangeObserver(29, new ConversationListUpdater(this, 1)));
                                ((ConversationListViewModel) getViewModel()).updatedConversation.observe(this, new ChangeObserver(0, new ConversationListUpdater(this, 2)));
                                ((ConversationListViewModel) getViewModel()).updatedMessage.observe(this, new ChangeObserver(1, new ConversationListUpdater(this, 3)));
                                ((ConversationListViewModel) getViewModel()).readEvent.observe(this, new ChangeObserver(2, new ConversationListUpdater(this, 4)));
                                // The five observers above all run through ChangeObserver into a
                                // ConversationListUpdater. Kinds 28 and 29 fall to its default
                                // branch and kinds 0 to 2 to its ConversationListUpdater cases,
                                // and each ends in invoke. conversations maps to action 0,
                                // loadingMore to 1, updatedConversation to 2, updatedMessage to 3
                                // and readEvent to 4. Row clicks go to a ConversationItemListener
                                // holding this fragment.
                                conversationAdapter.listener = new ConversationItemListener(this);
                                ReplyDetailBinding contentBinding6 = this.binding2;
                                if (contentBinding6 != null) {
                                    // Mode 1 opens ConversationDetailFragment.
                                    contentBinding6.txtStartNewChat.setOnClickListener(new DetailClickListener(this, 1));
                                    ConversationListViewModel viewModel = (ConversationListViewModel) getViewModel();
                                    // Loading starts only after the adapter, listeners and
                                    // observers above are in place. The three
                                    // ConversationEventTask launches differ only in their last
                                    // argument: 0, 1 and 2.
                                    viewModel.loadConversations(0);
                                    viewModel.launch(new ConversationEventTask(viewModel, null, 0));
                                    viewModel.launch(new ConversationEventTask(viewModel, null, 1));
                                    viewModel.launch(new ConversationEventTask(viewModel, null, 2));
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("endlessScrollListener");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
