package com.zalbezo.salesmate.fragments.textMessageConversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.find;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.tap;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A text's menu in its conversation offers what fits the text: a received text, long pressed, can be
 * copied, deleted or looked at, but not edited, rescheduled or retried; a contact's conversation
 * offers no Add.
 */
public class TextMessageMenuTest extends SignedInTest {
    @Test
    public void receivedTextOffersNoEditOrReschedule() throws Exception {
        MainActivity activity = Screens.signIn();
        View menuItem = drawerItem(activity.getWindow().getDecorView(), "TEXT_MESSAGE_ITEM");
        settle(() -> menuItem.getVisibility() == View.VISIBLE, 5000);
        menuItem.performClick();
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        tap(activity.getWindow().getDecorView(), "Alice Anders");
        View root = activity.getWindow().getDecorView();
        settle(() -> top(activity, TextMessageConversationFragment.class) != null && find(root, "Hi, call me back") != null, 10000);

        // L6: a conversation with a contact offers no "Add" (a new contact or company from the number)
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_text_message_conversation_menu_add) != null, 3000);
        MenuItem add = activity.getToolbar().getMenu().findItem(R.id.f_text_message_conversation_menu_add);
        assertNotNull("the conversation's menu is there", add);
        assertFalse("a contact's conversation hides Add", add.isVisible());

        find(root, "Hi, call me back").performLongClick();
        settle(() -> menuList() != null, 3000);
        assertNotNull("a long press on the text opens its menu", menuList());
        assertEquals("[Copy, Delete, Detail]", offered(menuList()).toString());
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
