/*
 * Runs the messenger end to end under Robolectric against the test server's stored collections.
 * Each test signs in, then drives screens by tapping text or clicking views by id. It waits with
 * settle or waitFor and checks both the screen and the stored records. Stored records are checked
 * through count, which counts records whose JSON text contains a substring, or by looking up one
 * conversation's fields. Started activities are taken from Robolectric's shadows. grantAsked sets
 * up any permission activity the app started, and the picker step answers the next activity
 * started for a result. Helper lookups find fragments by type in a fragment manager, walk view
 * parents up to a known container id, or recurse through child fragments.
 */
package com.zalbezo.salesmate.fragments.messenger;

import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.dialog;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.editText;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.saved;
import static com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageMenuTest.fingerTap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.messenger.CustomViewAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.mediamanager.MediaManagerDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.fragments.email.ComposeEmailFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.fragments.messenger.detail.ChatDetailFragment;
import com.zalbezo.salesmate.fragments.messenger.detail.more.MoreMenuBottomSheetDialogFragment;
import com.zalbezo.salesmate.realtime.ChatSocketManager;
import com.zalbezo.salesmate.views.DrawerItem;
import com.zalbezo.salesmate.webservices.models.ActiveUser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * Messenger: the conversation list and a conversation's messages; the side menu's
 * open-conversation badge, and a chat whose Send stays off until something is typed; a visitor's
 * number called and address written to; a reply deleted; media-manager images sent;
 * a reply on the agent's side, sent files shown and opened, an assignee shown, a contact added from a chat.
 */
public class MessengerTest extends SignedInTest {
    /** The list row opens the chat with its message and the visitor's picture; a reply, read back when the chat opens again, is the agent's. */
    @Test
    public void openConversation() throws Exception {
        MainActivity activity = Screens.signIn();
        menu(activity, "Messenger");
        assertTrue("the list shows the open conversation", waitFor("Visitor from Boston", 10000));
        tap("Visitor from Boston");
        // The chat counts as open only when the detail fragment is on top and its first message is
        // found; either alone could match a screen still loading.
        settle(() -> top(activity, ChatDetailFragment.class) != null && Screens.find("Hello, is anyone there?") != null, 10000);
        screen(activity, "messenger_chat");
        assertNotNull("the chat shows the visitor's message", Screens.find("Hello, is anyone there?"));
        assertNotNull("the visitor's picture shows as an image row", activity.findViewById(R.id.r_image_data_block_iv_image));

        ((EditText) activity.findViewById(R.id.f_chat_detail_et_message)).setText("N4 reply from the agent");
        settle(() -> activity.findViewById(R.id.f_chat_detail_tv_send).isEnabled(), 5000);
        activity.findViewById(R.id.f_chat_detail_tv_send).performClick();
        // The check is on the server's records, not the screen, so the message must really have
        // been sent, and sent exactly once.
        settle(() -> count("chatMessages", "N4 reply from the agent") == 1, 10000);
        // Leaving and reopening the chat makes it load its messages again, so the reply found
        // afterwards comes from the server rather than from the local echo.
        activity.onBackPressed();
        tap("Visitor from Boston");
        settle(() -> top(activity, ChatDetailFragment.class) != null && Screens.find("N4 reply from the agent") != null, 10000);
        screen(activity, "messenger_reply");
        // onAgentSide walks up from the text to the agent-side bubble container; a reply drawn on
        // the visitor's side returns false.
        assertTrue("the reply shows on the agent's side", onAgentSide(Screens.find("N4 reply from the agent")));
    }

