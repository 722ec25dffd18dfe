/*
 * Walks a signed-in user from the dashboard's quick-action dialog into the add-contact form, fills
 * it, picks an owner and saves, then checks the record the test server stored. The same run
 * continues on the saved contact's detail screen, where tapping the mobile number opens its action
 * dialog and the toolbar opens the picture-source sheet. Every step polls with settle for the next
 * dialog or text, using the finders and tap helpers shared from FormDialogsTest.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.dialog;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.editText;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.find;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.owner;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.saved;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.tap;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.text;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.QuickNumberActionDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.fragments.contact.AddContactFragment;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import org.junit.Test;

/**
 * The dashboard's quick actions (their rows named) and the add-contact form reached from them, with
 * the Owner picker that every record form requires; the saved contact's number actions and its
 * picture sources.
 */
public class QuickActionDialogsTest extends SignedInTest {

    @Test
    public void quickActionAddContactWithOwner() throws Exception {
        MainActivity activity = Screens.signIn();
        settle(() -> top(activity, Dashboard2Fragment.class) != null, 10000);
        // Goes through the activity's shadow to fire the toolbar's add item, which opens the quick
        // actions dialog.
        shadowOf(activity).clickMenuItem(R.id.f_dashboard_add);
        settle(() -> dialog(activity, DashboardQuickActionDialogFragment.class) != null, 5000);
        View quick = dialog(activity, DashboardQuickActionDialogFragment.class).getView();
        assertNotNull("the quick actions name the card scan", find(quick, "Scan business card"));
        tap(quick, "Add Contact");
        // Waits for the owner widget too, since the form's widgets are built after the fragment is
        // on top.
        settle(() -> top(activity, AddContactFragment.class) != null
                && ((DynamicForm) activity.findViewById(R.id.f_add_contact_df_form)).getWidget("owner") != null, 10000);
        DynamicForm form = activity.findViewById(R.id.f_add_contact_df_form);
        // Each field is typed into the first EditText inside its widget's view.
        editText(form.getWidget("lastName").getView()).setText("Quillfeather");
        editText(form.getWidget("mobile").getView()).setText("+15557770001");
        // Opens the searchable user list; both the dialog and the Sam Seller row are awaited
        // because the users may load after the dialog shows.
        form.getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete).performClick();
        settle(() -> dialog(activity, SearchableItemDialogFragment.class) != null
                && find(dialog(activity, SearchableItemDialogFragment.class).getView(), "Sam Seller") != null, 10000);
        tap(dialog(activity, SearchableItemDialogFragment.class).getView(), "Sam Seller");
        assertEquals("Sam Seller", text(form.getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete)));
        // Save is triggered through the activity toolbar's menu item rather than a click on a
        // view.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_contact_save, 0);
        // Polls the server's store, so it passes only once the save request has been stored.
        settle(() -> saved(server, "Quillfeather") != null, 10000);
        assertNotNull("the new contact reaches the server", saved(server, "Quillfeather"));
        // The stored owner id is compared, so picking Sam Seller must send id 2.
        assertEquals("with the picked owner", "2", owner(saved(server, "Quillfeather")));

        // The new contact's mobile number offers its actions, each row named; Copy copies it.
        View root = activity.getWindow().getDecorView();
        // The detail screen is awaited with the number visible anywhere in the window.
        settle(() -> top(activity, ContactDetailFragment.class) != null && find(root, "+15557770001") != null, 10000);
        tap(root, "+15557770001");
        settle(() -> dialog(activity, QuickNumberActionDialogFragment.class) != null, 5000);
        View actions = dialog(activity, QuickNumberActionDialogFragment.class).getView();
        assertNotNull("the first row says it calls", find(actions, "Call"));
        settle(() -> actions.getHeight() > 0, 5000);
        // Half the window height is the bound that tells a wrap-content dialog from a full-screen
        // one.
        assertTrue("the dialog is as tall as its rows, not the screen", actions.getHeight() < root.getHeight() / 2);
        tap(actions, "Copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip holds the copied number.
        assertEquals("+15557770001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Upload picture offers the two sources the detail asks for, each named.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_details_menu_upload_picture, 0);
        settle(() -> dialog(activity, UploadPictureDialogFragment.class) != null, 5000);
        View sources = dialog(activity, UploadPictureDialogFragment.class).getView();
        assertNotNull(find(sources, "Take photo"));
        settle(() -> sources.getHeight() > 0, 5000);
        assertTrue("the sheet is as tall as its rows", sources.getHeight() < root.getHeight() / 2);
        assertNotNull(find(sources, "Choose from gallery"));
        // find skips hidden views, so a row that is present but hidden also counts as absent here.
        assertNull("sources not asked for stay hidden", find(sources, "Insert link"));
    }

}
