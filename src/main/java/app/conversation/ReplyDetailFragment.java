package app.conversation;

import M5.e3_2;

import app.adapter.ConversationAdapter;
import app.chat.CallbackObserver;
import app.chat.ThemeColors;
import app.chat2.PaginationScrollListener;
import app.listener.ConversationItemClickListener;
import app.media.ContentBinding;
import app.sync.AppSettingsDataSource;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.BaseViewModel;
import app.ui.helpers.FragmentUtils;
import chat.response.ConversationDetails;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

public final class ReplyDetailFragment extends BaseFragment<ConversationListViewModel> {

    /**
     * Created with the fragment, so the updaters can reach it through this field.
     */
    public final ConversationAdapter adapter = new ConversationAdapter();

    public PaginationScrollListener endlessScrollListener;

    public ContentBinding binding;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Aa.k_2.f(menu, "menu");
        Aa.k_2.f(menuInflater, "inflater");
        // Inflates the menu and tints the icon of item 2131361856, the item handled in
        // onOptionsItemSelected.
        menuInflater.inflate(2131623937, menu);
        MenuItem findItem = menu.findItem(2131361856);
        Drawable icon = findItem.getIcon();
        if (icon != null) {
            AppSettingsDataSource appSettingsDataSource = ThemeColors.appSettings;
            ThemeColors.tintDrawable(icon);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Aa.k_2.f(menuItem, "item");
        // Returns false even after navigating back.
        if (menuItem.getItemId() == 2131361856) {
            requireBaseActivity().navigateBack();
        }
        return false;
    }

