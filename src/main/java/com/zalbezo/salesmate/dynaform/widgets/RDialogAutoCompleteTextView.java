/*
 * Form widget that picks one lookup entry in a searchable dialog and stores that entry's id and
 * title. setup loads any stored value, then wires the text view to open AutoCompleteDialogFragment
 * and the clear icon to clearSelection. A chosen entry passes through setValue, which updates
 * selectedId, selectedText, the clear icon and valueCallback; the form host is told of every
 * selection. serialize returns only the id, while getValueField pairs the id with the text.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.AutoCompleteDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RDialogAutoCompleteTextView extends FormWidget
{
    @BindView(R.id.v_rauto_complete_dialog_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_rauto_complete_dialog_tv_auto_complete)
    AppTextView appCompatAutoCompleteTextView;
    @BindView(R.id.v_rauto_complete_dialog_tv_error)
    AppTextView tvError;
    @BindView(R.id.v_rauto_complete_dialog_iv_clear)
    AppCompatImageView ivClear;

    /**
     * Empty strings, not null, mark "no selection", so serialize returns an empty id when nothing
     * is chosen.
     */
    private String selectedId = "";
    private String selectedText = "";
    /**
     * Search text captured when the dialog returns the entry whose id is "-1" rather than a
     * regular entry.
     */
    private String pendingText = "";

    /**
     * Required by the constructor because every click shows the dialog on this fragment's child
     * fragment manager.
     */
    private Fragment parentFragment;

    public RDialogAutoCompleteTextView(Context context, FormField field, Fragment parentFragment)
    {
        super(context, field, WidgetType.AUTO_COMPLETE, ValueFormat.INTEGER);
        this.parentFragment = parentFragment;
    }

    @Override
    public void setup()
    {
        if (field.getValueField() != null)
            setValue(field.getValueField());
        String hint_string = "Add " + field.getDisplayName();
        appCompatAutoCompleteTextView.setHint(hint_string);
        //Setup click listener to show listing Dialog as the control is clicked.
        appCompatAutoCompleteTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final AutoCompleteDialogFragment dialog = AutoCompleteDialogFragment.newInstance(field);
                dialog.setSelectionListener(new AutoCompleteDialogFragment.LookupSelectionListener() {
                    @Override
                    public void onEntrySelected(LookUpEntry entry, String searchText)
                    {
                        // An entry with id "-1" is not stored as the selection: the current id and
                        // text stay as they are, and only the search text is kept.
                        if (!entry.getId().equals("-1"))
                        {
                            ValueField createdEntry = createValue(entry.getId(), entry.getTitle());
                            setValue(createdEntry);
                        }
                        else
                        {
                            pendingText = searchText;
                        }
                        if (formHost != null)
                        {
                            formHost.onLookUpEntrySelected(field, entry);
                        }
                        // setValue already notified valueCallback for an existing entry
                        if (valueCallback != null && entry.getId().equals("-1"))
                            valueCallback.apply(RDialogAutoCompleteTextView.this);
                        // The dialog closes after every choice; dismissAllowingStateLoss avoids an
                        // exception if the host's state has already been saved.
                        dialog.dismissAllowingStateLoss();
                    }
                });
                dialog.showDialog(parentFragment.getChildFragmentManager());
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearSelection();
            }
        });
    }

    public void clearSelection()
    {
        // Resets both fields to empty strings, so serialize and getValueField report no selection.
        selectedId = "";
        selectedText = "";
        appCompatAutoCompleteTextView.setText("");
        ivClear.setVisibility(View.GONE);
    }

    @Override
    public String serialize()
    {
        return selectedId;
    }

    @Override
    public void setLabel(String label)
    {
        if (field.isRequired()) tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
        else tvLabel.setText(field.getDisplayName());
    }

    @Override
    public void showError(String error)
    {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        appCompatAutoCompleteTextView.requestFocus();
    }

    @Override
    public void clearError()
    {
        tvError.setVisibility(View.INVISIBLE);
        appCompatAutoCompleteTextView.requestFocus();
    }

    @Override
    public void setValue(ValueField valueField)
    {
        // A null value, or one with an empty id, is ignored, so an empty id can never be set this
        // way; clearSelection is the route for that.
        if (valueField != null && !valueField.getId().equals(""))
        {
            selectedId = valueField.getId();
            selectedText = valueField.getValue();
            appCompatAutoCompleteTextView.setText(selectedText);
            // The clear icon shows only when there is visible text to clear; for example, an id
            // with a null or empty title hides it.
            if (selectedText != null && !selectedText.equals(""))
                ivClear.setVisibility(View.VISIBLE);
            else
                ivClear.setVisibility(View.GONE);

            if (valueCallback != null)
                valueCallback.apply(this);
        }
    }

    @Override
    public void onFocusChanged()
    {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField()
    {
        return ValueField.create(selectedId, selectedText);
    }

    @Override
    public boolean isValidatable()
    {
        return true;
    }

    @LayoutRes
    @Override
    public int getLayoutId()
    {
        return R.layout.v_rauto_complete_dialog;
    }
}
