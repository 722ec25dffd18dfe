/*
 * Shows the chat home screen: a toolbar with avatar, title and subtitle taken from the view
 * model's details, then either an empty section offering a new chat or a section listing earlier
 * conversations. createContentLayout inflates the layout and builds binding3, and onViewReady
 * reads binding3 at every step, so the layout must be created before onViewReady runs. onViewReady
 * connects the view model's conversations and progress LiveData to ConversationStateLambda, sets
 * click handlers through DetailClickListener, and launches the loading tasks. The static
 * pendingFlag and pendingConversation let other code ask this screen to open one conversation's
 * detail once its view is ready.
 */
package app.chat.conversation;

import app.chat.MergedLiveData;
import app.chat.ThemeColors;
import app.chat2.ConversationDetailFragment;
import app.conversation.ChangeObserver;
import chat.response.ConversationDetails;
import app.adapter.ConversationAdapter;
import app.databinding.ConversationBinding;
import app.ui.holder.SectionBinding;
import app.listeners.ConversationItemListener;
import app.model.ConversationDetailItem;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.BaseViewModel;
import app.util.FragmentUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.AppProgressBar;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ConversationFragment extends BaseFragment<ConversationViewModel2> {
    /**
     * Shared with ConversationStateLambda, which fills items with at most the first two
     * conversations. openNewChat reads the same items to decide whether to launch an extra view
     * model task first.
     */
    public final ConversationAdapter adapter = new ConversationAdapter();
    /**
     * Set only by createContentLayout. Every reader throws an uninitialized-property exception
     * named "binding" while it is still null.
     */
    public ConversationBinding binding3;

    /**
     * Read in onViewReady, where only the value 1 together with a non-null pendingConversation
     * opens a detail screen; any other non-zero value does nothing there. Being static, the value
     * outlives any single fragment instance.
     */
    public static int pendingFlag;
    /**
     * Detail item that is passed as the EXTRA_CONVERSATION_DETAIL argument when pendingFlag is 1.
     */
    public static ConversationDetailItem pendingConversation;

    /**
     * Inflates the conversation menu and tints the back action's icon with the theme colors. The
     * tint is skipped when that item has no icon.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        menuInflater.inflate(R.menu.conversation_menu, menu);
        Drawable icon = menu.findItem(R.id.action_back).getIcon();
        if (icon != null) {
            ThemeColors.tintDrawable(icon);
        }
    }

    /**
     * The back action finishes the whole host activity rather than popping a fragment. Returning
     * false for every item, back included, leaves the menu event unconsumed, so other handlers can
     * still receive it.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() == R.id.action_back) {
            getBaseActivity().finish();
        }
        return false;
    }

    /**
     * Opens ConversationDetailFragment with EXTRA_CONVERSATION_DETAIL explicitly set to null. The
     * pending path in onViewReady differs here, because it passes an actual item.
     */
    public final void openNewChat() {
        // When the adapter holds no conversations, a ConversationTask of kind 0 is launched first,
        // and IgnoreErrorLambda drops its errors so they never reach postError. The fragment is
        // opened as soon as the launch call returns.
        if (this.adapter.items.isEmpty()) {
            ConversationViewModel2 conversationViewModel2 = (ConversationViewModel2) getViewModel();
            conversationViewModel2.launchQuietly(new ConversationTask(conversationViewModel2, null, 0), IgnoreErrorLambda.instance);
        }
        ConversationDetailFragment conversationDetailFragment = new ConversationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_CONVERSATION_DETAIL", null);
        conversationDetailFragment.setArguments(bundle);
        BaseActivity.openFragment(getBaseActivity(), conversationDetailFragment);
    }
    /**
     * Inflates fragment_conversation and looks up each required view in turn. The variables i,
     * emptyChildId, previousChildId and missingId each hold the id last looked up at their nesting
     * level, so a missing view throws NullPointerException naming exactly that id. Children of the
     * two sections are searched inside the section view, not the root. txt_logo must be present
     * even though the binding keeps no reference to it.
     */
    @Override
    public final LinearLayout createContentLayout(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with no parent and not attached to anything; the root view is what this method
        // returns.
        View inflate = layoutInflater.inflate(R.layout.fragment_conversation, null, false);
        int i = R.id.fl_progress;
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.fl_progress);
        if (frameLayout != null) {
            i = R.id.iv_avatar;
            AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.iv_avatar);
            if (appCompatImageView != null) {
                i = R.id.section_empty;
                View emptySectionView = inflate.findViewById(R.id.section_empty);
                if (emptySectionView != null) {
                    // The section's root must itself be a LinearLayout, otherwise this cast throws
                    // ClassCastException.
                    LinearLayout linearLayout = (LinearLayout) emptySectionView;
                    int emptyChildId = R.id.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) emptySectionView.findViewById(R.id.recyclerView);
                    if (recyclerView != null) {
                        emptyChildId = R.id.txt_availability;
                        AppTextView appTextView = (AppTextView) emptySectionView.findViewById(R.id.txt_availability);
                        if (appTextView != null) {
                            emptyChildId = R.id.txt_start_new_chat;
                            AppTextView appTextView2 = (AppTextView) emptySectionView.findViewById(R.id.txt_start_new_chat);
                            if (appTextView2 != null) {
                                // The empty section is built from its root, its list and two text
                                // views. ConversationStateLambda later uses this section's title
                                // for the reply-time text and its action as the start-new-chat
                                // button.
                                SectionBinding sectionBinding = new SectionBinding(linearLayout, recyclerView, appTextView, appTextView2);
                                int previousId = R.id.section_previous;
                                View previousSectionView = inflate.findViewById(R.id.section_previous);
                                if (previousSectionView != null) {
                                    LinearLayout linearLayout2 = (LinearLayout) previousSectionView;
                                    int previousChildId = R.id.recyclerConversations;
                                    RecyclerView recyclerView2 = (RecyclerView) previousSectionView.findViewById(R.id.recyclerConversations);
                                    if (recyclerView2 != null) {
                                        previousChildId = R.id.title;
                                        AppTextView appTextView3 = (AppTextView) previousSectionView.findViewById(R.id.title);
                                        if (appTextView3 != null) {
                                            previousChildId = R.id.txt_view_all;
                                            AppTextView appTextView4 = (AppTextView) previousSectionView.findViewById(R.id.txt_view_all);
                                            if (appTextView4 != null) {
                                                // The list section is built the same way from
                                                // section_previous. Its title is wired to
                                                // openNewChat in onViewReady, and
                                                // ConversationStateLambda wires its action to open
                                                // ReplyDetailFragment.
                                                SectionBinding sectionBinding2 = new SectionBinding(linearLayout2, recyclerView2, appTextView3, appTextView4);
                                                int missingId = R.id.footer;
                                                LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.footer);
                                                if (linearLayout3 != null) {
                                                    missingId = R.id.progressBar;
                                                    AppProgressBar appProgressBar = (AppProgressBar) inflate.findViewById(R.id.progressBar);
                                                    if (appProgressBar != null) {
                                                        missingId = R.id.toolbar;
                                                        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
                                                        if (toolbar != null) {
                                                            missingId = R.id.title_action;
                                                            AppTextView appTextView5 = (AppTextView) inflate.findViewById(R.id.title_action);
                                                            if (appTextView5 != null) {
                                                                missingId = R.id.txt_logo;
                                                                AppTextView appTextView6 = (AppTextView) inflate.findViewById(R.id.txt_logo);
                                                                if (appTextView6 != null) {
                                                                    missingId = R.id.txt_subtitle;
                                                                    AppTextView appTextView7 = (AppTextView) inflate.findViewById(R.id.txt_subtitle);
                                                                    if (appTextView7 != null) {
                                                                        // The root is returned as the content layout, so
                                                                        // fragment_conversation's root must be a
                                                                        // LinearLayout.
                                                                        LinearLayout linearLayout4 = (LinearLayout) inflate;
                                                                        ConversationBinding conversationBinding = new ConversationBinding();
                                                                        conversationBinding.flProgress = frameLayout;
                                                                        conversationBinding.ivAvatar = appCompatImageView;
                                                                        conversationBinding.emptySection = sectionBinding;
                                                                        conversationBinding.listSection = sectionBinding2;
                                                                        conversationBinding.footer = linearLayout3;
                                                                        conversationBinding.toolbar = toolbar;
                                                                        conversationBinding.title = appTextView5;
                                                                        conversationBinding.subtitle = appTextView7;
                                                                        // Stored before returning so that onViewReady and
                                                                        // both observers can reach the views.
                                                                        this.binding3 = conversationBinding;
                                                                        Intrinsics.checkNotNullExpressionValue(linearLayout4, "binding.root");
                                                                        return linearLayout4;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Reached when footer, progressBar, toolbar,
                                                // title_action, txt_logo or txt_subtitle is missing.
                                                // missingId names the first of these that was not
                                                // found.
                                                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                                            }
                                        }
                                    }
                                    // previousChildId names the first missing child among
                                    // recyclerConversations, title and txt_view_all inside
                                    // section_previous.
                                    throw new NullPointerException("Missing required view with ID: ".concat(previousSectionView.getResources().getResourceName(previousChildId)));
                                }
                                // Reached when section_previous itself is absent from the layout.
                                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(previousId)));
                            }
                        }
                    }
                    // emptyChildId names the first missing child among recyclerView,
                    // txt_availability and txt_start_new_chat inside section_empty.
                    throw new NullPointerException("Missing required view with ID: ".concat(emptySectionView.getResources().getResourceName(emptyChildId)));
                }
            }
        }
        // Reached when fl_progress, iv_avatar or section_empty is missing. i names the first of
        // these that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
    /**
     * The view model is obtained through FragmentUtils as ConversationViewModel2, which every
     * getViewModel cast in this class and in ConversationStateLambda depends on.
     */
    @Override
    public final BaseViewModel createViewModel() {
        return FragmentUtils.obtainViewModel(this, ConversationViewModel2.class);
    }

    @Override
    public final void onViewReady() {
        // Without this call the framework would not invoke onCreateOptionsMenu, and the back
        // action would never appear.
        setHasOptionsMenu(true);
        BaseActivity baseActivity = getBaseActivity();
        ConversationBinding conversationBinding = this.binding3;
        if (conversationBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The layout's toolbar becomes the activity's action bar, which is where the back action
        // is shown.
        baseActivity.setSupportActionBar(conversationBinding.toolbar);
        // details must already be populated. getAvatar() is dereferenced without a null check, and
        // first(getSummaries()) throws NoSuchElementException when the summaries list is empty.
        ConversationDetails details = ((ConversationViewModel2) getViewModel()).getDetails();
        int i = View.GONE;
        // An empty logo URL hides the avatar view instead of trying to load an image.
        if (details.getAvatar().getLogoUrl().length() > 0) {
            ConversationBinding conversationBinding2 = this.binding3;
            if (conversationBinding2 != null) {
                FragmentUtils.loadImage(conversationBinding2.ivAvatar, details.getAvatar().getLogoUrl());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            ConversationBinding conversationBinding3 = this.binding3;
            if (conversationBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            conversationBinding3.ivAvatar.setVisibility(View.GONE);
        }
        ConversationBinding conversationBinding4 = this.binding3;
        if (conversationBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Title and subtitle both come from the first summary only.
        conversationBinding4.title.setText(CollectionsKt.first(details.getSummaries()).getTitle());
        ConversationBinding conversationBinding5 = this.binding3;
        if (conversationBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        conversationBinding5.subtitle.setText(CollectionsKt.first(details.getSummaries()).getSubtitle());
        ConversationBinding conversationBinding6 = this.binding3;
        if (conversationBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // i holds View.GONE, so the footer is visible only when isShowPoweredBy is true.
        conversationBinding6.footer.setVisibility(details.getAvatar().isShowPoweredBy() ? View.VISIBLE : i);
        ConversationViewModel2 viewModel1 = (ConversationViewModel2) getViewModel();
        MergedLiveData mergedLiveData = viewModel1.conversations;
        // Conversation-list changes go to ConversationStateLambda type 0, which switches between
        // the empty section and the list section. Because the fragment is the lifecycle owner,
        // LiveData stops delivering updates once the fragment is destroyed.
        ConversationStateLambda conversationStateLambda = new ConversationStateLambda(this, 0);
        ChangeObserver changeObserver = new ChangeObserver(3, conversationStateLambda);
        mergedLiveData.observe(this, changeObserver);
        ConversationViewModel2 viewModel2 = (ConversationViewModel2) getViewModel();
        MergedLiveData mergedLiveData2 = viewModel2.progress;
        // Progress changes go to type 1. That value falls into ConversationStateLambda's default
        // branch, which only toggles flProgress.
        ConversationStateLambda conversationStateLambda2 = new ConversationStateLambda(this, 1);
        ChangeObserver changeObserver2 = new ChangeObserver(4, conversationStateLambda2);
        mergedLiveData2.observe(this, changeObserver2);
        this.adapter.listener = new ConversationItemListener(this);

        ConversationBinding conversationBinding7 = this.binding3;
        if (conversationBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The empty section's action (type 0) and the list section's title (type 1) both lead to
        // openNewChat.
        conversationBinding7.emptySection.action.setOnClickListener(new DetailClickListener(this, 0));
        ConversationBinding conversationBinding8 = this.binding3;
        if (conversationBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        conversationBinding8.listSection.title.setOnClickListener(new DetailClickListener(this, 1));
        ConversationViewModel2 viewModel = (ConversationViewModel2) getViewModel();
        // progress is set to true before loading so the overlay shows. The error handler is built
        // with true, so on failure it switches progress back to false before reporting the error.
        viewModel.progress.setValue(Boolean.TRUE);
        viewModel.launchRequest(new LoadConversationsCoroutine(viewModel, true, null), new ErrorStateLambda(true, viewModel));
        // Three more ConversationTask kinds, 1 to 3, are launched through launchSingle. Kind 0 is
        // launched only by openNewChat.
        viewModel.launchSingle(new ConversationTask(viewModel, null, 1));
        viewModel.launchSingle(new ConversationTask(viewModel, null, 2));
        viewModel.launchSingle(new ConversationTask(viewModel, null, 3));
        // The pending detail is opened on top of this screen only after the observers are
        // registered and the loads above are started.
        if(pendingFlag!=0){
            if (pendingFlag==1){
                if(pendingConversation!=null){

                    BaseActivity activity = getBaseActivity();
                    ConversationDetailItem detailItem = pendingConversation;
                    ConversationDetailFragment conversationDetailFragment = new ConversationDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_CONVERSATION_DETAIL",detailItem);
                    conversationDetailFragment.setArguments(bundle);
                    BaseActivity.openFragment(activity,conversationDetailFragment);
                }
            }
        }
    }
}
