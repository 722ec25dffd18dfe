/*
 * Displays a non-editable section title inside a dynamic form. The title text comes from the value
 * passed to setValue, and serialize reads it back. The label, error and validation hooks do
 * nothing. During setup the root view is tagged "sticky", so other code can recognise group
 * headers by that tag.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class GroupView extends FormWidget {

    @BindView(R.id.v_rgroup_tv_group_title)
    AppTextView tvTitle;

    @Override
    public void setup () {
        // Tagging is the only per-widget setup, and anything looking for group rows must match the
        // exact string "sticky".
        view.setTag("sticky");
    }

    public GroupView (Context context, FormField field) {
        super(context, field, WidgetType.GROUP, ValueFormat.STRING);
    }

    @Override
    public String serialize () {
        // Returns whatever text the title shows, which stays empty until setValue has received a
        // non-null ValueField.
        return tvTitle.getText().toString();
    }

    @Override
    public void setLabel (String label) {

    }

    @Override
    public void setValue (ValueField valueField) {
        // A null ValueField leaves the previous title in place rather than clearing it.
        if (valueField != null) {
            String value = valueField.getValue();
            tvTitle.setText(value);
        }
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

    @Override
    public void onFocusChanged () {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public WidgetType getType2 () {
        return WidgetType.GROUP;
    }


    @Override
    public int getLayoutId () {
        return R.layout.v_rgroup;
    }

    @Override
    public ValueField getValueField() {
        // Unlike serialize, this contributes no value object, so callers collecting field values
        // receive null for a group.
        return null;
    }
}
