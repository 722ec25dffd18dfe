/*
 * Lets the user pick several companies for a form field through a multi-select dialog, and keeps
 * the pick as the JSON text of a company list. setup parses the field's stored value twice: once
 * as the baseline originalCompanies, and once through setValue into selectedCompanies. Each dialog
 * pick is turned back into JSON and passed through the same setValue. onFocusChanged switches to
 * EDIT mode when the parent fragment is editing an existing record, and serialize then sends only
 * the companies appended to and removed from the baseline.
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
import com.zalbezo.salesmate.dialogs.fragments.MultiSelectCompanyDialogFragment;
import com.zalbezo.salesmate.dynaform.validators.JsonArrayValidator;
import com.zalbezo.salesmate.fragments.companies.EditCompanyFragment;
import com.zalbezo.salesmate.fragments.contact.EditContactFragment;
import com.zalbezo.salesmate.fragments.deal.AddDealFormFragment;
import com.zalbezo.salesmate.fragments.task.AddTaskFormFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Company;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RCompanyMultipleLookup extends FormWidget {

    @BindView(R.id.v_company_multiple_lookup_widget_tv_auto_complete)
    AppTextView tvName;
    @BindView(R.id.v_company_multiple_lookup_widget_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_company_multiple_lookup_widget_tv_error)
    AppTextView tvError;
    /**
     * Raw JSON text of the current pick; getValueField returns it as is, while serialize rebuilds
     * JSON from selectedCompanies.
     */
    private String value;
    private List<Company> selectedCompanies;
    /**
     * Companies stored on the field when setup ran, assigned only there and left null if there
     * were none; it is the baseline for the EDIT diff.
     */
    private List<Company> originalCompanies;
    private Fragment parentFragment;
    /**
     * Last list returned by the dialog, handed back to it on the next opening; it starts empty and
     * is not filled from the stored value.
     */
    private List<Company> pickedCompanies = new ArrayList<>();

    /**
     * Stays null until onFocusChanged finds a parent fragment editing a record, and is passed to
     * the dialog along with changed, which turns true after the first pick.
     */
    private String recordId = null;
    private EditMode mode = EditMode.ADD;
    private boolean changed = false;

    public RCompanyMultipleLookup(Context context, FormField field, Fragment parentFragment) {
        super(context, field, WidgetType.COMPANY_MULTI_LOOKUP, ValueFormat.JSON_ARRAY_OBJECT);
        this.parentFragment = parentFragment;
        // Unless something set them earlier, value starts as an empty string and selectedCompanies
        // as an empty list, so both start non-null.
        if (value == null) {
            value = "";
        }
        if (selectedCompanies == null) {
            selectedCompanies = new ArrayList<>();
        }
    }

    @Override
    public void setup() {
        if (field.getValueField() != null) {
            String previousValue = field.getValueField().getValue();
            if (previousValue != null && !previousValue.equals("")) {
                Type collectionType = new TypeToken<List<Company>>() {
                }.getType();
                originalCompanies = (List<Company>) ApiGson.getInstance().getGson().fromJson(previousValue,
                        collectionType);
            }
            // Parsing the same text again gives selectedCompanies the same ids as the baseline, so
            // before any pick an EDIT serialize yields empty append and remove arrays.
            setValue(field.getValueField());
        }
        String hint = "Add " + field.getDisplayName();
        tvName.setHint(hint);
        tvName.setOnClickListener(view -> showCompanyDialog());
    }

    private void showCompanyDialog() {
        MultiSelectCompanyDialogFragment dialog = MultiSelectCompanyDialogFragment.newInstance(changed, pickedCompanies, field, recordId);
        dialog.setLoadListener(new MultiSelectCompanyDialogFragment.CompanySelectionListener() {
            @Override
            public void onSelected(List<Company> companyLis) {
                // The picked list goes through JSON and setValue, so value, selectedCompanies and
                // the shown names follow the same path as a stored value; an empty pick becomes
                // "[]", which empties the list and the shown names.
                changed = true;
                pickedCompanies = companyLis;
                String companies = ApiGson.getInstance().getGson().toJson(companyLis);
                setValue(ValueField.create(companies));
                if (valueCallback != null) {
                    valueCallback.apply(RCompanyMultipleLookup.this);
                }
                dialog.dismissAllowingStateLoss();
            }
        });
        // The dialog is shown on parentFragment's child fragment manager, so parentFragment must
        // be attached when the name is tapped.
        dialog.showDialog(parentFragment.getChildFragmentManager());
    }

    /**
     * Joins names with a bare comma: Alpha and Beta give "Alpha,Beta", and an empty list gives an
     * empty string.
     */
    private String joinNames(List<Company> companyList) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < companyList.size(); i++) {
            Company cp = companyList.get(i);
            if (i == 0) {
                names.append(cp.getName());
            } else {
                names.append(",").append(cp.getName());
            }
        }
        return names.toString();
    }

    @Override
    public String serialize() {
        JsonArray array = new JsonArray();
        // Example in EDIT: baseline ids 1 and 2 with selected ids 2 and 3 give
        // {"append":[{"id":"3",...}],"remove":[{"id":"1",...}]}. Ids match ignoring case, and each
        // entry carries only an id and a name.
        if (mode == EditMode.EDIT) {
            // When editing, only the companies added and removed since loading are sent
            JsonObject jsonObject = new JsonObject();
            JsonArray appendArray = new JsonArray();
            JsonArray removedArray = new JsonArray();
            // With no selection list both arrays stay empty, even if the baseline had companies.
            if (selectedCompanies != null) {
                for (int i = 0; originalCompanies != null && i < originalCompanies.size(); i++) {
                    Company company = originalCompanies.get(i);
                    if (!isSelected(company)) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("id", company.getId());
                        obj.addProperty("name", company.getName());
                        removedArray.add(obj);
                    }
                }
                for (int j = 0; j < selectedCompanies.size(); j++) {
                    Company company = selectedCompanies.get(j);
                    // A null baseline makes every selected company count as appended.
                    if (originalCompanies == null || !isOriginal(company)) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("id", company.getId());
                        obj.addProperty("name", company.getName());
                        appendArray.add(obj);
                    }
                }
            }
            jsonObject.add("append", appendArray);
            jsonObject.add("remove", removedArray);
            return jsonObject.toString();
        } else if (selectedCompanies != null) {
            for (int idx = 0; idx < selectedCompanies.size(); idx++) {
                Company company = selectedCompanies.get(idx);
                String id = company.getId();
                String name = company.getName();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", id);
                jsonObject.addProperty("name", name);
                array.add(jsonObject);
            }
            return array.toString();
        }
        return array.toString();
    }

    /**
     * Linear scan with a case-insensitive id match. It needs a non-null selectedCompanies, which
     * serialize checks first, and a non-null id on each listed company.
     */
    private boolean isSelected(Company obj) {
        boolean contain = false;
        for (int i = 0; i < selectedCompanies.size(); i++) {
            Company company = selectedCompanies.get(i);
            if (company.getId().equalsIgnoreCase(obj.getId())) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * Same match against the baseline; serialize calls it only after checking originalCompanies
     * for null.
     */
    private boolean isOriginal(Company obj) {
        boolean contain = false;
        for (int i = 0; i < originalCompanies.size(); i++) {
            Company company = originalCompanies.get(i);
            if (company.getId().equalsIgnoreCase(obj.getId())) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    @Override
    public void setLabel(String label) {
        // The label argument is ignored; a required field gets its display name through the
        // require_field_label string.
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
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift.
        tvError.setVisibility(View.INVISIBLE);
        tvName.requestFocus();
    }

    @Override
    public void setValue(ValueField valueField) {
        if (valueField != null) {
            // value is replaced even by null or empty text, but in that case selectedCompanies and
            // the shown names keep their earlier contents.
            value = valueField.getValue();
            if (value != null && !value.equals("")) {
                Type collectionType = new TypeToken<List<Company>>() {
                }.getType();
                selectedCompanies = (List<Company>) ApiGson.getInstance().getGson().fromJson(value, collectionType);
                // Gson yields null for the text "null", so selectedCompanies can end up null here,
                // a case serialize handles.
                if (selectedCompanies != null) {
                    String names = joinNames(selectedCompanies);
                    tvName.setText(names);
                }
            }
        }
    }

    @Override
    public void onFocusChanged() {
        listener.onInteraction();
        if (field.isRequired()) {
            addItem(new JsonArrayValidator("This field is required"));
        }
        // Contact and company edit screens always switch to EDIT, while task and deal screens
        // switch only when their own mode is EDIT. EDIT also changes the format to JSON_OBJECT,
        // because serialize then returns the append/remove object instead of an array.
        if (parentFragment instanceof EditContactFragment) {
            recordId = ((EditContactFragment) parentFragment).getContactId();
            setValueFormat(ValueFormat.JSON_OBJECT);
            mode = EditMode.EDIT;
        }
        if (parentFragment instanceof EditCompanyFragment) {
            recordId = ((EditCompanyFragment) parentFragment).getCompanyId();
            setValueFormat(ValueFormat.JSON_OBJECT);
            mode = EditMode.EDIT;
        }
        if (parentFragment instanceof AddTaskFormFragment &&
                ((AddTaskFormFragment) parentFragment).getOperationMode() ==
                        AddTaskFormFragment.OperationMode.EDIT) {
            recordId = ((AddTaskFormFragment) parentFragment).getTaskId();
            setValueFormat(ValueFormat.JSON_OBJECT);
            mode = EditMode.EDIT;
        }
        if (parentFragment instanceof AddDealFormFragment) {
            AddDealFormFragment fragment = (AddDealFormFragment) parentFragment;
            if (fragment.getOperation() == AddDealFormFragment.OperationType.EDIT) {
                recordId = fragment.getDealId();
                setValueFormat(ValueFormat.JSON_OBJECT);
                mode = EditMode.EDIT;
            }
        }
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        // Returns the raw pick, not the append/remove diff that serialize builds.
        return ValueField.create(value);
    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_company_multiple_lookup_widget;
    }

    public enum EditMode {
        ADD, EDIT
    }

}
