/*
 * Covers the notifications screen against the server's seeded records, each test starting from a
 * fresh sign-in. Most tests go through open(), which lands on the list once the seeded "Call
 * Alice" row has appeared. Each action is then checked in server.store(): notifications 1601 and
 * 1602, preference 1618, and one record a test adds itself. The badge test reads the side menu's
 * DrawerItem before and after the list's "Mark all as read".
 */
package com.zalbezo.salesmate.fragments.notifications;

import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.rowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.views.DrawerItem;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;

import org.junit.Test;

/** Notifications: the list from the side menu, opening one, mark all read, delete and clear, preferences, the badge. */
public class NotificationsTest extends SignedInTest {
    /**
     * The result of waitFor is not checked, so open() does not fail when "Call Alice" never shows;
     * the test's own asserts do.
     */
    private MainActivity open() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Notifications");
        waitFor("Call Alice", 10000);
        return activity;
    }

    /** The user's notifications list; a tap marks it read on the server and opens its task. */
    @Test
    public void listAndOpen() throws Exception {
        MainActivity activity = open();
        screen(activity, "notifications");
        assertNotNull("the email notification is listed", rowOf("From Alice Anders"));
        tap("Call Alice");
        settle(() -> top(activity, TaskDetailFragment.class) != null, 10000);
        assertNotNull("the task opens", top(activity, TaskDetailFragment.class));
        // Read without a wait of its own, right after the task screen has opened.
        assertTrue("marked read", server.store().find("notifications", "1602").get("isRead").getAsBoolean());
    }

    /** The menu's "Mark all as read" marks them on the server. */
    @Test
    public void markAllRead() throws Exception {
        MainActivity activity = open();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_notifications_menu_mark_all_as_read, 0);
        // Only 1601 is waited on, then both seeded notifications are checked.
        settle(() -> server.store().find("notifications", "1601").get("isRead").getAsBoolean(), 10000);
        assertTrue(server.store().find("notifications", "1601").get("isRead").getAsBoolean());
        assertTrue(server.store().find("notifications", "1602").get("isRead").getAsBoolean());
    }

    /** A row's delete removes it; "Clear all" (confirmed) removes the rest. */
    @Test
    public void deleteAndClearAll() throws Exception {
        MainActivity activity = open();
        // The row's delete control is clicked directly; no confirmation is tapped.
        rowOf("Call Alice").findViewById(R.id.r_notification_fl_delete).performClick();
        // Waits for both the server record and the list row to go, so neither assert below runs
        // early.
        settle(() -> server.store().find("notifications", "1602") == null && rowOf("Call Alice") == null, 10000);
        assertNull("deleted on the server", server.store().find("notifications", "1602"));
        assertNull("gone from the list", rowOf("Call Alice"));

        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_notifications_menu_clear_all, 0);
        // "Clear all" asks first; "Yes" confirms it.
        tap("Yes");
        // The list's empty-state text shows once nothing is left.
        assertTrue(waitFor("No notifications.", 10000));
        assertNull(server.store().find("notifications", "1601"));
    }

    /** A note notification on a module that the app doesn't know lists under its record's name and opens nothing. */
    @Test
    public void noteOnUnknownModule() throws Exception {
        // Record 1609 is added before open(), so the list's fetch includes it. Its moduleId "99"
        // is one the app does not know, and its objectName "Old record" is the text the row is
        // found by.
        server.store().list("notifications").add(com.google.gson.JsonParser.parseString("{\"id\":1609,\"userId\":1,"
                + "\"isRead\":false,\"message\":{\"notificationType\":\"NotePosted\",\"creatorName\":\"Sam Seller\","
                + "\"noteText\":\"Left a note\",\"objectId\":\"7\",\"objectName\":\"Old record\",\"moduleId\":\"99\"},"
                + "\"createdAt\":\"2024-05-13T10:00:00.000Z\",\"createdAtDate\":\"05/13/2024 06:00 AM\"}").getAsJsonObject());
        open();
        assertNotNull("listed under the record's name", rowOf("Old record"));
        tap("Old record");
        // Tapping the row must still mark it read on the server, even though no screen opens.
        settle(() -> server.store().find("notifications", "1609").get("isRead").getAsBoolean(), 10000);
        assertTrue("marked read", server.store().find("notifications", "1609").get("isRead").getAsBoolean());
    }

    /** The preferences screen switches a notification off for mobile on the server. */
    @Test
    public void preferences() throws Exception {
        MainActivity activity = open();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_notifications_menu_set_your_preferences, 0);
        waitFor("Missed call", 10000);
        screen(activity, "notification_preferences");
        tap("Missed call");
        // Tapping "Missed call" turns preference 1618's mobile flag from true to false.
        settle(() -> !server.store().find("notificationPreferences", "1618").get("mobile").getAsBoolean(), 10000);
        assertFalse(server.store().find("notificationPreferences", "1618").get("mobile").getAsBoolean());
    }

    /** The side menu's badge counts the unread notifications; after "Mark all as read" the opened menu shows none. */
    @Test
    public void unreadBadge() throws Exception {
        // This test skips open(), because the badge is read before the list is visited.
        MainActivity activity = signIn();
        activity.openMenu();
        // The drawer item is found in the decor view by the "NOTIFICATION_ITEM" key, and the same
        // instance is read after the menu is reopened.
        DrawerItem item = drawerItem(activity.getWindow().getDecorView(), "NOTIFICATION_ITEM");
        // Two is the count of seeded unread notifications.
        settle(() -> item.getBadgeCount() == 2, 10000);
        assertEquals("the badge shows the two unread", 2, item.getBadgeCount());
        // isShown is true only when the container and all its ancestors are visible.
        assertTrue(item.findViewById(R.id.r_drawer_item_badge_container).isShown());

        menu(activity, "Notifications");
        waitFor("Call Alice", 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_notifications_menu_mark_all_as_read, 0);
        settle(() -> server.store().find("notifications", "1602").get("isRead").getAsBoolean(), 10000);
        // The menu is opened again so the drawer item refreshes after all were marked read.
        activity.openMenu();
        settle(() -> item.getBadgeCount() == 0, 10000);
        screen(activity, "notifications_badge");
        assertEquals("no unread left", 0, item.getBadgeCount());
        assertFalse("the badge hides", item.findViewById(R.id.r_drawer_item_badge_container).isShown());
    }
}