    @Override
    public final LinearLayout inflateBinding(LayoutInflater layoutInflater) {
        Aa.k_2.f(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(2131558465, null, false);
        // missingId is advanced before each lookup, so the exception names the first view not
        // found. For example, a missing toolbar reports 2131362377.
        int missingId = 2131362261;
        RecyclerView recyclerView = (RecyclerView) e3_2.a(inflate, 2131362261);
        if (recyclerView != null) {
            missingId = 2131362377;
            Toolbar toolbar = (Toolbar) e3_2.a(inflate, 2131362377);
            if (toolbar != null) {
                missingId = 2131362412;
                AppTextView appTextView = (AppTextView) e3_2.a(inflate, 2131362412);
                if (appTextView != null) {
                    missingId = 2131362418;
                    // The fourth view must exist, though the binding is built from the first
                    // three.
                    AppTextView appTextView2 = (AppTextView) e3_2.a(inflate, 2131362418);
                    if (appTextView2 != null) {
                        LinearLayout linearLayout = (LinearLayout) inflate;
                        this.binding = new ContentBinding(linearLayout, recyclerView, toolbar, appTextView);
                        Aa.k_2.e(linearLayout, "binding.root");
                        return linearLayout;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final BaseViewModel createViewModel() {
        return (ConversationListViewModel) FragmentUtils.obtainViewModel(this, ConversationListViewModel.class);
    }

    @Override
    public final void onViewReady() {
        Y(true);
        BaseActivity activity = requireBaseActivity();
        ContentBinding contentBinding = this.binding;
        // Each null binding check ends in a failure naming "binding". Every step below needs the
        // view already inflated.
        if (contentBinding != null) {
            activity.setSupportActionBar((Toolbar) contentBinding.toolbar);
            k.a_2 supportActionBar = requireBaseActivity().getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.p(true);
            }
            ContentBinding contentBinding2 = this.binding;
            if (contentBinding2 != null) {
                Drawable backIcon = t0.a_2.b(U(), 2131230963);
                Toolbar toolbar = (Toolbar) contentBinding2.toolbar;
                toolbar.setNavigationIcon(backIcon);
                ContentBinding contentBinding3 = this.binding;
                if (contentBinding3 != null) {
                    Drawable navigationIcon = ((Toolbar) contentBinding3.toolbar).getNavigationIcon();
                    if (navigationIcon != null) {
                        AppSettingsDataSource appSettingsDataSource = ThemeColors.appSettings;
                        ThemeColors.tintDrawable(navigationIcon);
                    }
                    ContentBinding contentBinding4 = this.binding;
                    if (contentBinding4 != null) {
                        // The navigation arrow uses mode 0, which navigates back.
                        toolbar.setNavigationOnClickListener(new DetailClickListener(this, 0));
                        U();
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1, false);
                        // Created before the RecyclerView is configured, and attached to it below.
                        this.endlessScrollListener = new PaginationScrollListener(linearLayoutManager, this);
                        ContentBinding contentBinding5 = this.binding;
                        if (contentBinding5 != null) {
                            AppSettingsDataSource appSettingsDataSource2 = ThemeColors.appSettings;
                            AppTextView appTextView = (AppTextView) contentBinding5.txtStartNewChat;
                            ThemeColors.applyPrimaryTint(appTextView);
                            Drawable[] compoundDrawablesRelative = appTextView.getCompoundDrawablesRelative();
                            Aa.k_2.e(compoundDrawablesRelative, "txtStartNewChat.compoundDrawablesRelative");
                            // Null drawable slots are skipped. The others are tinted with the
                            // contrast color of the primary color.
                            for (Drawable drawable : compoundDrawablesRelative) {
                                if (drawable != null) {
                                    AppSettingsDataSource appSettingsDataSource3 = ThemeColors.appSettings;
                                    drawable.setTint(ThemeColors.contrastTextColor(ThemeColors.getPrimaryColor()));
                                }
                            }
                            PaginationScrollListener paginationScrollListener = this.endlessScrollListener;
                            if (paginationScrollListener != null) {
                                RecyclerView recyclerView = (RecyclerView) contentBinding4.recyclerView;
                                recyclerView.h(paginationScrollListener);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                ConversationAdapter conversationAdapter = this.adapter;
                                recyclerView.setAdapter(conversationAdapter);
                                // 0 is VISIBLE and 8 is GONE, chosen by canStartNewChat on the
                                // current details value.
                                appTextView.setVisibility(((ConversationDetails) ((ConversationListViewModel) getViewModel()).details.a()).canStartNewChat() ? 0 : 8);
                                ((ConversationListViewModel) getViewModel()).conversations.e(this, new CallbackObserver(28, new ConversationListUpdater(this, 0)));
                                ((ConversationListViewModel) getViewModel()).loadingMore.e(this, new CallbackObserver(29, new ConversationListUpdater(this, 1)));
                                ((ConversationListViewModel) getViewModel()).updatedConversation.e(this, new ChangeObserver(0, new ConversationListUpdater(this, 2)));
                                ((ConversationListViewModel) getViewModel()).updatedMessage.e(this, new ChangeObserver(1, new ConversationListUpdater(this, 3)));
                                ((ConversationListViewModel) getViewModel()).readEvent.e(this, new ChangeObserver(2, new ConversationListUpdater(this, 4)));
                                // The update observers above use ChangeObserver kinds 0–2, the
                                // kinds that cast their target to ConversationListUpdater. Any
                                // other kind would fail that cast.
                                conversationAdapter.listener = new ConversationItemClickListener(this);
                                ContentBinding contentBinding6 = this.binding;
                                if (contentBinding6 != null) {
                                    ((AppTextView) contentBinding6.txtStartNewChat).setOnClickListener(new DetailClickListener(this, 1));
                                    ConversationListViewModel viewModel = (ConversationListViewModel) getViewModel();
                                    // Page 0 is requested after all observers are attached. Then
                                    // three event tasks start, with modes 0, 1 and 2.
                                    viewModel.loadConversations(0);
                                    viewModel.launch(new ConversationEventTask(viewModel, null, 0));
                                    viewModel.launch(new ConversationEventTask(viewModel, null, 1));
                                    viewModel.launch(new ConversationEventTask(viewModel, null, 2));
                                    return;
                                }
                                Aa.k_2.k("binding");
                                throw null;
                            }
                            Aa.k_2.k("endlessScrollListener");
                            throw null;
                        }
                        Aa.k_2.k("binding");
                        throw null;
                    }
                    Aa.k_2.k("binding");
                    throw null;
                }
                Aa.k_2.k("binding");
                throw null;
            }
            Aa.k_2.k("binding");
            throw null;
        }
        Aa.k_2.k("binding");
        throw null;
    }
}