    /**
     * One long flow on the seeded chat: the drawer badge, the socket connecting, Send enabling,
     * two files uploaded and opened, an assignment, then priority and close, each checked in the
     * stored conversation.
     */
    @Test
    public void badgeAndSendOnlyWithText() throws Exception {
        // The server's socket endpoint starts before sign-in so the messenger socket has something
        // to connect to once the network broadcast arrives.
        server.startSocket(443);
        Application app = RuntimeEnvironment.getApplication();
        // Audio and storage permissions are granted up front so their checks pass without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Screens.signIn();
        // grantAsked sets up any permission activities that sign-in started and then runs the main
        // looper.
        grantAsked(app);

        // Opening the side menu fetches the open conversations' count for its badge
        int open = count("chatConversations", "\"status\":\"open\"");
        activity.openMenu();
        // Advancing the main looper by one second lets the drawer open and its item views exist
        // before the lookup below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerItem messenger = drawerItem(activity.getWindow().getDecorView(), "CHAT_MESSENGER_ITEM");
        assertNotNull("the side menu has a messenger item", messenger);
        settle(() -> messenger.getBadgeCount() == open, 10000);
        // Guards against a vacuous pass where zero open conversations would equal an empty badge.
        assertTrue("the seed has open conversations", open > 0);
        assertEquals("the messenger badge shows the open conversations", open, messenger.getBadgeCount());

        // The messenger socket connects when the system reports the network
        Intent network = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        network.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        app.sendBroadcast(network);
        settle(() -> ChatSocketManager.getInstance().isConnected(), 10000);

        // Send is off until the message has text
        menu(activity, "Messenger");
        settle(() -> shown(activity, R.id.r_messenger_v_conversation), 10000);
        activity.findViewById(R.id.r_messenger_v_conversation).performClick();
        settle(() -> top(activity, ChatDetailFragment.class) != null && shown(activity, R.id.f_chat_detail_tv_send), 10000);
        // The pause gives any late enabling time to happen, so "off" is checked after the chat has
        // settled rather than on its first frame.
        settle(() -> false, 2000);
        assertFalse("Send is off while the message is empty", activity.findViewById(R.id.f_chat_detail_tv_send).isEnabled());

        ((EditText) activity.findViewById(R.id.f_chat_detail_et_message)).setText("N4 hello visitor");
        settle(() -> activity.findViewById(R.id.f_chat_detail_tv_send).isEnabled(), 5000);
        assertTrue("Send turns on with text", activity.findViewById(R.id.f_chat_detail_tv_send).isEnabled());
        activity.findViewById(R.id.f_chat_detail_tv_send).performClick();
        settle(() -> count("chatMessages", "N4 hello visitor") == 1, 10000);
        screen(activity, "messenger_sent");
        assertEquals("typed text is sent", 1, count("chatMessages", "N4 hello visitor"));

        // Two files picked in the system's picker upload, and Send turns on for them
        File quote = new File(app.getFilesDir(), "n5-quote.txt");
        File photo = new File(app.getFilesDir(), "n5-photo.txt");
        Files.write(quote.toPath(), "N5 quote 5555".getBytes(StandardCharsets.UTF_8));
        Files.write(photo.toPath(), "N5 photo 5556".getBytes(StandardCharsets.UTF_8));
        // After the send the box is empty, so Send must be off again; otherwise the enabled check
        // after attaching would pass without the files.
        settle(() -> !activity.findViewById(R.id.f_chat_detail_tv_send).isEnabled(), 5000);
        activity.findViewById(R.id.f_chat_detail_iv_attach_tab).performClick();
        // The attach tab may ask for storage permissions, which are granted here before the picker
        // sheet is awaited.
        grantAsked(app);
        settle(() -> picker(activity) != null && picker(activity).getView() != null, 5000);
        assertNotNull("the attach tab shows the picker sheet", picker(activity));
        picker(activity).getView().findViewById(R.id.df_upload_picture_ll_gallery).performClick();
        Intent pick = null;
        // Started-for-result intents are consumed in order until one has the get-content action;
        // any others are skipped, and pick stays null if none has it.
        for (ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult(); next != null && pick == null;
                next = shadowOf(activity).getNextStartedActivityForResult()) {
            pick = Intent.ACTION_GET_CONTENT.equals(next.intent.getAction()) ? next.intent : null;
        }
        assertNotNull("Gallery opens the system's picker", pick);
        Intent picked = new Intent();
        // The result carries both files in its ClipData: the first from newRawUri, the second
        // added as another item.
        picked.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        ClipData files = ClipData.newRawUri("files", Uri.fromFile(quote));
        files.addItem(new ClipData.Item(Uri.fromFile(photo)));
        picked.setClipData(files);
        // Delivering the result to the activity stands for the user picking both files in the
        // system picker.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        settle(() -> activity.findViewById(R.id.f_chat_detail_tv_send).isEnabled(), 10000);
        screen(activity, "messenger_attached");
        assertTrue("both uploaded files can be sent", activity.findViewById(R.id.f_chat_detail_tv_send).isEnabled());
        activity.findViewById(R.id.f_chat_detail_tv_send).performClick();
        // fileRow only matches text shown in a file-name view, so the same name found elsewhere
        // does not count as a file row.
        settle(() -> fileRow("n5-quote.txt") != null, 10000);
        screen(activity, "messenger_files");
        assertNotNull("the sent file shows as a file row", fileRow("n5-quote.txt"));
        // A tap on a row that the list is rebinding (the socket's echo of the sent message) has no position: tap again
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Each pass finds the row again, because rebinding can replace it. It clicks the row and
        // grants any storage permission the click asked for. It stops once the download manager's
        // shadow holds a request, trying for up to 30 seconds.
        settle(() -> {
            View row = fileRow("n5-quote.txt");
            if (row != null) {
                row.performClick();
                grantAsked(app);
            }
            return shadowOf(downloads).getRequestCount() > 0;
        }, 30000);
        assertTrue("the file row opens its file", shadowOf(downloads).getRequestCount() > 0);
        // The first download request must point at the sent file, judged by its URI's ending.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/n5-quote.txt"));

        // More › assignment › Sam Seller; the next More sheet shows the assignee
        ChatDetailFragment chat = top(activity, ChatDetailFragment.class);
        // More is opened through the toolbar menu's item id, without tapping a view.
        chat.getToolbar().getMenu().performIdentifierAction(R.id.f_chat_detail_more, 0);
        settle(() -> moreSheet(chat) != null && moreSheet(chat).getView() != null, 5000);
        // Two seconds of looper time let the sheet's pages attach, so find can reach views inside
        // child fragments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        find(moreSheet(chat), R.id.r_more_menu_action_rl_assignment_container).performClick();
        tap("Sam Seller");
        // The chosen user is stored as ownerUser "2"; the check is a substring of the
        // conversation's JSON.
        settle(() -> server.store().find("chatConversations", "conv-1").toString().contains("\"ownerUser\":\"2\""), 10000);
        moreSheet(chat).dismiss();
        // moreSheet skips fragments being removed, so this waits until the dismissed sheet is
        // really gone before reopening.
        settle(() -> moreSheet(chat) == null, 5000);
        chat.getToolbar().getMenu().performIdentifierAction(R.id.f_chat_detail_more, 0);
        // The reopened sheet must show the assignee name, which it can only get from the updated
        // conversation.
        settle(() -> moreSheet(chat) != null && "Sam Seller".equals(assignee(chat)), 10000);
        assertEquals("the More sheet shows the assignee", "Sam Seller", assignee(chat));

        // More › Mark as priority closes the sheet; the reopened sheet's Close answers
        View priority = find(moreSheet(chat), R.id.r_more_menu_action_rl_mark_as_priority);
        assertNotNull("the More sheet offers Mark as priority", priority);
        priority.performClick();
        // Both must hold: the server has the priority flag, and the sheet has closed itself.
        settle(() -> server.store().find("chatConversations", "conv-1").toString().contains("\"isPrioritized\":true")
                && moreSheet(chat) == null, 10000);
        assertTrue("the server has the conversation prioritized",
                server.store().find("chatConversations", "conv-1").toString().contains("\"isPrioritized\":true"));
        assertTrue("the sheet closes after the priority change", moreSheet(chat) == null);

        chat.getToolbar().getMenu().performIdentifierAction(R.id.f_chat_detail_more, 0);
        settle(() -> moreSheet(chat) != null && moreSheet(chat).getView() != null, 5000);
        // The sheet is held in a local so the click and the later checks refer to the instance
        // found now.
        DialogFragment sheet = moreSheet(chat);
        find(sheet, R.id.r_more_menu_action_rl_close_conversation).performClick();
        settle(() -> Screens.find("Are you sure want to close this conversation?") != null, 5000);
        assertNotNull("closing asks for a confirmation", Screens.find("Are you sure want to close this conversation?"));
        tap("Yes");
        // Close happens only after Yes in the confirmation; the stored status must then read
        // closed.
        settle(() -> server.store().find("chatConversations", "conv-1").toString().contains("\"status\":\"closed\""), 10000);
        assertTrue("the server has the conversation closed",
                server.store().find("chatConversations", "conv-1").toString().contains("\"status\":\"closed\""));
    }

