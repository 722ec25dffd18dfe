/*
 * A form widget that lets the user pick several contacts in a multi-select dialog and keeps them
 * as a JSON list of contact objects. setup() parses the field's stored value twice: once into
 * originalContacts, and once through setValue() into addedContacts, which also fills the text view
 * with the joined names. A dialog pick replaces selectedContacts, goes through setValue() as JSON
 * and then notifies valueCallback. onFocusChanged() switches to EDIT mode when the host fragment
 * is editing an existing record, and from then on serialize() sends only the append/remove
 * difference against originalContacts instead of the full list.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.MultiSelectContactDialogFragment;
import com.zalbezo.salesmate.dynaform.validators.JsonArrayValidator;
import com.zalbezo.salesmate.fragments.companies.EditCompanyFragment;
import com.zalbezo.salesmate.fragments.contact.EditContactFragment;
import com.zalbezo.salesmate.fragments.deal.AddDealFormFragment;
import com.zalbezo.salesmate.fragments.task.AddTaskFormFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Contact;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RContactMultipleLookup extends FormWidget {
    /**
     * Contacts parsed from the field's value in setup(). They form the baseline for the EDIT-mode
     * difference, and the list stays null when the field had no stored value.
     */
    private List<Contact> originalContacts;
    @BindView(R.id.v_contact_multiple_lookup_widget_tv_error)
    AppTextView tvError;
    @BindView(R.id.v_contact_multiple_lookup_widget_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_contact_multiple_lookup_widget_tv_auto_complete)
    AppTextView tvName;

    /**
     * Raw JSON last accepted by setValue(). getValueField() returns it unchanged, so callers of
     * that method see the full list even in EDIT mode.
     */
    private String valueJson;
    /**
     * Current contacts parsed from valueJson. serialize() reads this list rather than
     * selectedContacts.
     */
    private List<Contact> addedContacts;
    /**
     * List last returned by the dialog, passed back when the dialog reopens. setup() does not fill
     * it, so before the first pick the dialog gets an empty list.
     */
    private List<Contact> selectedContacts = new ArrayList<>();
    /**
     * Stays null, and is passed to the dialog as null, until onFocusChanged() finds a host that is
     * editing a record.
     */
    private String recordId = null;
    private LookupMode mode = LookupMode.ADD;
    private boolean changed = false;
    private Fragment parentFragment;

    public RContactMultipleLookup(Context context, FormField field, Fragment parentFragment) {
        super(context, field, WidgetType.CONTACT_MULTI_LOOKUP, ValueFormat.JSON_ARRAY_OBJECT);
        this.parentFragment = parentFragment;
        // These two fields have no initializers, so a value assigned before this point is not
        // overwritten. The checks only supply defaults.
        if (valueJson == null) {
            valueJson = "";
        }
        if (addedContacts == null) {
            addedContacts = new ArrayList<>();
        }
    }

    @Override
    public void setup() {
        if (field.getValueField() != null) {
            String existing = field.getValueField().getValue();
            if (existing != null && !existing.equals("")) {
                // The anonymous TypeToken subclass keeps the generic type List<Contact>, so Gson
                // builds Contact elements instead of generic maps.
                Type type = new TypeToken<List<Contact>>() {
                }.getType();
                originalContacts = ApiGson.getInstance().getGson().fromJson(existing, type);
            }
            // Parses the same JSON again into addedContacts. Both lists then hold the same ids, so
            // an untouched EDIT form serializes with empty append and remove arrays.
            setValue(field.getValueField());
        }
        String hint = "Add " + field.getDisplayName();
        tvName.setHint(hint);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactPicker();
            }
        });
    }

    private void openContactPicker() {
        MultiSelectContactDialogFragment dialog = MultiSelectContactDialogFragment
                .newInstance(changed, selectedContacts, field, recordId);
        dialog.setLoadListener(new MultiSelectContactDialogFragment.ContactSelectionListener() {
            @Override
            public void onSelected(List<Contact> contacts) {
                // Marks that the user has picked at least once; the flag goes to the dialog the
                // next time it opens.
                changed = true;
                // The dialog's list replaces the selection as a whole, so contacts unticked in the
                // dialog drop out here.
                selectedContacts = contacts;
                String value = ApiGson.getInstance().getGson().toJson(contacts);
                // Round-trips through JSON so addedContacts and the shown names are updated by the
                // same path setup() uses.
                setValue(ValueField.create(value));
                if (valueCallback != null) {
                    valueCallback.apply(RContactMultipleLookup.this);
                }
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.showDialog(parentFragment.getChildFragmentManager());
    }

    /**
     * Joins with a bare comma and no space: names "A" and "B" give "A,B", and an empty list gives
     * "".
     */
    private String joinContactNames(List<Contact> contacts) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            if (i == 0) {
                names.append(contact.getName());
            } else {
                names.append(",");
                names.append(contact.getName());
            }
        }
        return names.toString();
    }

    @Override
    public String serialize() {
        JsonArray array = new JsonArray();
        if (mode == LookupMode.EDIT) {
            // In edit mode only the difference to the original contacts is sent
            JsonObject object = new JsonObject();
            JsonArray append = new JsonArray();
            JsonArray remove = new JsonArray();
            // With no added list, both arrays stay empty and no change is sent. With no original
            // list, every added contact is appended and isOriginalContact() is not called.
            if (addedContacts != null) {
                // Originals missing from the current list go to remove. With original ids 1 and 2
                // and current ids 2 and 3, remove gets 1 and append gets 3, giving
                // {"append":[{"id":"3",…}],"remove":[{"id":"1",…}]}.
                for (int i = 0; originalContacts != null && i < originalContacts.size(); i++) {
                    Contact contact = originalContacts.get(i);
                    if (!isAddedContact(contact)) {
                        JsonObject contactObj = new JsonObject();
                        contactObj.addProperty("id", contact.getId());
                        contactObj.addProperty("name", contact.getName());
                        remove.add(contactObj);
                    }
                }
                for (int i = 0; i < addedContacts.size(); i++) {
                    Contact contact = addedContacts.get(i);
                    if (originalContacts == null || !isOriginalContact(contact)) {
                        JsonObject contactObj = new JsonObject();
                        contactObj.addProperty("id", contact.getId());
                        contactObj.addProperty("name", contact.getName());
                        append.add(contactObj);
                    }
                }
            }
            object.add("append", append);
            object.add("remove", remove);
            return object.toString();
        } else {
            if (addedContacts != null) {
                for (int i = 0; i < addedContacts.size(); i++) {
                    Contact contact = addedContacts.get(i);
                    String id = contact.getId();
                    String name = contact.getName();
                    JsonObject obj = new JsonObject();
                    obj.addProperty("id", id);
                    obj.addProperty("name", name);
                    array.add(obj);
                }
            }
            return array.toString();
        }
    }

    /**
     * Linear scan with case-insensitive id comparison, so ids "ab" and "AB" count as the same
     * contact. The ids of the current contacts must be non-null.
     */
    private boolean isAddedContact(Contact originalContact) {
        boolean added = false;
        for (int j = 0; j < addedContacts.size(); j++) {
            if (addedContacts.get(j).getId().equalsIgnoreCase(originalContact.getId())) {
                added = true;
                break;
            }
        }
        return added;
    }

    /**
     * Same scan in the other direction. It needs originalContacts to be non-null, which the caller
     * checks first.
     */
    private boolean isOriginalContact(Contact addedContact) {
        boolean original = false;
        for (int j = 0; j < originalContacts.size(); j++) {
            if (originalContacts.get(j).getId().equalsIgnoreCase(addedContact.getId())) {
                original = true;
                break;
            }
        }
        return original;
    }

    @Override
    public void setLabel(String label) {
        // The label argument is ignored. The text always comes from the field's display name,
        // wrapped in the required-field string when the field is required.
        if (field.isRequired()) {
            tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
        } else {
            tvLabel.setText(field.getDisplayName());
        }
    }

    @Override
    public void showError(String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        tvName.requestFocus();
    }

    @Override
    public void clearError() {
        // INVISIBLE keeps the error line's space, so clearing an error does not shift the layout.
        tvError.setVisibility(View.INVISIBLE);
        tvName.requestFocus();
    }

    @Override
    public void setValue(ValueField valueField) {
        // A null or empty value leaves the previous list and text in place, so this method cannot
        // clear the widget.
        if (valueField != null) {
            valueJson = valueField.getValue();
            if (valueJson != null && !valueJson.equals("")) {
                Type type = new TypeToken<List<Contact>>() {
                }.getType();
                // Gson may return null here, for example for the JSON literal null. serialize()
                // and the check below tolerate that.
                addedContacts = ApiGson.getInstance().getGson().fromJson(valueJson, type);
                if (addedContacts != null) {
                    String names = joinContactNames(addedContacts);
                    tvName.setText(names);
                }
            }
        }
    }

    @Override
    public void onFocusChanged() {
        // Edit-contact and edit-company hosts always switch to EDIT; task and deal hosts switch
        // only when their own operation is an edit. Nothing here switches the mode back to ADD.
        listener.onInteraction();
        if (field.isRequired()) {
            String error = "This field is required";
            addItem(new JsonArrayValidator(error));
        }
        if (parentFragment instanceof EditContactFragment) {
            recordId = ((EditContactFragment) parentFragment).getContactId();
            // The format becomes JSON_OBJECT because serialize() now returns an append/remove
            // object instead of an array.
            setValueFormat(ValueFormat.JSON_OBJECT);
            mode = LookupMode.EDIT;
        }
        if (parentFragment instanceof EditCompanyFragment) {
            recordId = ((EditCompanyFragment) parentFragment).getCompanyId();
            setValueFormat(ValueFormat.JSON_OBJECT);
            mode = LookupMode.EDIT;
        }
        if (parentFragment instanceof AddTaskFormFragment) {
            AddTaskFormFragment addTaskFormFragment = (AddTaskFormFragment) parentFragment;
            if (addTaskFormFragment.getOperationMode() == AddTaskFormFragment.OperationMode.EDIT) {
                recordId = addTaskFormFragment.getTaskId();
                setValueFormat(ValueFormat.JSON_OBJECT);
                mode = LookupMode.EDIT;
            }
        }
        if (parentFragment instanceof AddDealFormFragment) {
            AddDealFormFragment addDealFormFragment = (AddDealFormFragment) parentFragment;
            if (addDealFormFragment.getOperation() == AddDealFormFragment.OperationType.EDIT) {
                recordId = addDealFormFragment.getDealId();
                setValueFormat(ValueFormat.JSON_OBJECT);
                mode = LookupMode.EDIT;
            }
        }
        // Called after the mode switch, so the listener already sees the updated format and mode.
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        return ValueField.create(valueJson);
    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_contact_multiple_lookup_widget;
    }

    /**
     * ADD sends the full contact list; EDIT sends only the changes against the stored contacts.
     */
    public enum LookupMode {
        ADD, EDIT;
    }
}
