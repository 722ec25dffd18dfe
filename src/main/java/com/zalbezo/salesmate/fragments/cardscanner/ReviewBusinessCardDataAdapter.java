/*
 * Shows text values scanned from a business card, each paired with an optional form field and a
 * selected flag. Clicks on a row are forwarded to an OnItemActionListener, and updateField stores
 * the field picked for a row and selects it. hasCheckedField, hasDuplicateFields and
 * collectCheckedFields read the selections back, the last one as a map keyed by field name.
 */
package com.zalbezo.salesmate.fragments.cardscanner;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.HashMap;

public class ReviewBusinessCardDataAdapter extends MultiItemTypeAdapter<ScannedField> {

  /**
   * Stays null until setDataChangeListener is called, and clicks that need it are dropped while it
   * is null.
   */
  private OnItemActionListener listener = null;

  public void setDataChangeListener(OnItemActionListener listener) {
    this.listener = listener;
  }

  @Override public void bindItem(final RecyclerView.ViewHolder holder, int position) {

    final ViewHolder mHolder = (ViewHolder) holder;

    // The checkbox always shows the model's flag, so rebinding undoes any tick that the model did
    // not accept.
    mHolder.r_business_card_cb.setChecked(items.get(position).isSelected());

    mHolder.r_business_card_tv_label.setText(items.get(position).getValue());
    if (items.get(position).getFormField() != null) {
      mHolder.r_business_card_tv_text.setText(items.get(position).getFormField().getDisplayName());
    } else {
      // Cleared explicitly because a recycled holder may still show the previous row's field name.
      mHolder.r_business_card_tv_text.setText("");
    }
  }

  public HashMap<String, FormField> collectCheckedFields() {

    HashMap<String, FormField> formFields = new HashMap<>();

    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).isSelected()) {
        FormField field = items.get(i).getFormField();
        // Writes the scanned value into the row's FormField object itself before the field is
        // stored.
        field.setValueField(ValueField.create(items.get(i).getValue()));
        // Rows with the same field name collapse into one entry and the later row wins. For
        // example, rows 0 and 2 both mapped to email give a single entry holding row 2's field.
        formFields.put(field.getFieldName(), items.get(i).getFormField());
      }
    }
    return formFields;
  }

  public boolean hasCheckedField() {
    boolean isCheck = false;
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getFormField() != null) {
        if (items.get(i).isSelected()) {
          isCheck = true;
          break;
        }
      }
    }
    return isCheck;
  }

  /**
   * Compares selected rows pairwise. For example, if rows 0 and 1 are both selected with field
   * phone, then for i = 0 the inner loop counts row 0 and then row 1, the counter reaches 2 and
   * true is returned.
   */
  public boolean hasDuplicateFields() {
    boolean isDuplicate = false;
    for (int i = 0; i < items.size(); i++) {
      // The item matches itself once, so a second match means a duplicate
      int counter = 0;
      for (int j = 0; j < items.size(); j++) {
        if (items.get(i).isSelected() && items.get(j).isSelected()) {
          if (items.get(i).getFormField().getFieldName().equals(items.get(j).getFormField().getFieldName())) {
            counter++;
            if (counter > 1) {
              isDuplicate = true;
              break;
            }
          }
        }
      }
      if (isDuplicate) {
        break;
      }
    }
    return isDuplicate;
  }

  public void updateField(FormField field, int index) {
    items.get(index).setFormField(field);
    items.get(index).setSelected(true);
    notifyItemChanged(index);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
    return new ViewHolder(v);
  }

  @Override public int getItemViewType2(int position) {
    return R.layout.r_business_card;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.r_business_card_cb) CheckBox r_business_card_cb;
    @BindView(R.id.r_business_card_ll_parent) LinearLayout r_business_card_ll_parent;
    @BindView(R.id.r_business_card_tv_label) AppTextView r_business_card_tv_label;
    @BindView(R.id.r_business_card_tv_text) AppTextView r_business_card_tv_text;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      r_business_card_cb.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          CheckBox checkBox = (CheckBox) view;
          boolean isChecked = checkBox.isChecked();
          int pos = getAdapterPosition();
          if (pos != RecyclerView.NO_POSITION) {
            if (items.get(pos).getFormField() != null) {
              // Flips the model flag instead of reading the checkbox, so the view matches the
              // model only after the rebind below.
              items.get(pos).setSelected(!items.get(pos).isSelected());
            } else {
              // A row without a field is never selected. Its label goes to the listener instead,
              // and the rebind unticks the box again.
              if (listener != null) {
                listener.onLabelSelected(items.get(pos).getValue());
              }
            }
            notifyDataSetChanged();
          }
        }
      });

      r_business_card_ll_parent.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          int pos = getAdapterPosition();
          if (listener != null && pos != RecyclerView.NO_POSITION) {
            // Passes the clicked item and its current adapter position to the listener.
            listener.onItemSelected(items.get(pos), pos);
          }
        }
      });
    }
  }

  public interface OnItemActionListener {
    void onItemSelected(ScannedField object, int position);

    void onLabelSelected(String label);
  }
}
