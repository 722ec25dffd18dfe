/*
 * Turns scanned business-card data into reviewable rows, lets the user reassign each row to a
 * contact field, and hands the checked fields to the activity to create a contact.
 * restoreArguments reads the card data and builds the adapter. loadData then either loads the
 * contact fields through hideAttachmentPanel or reuses rows it already has. Rows come from
 * showTextTab, which asks findScannedField about each known field, and createFormField links each
 * row to a matching entry in textFields. Tapping a row opens a bottom sheet whose choice comes
 * back through onActivityResult into the adapter.
 */
package com.zalbezo.salesmate.fragments.cardscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.CardDetailInfo;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ScreenConfig(layout = R.layout.f_review_data, keepAlive = false)
@MenuConfig(menuRes = R.menu.f_review_data)
public class ReviewDataFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_review_rv_data)
    SmartRecyclerView rvData;
    /**
     * Ties the bottom-sheet result to onActivityResult; the parameter there shadows this name,
     * hence the this. qualifier.
     */
    private final int requestCode = 288;
    /**
     * The Contact module from preferences; it is used only for its singular name in the "choose
     * any field" toast.
     */
    private Module module;
    /**
     * Stays null until hideAttachmentPanel loads the contact fields; loadData treats null as
     * "fields still need loading".
     */
    private List<FormField> allFields = null;
    /**
     * The subset of allFields with text-like types; it is offered in the bottom sheet and searched
     * by createFormField.
     */
    private List<FormField> textFields = new ArrayList<>();
    private CardDetailInfo cardDetailInfo = null;
    private ReviewBusinessCardDataAdapter adapter = null;
    /**
     * A snapshot of the adapter rows taken when Next succeeds, so that a freshly built adapter can
     * be refilled from it instead of from the card data.
     */
    ArrayList<ScannedField> scannedItems=new ArrayList<>();

    /**
     * The card data travels as a Serializable argument under CARD_DETAIL_INFO_EXTRA, which
     * restoreArguments reads back.
     */
    public static ReviewDataFragment newInstance(CardDetailInfo cardDetailInfo) {
        ReviewDataFragment reviewFragment = new ReviewDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CARD_DETAIL_INFO_EXTRA", cardDetailInfo);
        reviewFragment.setArguments(bundle);
        return reviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_review_data_title);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // The close icon routes to the activity's back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results carrying this fragment's request code are handled; the sheet returns the
        // chosen field and the row position, which defaults to -1 when it is missing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                FormField formField = (FormField) data.getSerializableExtra("EXTRA_SELECTED_FILTER");
                int selectedPosition = data.getIntExtra("EXTRA_SELECTED_POSITION", -1);
                if (adapter != null) {
                    adapter.updateField(formField, selectedPosition);
                }
                // formField is dereferenced even when there is no adapter, so an OK result is
                // expected to carry the selected field.
                Log.v(ReviewDataFragment.class.getName(), formField.getDisplayName());
            }
        }
    }

    @Override
    public void restoreArguments(Bundle arg) {
        // Builds a new adapter and wires it to the recycler view on every call; loadData and
        // hideAttachmentPanel call into this adapter, so this has to run before them.
        module = AppPreferences.getInstance().getModuleByName("Contact");
        cardDetailInfo = (CardDetailInfo) getArguments().getSerializable("CARD_DETAIL_INFO_EXTRA");
        adapter = new ReviewBusinessCardDataAdapter();
        adapter.setDataChangeListener(new ReviewBusinessCardDataAdapter.OnItemActionListener() {
            @Override
            public void onLabelSelected(String label) {
                showToast(getString(R.string.f_review_data_assign_appropriate_value_to_string, label));
            }

            @Override
            public void onItemSelected(ScannedField scannedField, int position) {
                registerFragment(ReviewDataFragment.this, AnalyticsEvent.CHANGE_FORM_FIELD_ON_SCAN_BUSINESS_CARD_CLICK);
                // An unassigned row, one with a null form field, opens the sheet with an empty
                // preselection.
                String preSelectedFilter = scannedField.getFormField() != null ? scannedField.getFormField().getFieldName() : "";
                FormFieldListBottomSheetDialogFragment slideupDialogFragment =
                        FormFieldListBottomSheetDialogFragment.newInstance(textFields, preSelectedFilter, position);
                // Targeting this fragment with requestCode sends the user's pick back through
                // onActivityResult, which updates the row at position.
                slideupDialogFragment.setTargetFragment(ReviewDataFragment.this, requestCode);
                slideupDialogFragment.showSheet(getFragmentManager());
            }
        });
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        rvData.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View menuView) {
                if (menuItem.getItemId() == R.id.f_review_data_next) {
                    // Next is checked in order: at least one checked field, then no field assigned
                    // to more than one row; only then are the checked fields converted and passed
                    // to addContact.
                    if (!adapter.hasCheckedField()) {
                        showToast(getString(R.string.f_review_data_please_choose_any_filed, module.getSingularName()));
                    } else if (adapter.hasDuplicateFields()) {
                        showToast(getString(R.string.f_review_same_field_assign_to_multi));
                    } else {
                        HashMap<String, FormField> fields = adapter.collectCheckedFields();
                        // Kept so that loadData can refill a new adapter with the user's current
                        // rows and choices.
                        scannedItems = (ArrayList)adapter.getItems();
                        Map<String, ValueField> valueFieldMap = toValueFieldMap(fields);
                        getMainActivity().addContact(valueFieldMap, true);
                    }
                }
            }
        });
        // On the first pass hideAttachmentPanel loads the fields and fills the adapter itself.
        // Later passes reuse what exists: the current adapter rows if there are any, otherwise the
        // saved scannedItems, otherwise rows rebuilt from the card.
        if (allFields == null) {
            hideAttachmentPanel();
        } else {
            showLoading();
            if (cardDetailInfo != null) {
                if (adapter != null && !adapter.getItems().isEmpty()) {
                    adapter.notifyDataSetChanged();
                } else {
                    if(!scannedItems.isEmpty()){
                        adapter.addItems(scannedItems);
                    }else{
                        ArrayList<ScannedField> fields = showTextTab();
                        if (!fields.isEmpty()){
                            adapter.clear();
                            adapter.addItems(fields);
                        }
                    }
                }
            }
            showContent();
        }
    }

    /**
     * Appends the row for fieldName only when findScannedField found a value for it, and returns
     * the same list.
     */
    private ArrayList<ScannedField> addMatchingField(ArrayList<ScannedField> list, String fieldName) {
        ScannedField scannedField = findScannedField(fieldName);
        if (scannedField != null) {
            list.add(scannedField);
        }
        return list;
    }

    /**
     * Builds the rows. The known fields come first in a fixed order, each only if the card has a
     * value for it, and they are skipped entirely while textFields is empty. Every phone number
     * past the third and every other text then follows as an unassigned row. Example: with five
     * numbers the rows read phone (2nd number), otherPhone (3rd), mobile (1st), then the 4th and
     * 5th numbers unassigned.
     */
    private ArrayList<ScannedField> showTextTab() {
        ArrayList<ScannedField> items = new ArrayList<>();
        if (!textFields.isEmpty()) {
            addMatchingField(items, "firstName");
            addMatchingField(items, "lastName");
            addMatchingField(items, "email");
            addMatchingField(items, "website");
            addMatchingField(items, "designation");
            addMatchingField(items, "phone");
            addMatchingField(items, "otherPhone");
            addMatchingField(items, "mobile");
            addMatchingField(items, "billingAddressLine1");
            addMatchingField(items, "billingAddressLine2");
            addMatchingField(items, "billingZipCode");
        }
        if (cardDetailInfo != null) {
            // the first three numbers are matched to mobile, phone and other phone; the rest stay unassigned
            if (!cardDetailInfo.getPhoneNumbers().isEmpty() && cardDetailInfo.getPhoneNumbers().size() > 3) {
                for (int i = 3; i < cardDetailInfo.getPhoneNumbers().size(); i++) {
                    ScannedField scannedField = new ScannedField();
                    scannedField.setFormField(null);
                    scannedField.setValue(cardDetailInfo.getPhoneNumbers().get(i));
                    items.add(scannedField);
                }
            }
            // Each remaining text line becomes an unassigned row for the user to map by hand.
            if (!cardDetailInfo.getOtherTexts().isEmpty()) {
                for (int i = 0; i < cardDetailInfo.getOtherTexts().size(); i++) {
                    ScannedField scannedField = new ScannedField();
                    scannedField.setFormField(null);
                    scannedField.setValue(cardDetailInfo.getOtherTexts().get(i));
                    items.add(scannedField);
                }
            }
        }
        return items;
    }

    /**
     * Keeps every key and replaces each FormField with its ValueField; an empty map gives an empty
     * result.
     */
    private Map<String, ValueField> toValueFieldMap(Map<String, FormField> fieldMap) {
        Map<String, ValueField> result = new HashMap<>();
        Set<Map.Entry<String, FormField>> entries = fieldMap.entrySet();
        if (entries.size() > 0) {
            for (Map.Entry<String, FormField> entry : entries) {
                result.put(entry.getKey(), entry.getValue().getValueField());
            }
        }
        return result;
    }


    /**
     * Loads the editable contact fields from preferences and, when online, fills allFields,
     * textFields and the adapter. Missing data shows a generic error, and no network shows the
     * offline error. In both cases allFields stays null, so the next loadData tries again.
     */
    private void hideAttachmentPanel() {
        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes == null) {
            showGenericError((ContentLoadErrorView.OnRetryClickListener) null);
        } else {
            Map<String, FormField> contactExtraFields = editableFieldRes.getContactFieldMap();
            if (contactExtraFields != null) {
                if (isNetworkConnected()) {
                    // "createdAddress" and "name" are taken out of the map returned by
                    // getContactFieldMap before the list is built, so they never appear as
                    // choices.
                    if (contactExtraFields.containsKey("createdAddress")) {
                        contactExtraFields.remove("createdAddress");
                    }
                    contactExtraFields.remove("name");
                    allFields = toFieldList(contactExtraFields);
                    textFields = new ArrayList<>();
                    for (FormField field : allFields) {
                        // Exactly seven data types count as text-like; fields of any other type
                        // never appear in the sheet or as matches in createFormField.
                        if (field.getDataType() == FieldDataType.TEXT || field.getDataType() == FieldDataType.NAME || field.getDataType() == FieldDataType.PHONE || field.getDataType() == FieldDataType.MOBILE || field.getDataType() == FieldDataType.EMAIL || field.getDataType() == FieldDataType.URL || field.getDataType() == FieldDataType.TEXT_AREA) {
                            textFields.add(field);
                        }
                    }
                    if (cardDetailInfo != null) {
                        ArrayList<ScannedField> textList = showTextTab();
                        // This uses the adapter from restoreArguments, so that method must already
                        // have run.
                        adapter.addItems(textList);
                    }
                } else {
                    showInternetNotAvailableError();
                }
            } else {
                showGenericError((ContentLoadErrorView.OnRetryClickListener) null);
            }
        }
    }

    /**
     * Returns a new preselected row for one fieldName, taken from the card data, or null when the
     * card has no value for it. Every branch also tests fieldName, so at most one branch fires for
     * a given call.
     */
    private ScannedField findScannedField(String fieldName) {
        ScannedField scannedField = new ScannedField();
        boolean fieldFound = false;
        if (cardDetailInfo != null) {
            if (!cardDetailInfo.getFullName().isEmpty() && fieldName.equals("firstName")) {
                fieldFound = true;
                // The name is split on spaces and the first token becomes the first name, so "Ann
                // Lee" gives "Ann".
                String[] fullName = cardDetailInfo.getFullName().split(" ");
                scannedField = new ScannedField();
                scannedField.setFormField(createFormField(fullName[0], "firstName", FieldDataType.TEXT));
                scannedField.setValue(fullName[0]);
                scannedField.setSelected(true);
            }
            if (!cardDetailInfo.getFullName().isEmpty() && !fieldFound && fieldName.equals("lastName")) {
                String[] fullName = cardDetailInfo.getFullName().split(" ");
                // The second token becomes the last name, so "Ann Marie Lee" gives "Marie"; a
                // one-word name produces no lastName row.
                if (fullName.length > 1) {
                    fieldFound = true;
                    scannedField = new ScannedField();
                    scannedField.setFormField(createFormField(fullName[1], "lastName", FieldDataType.TEXT));
                    scannedField.setValue(fullName[1]);
                    scannedField.setSelected(true);
                }
            }
            if (cardDetailInfo.getEmails().size() > 0 && !fieldFound && fieldName.equals("email")) {
                for (int index = 0; index < cardDetailInfo.getEmails().size(); index++) {
                    // Only index 0 produces a row, so any further emails are not offered as the
                    // email field.
                    if (index == 0) {
                        fieldFound = true;
                        scannedField = new ScannedField();
                        scannedField.setFormField(createFormField(cardDetailInfo.getEmails().get(index), "email", FieldDataType.EMAIL));
                        scannedField.setValue(cardDetailInfo.getEmails().get(index));
                        scannedField.setSelected(true);
                    }
                }
            }
            if (!cardDetailInfo.getWebsite().isEmpty() && !fieldFound && fieldName.equals("website")) {
                fieldFound = true;
                scannedField = new ScannedField();
                scannedField.setFormField(createFormField(cardDetailInfo.getWebsite(), "website", FieldDataType.URL));
                scannedField.setValue(cardDetailInfo.getWebsite());
                scannedField.setSelected(true);
            }
            if (!cardDetailInfo.getDesignation().isEmpty() && !fieldFound && fieldName.equals("designation")) {
                fieldFound = true;
                scannedField = new ScannedField();
                scannedField.setFormField(createFormField(cardDetailInfo.getDesignation(), "designation", FieldDataType.TEXT));
                scannedField.setValue(cardDetailInfo.getDesignation());
                scannedField.setSelected(true);
            }
            // Unlike the branches above, this loop runs for any fieldName; the index and name
            // tests together pick at most one number.
            if (cardDetailInfo.getPhoneNumbers().size() > 0) {
                for (int index = 0; index < cardDetailInfo.getPhoneNumbers().size(); index++) {
                    if (index == 0 && !fieldFound && fieldName.equals("mobile")) {
                        fieldFound = true;
                        scannedField = new ScannedField();
                        scannedField.setFormField(createFormField(cardDetailInfo.getPhoneNumbers().get(index), "mobile", FieldDataType.MOBILE));
                        scannedField.setValue(cardDetailInfo.getPhoneNumbers().get(index));
                        scannedField.setSelected(true);
                    } else if (index == 1 && !fieldFound && fieldName.equals("phone")) {
                        fieldFound = true;
                        scannedField = new ScannedField();
                        scannedField.setFormField(createFormField(cardDetailInfo.getPhoneNumbers().get(index), "phone", FieldDataType.PHONE));
                        scannedField.setValue(cardDetailInfo.getPhoneNumbers().get(index));
                        scannedField.setSelected(true);
                    } else if (index == 2 && !fieldFound && fieldName.equals("otherPhone")) {
                        fieldFound = true;
                        scannedField = new ScannedField();
                        scannedField.setFormField(createFormField(cardDetailInfo.getPhoneNumbers().get(index), "otherPhone", FieldDataType.PHONE));
                        scannedField.setValue(cardDetailInfo.getPhoneNumbers().get(index));
                        scannedField.setSelected(true);
                    }
                }
            }
            if (!cardDetailInfo.getAddressLine1().isEmpty() && !fieldFound && fieldName.equals("billingAddressLine1")) {
                fieldFound = true;
                scannedField = new ScannedField();
                scannedField.setFormField(createFormField(cardDetailInfo.getAddressLine1(), "billingAddressLine1", FieldDataType.TEXT));
                scannedField.setValue(cardDetailInfo.getAddressLine1());
                scannedField.setSelected(true);
            }
            if (!cardDetailInfo.getAddressLine2().isEmpty() && !fieldFound && fieldName.equals("billingAddressLine2")) {
                fieldFound = true;
                scannedField = new ScannedField();
                scannedField.setFormField(createFormField(cardDetailInfo.getAddressLine2(), "billingAddressLine2", FieldDataType.TEXT));
                scannedField.setValue(cardDetailInfo.getAddressLine2());
                scannedField.setSelected(true);
            }
            if (!cardDetailInfo.getZipCode().isEmpty() && !fieldFound && fieldName.equals("billingZipCode")) {
                fieldFound = true;
                scannedField = new ScannedField();
                scannedField.setFormField(createFormField(cardDetailInfo.getZipCode(), "billingZipCode", FieldDataType.TEXT));
                scannedField.setValue(cardDetailInfo.getZipCode());
                scannedField.setSelected(true);
            }
        }
        // A null result tells addMatchingField to leave the field out.
        if (fieldFound) {
            return scannedField;
        }
        return null;
    }

    private FormField createFormField(String value, String fildName, FieldDataType fieldType) {
        FormField field = new FormField();
        // The fallback is a generic TEXT field named "Text" that holds the scanned value; it is
        // used when textFields has no field of the requested type and name.
        field.setDataType(FieldDataType.TEXT);
        field.setFieldName("Text");
        ValueField valueField = new ValueField();
        valueField.setValue(value);
        field.setValueField(valueField);
        for (int index = 0; index < textFields.size(); index++) {
            FormField temp = textFields.get(index);
            // A match needs both the data type and the field name, so "mobile" matches only a
            // contact field named mobile with type MOBILE; the textFields entry itself is then
            // returned in place of the fallback.
            if (textFields.get(index).getDataType() == fieldType && textFields.get(index).getFieldName().equals(fildName)) {
                field = temp;
                break;
            }
        }
        return field;
    }

    /**
     * Copies the map's values into a new list in the map's iteration order, so changes to the list
     * leave the map untouched.
     */
    private List<FormField> toFieldList(Map<String, FormField> contactExtraFields) {
        Collection<FormField> fields = contactExtraFields.values();
        return new ArrayList<>(fields);
    }

}
