/*
 * Provides a company-name text field with autocomplete suggestions from
 * CompanyAutoCompleteAdapter2. Picking a suggestion stores the ClearBitCompany object, writes its
 * name into the field through setValue and fires valueCallback; typing freely changes only the
 * text. The serialized value is the current text, so it can differ from getSelectedCompany when
 * the user edits after choosing. Setup also applies the field's stored value and sets an "Add
 * <display name>" hint.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.CompanyAutoCompleteAdapter2;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ClearBitCompany;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RClearBitTextViewCompany extends FormWidget {

    @BindView(R.id.v_rclearbit_tv_company_actv_company)
    AppCompatAutoCompleteTextView actvCompany;

    @BindView(R.id.v_rclearbit_tv_company_tv_label)
    AppTextView tvLabel;

    @BindView(R.id.v_rclearbit_tv_company_tv_error)
    AppTextView tvError;

    /**
     * Set only by picking a suggestion. It stays null when the text is typed or loaded from a
     * stored value, and it is not cleared when the text is edited afterwards.
     */
    private ClearBitCompany selectedCompany;


    public RClearBitTextViewCompany (Context context, FormField field) {
        super(context, field, WidgetType.CLEAR_BIT_TEXT_VIEW_COMPANY, ValueFormat.STRING);

    }

    @Override
    public void setup () {

        final CompanyAutoCompleteAdapter2 adapter = new CompanyAutoCompleteAdapter2
                (actvCompany.getContext());
        actvCompany.setAdapter(adapter);
        actvCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                ClearBitCompany company = adapter.getItem(position);
                selectedCompany = company;
                ValueField valueField = createValue(company.getName());
                // Going through setValue moves the cursor to the end and dismisses the dropdown
                // after the text is replaced.
                setValue(valueField);
                if (valueCallback != null) {
                    valueCallback.apply(RClearBitTextViewCompany.this);
                }

            }
        });
        // All three watcher callbacks are empty, so typing by itself does not trigger
        // valueCallback.
        actvCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged (Editable s) {

            }
        });
        // The stored value is applied after the adapter is attached, and this path does not call
        // valueCallback; setValue then closes any dropdown that the text change opened.
        if (field.getValueField() != null) {
            setValue(field.getValueField());
        }
        actvCompany.setHint("Add " + field.getDisplayName());
    }

    @Override
    public String serialize () {
        return actvCompany.getText().toString();
    }

    @Override
    public void setLabel (String label) {

        if (field.isRequired()) {
            tvLabel.setText(context.getString(R.string.require_field_label, label));
        } else {
            tvLabel.setText(label);
        }
    }

    @Override
    public void showError (String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        if (view.getParent() != null) {
            view.getParent().requestChildFocus(tvLabel, tvLabel);
        }
    }

    public void showKeyboard() {
       // Forces the soft keyboard open through toggleSoftInput, then moves focus to the company
       // field.
       InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        actvCompany.requestFocus();
    }

    @Override
    public void clearError () {
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue (ValueField valueField) {

        if (valueField != null) {
            String val = valueField.getValue();
            // A null or empty value keeps the existing text, but the cursor still moves to the end
            // and the dropdown still closes.
            if (val != null && !val.equals("")) {
                actvCompany.setText(val);
            }
            actvCompany.setSelection(actvCompany.getText().length());
            actvCompany.dismissDropDown();
        }
    }

    @Override
    public void onFocusChanged () {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        String val = serialize();
        return createValue(val);
    }

    public ClearBitCompany getSelectedCompany () {
        return selectedCompany;
    }

    @Override
    public boolean isValidatable () {
        return true;
    }

    @Override
    public int getLayoutId () {
        return R.layout.v_rclearbit_tv_company;
    }
}
