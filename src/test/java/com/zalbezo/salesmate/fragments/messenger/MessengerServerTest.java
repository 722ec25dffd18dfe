/*
 * Drives the signed-in messenger against the test server's stored records and checks what the
 * screens show. Each test signs in, acts on views, then polls with settle until a condition holds.
 * The helpers read the list adapter's count, or read private fields of dialog fragments through
 * reflection. One test filters the list by status and sends a canned response. Another closes
 * every stored conversation and posts new-message events on the shared event bus. The third makes
 * one unread-count request fail and collects the count events with a listener registered on that
 * bus.
 */
package com.zalbezo.salesmate.fragments.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.elapse;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.fragments.CannedResponsesDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.CannedResponsesTemplatePreviewDialogFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.webservices.events.TeamInboxesChangeUnreadCountsEvent;
import com.zalbezo.salesmate.webservices.events.UnreadEmailCountResEvent;
import com.zalbezo.salesmate.webservices.models.CannedResponsesFolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/**
 * The messenger's list as the replacement server filters it (the "all" view's open conversations;
 * none closed), and the canned responses of a chat listing the server's folders by name; one of them
 * sent with its words.
 */
public class MessengerServerTest extends SignedInTest {
    @Test
    public void listByStatusAndCannedFolders() throws Exception {
        MainActivity activity = signIn();
        activity.openMessenger(Dashboard2Fragment.class.getName());
        // count gives -1 until the list and its adapter exist, so waiting for 2 also waits for the
        // list to be built.
        settle(() -> count(activity) == 2, 15000);
        List<String> shown = screen(activity, "messenger_open");
        assertEquals("the open tab lists both open conversations", 2, count(activity));
        assertTrue(shown.contains("Visitor from Boston"));

        // The seed has no closed conversations, so after this tap the adapter's count must fall
        // from 2 to 0.
        activity.findViewById(R.id.f_messenger_tv_status_closed).performClick();
        settle(() -> count(activity) == 0, 10000);
        assertEquals("no conversation is closed", 0, count(activity));
        settle(() -> false, 1500); // the closed tab's reply lands before the next tap, as a user waits for it

        activity.findViewById(R.id.f_messenger_tv_status_open).performClick();
        // A count of 2 is not enough here: getChildAt(0) on the next line needs a laid-out row, so
        // the wait also requires at least one child view.
        elapse(() -> count(activity) == 2 && list(activity).getChildCount() > 0, 10000);
        // The click goes to the conversation view inside the first row, not to the row view
        // itself.
        list(activity).getChildAt(0).findViewById(R.id.r_messenger_v_conversation).performClick();
        // The template icon is looked up twice because it is null until the chat detail view is
        // inflated, and isShown would throw on null.
        settle(() -> activity.findViewById(R.id.f_chat_detail_iv_template) != null
                && activity.findViewById(R.id.f_chat_detail_iv_template).isShown(), 10000);
        activity.findViewById(R.id.f_chat_detail_iv_template).performClick();
        // folderNames reads the dialog's folders field, so this wait ends only once the folders
        // have been loaded into it, not merely when the dialog appears.
        settle(() -> folderNames(activity).contains("Greetings"), 10000);
        assertTrue("the canned responses list the server's folder by name: " + folderNames(activity),
                folderNames(activity).contains("Greetings"));

        // A canned response picked, previewed and sent goes out with its words
        Screens.tap("Hello");
        // loadedPreview stays null until the preview's template and view both exist, so the
        // toolbar lookup below never runs on a missing view.
        settle(() -> loadedPreview(activity) != null, 10000);
        ((Toolbar) loadedPreview(activity).getView().findViewById(R.id.df_canned_responses_template_preview_toolbar)).getMenu()
                .performIdentifierAction(R.id.df_common_action_done, 0);
        Screens.tap("OK");
        settle(() -> Screens.find("Hi! How can we help?") != null, 10000);
        screen(activity, "messenger_canned");
        assertNotNull("the chat shows the canned response's words", Screens.find("Hi! How can we help?"));
    }

