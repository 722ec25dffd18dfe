package com.zalbezo.salesmate.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.events.UnreadEmailCountResEvent;
import com.zalbezo.salesmate.webservices.events.UnreadNotificationCountResEvent;
import com.zalbezo.salesmate.webservices.events.UnreadTextMessageCountResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.MessengerOpenConversationCountResEvent;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.UnreadEmailCount;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import timber.log.Timber;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type Side menu view.
 */
public class SideMenuView extends ScrollView {
    @BindView(R.id.v_sidemenu_search)
    AppTextView searchView;

    @BindView(R.id.v_sidemenu_content)
    public LinearLayout llContent;


    private SideMenuClickListener sideMenuClickListener;

    DrawerItem notificationItem, voiceCallItem, chatMessengerItem, textMessageItem, teamInboxItem, emailItem;

    /**
     * Sets side menu click listener.
     *
     * @param sideMenuClickListener the side menu click listener
     */
    public void setSideMenuClickListener(SideMenuClickListener sideMenuClickListener) {
        this.sideMenuClickListener = sideMenuClickListener;
    }

    /**
     * Instantiates a new Side menu view.
     *
     * @param context the context
     */
    public SideMenuView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Remove all items.
     */
    public void removeAllItems() {
        llContent.removeAllViews();
    }

