/*
 * Supplies the contact import screen with data: it reads the device address book into PhoneContact
 * rows, filters them for search, and resolves the active users needed to proceed. The rows are
 * cached by loadPhoneContacts, and filterContacts searches that cache. Active users are read from
 * preferences at construction. When none are stored, proceedWithImport starts a network fetch
 * whose result returns as an ActiveUsersResEvent; success caches the list and forwards it to the
 * view, while failures become messages or REST events.
 */
package com.zalbezo.salesmate.fragments.importmodule;

import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.PhoneNumber;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.events.ActiveUsersResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.RestErrorType;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.PhoneContact;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;
import rx.Observable;

public class ContactImportPresenter extends BasePresenter<ContactImportContract.View2> {

    /**
     * Full deduplicated list from the last load; filterContacts reads it, so contacts must be
     * loaded before any search runs.
     */
    private List<PhoneContact> contacts;
    /**
     * Null until preferences or a successful fetch supply it; once set, later proceedWithImport
     * calls skip the network entirely.
     */
    private List<ActiveUser> activeUsers;
    Module contactModule;

    public ContactImportPresenter(ContactImportContract.View2 view) {
        super(view);
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        activeUsers = AppPreferences.getInstance().getActiveUsers();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true opts into the base class's event bus handling, which onEvent depends on
        // to receive fetch results.
        return true;
    }

    public void loadPhoneContacts() {
        // The whole chain runs synchronously on the calling thread, because toBlocking().first()
        // waits for toList to emit the complete list.
        contacts = (List) Observable.from(Contacts.getQuery().find())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toPhoneContact((Contact) o);
                    }

                    public PhoneContact toPhoneContact(Contact contactData) {
                        PhoneContact contact = new PhoneContact();
                        // A null name becomes an empty string, so the later equals and trim calls
                        // never receive null. Email and phone take only the first entry, or an
                        // empty string when the contact has none.
                        String name = (contactData.getDisplayName() != null) ? contactData.getDisplayName() : "";
                        String email = (contactData.getEmails().size() > 0) ? contactData.getEmails().get(0).getAddress() : "";
                        String phoneNo = (contactData.getPhoneNumbers().size() > 0) ? contactData.getPhoneNumbers().get(0).getNumber() : "";
                        contact.setName(name);
                        contact.setEmail(email);
                        contact.setPhoneNo(phoneNo);
                        contact.setContact(contactData);
                        return contact;
                    }
                })
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isNotDuplicate((PhoneContact) o);
                    }

                    // Skips contacts whose name is just one of their own phone numbers.
                    public Boolean isNotDuplicate(PhoneContact contact) {
                        // Example: a contact named 555-0100 that has a number stored as 555-0100
                        // is dropped, but the compare is exact, so a number stored as 5550100
                        // keeps it.
                        for (int i = 0; i < contact.getContact().getPhoneNumbers().size(); i++) {
                            PhoneNumber phone = contact.getContact().getPhoneNumbers().get(i);
                            if (contact.getName().equals(phone.getNumber())) {
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .toList()
                .toBlocking()
                .first();

        view.showContacts(contacts);
    }

    public List<PhoneContact> filterContacts(final String query) {
        return (List) Observable.from(contacts)
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return matchesQuery((PhoneContact) o);
                    }

                    public Boolean matchesQuery(PhoneContact contact) {
                        // Case-insensitive substring match on the name or the first phone number
                        // only; the contact fields are trimmed but the query is not. Example:
                        // query "ANN" matches the name " Joanne " because "joanne" contains "ann".
                        // An empty query matches every contact.
                        if (contact.getName().trim().toLowerCase().contains(query.toLowerCase()) || contact.getPhoneNo().trim().toLowerCase().contains(query.toLowerCase())) {
                            return true;
                        }
                        return false;
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    public void proceedWithImport() {
        // Stored users are used at once with no progress indicator; only a missing list triggers a
        // fetch.
        if (activeUsers != null) {
            view.showActiveUsers(activeUsers);
        } else {
            fetchActiveUsers();
        }
    }

    private void fetchActiveUsers() {
        view.showProgress();
        // The subscription is handed to the base class, and the reply comes back through onEvent
        // rather than through this call.
        addSubscription(AuthService.getInstance().fetchActiveUsers());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveUsersResEvent event) {
        // Hides the progress shown by fetchActiveUsers on both the success path and the error
        // path.
        view.hideProgress();
        if (!event.isError()) {
            // Caching the fetched list means a later proceedWithImport call uses it directly
            // without fetching again.
            activeUsers = event.getActiveUsersRes().getActiveUserList();
            view.showActiveUsers(activeUsers);
        } else {
            RestError error = event.getRestError();
            RestErrorType errorType = error.getRestErrorType();
            switch (errorType) {
                case REST_API_ERROR:
                    // When a REST_API_ERROR has no error body, it goes to showRestEvent.
                    if (error.getError() != null) {
                        int statusCode = error.getError().getCode();
                        timber.log.Timber.d("Error Code :" + statusCode);
                        switch (statusCode) {
                            // Status code 4009 gets a permission message naming the module; every
                            // other code falls through to the generic REST handling.
                            case 4009:
                                Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
                                view.showMessage("You don't have permission to import the " + contactModule.getSingularName() + " from the Phone");
                                break;
                            default:
                                view.showRestEvent(event);
                        }
                    } else {
                        view.showRestEvent(event);
                    }
                    break;
                default:
                    view.showRestEvent(event);
                    break;
            }
        }
    }
}
