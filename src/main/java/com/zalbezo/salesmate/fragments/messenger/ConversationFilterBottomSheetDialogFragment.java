/*
 * Hosts a full-window dialog with a toolbar and two tabs, one listing conversation views and one
 * listing teammates. Whichever item the user picks goes to a BottomSheetSelectionListener, after
 * which the dialog closes. newInstance stores both lists, the selected view position and the
 * selected teammate id in the arguments. onActivityCreated reads them, builds the two child
 * fragments, chains their listeners to this dialog's listener and opens the tab that matches the
 * current selection. It then asks MessengerService for a fresh list of views tagged with this
 * instance's uuid, and onEvent sorts the reply by name and pushes it into the views tab.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DealTabPagerAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.webservices.api.MessengerService;
import com.zalbezo.salesmate.webservices.events.ConversationViewsResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.NonSwipeablePager;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_conversation_filter_bottom_sheet)
public class ConversationFilterBottomSheetDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_conversation_filter_bottom_sheet_viewpager)
    NonSwipeablePager viewPager;
    @BindView(R.id.df_conversation_filter_bottom_sheet_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.df_conversation_filter_bottom_sheet_toolbar)
    Toolbar toolbar;
    int selectedPosition;
    List<ConversationView> conversationViews;
    List<ActiveUser> teammates;
    /**
     * Kept as a field so that onEvent can refresh the views tab when the fetch result arrives.
     */
    private ConversationFilterAllViewsDialogFragment allViewsFragment;
    private ConversationTeammatesDialogFragment teammatesFragment;

    public ConversationFilterBottomSheetDialogFragment() {
    }

    /**
     * Random for each instance; it is sent with the fetch and checked in onEvent, so replies to
     * requests made by other screens are ignored.
     */
    private final String uuid = UUID.randomUUID().toString();

    /**
     * Null until setLoadListener is called; while it is null, picks in either tab are neither
     * reported nor close the dialog.
     */
    private BottomSheetSelectionListener listener = null;

    public void setLoadListener(BottomSheetSelectionListener listener) {
        this.listener = listener;
    }

    public interface BottomSheetSelectionListener {
        void onViewSelected(ConversationView conversationView, int pos);

        /**
         * The second argument is the row position reported by the teammates list, not a
         * conversation-view index.
         */
        void onUserSelected(ActiveUser user, int selectedViewIndex);
    }

    public static ConversationFilterBottomSheetDialogFragment newInstance(List<ConversationView> conversationViews,
                                                                          int selectedPosition,
                                                                          List<ActiveUser> users,
                                                                          String selectedTeamMateId) {
        ConversationFilterBottomSheetDialogFragment bottomSheetDialogFragment = new ConversationFilterBottomSheetDialogFragment();
        Bundle args = new Bundle();
        // Both lists must be Serializable implementations or these casts throw; the keys must
        // match the ones read in onActivityCreated.
        args.putSerializable("EXTRA_CONVERSATION_VIEW_LIST", (Serializable) conversationViews);
        args.putInt("EXTRA_SELECTED_VIEW_POSITION", selectedPosition);
        args.putSerializable("EXTRA_TEAMMATE_LIST", (Serializable) users);
        args.putString("EXTRA_SELECTED_TEAM_MAT_ID", selectedTeamMateId);
        bottomSheetDialogFragment.setArguments(args);
        return bottomSheetDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Gives the translucent-themed window a solid white background.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // Removes the dialog's own title bar; the toolbar in the layout shows the title instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.select_views));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allowing state loss means a tap that arrives after the host has saved its state
                // still closes the dialog instead of throwing.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        conversationViews = (List<ConversationView>) getArguments().getSerializable("EXTRA_CONVERSATION_VIEW_LIST");
        selectedPosition = getArguments().getInt("EXTRA_SELECTED_VIEW_POSITION", 0);
        teammates = (List<ActiveUser>) getArguments().getSerializable("EXTRA_TEAMMATE_LIST");
        String selectedTeammateId = getArguments().getString("EXTRA_SELECTED_TEAM_MAT_ID");
        // The child fragment manager makes this dialog the owner of the two tab fragments.
        DealTabPagerAdapter tabPagerAdapter = new DealTabPagerAdapter(getChildFragmentManager());
        final Bundle args = new Bundle();
        teammatesFragment = ConversationTeammatesDialogFragment.newInstance(teammates, selectedTeammateId);

        allViewsFragment = ConversationFilterAllViewsDialogFragment.newInstance(conversationViews, selectedPosition);

        allViewsFragment.setListener(new ConversationFilterAllViewsDialogFragment.AllViewsSelectionListener() {
            @Override
            public void onViewSelected(ConversationView conversationView, int pos) {
                // The dialog closes only after the choice has been reported, and only when a
                // listener is set.
                if (listener != null) {
                    listener.onViewSelected(conversationView, pos);
                    dismissAllowingStateLoss();
                }
            }
        });
        teammatesFragment.setListener(new ConversationTeammatesDialogFragment.TeammateSelectionListener() {
            @Override
            public void onUserSelected(ActiveUser user, int selectedViewIndex) {
                if (listener != null) {
                    listener.onUserSelected(user, selectedViewIndex);
                    dismissAllowingStateLoss();
                }
            }
        });
        // The add order fixes the tab indices: 0 is the views list and 1 is the teammates list,
        // which the setCurrentItem calls below rely on.
        tabPagerAdapter.addItem(allViewsFragment);
        tabPagerAdapter.addItem(teammatesFragment);

        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Open the teammates tab when a teammate is already selected
        if (selectedTeammateId != null && selectedTeammateId.length() > 0) {
            viewPager.setCurrentItem(1);
        } else {
            // A null id and an empty id both reach this branch, so "" opens the views tab.
            viewPager.setCurrentItem(0);
        }
        // Runs after the pager is built, so allViewsFragment already exists when onEvent needs it.
        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        // The request carries uuid, and the returned subscription is handed to the base class
        // through addSubscription.
        addSubscription(MessengerService.getInstance().fetchConversationViews(uuid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationViewsResEvent event) {
        // Replies for other requests share this event type, so any reply with a different uuid is
        // skipped.
        if (!event.getUuid().equals(uuid))
            return;

        // On error nothing changes, and the tab keeps the list passed in through the arguments.
        if (!event.isError()) {
            List<ConversationView> views = event.getConversationViewsRes().getConversationViews();
            // Sort the views by name, ignoring case
            Collections.sort(views, new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    // Compares names without regard to case, so "apple" sorts before "Banana",
                    // whereas a plain compareTo would put "Banana" first.
                    return ((ConversationView) obj1).getName().compareToIgnoreCase(((ConversationView) obj2).getName());
                }
            });
            // updateViews drops this list if the views tab has not yet created its adapter.
            allViewsFragment.updateViews(views);
        }
    }

    @Override
    public boolean usesEventBus() {
        // Returns true because the dialog needs the event bus to receive ConversationViewsResEvent
        // in onEvent.
        return true;
    }

}