    /**
     * Populate menu.
     *
     * @param moduleList the module list
     */
    public void populateMenu(List<Module> moduleList) {
        removeAllItems();
        DrawerItem itemDashboard = new DrawerItem(getContext());
        itemDashboard.setItemId("DASHBOARD_ITEM");
        itemDashboard.setIcon(R.drawable.sel_sidemenu_dashboard);
        itemDashboard.setTitle(getContext().getString(R.string.f_dashboard_title));
        addItem(itemDashboard);
        DrawerItem item = null;
        for (int i = 0; i < moduleList.size(); i++) {
            Module module = moduleList.get(i);
            if (module.isCanView() || module.getModuleName().equals("Email")) {
                Module emailModule = AppPreferences.getInstance().getModuleByName("Email");
                if (!module.getId().equals(emailModule.getId())) {
                    String moduleName = module.getModuleName();
                    item = new DrawerItem(getContext());
                    item.setItemId(module.getId());
                    item.setTitle(module.getPluralName());
                    if (moduleName.equals("Contact")) {
                        item.setIcon(R.drawable.sel_sidemenu_contacts);
                    } else if (moduleName.equals("Company")) {
                        item.setIcon(R.drawable.sel_sidemenu_companies);
                    } else if (moduleName.equals("Task")) {
                        item.setIcon(R.drawable.sel_sidemenu_activities);
                    } else if (moduleName.equals("Deal")) {
                        item.setIcon(R.drawable.sel_sidemenu_deals);
                    } else if (moduleName.equals("Product")) {
                        continue;
                    }
                    addItem(item);
                }
            }
        }

        //voice call item
        voiceCallItem = new DrawerItem(getContext());
        voiceCallItem.setItemId("VOICE_CALL_ITEM");
        voiceCallItem.setIcon(R.drawable.sel_sidemenu_voice_calls);
        voiceCallItem.setTitle(getContext().getString(R.string.v_sidemenu_voice_call));
        voiceCallItem.setVisibility(GONE);
        addItem(voiceCallItem);
        //Text message item
        textMessageItem = new DrawerItem(getContext());
        textMessageItem.setItemId("TEXT_MESSAGE_ITEM");
        textMessageItem.setIcon(R.drawable.sel_sidemenu_text_messages);
        textMessageItem.setTitle(getContext().getString(R.string.v_sidemenu_text_messages));
        textMessageItem.setVisibility(GONE);
        addItem(textMessageItem);

        //Personal Email Account
        emailItem = new DrawerItem(getContext());
        emailItem.setItemId("EMAIL_ITEM");
        emailItem.setIcon(R.drawable.sel_sidemenu_emails);
        emailItem.setTitle(getContext().getString(R.string.v_sidemenu_inbox));
        emailItem.setBadgeCount(AppPreferences.getInstance().getLoginRes().getUnreadEmailCount());
        addItem(emailItem);

        //Team inbox email account
        teamInboxItem = new DrawerItem(getContext());
        teamInboxItem.setItemId("TEAM_INBOX_ITEM");
        teamInboxItem.setIcon(R.drawable.sel_sidemenu_team_inbox);
        Module module = AppPreferences.getInstance().getModuleByName("Team Inbox");
        if (module != null) {
            teamInboxItem.setTitle(module.getPluralName());
        } else {
            teamInboxItem.setTitle("Team Inbox");
        }
        addItem(teamInboxItem);

        //chat
        chatMessengerItem = new DrawerItem(getContext());
        chatMessengerItem.setItemId("CHAT_MESSENGER_ITEM");
        chatMessengerItem.setIcon(R.drawable.sel_sidemenu_messenger);
        chatMessengerItem.setTitle(getContext().getString(R.string.f_messenger_title));
        chatMessengerItem.setVisibility(GONE);
        addItem(chatMessengerItem);

        // notification

        notificationItem = new DrawerItem(getContext());
        notificationItem.setItemId("NOTIFICATION_ITEM");
        notificationItem.setIcon(R.drawable.sel_sidemenu_notification);
        notificationItem.setBadgeCount(AppPreferences.getInstance().getLoginRes().getUnreadNotificationCount());
        notificationItem.setTitle(getContext().getString(R.string.f_notification_title));
        addItem(notificationItem);

        //Settings
        DrawerItem itemSettings = new DrawerItem(getContext());
        itemSettings.setItemId("SETTINGS_ITEM");
        itemSettings.setIcon(R.drawable.sel_sidemenu_settings);
        itemSettings.setTitle(getContext().getString(R.string.v_sidemenu_settings));
        addItem(itemSettings);
        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                if (sideMenuClickListener != null)
                    sideMenuClickListener.onSearchClicked();
            }
        });
        Timber.d("Menu is Created");


    }


    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_sidemenu, this, true);
        ButterKnife.bind(this);
        EventBusHolder.getInstance().getEventBus().register(this);
    }

    /**
     * Show text message item.
     */
    public void showTextMessageItem() {
        textMessageItem.setVisibility(VISIBLE);
    }

    /**
     * Hide text message item.
     */
    public void hideTextMessageItem() {
        textMessageItem.setVisibility(GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnreadNotificationCountResEvent event) {
        Timber.d("Unread count received in side menu " + event.getUnreadCount());
        if (event.isFromNotificationCenter()) {
            int count = notificationItem.getBadgeCount() - 1;
            if (count < 0)
                count = 0;
            notificationItem.setBadgeCount(count);
        } else {
            int count = event.getUnreadCount();
            Timber.d("Unread count :" + count);
            notificationItem.setBadgeCount(count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnreadTextMessageCountResEvent event) {
        Timber.d("Unread count received in side menu " + event.getUnreadCount());
        if (textMessageItem != null) {
            if (event.isFromNotificationCenter()) {
                int count = textMessageItem.getBadgeCount() - 1;
                if (count < 0)
                    count = 0;
                textMessageItem.setBadgeCount(count);
            } else {
                int count = event.getUnreadCount();
                Timber.d("Unread count :" + count);
                textMessageItem.setBadgeCount(count);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnreadEmailCountResEvent event) {

        if (!event.isError()) {
            Timber.d("Unread email count received in side menu");
            UnreadEmailCount unreadEmailCount = event.getUnreadEmailCountRes().getUnreadEmailCount();
            if (unreadEmailCount != null) {

                if (teamInboxItem != null) {
                    int count = unreadEmailCount.getTeamInbox();
                    teamInboxItem.setBadgeCount(count);
                }
                if (emailItem != null) {
                    int count = unreadEmailCount.getInbox();
                    emailItem.setBadgeCount(count);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessengerOpenConversationCountResEvent event) {
        if (!event.isError()) {
            int count = event.getMessengerOpenConversationCountRes().getCount();
            if (count != -1 && chatMessengerItem != null) {
                chatMessengerItem.setBadgeCount(count);
            }
        }
    }

    private void addItem(DrawerItem item) {
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (sideMenuClickListener != null)
                            sideMenuClickListener.onItemClicked(item);
                    }
                };
                mainHandler.post(myRunnable);
            }
        });
        llContent.addView(item);

    }

    /**
     * Remove team inbox item.
     */
    public void removeTeamInboxItem() {
        llContent.removeView(teamInboxItem);
    }

    /**
     * Show chat messenger item.
     */
    public void showChatMessengerItem() {
        chatMessengerItem.setVisibility(VISIBLE);
    }

    /**
     * Show voice call item.
     */
    public void showVoiceCallItem() {
        voiceCallItem.setVisibility(VISIBLE);
    }

    /**
     * Hide voice call item.
     */
    public void hideVoiceCallItem() {
        voiceCallItem.setVisibility(GONE);
    }

    /**
     * Clear selection.
     */
    public void clearSelection() {
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View childView = llContent.getChildAt(i);
            if (childView instanceof DrawerItem) {
                DrawerItem drawerItem = (DrawerItem) childView;
                drawerItem.setSelected(false);
            }
        }
    }

    /**
     * The interface Side menu click listener.
     */
    public interface SideMenuClickListener {
        /**
         * On search clicked.
         */
        void onSearchClicked();

        /**
         * On item clicked.
         *
         * @param item the item
         */
        void onItemClicked(DrawerItem item);
    }
}
