/*
 * Robolectric tests of contacts that come from the device: the phone-book import, the
 * business-card scanner and review, and the map of nearby records. The import test registers
 * PhoneBook as the contacts provider and grants the contacts permissions, and grantAsked then lets
 * the permission screen the app started run. The card tests skip the camera and hand text lines
 * straight to ContactExtractor, then go through the review screen and the add-contact form via
 * saveReviewed. Results are checked in the shared server store, found by a field value through
 * Records.withField. The scanner and map tests only check that a permission request was started.
 */
package com.zalbezo.salesmate.fragments.importmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.widget.AbsListView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.fragments.ContactImportOptionFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.fragments.camera.ScanBusinessCardFragment;
import com.zalbezo.salesmate.fragments.cardscanner.ReviewDataFragment;
import com.zalbezo.salesmate.fragments.contact.AddContactFragment;
import com.zalbezo.salesmate.fragments.maps.CompanyMapFragment;
import com.zalbezo.salesmate.utils.ContactExtractor;

import crmserver.Records;
import crmserver.Requests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Contacts from the phone: Settings › Import contacts lists the phone book and takes a selection;
 * the duplicate rule and the owner go with the import to the replacement server. The
 * business-card scanner opens from the Contacts menu and asks for the camera; the card's
 * lines as the text recogniser reads them are reviewed and saved as a contact. The map of
 * nearby records opens from the Contacts menu and asks for the location.
 */
public class ContactsDeviceTest extends SignedInTest {

    @Test
    public void importPickedPhoneContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted on the shadow application up front, so the request the app
        // makes is answered as already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Any query the app sends to the contacts authority is now answered by PhoneBook below.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
        MainActivity activity = Screens.signIn();
        menu(activity, "Settings");
        tap("Import contacts");
        // Runs the permission activity the import screen started, so the import can go on to read
        // the phone book.
        grantAsked(app);
        // Waits for the last phone-book name, so that the list has been read from the provider.
        settle(() -> top(activity, ContactImportFragment.class) != null && Screens.find("Tomas Varga") != null, 10000);
        assertNotNull("the phone book shows", Screens.find("Ingrid Halvorsen"));
        screen(activity, "import_contacts");