    /** Every listed conversation closed and reloaded after a new message: the open list empties and shows its empty state. */
    @Test
    public void openListEmptiedByReloadShowsEmptyState() throws Exception {
        MainActivity activity = signIn();
        activity.openMessenger(Dashboard2Fragment.class.getName());
        settle(() -> count(activity) == 2, 15000);
        // The stored conversations are edited in place, so the server's next list reply has them
        // all closed; the screen does not change until the events below arrive.
        for (com.google.gson.JsonObject conversation : server.store().list("chatConversations")) {
            conversation.addProperty("status", "closed");
        }
        // One new-message event is posted per seeded conversation id on the app's shared bus,
        // which the test expects to make the open list reload.
        for (String id : new String[] {"conv-1", "conv-2"}) {
            com.zalbezo.salesmate.webservices.models.messenger.socket.ChatNewMessage message =
                    new com.zalbezo.salesmate.webservices.models.messenger.socket.ChatNewMessage();
            message.setConversationId(id);
            com.zalbezo.salesmate.webservices.events.messenger.NewMessageEvent event =
                    new com.zalbezo.salesmate.webservices.events.messenger.NewMessageEvent();
            event.setChatMessage(message);
            com.garlevia.uicomponents.drawable.EventBusHolder.getInstance().getEventBus().post(event);
        }
        settle(() -> count(activity) == 0, 10000);
        // An extra pause lets any late rebind or empty-state switch land before the list's
        // visibility is checked.
        settle(() -> false, 1000);
        assertEquals(0, count(activity));
        // A hidden list, rather than merely an empty one, is what shows the empty state has taken
        // its place.
        assertFalse("the emptied list gives way to its empty state", list(activity).isShown());
    }

    /** One of the unread counts fetched at sign-in answered without success: the count listeners get an error, not empty counts. */
    @Test
    public void unreadCountsPartlyFailedPostAnError() throws Exception {
        // Only this one unread-count path answers 500, so the counts fetched at sign-in fail only
        // in part.
        crmserver.Requests.answerFailure(server, "v3/teamInboxes/following/unreadCount", 500);
        CountListener listener = new CountListener();
        // The listener is registered before sign-in so events posted during sign-in are caught.
        com.garlevia.uicomponents.drawable.EventBusHolder.getInstance().getEventBus().register(listener);
        try {
            signIn();
            settle(() -> !listener.changes.isEmpty(), 10000);
        } finally {
            // Unregistering in finally keeps the listener off the shared bus for later tests, even
            // when sign-in or the wait throws.
            com.garlevia.uicomponents.drawable.EventBusHolder.getInstance().getEventBus().unregister(listener);
        }
        assertFalse("the counts were fetched", listener.changes.isEmpty());
        // Each team-inbox event must be an error; one carrying counts would mean the failed
        // request was passed off as empty counts.
        for (TeamInboxesChangeUnreadCountsEvent event : listener.changes) {
            assertTrue("the team inbox counts come as an error", event.isError());
        }
        for (UnreadEmailCountResEvent event : listener.unread) {
            // E-mail unread events may succeed, but a successful one must carry its counts object.
            assertTrue("no unread e-mail count comes without its counts", event.isError() || event.getUnreadEmailCountRes() != null);
        }
    }

    /** Notes the unread-count events as their screens get them. */
    public static class CountListener {
        /**
         * The lists are filled by the bus's subscriber calls and read by the test only after
         * settle returns.
         */
        final List<TeamInboxesChangeUnreadCountsEvent> changes = new ArrayList<>();
        final List<UnreadEmailCountResEvent> unread = new ArrayList<>();

        /**
         * The bus finds subscriber methods by this annotation and dispatches by parameter type, so
         * the two onEvent overloads each receive one event type.
         */
        @Subscribe
        public void onEvent(TeamInboxesChangeUnreadCountsEvent event) {
            changes.add(event);
        }

        @Subscribe
        public void onEvent(UnreadEmailCountResEvent event) {
            unread.add(event);
        }
    }

    /** The canned response's preview once its body has loaded, or null. */
    private static Fragment loadedPreview(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CannedResponsesTemplatePreviewDialogFragment) {
                try {
                    // The private template field is read by name; if it is absent,
                    // getDeclaredField throws, and that is rethrown as an AssertionError so the
                    // test fails at once instead of waiting out its limit.
                    java.lang.reflect.Field template = CannedResponsesTemplatePreviewDialogFragment.class.getDeclaredField("template");
                    template.setAccessible(true);
                    // Only the first preview fragment found is examined; it is returned only when
                    // both its template and its view are set.
                    return template.get(f) != null && f.getView() != null ? f : null;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.f_messenger_rv_data);
    }

    private static int count(MainActivity activity) {
        RecyclerView list = list(activity);
        // -1 rather than 0 when the list or adapter is missing, so a wait for an empty list cannot
        // pass before the list exists.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Collects folder names from each canned-responses dialog in the activity's fragment manager
     * by reading its private folders list; a null list counts as empty, so the result stays empty
     * until the folders load.
     */
    @SuppressWarnings("unchecked")
    private static List<String> folderNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CannedResponsesDialogFragment) {
                try {
                    java.lang.reflect.Field folders = CannedResponsesDialogFragment.class.getDeclaredField("folders");
                    folders.setAccessible(true);
                    List<CannedResponsesFolder> list = (List<CannedResponsesFolder>) folders.get(f);
                    for (CannedResponsesFolder folder : list == null ? new ArrayList<CannedResponsesFolder>() : list) {
                        names.add(folder.getName());
                    }
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return names;
    }
}
