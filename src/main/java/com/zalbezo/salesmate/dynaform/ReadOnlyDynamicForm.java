/*
 * Builds a display-only version of a dynamic form in two passes over the grouped fields. The first
 * pass groups the fields, drops those without a value, adds an optional header for each labelled
 * group, and adds one read-only widget per field, chosen by its data type. The second pass finds
 * each widget by field name and sets its value from the field. Both passes filter with the same
 * helper, so they walk the same valued fields, and onFormReady fires last, after every value has
 * been set.
 */
package com.zalbezo.salesmate.dynaform;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.GroupView;
import com.zalbezo.salesmate.dynaform.widgets.RActvityType;
import com.zalbezo.salesmate.dynaform.widgets.RContactTypeReadOnly;
import com.zalbezo.salesmate.dynaform.widgets.RMapDirectionView;
import com.zalbezo.salesmate.dynaform.widgets.RTagView;
import com.zalbezo.salesmate.dynaform.widgets.read.RBooleanTextView;
import com.zalbezo.salesmate.dynaform.widgets.read.RModuleSpecificEmail;
import com.zalbezo.salesmate.dynaform.widgets.read.RTextView;
import com.zalbezo.salesmate.views.CompanyCardView;
import com.zalbezo.salesmate.views.ContactCardView;
import com.zalbezo.salesmate.views.DealCardView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReadOnlyDynamicForm extends DynamicForm {


    public ReadOnlyDynamicForm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadForm(Fragment fragment, List<FormField> formFields, FormEventListener listener) {
        // Clearing the inherited widgets collection first makes a reload replace the widgets from
        // an earlier call instead of adding to them.
        widgets.clear();
        Map<String, List<FormField>> fieldsGroups = groupFields(formFields);
        FormWidget widget = null;
        // groupIndex counts every group in iteration order, skipped ones included, so widgets
        // carry the group's position in the grouped map rather than the number of groups shown; if
        // the first group has no valued fields, the second still gets index 1.
        int groupIndex = 0;
        for (Map.Entry<String, List<FormField>> entry : fieldsGroups.entrySet()) {
            String groupLabel = entry.getKey();
            List<FormField> formField = entry.getValue();
            formField = filterMappedDependencyFields(formField);
            if (formField.size() <= 0) {
                groupIndex++;
                continue;
            }

            // A group keyed by the empty label adds no widgets at all, yet still advances
            // groupIndex at the end of the loop.
            if (!groupLabel.equals("")) {
                // The "System Fields" group gets its field widgets but no GroupView header.
                if (!groupLabel.equals("System Fields") && !groupLabel.equals("")) {
                    GroupView groupView = new GroupView(getContext(), null);
                    groupView.setValue(ValueField.create(groupLabel));
                    groupView.setFieldName(groupLabel);
                    addWidget(groupLabel, groupView, groupIndex);
                }
                for (int i = 0; i < formField.size(); i++) {
                    FormField f = formField.get(i);
                    FieldDataType dataType = f.getDataType();
                    switch (dataType) {
                        case NAME:
                        case TEXT:
                        case PHONE:
                        case MOBILE:
                        case EMAIL:
                        case PERCENTAGE:
                        case DECIMAL:
                        case CURRENCY:
                        case INTEGER:
                        case URL:
                        case BIG_INTEGER:
                        case TEXT_AREA:
                        case MULTI_SELECT:
                        case SELECT:
                        case LOOKUP:
                        case DATE:
                        case DATE_TIME:
                        case TIME:
                        case CONTACT_SINGLE_LOOKUP:
                        case COMPANY_SINGLE_LOOKUP:
                        case USER_SINGLE_LOOKUP:
                            // These scalar, selection, lookup and date types all share the
                            // RTextView display, which is the only widget here besides the card
                            // views that also receives the fragment.
                            widget = new RTextView(fragment, getContext(), f);
                            break;
                        case BOOLEAN:
                        case CHECKBOX:
                            widget = new RBooleanTextView(getContext(), f);
                            break;
                        case DEAL_SPECIFIC_EMAIL:
                            widget = new RModuleSpecificEmail(getContext(), f);
                            break;
                        case ICONISED_SELECT:
                            // The field's module picks the widget: in the Contact or Company
                            // module (names compared exactly), a field named "type" in any letter
                            // case gets RContactTypeReadOnly; other fields there, fields of other
                            // modules, and fields whose module id has no match fall back to
                            // RActvityType.
                            Module module = AppPreferences.getInstance().getModuleById(f.getModuleId());
                            if (module != null && (module.getModuleName().equals("Contact") || module.getModuleName().equals("Company"))) {
                                if (f.getFieldName().equalsIgnoreCase("type")) {
                                    widget = new RContactTypeReadOnly(getContext(), f);

                                } else {
                                    widget = new RActvityType(getContext(), f);
                                }
                            } else {
                                widget = new RActvityType(getContext(), f);
                            }


                            break;
                        case DURATION:
                            widget = new RTextView(fragment, getContext(), f);
                            break;
                        case TAG:
                            widget = new RTagView(getContext(), f, true);
                            break;
                        case MAP_DIRECTION:
                            widget = new RMapDirectionView(getContext(), f);
                            break;
                        case COMPANY_CARD:
                            widget = new CompanyCardView(fragment, getContext(), f);
                            break;
                        case CONTACT_CARD:
                            widget = new ContactCardView(fragment, getContext(), f);
                            break;
                        case DEAL_CARD:
                            widget = new DealCardView(fragment, getContext(), f);
                            break;

                        // Types without a case here, such as RADIO or the multiple-lookup types,
                        // get no widget; resetting to null stops the previous field's widget from
                        // being added again under this field's name.
                        default:
                            widget = null;
                            break;
                    }
                    if (widget != null) {
                        // The label comes from the display name, while the widget is registered
                        // under the field name, which the value pass below uses as its lookup key.
                        widget.setLabel(f.getDisplayName());
                        addWidget(f.getFieldName(), widget, groupIndex);
                    }
                }
            }
            groupIndex++;
        }

        // Values are applied only after all widgets have been added; re-running the same filter
        // here means this pass visits exactly the valued fields the first pass considered.
        for (Map.Entry<String, List<FormField>> entry : fieldsGroups.entrySet()) {
            FormField f;
            List<FormField> formField = entry.getValue();
            formField = filterMappedDependencyFields(formField);
            for (int i = 0; i < formField.size(); i++) {
                f = formField.get(i);
                FormWidget wdgt = widgets.get(f.getFieldName());
                timber.log.Timber.d("Field Name :" + f.getFieldName());
                // Fields without a widget (unsupported type or unlabeled group) are skipped
                if (wdgt != null) {
                    wdgt.setValue(f.getValueField());
                }
            }
        }
        // A non-null listener needs a non-null fragment, because its visibility is checked; when
        // the fragment is not visible, the ready callback is skipped rather than deferred.
        if (listener != null && fragment.isVisible()) {
            listener.onFormReady();
        }
    }


    // Keeps only the fields that have a non-empty value
    private List<FormField> filterMappedDependencyFields(List<FormField> formField) {
        // Whitespace-only values are kept, because the check compares against the empty string
        // without trimming.
        List<FormField> fields = new ArrayList<>();
        FormField f;
        for (int i = 0; i < formField.size(); i++) {
            f = formField.get(i);
            if (f.getValueField() == null || f.getValueField().getValue().equals("")) {
                continue;
            }
            fields.add(f);
        }
        return fields;
    }
}
