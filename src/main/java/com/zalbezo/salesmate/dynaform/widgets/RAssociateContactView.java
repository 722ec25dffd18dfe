/*
 * Shows the contacts associated with a record as a vertical list with an add button, inside a
 * dynamic form. Tapping add hands the current list to the hosting MainActivity's associate-contact
 * screen. Contacts come in through setContacts, which adds them and fires valueCallback. Removing
 * a row also fires valueCallback, and tapping a row opens that contact's detail screen. The widget
 * serializes to an empty string and returns no ValueField, so the list is not part of the form's
 * serialized values.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.AssociatedContactsAdapter;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.List;

public class RAssociateContactView extends FormWidget {

    @BindView(R.id.v_rasssociated_contact_btn_add)
    AppButton btnAddContact;

    @BindView(R.id.v_rassociate_contact_rv_data)
    SmartRecyclerView rvData;

    private AssociatedContactsAdapter contactsAdapter;

    /**
     * The host fragment used to reach MainActivity; it must be set with setFragment before the add
     * button is tapped.
     */
    private Fragment fragment;


    public void setFragment (Fragment fragment) {
        this.fragment = fragment;
    }

    public RAssociateContactView (Context context, FormField field) {
        super(context, field, WidgetType.ASSOCIATE_CONTACT, ValueFormat.STRING);
    }

    @Override
    public void setup () {
        btnAddContact.setText(context.getString(R.string.v_rasssociated_contact_btn_add));
        // Focus on the row itself hides the soft keyboard, since this widget has no text input of
        // its own.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange (View v, boolean hasFocus) {
                if (hasFocus) {
                    hideKeyboard();
                }
            }
        });
        btnAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Reads the adapter at tap time, so it sees any additions and removals made since
                // setup.
                List<AssociatedContact> contactList = contactsAdapter.getItems();
                ((MainActivity) fragment.getActivity()).showAssociateContact(contactList);
            }
        });
        // The adapter is created after the click listener is installed but before any tap can
        // occur, so the listener finds it set. setContacts and refreshContacts likewise need setup
        // to have run first.
        contactsAdapter = new AssociatedContactsAdapter(context);
        // showLastDivider draws a divider below the final row as well.
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).showLastDivider()
                .build());
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setAdapter(contactsAdapter);
        contactsAdapter.setDataChangeListener(new AssociatedContactsAdapter.AssociatedContactActionListener() {
            @Override
            public void onRemove (Object data, int position) {
                removeContact((AssociatedContact) data, position);
            }

            @Override
            public void onItemClick (Object data, int position) {
                openContact((AssociatedContact) data, position);
            }

            public void removeContact (AssociatedContact contact, int position) {
                // The row is removed by position, so the position must match the adapter's current
                // list.
                contactsAdapter.removeItem(position);
                if (valueCallback != null) {
                    valueCallback.apply(RAssociateContactView.this);
                }
            }

            public void openContact (AssociatedContact contact, int position) {
                // Opening a contact checks that a fragment is set and that its activity is a
                // MainActivity, and does nothing otherwise.
                if (fragment != null && fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).openContactDetail(contact.getContactId());
                }
            }
        });
    }

    @Override
    public String serialize () {
        return "";
    }

    @Override
    public void setLabel (String label) {

    }

    @Override
    public void setValue (ValueField valueField) {

    }

    @Override
    public ValueField getValueField() {
        return null;
    }

    @Override
    public boolean isValidatable () {
        return false;
    }

    @Override
    public void showError (String error) {

    }

    @Override
    public void clearError () {

    }

    /**
     * Passes the list to the adapter's addItems, then notifies valueCallback so the form sees the
     * change.
     */
    public void setContacts (List<AssociatedContact> list) {
        contactsAdapter.addItems(list);
        if (valueCallback != null) {
            valueCallback.apply(RAssociateContactView.this);
        }

    }

    @Override
    public void onFocusChanged () {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    public void refreshContacts () {
        // Clears the adapter without calling valueCallback, unlike setContacts and row removal.
        contactsAdapter.clearItems();
    }

    @Override
    public int getLayoutId () {
        return R.layout.v_rassociate_contact;
    }
}
