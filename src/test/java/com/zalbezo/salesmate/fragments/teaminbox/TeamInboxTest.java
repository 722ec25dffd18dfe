package com.zalbezo.salesmate.fragments.teaminbox;

import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;

import org.junit.Test;

/** Team inbox (K1, K2, K10-K12): the conversation list and its status tabs; a conversation's menu actions. */
public class TeamInboxTest extends SignedInTest {
    private MainActivity open() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Team Inbox");
        waitFor("Help with login", 20000);
        return activity;
    }

    private static JsonObject conversation() {
        return server.store().find("teamInboxConversations", "1501");
    }

    /** K1, K2: the list from the server; the All tab adds the closed conversation, Open leaves it out. */
    @Test
    public void listAndTabs() throws Exception {
        MainActivity activity = open();
        screen(activity, "team_inbox");
        activity.findViewById(R.id.f_team_inbox_tv_status_all).performClick();
        settle(() -> rows(activity) == 2, 20000);
        assertEquals("open and closed", 2, rows(activity));
        activity.findViewById(R.id.f_team_inbox_tv_status_open).performClick();
        settle(() -> rows(activity) == 1, 20000);
        assertEquals("open only", 1, rows(activity));
        assertNotNull(find("Help with login"));
    }

    private static int rows(MainActivity activity) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.f_team_inbox_rv_data);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** K10, K11, K12: Close, Followers and Mark unread from the open conversation's menu reach the server. */
    @Test
    public void closeFollowMarkUnread() throws Exception {
        MainActivity activity = open();
        tap("Help with login");
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_team_inbox_email_timeline_menu_close) != null
                && find("Checking with engineering") != null, 20000);
        settle(() -> false, 1000);
        screen(activity, "team_inbox_conversation");
        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_follower);
        settle(() -> conversation().has("following") && conversation().get("following").getAsBoolean(), 20000);
        assertTrue(conversation().get("following").getAsBoolean());
        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_mark_unread);
        settle(() -> !conversation().get("isRead").getAsBoolean(), 20000);
        assertFalse(conversation().get("isRead").getAsBoolean());
        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_close);
        settle(() -> "close".equals(conversation().get("status").getAsString()), 20000);
        assertEquals("close", conversation().get("status").getAsString());
    }

    /** Taps the toolbar item once it shows and is enabled again (each action greys the menu out until its answer arrives). */
    private static void tapMenu(MainActivity activity, int id) throws InterruptedException {
        settle(() -> activity.getToolbar().getMenu().findItem(id) != null
                && activity.getToolbar().getMenu().findItem(id).isEnabled(), 20000);
        activity.getToolbar().getMenu().performIdentifierAction(id, 0);
    }
}