    /**
     * The visitor's number link calls it through the bridge and the address link opens a
     * new e-mail to it; a reply long-pressed is deleted; images picked in the media manager are sent.
     */
    @Test
    public void linksDeleteReplyAndMediaImages() throws Exception {
        // Adds a visitor message whose html block holds a phone link followed by a mail link; the
        // spans follow that text order, so spans[0] is the phone link and spans[1] the mail link.
        server.store().list("chatMessages").add(JsonParser.parseString("{\"id\":1799,\"conversationId\":\"conv-1\","
                + "\"senderType\":\"visitor\",\"conversation_id\":\"conv-1\",\"created_date\":\"2024-05-11T10:05:00.000Z\","
                + "\"createdAt\":\"2024-05-11T10:05:00.000Z\",\"message_type\":\"message\",\"message_summary\":\"Call or write\","
                + "\"blockData\":[{\"id\":\"b1799\",\"block_type\":\"html\",\"text\":\"Call <a href='tel:+15551113333'>+15551113333</a>"
                + " or write <a href='mailto:vera@example.com'>vera@example.com</a>\"}]}").getAsJsonObject());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Screens.signIn();
        // Both the Wi-Fi and the cellular call channel are set to the bridge, so the call goes
        // through the server whichever network the test reports.
        AppPreferences.getInstance().setWifiCallVia(CallChannel.SALESMATE_BRIDGE);
        AppPreferences.getInstance().setCellularCallVia(CallChannel.SALESMATE_BRIDGE);
        menu(activity, "Messenger");
        tap("Visitor from Boston");
        // This is the block's text as rendered, with the link tags stripped.
        String html = "Call +15551113333 or write vera@example.com";
        settle(() -> top(activity, ChatDetailFragment.class) != null && Screens.find(html) != null, 10000);

        // The number link, then Call
        TextView links = Screens.find(html);
        // The spans are collected over the whole text; their order matches the links' positions.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        spans[0].onClick(links);
        tap("Call");
        settle(() -> count("callLogs", "+15551113333") == 1, 10000);
        assertEquals("Calling your mobile. Answer it to connect the call.", ShadowToast.getTextOfLatestToast());
        // The stricter "to" key check makes sure the visitor's number is the callee, not merely
        // present in the log.
        assertEquals("the server rings the visitor's number through the bridge", 1, count("callLogs", "\"to\":\"+15551113333\""));
        spans[1].onClick(links);
        tap("Send email");
        // The compose screen shows the recipient followed by a comma, as its recipients field
        // writes it.
        settle(() -> top(activity, ComposeEmailFragment.class) != null && Screens.find("vera@example.com,") != null, 10000);
        assertNotNull("a new e-mail to the visitor opens", Screens.find("vera@example.com,"));
        activity.onBackPressed();
        settle(() -> top(activity, ChatDetailFragment.class) != null, 5000);

        // A reply long-pressed, Delete, confirmed
        ((EditText) activity.findViewById(R.id.f_chat_detail_et_message)).setText("N8 reply to delete");
        settle(() -> activity.findViewById(R.id.f_chat_detail_tv_send).isEnabled(), 5000);
        activity.findViewById(R.id.f_chat_detail_tv_send).performClick();
        settle(() -> count("chatMessages", "N8 reply to delete") == 1 && Screens.find("N8 reply to delete") != null, 10000);
        View row = Screens.find("N8 reply to delete");
        // Climbs from the text to the view whose parent is the chat's RecyclerView, so the long
        // press reaches the row itself.
        while (((View) row.getParent()).getId() != R.id.f_chat_detail_rv_data) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        settle(() -> popupList() != null, 3000);
        // Position 0 of the popup list is clicked with a null view; the delete confirmation that
        // follows shows which entry it is.
        popupList().performItemClick(null, 0, 0);
        assertTrue(waitFor("Are you sure you want to delete this message?", 5000));
        tap("Delete");
        // The reply must be gone from the stored messages, not only from the screen.
        settle(() -> count("chatMessages", "N8 reply to delete") == 0, 10000);
        assertEquals("the server has deleted the reply", 0, count("chatMessages", "N8 reply to delete"));
        assertTrue(waitFor("Message deleted.", 5000));

        // Attach › media manager › two images › save
        activity.findViewById(R.id.f_chat_detail_iv_attach_tab).performClick();
        grantAsked(app);
        tap("Choose from media manager");
        assertTrue("the media manager lists the folder's images", waitFor("logo.png", 10000));
        tap("logo.png");
        tap("banner.jpg");
        // Takes the first media-manager dialog; get() throws if none is shown, failing the test
        // there.
        MediaManagerDialogFragment media = (MediaManagerDialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MediaManagerDialogFragment).findFirst().get();
        ((androidx.appcompat.widget.Toolbar) media.getView().findViewById(R.id.df_media_manager_toolbar)).getMenu()
                .performIdentifierAction(R.id.df_media_manager_save, 0);
        // Waits on the first image and then asserts the second; each count is of records
        // containing that media path.
        settle(() -> count("chatMessages", "media/logo.png") == 1, 10000);
        screen(activity, "messenger_media");
        assertEquals("the images are sent", 1, count("chatMessages", "media/banner.jpg"));
    }

