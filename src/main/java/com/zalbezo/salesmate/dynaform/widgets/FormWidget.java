/*
 * Base for the dynamic form widgets. The constructor inflates the layout that a subclass names
 * through getLayoutId, binds its annotated views with ButterKnife and then calls the subclass's
 * setup, so the widget's views are ready once construction ends. Hosts attach a WidgetListener, a
 * FormCallback and a WidgetAction after construction, and subclasses call them on focus and value
 * changes. The validators collected in items and the ValueFormat tell callers how to check and
 * read the serialized value.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.WidgetAction;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.ArrayList;
import java.util.List;

public abstract class FormWidget {
  protected View view;
  protected FormField field;
  protected Context context;
  protected WidgetListener listener;
  protected FormCallback formHost;
  protected WidgetAction valueCallback;
  /**
   * getItems returns this same list, so validators added through addItem are visible to every
   * caller that holds it.
   */
  protected List<Validator2> items = new ArrayList<>();
  /**
   * Stays empty when the widget is built without a FormField.
   */
  private String fieldName = "";
  private WidgetType type;
  private ValueFormat valueType;

  public FormWidget(Context context, FormField field, WidgetType type, ValueFormat valueType) {
    this.context = context;
    this.field = field;
    this.type = type;
    this.valueType = valueType;
    if (field != null) {
      fieldName = field.getFieldName();
    }
    // setup runs inside this constructor, before any subclass constructor body. Subclass fields
    // assigned there, such as a parent fragment, are still null while setup runs, so setup may
    // rely only on view, field, context and the bound views.
    view = inflateLayout(getLayoutId());
    // Binding has to follow inflation because ButterKnife looks up the annotated views inside
    // view.
    ButterKnife.bind(this, view);
    setup();
  }

  public void setValueCallback(WidgetAction valueCallback) {
    this.valueCallback = valueCallback;
  }

  public abstract void setup();

  public abstract String serialize();

  public abstract void setValue(ValueField obj);

  public abstract void clearError();

  public abstract int getLayoutId();

  public abstract boolean isValidatable();

  public abstract void setLabel(String label);

  public abstract void showError(String s);

  public abstract void onFocusChanged();

  public abstract ValueField getValueField();

  public ValueFormat getValueType() {
    return valueType;
  }

  public View getView() {
    return view;
  }

  public WidgetType getType2() {
    return type;
  }

  public View inflateLayout(int lid) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The layout is inflated with no parent, so its root's layout parameters are not applied until
    // the view is added to a container.
    return inflater.inflate(lid, null, false);
  }

  public List<Validator2> getItems() {
    return items;
  }

  public void addItem(Validator2 item) {
    this.items.add(item);
  }

  public String getFieldName() {
    return fieldName;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public FormField getField() {
    return field;
  }

  protected ValueField createValue(String value) {
    return ValueField.create(value);
  }

  protected ValueField createValue(String id, String value) {
    return ValueField.create(id, value);
  }

  public void setListener(WidgetListener listener) {
    this.listener = listener;
  }

  public void setFormHost(FormCallback formHost) {
    this.formHost = formHost;
  }

  public void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) ((ViewGroup) view).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(((ViewGroup) view).getWindowToken(), 0);
  }

  public void hideKeyboardOnFocus() {
    // Makes the root focusable so that a tap moves focus away from any text field. The focus
    // listener then hides the keyboard, for widgets that have no text entry.
    view.setFocusableInTouchMode(true);
    view.setClickable(true);
    view.setFocusable(true);
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
          hideKeyboard();
        }
      }
    });
  }

  public void setValueType(ValueFormat valueType) {
    this.valueType = valueType;
  }

  /**
   * Same as setValueType.
   */
  public void setValueFormat(ValueFormat valueFormat) {
    setValueType(valueFormat);
  }

  public interface WidgetListener {
    /**
     * Subclasses choose hasOptions: the multi user lookup and the time picker pass true, and the
     * single user lookup passes false.
     */
    void onValueChanged(FormWidget source, boolean hasOptions);

    void onInteraction();
  }

  public enum ValueFormat {
    STRING, INTEGER, FLOAT, BOOLEAN, JSON_ARRAY, JSON_ARRAY_OBJECT, JSON_OBJECT
  }
}
