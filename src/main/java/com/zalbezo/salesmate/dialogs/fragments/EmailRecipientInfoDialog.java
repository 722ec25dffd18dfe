/*
 * Shows an email's sender and recipients as one list with section headers, and lets the user open
 * a recipient's contact record or start creating a contact from an address. onViewCreated reads
 * the email from the arguments, flattens it into header strings followed by address entries, hands
 * them to the adapter, and wires the row callbacks. Tapping "add contact" records the row position
 * and opens a create-contact form prefilled from the name. onActivityResult then writes the
 * returned id and name back into the entry at that position. Both actions first check the
 * permission flags of the module looked up by the name "Contact".
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.emailrecipient.EmailRecipientAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_email_recipient_info)
public class EmailRecipientInfoDialog extends BaseDialogFragment {


    @BindView(R.id.df_recipients_info_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_email_recipient_info_cancel)
    AppTextView tvCancel;


    private EmailRecipientAdapter adapter;
    private Email email;
    private Module module;

    /**
     * Set only when an add-contact form is opened. onActivityResult reads it to find the row to
     * update; -1 means no form was started from this dialog.
     */
    private int selectedPosition = -1;


    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is built, which is why it
        // is in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The caller must supply an Email under "EXTRA_EMAIL". Without one, email is null and the
        // first call on it below throws.
        email = (Email) getArguments().getSerializable("EXTRA_EMAIL");

        // get Contact Module
        module = AppPreferences.getInstance().getModuleByName("Contact");

        EmailAddressContact sender = email.getFromObj();

        List<EmailAddressContact> toEmails = email.getTo();
        List<EmailAddressContact> cc = email.getCc();
        List<EmailAddressContact> bcc = email.getBcc();
        // Holds a mix of String section headers and EmailAddressContact rows, in display order.
        // For example, one To address and two Cc addresses give FROM, sender, TO, a, CC, b, c. The
        // FROM section is added unconditionally.
        List<Object> items = new ArrayList<>();
        items.add("FROM");
        items.add(sender);

        // A null or empty list adds neither its header nor any rows.
        if (toEmails != null && toEmails.size() > 0) {
            items.add("TO");
            items.addAll(toEmails);
        }

        if (cc != null && cc.size() > 0) {
            items.add("CC");
            items.addAll(cc);
        }
        if (bcc != null && bcc.size() > 0) {
            items.add("BCC");
            items.addAll(bcc);
        }


        // The email date is in epoch seconds; the adapter receives it already formatted.
        String date = DateTimeHelper.getInstance().formatEpochSeconds(email.getEmailDate());

        adapter = new EmailRecipientAdapter(getContext(), date, new EmailRecipientAdapter.RecipientListener() {
            @Override
            public void onItemClick(EmailAddressContact o, int position) {
                onContactClicked(o, position);
            }

            @Override
            public void onAddContactClick(EmailAddressContact emailAddressContact, int position) {
                // Without add permission, no position is recorded and no form opens.
                if (module.isCanAdd()) {
                    selectedPosition = position;
                    List<AbstractMap.SimpleEntry<String, ValueField>> prefilledData = new ArrayList<>();
                    String name = emailAddressContact.getName().trim();
                    // The last word becomes the last name and all earlier words the first name.
                    // For example, "Ann Marie Lee" gives first "Ann Marie" and last "Lee", while
                    // "Lee" alone gives an empty first name. Repeated spaces give empty parts,
                    // which the trim on the first name absorbs.
                    String[] names = name.split(" ");
                    if (names.length > 0) {
                        String firstName = "";
                        for (int i = 0; i < names.length - 1; i++) {
                            firstName += names[i] + " ";
                        }
                        prefilledData.add(new AbstractMap.SimpleEntry<String, ValueField>("firstName", ValueField.create(firstName.trim())));
                        String lastName = names[names.length - 1];
                        prefilledData.add(new AbstractMap.SimpleEntry<String, ValueField>("lastName", ValueField.create(lastName)));
                        String emailAddress = emailAddressContact.getAddress();
                        prefilledData.add(new AbstractMap.SimpleEntry<String, ValueField>("email", ValueField.create(emailAddress)));
                    }
                    ((MainActivity) getActivity()).showSubFormWithEntries(EmailRecipientInfoDialog.this, prefilledData, SubFormDialogFragment.FormType.CREATE_CONTACT);
                } else {
                    // The message names the module in lower case, taken from its singular name.
                    String snackBarText = getString(R.string.add_permission_denied_message, module.getSingularName().toLowerCase());
                    showSnackbar(snackBarText);
                }
            }
        });

        adapter.addItems(items);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setAdapter(adapter);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses even if the host's state has already been saved.
                dismissAllowingStateLoss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled form changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 1001 is handled, and only when a position was recorded by
            // onAddContactClick.
            if (requestCode == 1001) {
                if (selectedPosition != -1) {
                    Object item = adapter.getItem(selectedPosition);
                    // Guards against the recorded position now pointing at a header string rather
                    // than an address row.
                    if (item instanceof EmailAddressContact) {
                        String id = data.getStringExtra("EXTRA_CONTACT_ID");
                        String name = data.getStringExtra("EXTRA_CONTACT_NAME");
                        data.getStringExtra("EXTRA_CONTACT_EMAIL");
                        EmailAddressContact addressContact = (EmailAddressContact) item;
                        // The entry is updated in place. Giving it an id lets onContactClicked
                        // open it next time, and only the changed row is redrawn.
                        addressContact.setId(id);
                        addressContact.setName(name);
                        adapter.notifyItemChanged(selectedPosition);
                    }
                }

            }
        }
    }

    /**
     * Rows for USER contacts, and rows with a null or empty id, ignore taps. Other rows open the
     * contact detail only with view permission, then close this dialog.
     */
    private void onContactClicked(EmailAddressContact emailAddressContact, int position) {
        if (emailAddressContact.getContactType() != EmailAddressContact.ContactType.USER &&
                emailAddressContact.getId() != null && !emailAddressContact.getId().equals("")) {

            if (module.isCanView()) {
                registerFragment(this, AnalyticsEvent.VIEW_DETAIL);
                ((MainActivity) getActivity()).openContactDetail(emailAddressContact.getId());
                dismissAllowingStateLoss();
            } else {
                String snackBarText = getString(R.string.view_contact_not_allowed_msg, module.getSingularName().toLowerCase());
                showSnackbar(snackBarText);
            }
        }
    }


}