    /** A chat with no contact: Add shows the contact form with Save in sight; a finger tap on it stores the contact and links the chat. */
    @Test
    public void addContactFromChat() throws Exception {
        // The chat with the second seeded visitor has no contact; the contact form opens from the
        // toolbar's add item.
        MainActivity activity = Screens.signIn();
        menu(activity, "Messenger");
        tap("Visitor from Denver");
        settle(() -> top(activity, ChatDetailFragment.class) != null && Screens.find("Do you ship to Colorado?") != null, 10000);
        top(activity, ChatDetailFragment.class).getToolbar().getMenu().performIdentifierAction(R.id.f_chat_detail_menu_add, 0);
        // The owner widget appears only once the form is built, so the name fields are set only
        // after that.
        settle(() -> dialog(activity, SubFormDialogFragment.class) != null && form(activity).getWidget("owner") != null, 10000);
        editText(form(activity).getWidget("firstName").getView()).setText("Nora");
        editText(form(activity).getWidget("lastName").getView()).setText("Chat12");
        form(activity).getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete).performClick();
        tap("Sam Seller");
        View save = dialog(activity, SubFormDialogFragment.class).getView().findViewById(R.id.df_subform_btn_save);
        // A positive height means Save was laid out inside the dialog, not pushed out of sight.
        assertTrue("Save shows below the form", save.getHeight() > 0);
        // fingerTap sends a touch to the button rather than calling performClick, so Save must be
        // reachable by touch.
        fingerTap(save);
        // Waits for both the stored contact and the chat's contactId, which may arrive in separate
        // requests.
        settle(() -> saved(server, "Chat12") != null && server.store().find("chatConversations", "conv-2").has("contactId"), 10000);
        assertNotNull("the contact is stored", saved(server, "Chat12"));
        // The chat's contactId must equal the new contact's id.
        assertEquals("the chat is linked to it", saved(server, "Chat12").get("id").getAsString(),
                server.store().find("chatConversations", "conv-2").get("contactId").getAsString());
    }

    /**
     * The subform dialog's dynamic form; this throws if the dialog or its view is missing.
     */
    private static DynamicForm form(MainActivity activity) {
        return dialog(activity, SubFormDialogFragment.class).getView().findViewById(R.id.df_subform_dfForm);
    }

    private static ListView popupList() {
        // Uses the most recent popup window; a dismissed one counts as none.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = window == null || !window.isShowing() ? null : window.getContentView();
        // Descends through first children until a ListView; it stops at an empty group or a
        // non-group view, and then null is returned.
        while (view instanceof ViewGroup && !(view instanceof ListView) && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** The assign list's row that showed a user whose picture was still loading, bound again for Unassigned, keeps the unassigned icon. */
    @Test
    public void assignRowReboundToUnassignedKeepsItsIcon() throws Exception {
        // One view holder is bound twice: first to a user whose picture must load from a URL, then
        // to an empty user shown as Unassigned.
        MainActivity activity = Screens.signIn();
        CustomViewAdapter adapter = new CustomViewAdapter(activity, null, null, null);
        ActiveUser user = new ActiveUser();
        user.setId("2");
        user.setFirstName("Sam");
        // a picture the server lacks: once its load ends, the error art (the user's initials) is due
        user.setImagePath("https://apis.crm.example/v1/files/sam.png");
        adapter.addItems(Arrays.<Object>asList(user, new ActiveUser()));
        // A throwaway FrameLayout serves as the parent; the holder uses position 0's view type and
        // is reused for position 1.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        ImageView image = row.itemView.findViewById(R.id.r_assign_user_iv_user);
        // After the second bind the image shows the unassigned icon; the first bind's picture load
        // may still be pending.
        Drawable unassigned = image.getDrawable();
        // Runs up to five seconds, stopping early if the drawable changes, so a late picture load
        // or error art has time to replace the icon.
        Screens.elapse(() -> image.getDrawable() != unassigned, 5000);
        assertSame("the user's picture load does not replace the unassigned icon", unassigned, image.getDrawable());
    }

    /** Brings up the permission screens the app started, as the system shows them; the permissions are granted. */
    private static void grantAsked(Application app) {
        // Drains every activity the app started; only the permission library's activity is set up,
        // and the rest are dropped.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                Robolectric.buildActivity(DexterActivity.class, next).setup();
            }
        }
        // Idling the main looper lets the permission callbacks run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UploadPictureDialogFragment picker(MainActivity activity) {
        // The first upload-picture dialog in the activity's fragment manager, or null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UploadPictureDialogFragment) {
                return (UploadPictureDialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Searches the chat's child fragments and skips sheets being removed, so a dismissed sheet
     * reads as null at once.
     */
    private static DialogFragment moreSheet(ChatDetailFragment chat) {
        for (Fragment fragment : chat.getChildFragmentManager().getFragments()) {
            if (fragment instanceof MoreMenuBottomSheetDialogFragment && fragment.isAdded() && !fragment.isRemoving()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static String assignee(ChatDetailFragment chat) {
        // Null when no sheet is open or its assignment label is not found yet.
        View shown = moreSheet(chat) == null ? null : find(moreSheet(chat), R.id.r_more_menu_action_tv_assignment_selected);
        return shown == null ? null : ((TextView) shown).getText().toString();
    }

    /** The row of a sent or received file block with this name, or null. */
    private static View fileRow(String name) {
        TextView file = Screens.find(name);
        // The name must be found in a file-name view; only then is its row returned.
        return file != null && file.getId() == R.id.r_file_data_block_tv_file_name ? Screens.rowOf(name) : null;
    }

    /** Whether the message's text is drawn in a bubble of the agent's side. */
    private static boolean onAgentSide(View view) {
        // Climbs parents until the agent-side container id or the root; reaching the root without
        // it means the text is not on the agent's side.
        while (view != null && view.getId() != R.id.f_chat_item_self_rv_data_block) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null;
    }

    /** The view with this id in the sheet or in one of its pages. */
    private static View find(Fragment fragment, int id) {
        // The fragment's own view is searched first, then each child fragment recursively; the
        // first match found is kept.
        View found = fragment.getView() == null ? null : fragment.getView().findViewById(id);
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            found = found != null ? found : find(child, id);
        }
        return found;
    }

    /** How many records of the replacement server's collection contain the text. */
    private static int count(String collection, String text) {
        int n = 0;
        // A substring test on each record's JSON, so text matching a key, or part of a longer
        // value, is counted too.
        for (JsonObject record : crmserver.Records.all(server, collection)) {
            n += record.toString().contains(text) ? 1 : 0;
        }
        return n;
    }
}
