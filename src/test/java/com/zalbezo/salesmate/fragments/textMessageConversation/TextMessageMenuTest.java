package com.zalbezo.salesmate.fragments.textMessageConversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.dialog;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.editText;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.find;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.saved;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.tap;

import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.fragments.CreateContactCompanyActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SearchableItemDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.google.gson.JsonObject;

import crmserver.DataStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A text's menu in its conversation offers what fits the text: a received text, long pressed, can be
 * copied, deleted or looked at, but not edited, rescheduled or retried; a contact's conversation
 * offers no Add, a new number's Add makes it a contact.
 */
public class TextMessageMenuTest extends SignedInTest {
    @Test
    public void receivedTextOffersNoEditOrReschedule() throws Exception {
        MainActivity activity = conversation("Alice Anders", "Hi, call me back");
        View root = activity.getWindow().getDecorView();

        // A conversation with a contact offers no "Add" (a new contact or company from the number)
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_text_message_conversation_menu_add) != null, 3000);
        MenuItem add = activity.getToolbar().getMenu().findItem(R.id.f_text_message_conversation_menu_add);
        assertNotNull("the conversation's menu is there", add);
        assertFalse("a contact's conversation hides Add", add.isVisible());

        find(root, "Hi, call me back").performLongClick();
        settle(() -> menuList() != null, 3000);
        assertNotNull("a long press on the text opens its menu", menuList());
        assertEquals("[Copy, Delete, Detail]", offered(menuList()).toString());
    }

    /** A text that comes without a result opens its menu on a long press. */
    @Test
    public void textWithoutResultOpensItsMenu() throws Exception {
        // Test input: Bob's older, failed text carries no result.
        server.store().find("textMessages", "1403").remove("result");
        MainActivity activity = conversation("Bob Brown", "Your quote is ready");
        find(activity.getWindow().getDecorView(), "Your quote is ready").performLongClick();
        settle(() -> menuList() != null, 3000);
        assertNotNull("a long press on the text opens its menu", menuList());
    }

    /** A conversation with a new number: Add › Add Contact shows Save in sight, a finger tap saves a contact with the number, and the conversation shows its name. */
    @Test
    public void addContactFromNewNumber() throws Exception {
        // Test input: a text from a number that is no contact's has arrived.
        JsonObject text = new JsonObject();
        text.addProperty("to", "+15550009999");
        text.addProperty("from", "+15557770001");
        text.addProperty("body", "Who is this?");
        text.addProperty("message", "Who is this?");
        text.addProperty("direction", "incoming");
        text.addProperty("status", "received");
        text.addProperty("result", "received");
        text.addProperty("contactNumber", "+15557770001");
        text.addProperty("createdAt", "2024-05-13T10:00:00.000Z");
        Method insert = DataStore.class.getDeclaredMethod("insert", String.class, JsonObject.class);
        insert.setAccessible(true);
        insert.invoke(server.store(), "textMessages", text);
        MainActivity activity = conversation("+15557770001", "Who is this?");
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_text_message_conversation_menu_add).isVisible(), 3000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_text_message_conversation_menu_add, 0);
        settle(() -> dialog(activity, CreateContactCompanyActionDialogFragment.class) != null, 5000);
        tap(dialog(activity, CreateContactCompanyActionDialogFragment.class).getView(), "Add Contact");
        settle(() -> dialog(activity, SubFormDialogFragment.class) != null && form(activity).getWidget("owner") != null, 10000);
        DynamicForm form = form(activity);
        editText(form.getWidget("firstName").getView()).setText("Lena");
        editText(form.getWidget("lastName").getView()).setText("Lead6");
        form.getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete).performClick();
        settle(() -> dialog(activity, SearchableItemDialogFragment.class) != null
                && find(dialog(activity, SearchableItemDialogFragment.class).getView(), "Sam Seller") != null, 10000);
        tap(dialog(activity, SearchableItemDialogFragment.class).getView(), "Sam Seller");
        View save = dialog(activity, SubFormDialogFragment.class).getView().findViewById(R.id.df_subform_btn_save);
        assertTrue("Save shows below the form", save.getHeight() > 0);
        fingerTap(save);
        settle(() -> saved(server, "Lead6") != null && "Lena Lead6".equals(String.valueOf(activity.getToolbar().getTitle())), 10000);
        assertEquals("the contact has the conversation's number", "+15557770001", saved(server, "Lead6").get("mobile").getAsString());
        assertEquals("the conversation shows the new contact", "Lena Lead6", String.valueOf(activity.getToolbar().getTitle()));
    }

    /** Signs in and opens the conversation with this name from the text messages, once it shows the text. */
    private static MainActivity conversation(String name, String text) throws Exception {
        MainActivity activity = Screens.signIn();
        View menuItem = drawerItem(activity.getWindow().getDecorView(), "TEXT_MESSAGE_ITEM");
        settle(() -> menuItem.getVisibility() == View.VISIBLE, 5000);
        menuItem.performClick();
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        tap(activity.getWindow().getDecorView(), name);
        View root = activity.getWindow().getDecorView();
        settle(() -> top(activity, TextMessageConversationFragment.class) != null && find(root, text) != null, 10000);
        return activity;
    }

    /** A finger tap on the middle of the view, through its window's touch dispatch: a view without room takes none. */
    public static void fingerTap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(() -> false, 300);
    }

    private static DynamicForm form(MainActivity activity) {
        return dialog(activity, SubFormDialogFragment.class).getView().findViewById(R.id.df_subform_dfForm);
    }

    /** The list of the menu popup that shows last, or null. */
    private static ListView menuList() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null || !window.isShowing() ? null : list(window.getContentView());
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The titles of the items that the menu offers. */
    private static List<String> offered(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }
}
