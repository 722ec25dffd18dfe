/*
 * Shows an activity type as an icon: setValue maps the ValueField's icon key to a drawable through
 * IconisedValue.getIcon and displays it. The widget holds no editable value. It serializes to an
 * empty string, is never validated, and ignores labels and errors.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RActvityType extends FormWidget {

    @BindView(R.id.v_ractivity_type_tv_text)
    AppCompatImageView tvText;

    @BindView(R.id.v_ractivity_type_tv_title)
    AppTextView tvTitle;

    public RActvityType (Context context, FormField field) {


        super(context, field, WidgetType.ACTIVITY_TYPE, ValueFormat.STRING);

    }


    @Override
    public void setup () {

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
        if (valueField != null) {
              // Only the icon of the ValueField is used and its text value is ignored; a null
              // ValueField leaves the current image in place.
              int icon= IconisedValue.getIcon(valueField.getIcon());
              tvText.setImageResource(icon);
            }

    }

    @Override
    public ValueField getValueField () {
        // Wraps the empty string from serialize, so the returned value carries no activity type
        // text.
        return createValue(serialize());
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
    public int getLayoutId () {
        return R.layout.v_ractivity_type;
    }

    @Override
    public void onFocusChanged () {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }
}
