/*
 * Form widget that shows a field label, marked when the field is required, and an error line that
 * brings the label into view when it is shown.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RadioGroup extends FormWidget {

  @BindView(R.id.v_rspinner_tv_label) AppTextView tvLabel;
  @BindView(R.id.v_rspinner_tv_error) AppTextView tvError;

  protected RadioGroup() {
    super(null, null, null, null);
  }

  @Override public void setLabel(String label) {
    if (field.isRequired()) {
      // Required fields show the display name formatted through require_field_label.
      tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
    } else {
      tvLabel.setText(field.getDisplayName());
    }
  }

  @Override public void showError(String error) {
    tvError.setVisibility(View.VISIBLE);
    tvError.setText(error);
    // requestChildFocus lets a scrolling ancestor bring the label into view. The call is skipped
    // while the view has no parent.
    if(view.getParent()!=null) {
         view.getParent()
            .requestChildFocus(tvLabel,tvLabel);
    }
  }

  @Override public void clearError() {
    // GONE removes the space of the error line, unlike the INVISIBLE used by the lookup widgets.
    tvError.setVisibility(View.GONE);
  }

  @Override public void setValue(ValueField valueField) {

  }

  @Override public boolean isValidatable() {
    return true;
  }

  @Override public void setup() {

  }

  @Override public String serialize() {
    return null;
  }

  @Override public int getLayoutId() {
    return R.layout.v_rradiogroup;
  }

  @Override public void onFocusChanged() {

  }

  @Override public ValueField getValueField() {
    return null;
  }
}
