/*
 * Shows a contact type as a colored tag under a title and offers no editing. setValue() turns the
 * value's icon tag into a color and hands it, with the type name, to the tag view. serialize()
 * always returns an empty string and isValidatable() returns false, so this widget contributes no
 * value of its own.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.TypeTagView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RContactTypeReadOnly extends FormWidget {

    @BindView(R.id.v_rcontact_type_read_only_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.v_rcontact_type_read_only_tag_text)
    TypeTagView typeTagTitle;

    public RContactTypeReadOnly(Context context, FormField field) {
        super(context, field, WidgetType.CONTACT_TYPE_READ_ONLY, ValueFormat.STRING);
    }

    @Override
    public void setup() {

    }

    @Override
    public String serialize() {
        // Always empty, whatever is shown, so getValueField() also carries an empty value.
        return "";
    }

    @Override
    public void setLabel(String label) {
        // Uses the label passed in, unlike the editable widgets, which build theirs from the
        // field's display name.
        tvTitle.setText(label);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void clearError() {

    }

    @Override
    public void setValue(ValueField valueField) {
        // A null value leaves the tag as it was.
        if (valueField != null) {
            String contactType = valueField.getValue();
            String tag = valueField.getIcon();
            String color = IconisedValue.getColor(context, tag);
            typeTagTitle.setTagAndColor(contactType, color);
        }
    }

    @Override
    public void onFocusChanged() {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        return createValue(serialize());
    }

    @Override
    public boolean isValidatable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_rcontact_type_read_only;
    }
}