        // One contact ticked › Next
        tap("Ingrid Halvorsen");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_import_next, 0);
        settle(() -> top(activity, ContactImportOptionFragment.class) != null, 10000);

        // A duplicate rule and the owner, then Done
        tap("Create multiple records");
        AppCompatSpinner owner = activity.findViewById(R.id.df_contact_import_sp_owner);
        // The spinner opens a popup list; the owner is picked by clicking its row through the
        // list's item-click path, with the row's position and item id.
        owner.performClick();
        assertTrue("the owner list shows the users", waitFor("Sam Seller", 5000));
        View row = Screens.rowOf("Sam Seller");
        AbsListView list = (AbsListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        // Runs the selection callbacks queued on the main looper before the screenshot and Done.
        shadowOf(Looper.getMainLooper()).idle();
        screen(activity, "import_options");
        List<String> requests = Requests.log(server);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.df_common_action_done, 0);
        // The import is given up to 30000 ms, more than the other waits.
        settle(() -> Records.withField(server, "contacts", "name", "Ingrid Halvorsen") != null, 30000);
        JsonObject imported = Records.withField(server, "contacts", "name", "Ingrid Halvorsen");
        // on a failure, what the screen shows and which requests reached the server (each cut short)
        assertNotNull("the ticked contact is imported; screen " + Screens.texts() + ", requests "
                + requests.stream().map(r -> r.substring(0, Math.min(r.length(), 60))).collect(Collectors.toList()), imported);
        assertEquals("owned by the chosen user", "2", imported.get("owner").getAsString());
        // Only the ticked contact was to be sent, so the unticked Tomas Varga must not appear in
        // the store.
        assertNull("the unticked one is not", Records.withField(server, "contacts", "name", "Tomas Varga"));
        assertTrue(waitFor("Imported successfully.", 5000));
    }

    @Test
    public void scanCardToContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Screens.signIn();
        menu(activity, "Contacts");
        waitFor("Alice Anders", 20000);

        // The card-scanner menu's sheet opens the scanner, which asks for the camera
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contacts_card_scanner, 0);
        tap("Scan business card");
        settle(() -> top(activity, ScanBusinessCardFragment.class) != null, 10000);
        assertNotNull("the scanner opens", top(activity, ScanBusinessCardFragment.class));
        // The next started activity is the permission request. It is never run, so the camera
        // stays ungranted and back closes the scanner.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("it asks for the camera", DexterActivity.class.getName(), ask.getComponent().getClassName());
        screen(activity, "card_scanner");
        activity.onBackPressed();
        settle(() -> top(activity, ScanBusinessCardFragment.class) == null, 5000);

        // The lines the text recogniser reads from the card, as the scanner hands them on
        List<String> lines = new ArrayList<>(Arrays.asList("Wendell Marsh", "Procurement Lead", "Harborline Logistics",
                "wendell.marsh@harborline.com", "+1 555 010 7788"));
        // The camera is skipped: the card's lines go straight through ContactExtractor into the
        // review screen.
        activity.showReviewData(new ContactExtractor().parseContact(activity, lines));
        settle(() -> top(activity, ReviewDataFragment.class) != null && Screens.find("wendell.marsh@harborline.com") != null, 10000);
        screen(activity, "card_review");
        assertNotNull("the review lists the first name", Screens.find("Wendell"));
        // The add-contact form comes prefilled; with an owner it saves
        JsonObject saved = saveReviewed(activity);
        assertEquals("Marsh", saved.get("lastName").getAsString());
    }

    /** A card with a street, city and ZIP reviews and saves as a contact with its address. */
    @Test
    public void scanCardWithAddress() throws Exception {
        MainActivity activity = Screens.signIn();
        menu(activity, "Contacts");
        waitFor("Alice Anders", 20000);
        List<String> lines = new ArrayList<>(Arrays.asList("Wendell Marsh", "wendell.marsh@harborline.com",
                "12 Harbor Street", "Portland 97201"));
        activity.showReviewData(new ContactExtractor().parseContact(activity, lines));
        settle(() -> top(activity, ReviewDataFragment.class) != null && Screens.find("97201") != null, 10000);
        tap("12 Harbor Street");
        tap("Address Line 2");
        screen(activity, "card_review_address");
        JsonObject saved = saveReviewed(activity);
        assertEquals("12 Harbor Street", saved.get("billingAddressLine2").getAsString());
        // The city value is trimmed before comparing.
        assertEquals("Portland", saved.get("billingAddressLine1").getAsString().trim());
        assertEquals("97201", saved.get("billingZipCode").getAsString());
    }

    /** A card's one-line street address with its ZIP is not taken for a phone; the card's phone is. */
    @Test
    public void cardAddressLineIsNoPhone() {
        List<String> lines = new ArrayList<>(Arrays.asList("Wendell Marsh", "12 Harbor Street Portland 97201", "+1 555 010 7788"));
        // Only one phone is expected, with the plus sign and spaces removed, so the address line's
        // digits, ZIP included, must not be read as a phone.
        assertEquals(Arrays.asList("15550107788"),
                new ContactExtractor().parseContact(RuntimeEnvironment.getApplication(), lines).getPhones());
    }

    /** Goes on from the card review to the prefilled add-contact form, picks an owner and saves; the saved contact. */
    private static JsonObject saveReviewed(MainActivity activity) throws InterruptedException {
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_review_data_next, 0);
        // The owner widget is awaited because the form is built after the fragment is shown.
        settle(() -> top(activity, AddContactFragment.class) != null && form(activity) != null
                && form(activity).getWidget("owner") != null, 10000);
        // The owner lookup opens from its auto-complete text view; "Sam Seller" is then tapped in
        // the list it shows.
        form(activity).getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete).performClick();
        tap("Sam Seller");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_contact_save, 0);
        // The saved contact is found by the card's e-mail address.
        settle(() -> Records.withField(server, "contacts", "email", "wendell.marsh@harborline.com") != null, 10000);
        JsonObject saved = Records.withField(server, "contacts", "email", "wendell.marsh@harborline.com");
        assertNotNull("the card's contact reaches the server", saved);
        return saved;
    }

    @Test
    public void mapAsksForLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Screens.signIn();
        menu(activity, "Contacts");
        waitFor("Alice Anders", 20000);
        // The Contacts menu's map item opens the map fragment, which starts a permission request
        // checked below.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contacts_map, 0);
        settle(() -> top(activity, CompanyMapFragment.class) != null, 10000);
        assertNotNull("the map opens", top(activity, CompanyMapFragment.class));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("it asks for the location", DexterActivity.class.getName(), ask.getComponent().getClassName());
        screen(activity, "map");
    }

    private static DynamicForm form(MainActivity activity) {
        return activity.findViewById(R.id.f_add_contact_df_form);
    }

    /** The phone's contacts, as the system's contacts provider answers the data query. */
    private static final class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, and each row below fills
            // five of them in order: contact id, display name, MIME type, data value and type.
            // MatrixCursor.addRow throws if the projection has a different column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query returns the same three rows, whatever the URI, selection or order:
            // Ingrid Halvorsen has a mobile phone row and an organization row under id 1, and
            // Tomas Varga has one phone row under id 2.
            cursor.addRow(new Object[]{1L, "Ingrid Halvorsen", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+4791234567", CommonDataKinds.Phone.TYPE_MOBILE});
            cursor.addRow(new Object[]{1L, "Ingrid Halvorsen", CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "Fjord Freight", null});
            cursor.addRow(new Object[]{2L, "Tomas Varga", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+36201234567", CommonDataKinds.Phone.TYPE_MOBILE});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and the insert, delete and update methods below change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Brings up the permission screens the app started, as the system shows them; the permissions are granted. */
    private static void grantAsked(Application app) {
        // Drains the queue of started activities. Only the ones aimed at DexterActivity are built
        // and set up, which runs their lifecycle so they can report back; other intents are
        // dropped.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                Robolectric.buildActivity(DexterActivity.class, next).setup();
            }
        }
        // Lets the permission results reach the app on the main looper before the caller's next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
