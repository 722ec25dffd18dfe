/*
 * Shows the device's contacts in a checkable list and turns the checked ones into import records.
 * The fragment creates its presenter in initViews, asks it to load contacts in restoreArguments,
 * and wires select all, select none, search and the next menu item in loadData. Search results
 * come from the presenter's cached list. The next item asks the presenter for active users, which
 * come either from preferences or from a network fetch and arrive through showActiveUsers, where
 * the checked contacts are converted and handed with the users to the main activity.
 */
package com.zalbezo.salesmate.fragments.importmodule;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.github.tamir7.contacts.Address;
import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Email;
import com.github.tamir7.contacts.PhoneNumber;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.PhoneContactAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.PhoneContact;
import com.zalbezo.salesmate.webservices.models.importContact.ContactImport;
import com.zalbezo.salesmate.webservices.models.importContact.PhoneNumberImport;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@ScreenConfig(layout = R.layout.f_contact_import)
@MenuConfig(menuRes = R.menu.f_contact_import)

public class ContactImportFragment extends ErrorHandlingFragment implements ContactImportContract.View2 {

    @BindView(R.id.f_contact_import_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.f_contact_import_search)
    ModuleSearchView searchView;

    @BindView(R.id.f_contact_import_tv_select_all)
    AppTextView tvSelectAll;

    @BindView(R.id.f_contact_import_tv_select_none)
    AppTextView tvSelectNone;

    /**
     * Created in initViews; restoreArguments and every listener set in loadData call it, so they
     * assume initViews has already run.
     */
    private ContactImportPresenter presenter;
    private PhoneContactAdapter adapter;
    /**
     * Module metadata looked up under the name "Contact"; its singular name fills both the toolbar
     * title and the empty-selection message.
     */
    private Module contactModule;

    public static ContactImportFragment newInstance() {
        return new ContactImportFragment();
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // Relies on contactModule being set in onCreate; the title string takes the module's
        // singular name as its format argument.
        setTitle(getString(R.string.f_contact_import_title, contactModule.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon behaves exactly like the activity's back action.
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        presenter = new ContactImportPresenter(this);
        // Undone by unregister2 in onDestroyView, so each registration is paired with one view
        // lifetime.
        presenter.register2();
        searchView.updateClearButton("");
        adapter = new PhoneContactAdapter();
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
        rvData.setAdapter(adapter);
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // The load is synchronous, so the device query and mapping finish before this returns, and
        // the rows reach the adapter through showContacts.
        presenter.loadPhoneContacts();
    }

    @Override
    public void loadData() {
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int adapterPosition) {
                final PhoneContact contact = (PhoneContact) data;
            }
        });
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll();
            }
        });

        tvSelectNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.deselectAll();
            }
        });

        searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView view, String text) {
                // The presenter searches its cached full list, not the adapter's current rows, so
                // narrowing and widening a query both work from all loaded contacts.
                List<PhoneContact> contactList = presenter.filterContacts(text);
                adapter.clear();
                if (contactList.size() > 0) {
                    adapter.addItems(contactList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSearchCleared(ModuleSearchView view) {
                // Clearing the search reloads from the device, which re-runs the contact query and
                // refills the adapter through showContacts; the clear beforehand matters because
                // showContacts appends.
                adapter.clear();
                presenter.loadPhoneContacts();
            }
        });
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View v) {
                switch (item.getItemId()) {
                    case R.id.f_contact_import_next:
                        // When offline, the handler stops here, so no active-user lookup or fetch
                        // is started.
                        if (isNetworkConnected()) {
                            presenter.proceedWithImport();
                        } else {
                            showInternetNotAvailableError();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void showContacts(List<PhoneContact> contacts) {
        // Appends rather than replaces, so callers must clear the adapter first when the whole
        // list should be swapped, as onSearchCleared does.
        adapter.addItems(contacts);
    }

    @Override
    public void showActiveUsers(List<ActiveUser> activeUsers) {
        // Only rows checked in the adapter are converted; the activeUsers list itself is passed on
        // unchanged.
        List<PhoneContact> contactList = adapter.getCheckedContacts();
        List<ContactImport> contactImports = new ArrayList<>();

        for (PhoneContact contact : contactList){
            Contact contactData = contact.getContact();
            ContactImport contactImport = new ContactImport();
            contactImport.setDisplayName(contactData.getDisplayName());
            contactImport.setCompanyName(contactData.getCompanyName());

            List<PhoneNumber> phoneNumberList = contactData.getPhoneNumbers();
            List<PhoneNumberImport> phoneNumberImports = new ArrayList<>();
            for (PhoneNumber phone : phoneNumberList){
                // Only MOBILE is kept as a distinct type; a number of any other library type
                // becomes OTHER.
                PhoneNumberImport.Type t = (phone.getType() == PhoneNumber.Type.MOBILE)
                        ? PhoneNumberImport.Type.MOBILE : PhoneNumberImport.Type.OTHER;
                PhoneNumberImport phoneNumberImport = new PhoneNumberImport();
                phoneNumberImport.setType(t);
                phoneNumberImport.setNumber(phone.getNumber());
                phoneNumberImports.add(phoneNumberImport);
            }
            contactImport.setPhoneNumbers(phoneNumberImports);

            // Each address is reduced to its formatted string, one entry per address.
            List<Address> addressList = contactData.getAddresses();
            List<String> addresses = new ArrayList<>();
            for (Address address : addressList){
                addresses.add(address.getFormattedAddress());
            }
            contactImport.setAddresses(addresses);

            // Note and websites are copied straight across from the library contact without any
            // conversion.
            contactImport.setNote(contactData.getNote());

            List<Email> emailList = contactData.getEmails();
            List<String> emails = new ArrayList<>();
            for (Email email : emailList){
                emails.add(email.getAddress());
            }
            contactImport.setEmails(emails);
            contactImport.setWebsites(contactData.getWebsites());
            contactImports.add(contactImport);
        }

        // The records are built first, so with nothing checked the loop does no work and the user
        // gets a snackbar instead of the import options.
        if (contactList.size() > 0){
            getMainActivity().showContactImportOptions(activeUsers, contactImports);
        } else {
            showErrorMessage("Please select " + contactModule.getSingularName());
        }
    }

    @Override
    public void showMessage(String message) {
        showSnackbar(message);
    }

    /**
     * Uses the same snackbar path as showMessage; this method is called for the local
     * empty-selection message.
     */
    public void showErrorMessage(String message) {
        showSnackbar(message);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here balances register2 from initViews, so a recreated view registers a
        // fresh presenter without the old one still listening.
        presenter.unregister2();
        super.onDestroyView();
    }
}
