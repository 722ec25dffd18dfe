/*
 * A time zone picker form widget. Tapping the value opens a searchable dialog listing the time
 * zones from the field's options, and the chosen zone's ID is fed back through setValue, which
 * looks up its title for display. The selection lives in selectedId and selectedTitle; serialize
 * returns the ID, and getValueField carries both. setup must run before setValue, since the time
 * zone list it loads is needed to accept a value. setParentFragment must be called before the
 * dialog can be shown.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.RTimeZoneSelectAdapter;
import com.zalbezo.salesmate.dialogs.fragments.SearchableItemDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.TimeZoneSelect;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.List;

public class RTimeZoneSelect extends FormWidget {
    private List<TimeZoneSelect> timeZones;
    /**
     * Supplies the child fragment manager for the dialog; while it is null, tapping the value does
     * nothing visible.
     */
    private Fragment parentFragment;
    private String selectedId = "", selectedTitle = "";

    @BindView(R.id.v_rtimezone_spinner_tv_spinner)
    AppTextView tvValue;

    @BindView(R.id.v_rtimezone_spinner_tv_label)
    AppTextView tvLabel;

    @BindView(R.id.v_rtimezone_spinner_tv_error)
    AppTextView tvError;

    @BindView(R.id.v_rtimezone_spinner_iv_clear)
    AppCompatImageView ivClear;

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public RTimeZoneSelect(Context context, FormField field) {
        super(context, field, WidgetType.TIMEZONE_SELECT, ValueFormat.STRING);

    }

    @Override

    public int getLayoutId() {
        return R.layout.v_rtimezone_spinner;
    }

    @Override
    public void setup() {
        hideKeyboardOnFocus();
        // Loaded here rather than in the constructor, so setValue has no list to match against
        // until setup has run.
        timeZones = field.getFieldOptions().getFieldOptionValues().getTimezones();
        tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeZones != null && timeZones.size() > 0) {
                    RTimeZoneSelectAdapter adapter = new RTimeZoneSelectAdapter();
                    SearchableItemDialogFragment<TimeZoneSelect> dialogFragment = new SearchableItemDialogFragment<>();
                    dialogFragment.setAdapter(adapter);
                    adapter.addItems(timeZones);
                    // Search is offered only for longer lists
                    if (adapter.size() > 10) {
                        dialogFragment.setSearchEnabled(true);
                        dialogFragment.setTitle2("Search " + field.getDisplayName());
                    } else {
                        dialogFragment.setSearchEnabled(false);
                        dialogFragment.setTitle2(field.getDisplayName());
                    }
                    dialogFragment.setLoadListener(new SearchableItemDialogFragment.SelectionListener<TimeZoneSelect>() {
                        @Override
                        public void onItemSelected(TimeZoneSelect timeZoneSelect) {
                            // Routing the pick through setValue keeps the title lookup, the clear
                            // icon and valueCallback in one place.
                            ValueField value = ValueField.create(timeZoneSelect.getId());
                            setValue(value);
                        }
                    });
                    if (parentFragment != null) {
                        dialogFragment.showDialog(parentFragment.getChildFragmentManager());
                    }

                }
            }
        });
        tvValue.setHint("Add " + field.getDisplayName());


        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });
    }

    /**
     * Resets both the ID and the title and hides the clear icon; valueCallback is not fired here.
     */
    private void clearSelection() {
        selectedId = "";
        selectedTitle = "";
        tvValue.setText(selectedId);
        ivClear.setVisibility(View.GONE);
    }

    @Override
    public String serialize() {
        return selectedId;
    }

    @Override
    public void setLabel(String label) {
        if (field.isRequired()) {
            tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
        } else {
            tvLabel.setText(field.getDisplayName());
        }
    }

    @Override
    public void showError(String message) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(message);
        if (view.getParent() != null) {
            view.getParent().requestChildFocus(tvLabel, tvLabel);
        }
    }

    @Override
    public void clearError() {
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue(ValueField field) {

        if (field != null) {
            String value = field.getValue();
            // A null list or a null or empty value keeps the previous selection, though the
            // display, the clear icon and the callback below still update.
            if (timeZones != null && value != null && !value.equals("")) {
                selectedId = value;
                selectedTitle = "";
                // IDs match case-insensitively. With no match, selectedId still takes the value
                // but the title stays empty, so the field shows blank and hides the clear icon
                // while serialize returns the unmatched ID.
                for (int i = 0; i < timeZones.size(); i++) {
                    TimeZoneSelect timeZoneSelect = timeZones.get(i);
                    if (value.equalsIgnoreCase(timeZoneSelect.getId())) {
                        selectedTitle = timeZoneSelect.getTitle();
                        break;
                    }
                }
            }
            tvValue.setText(selectedTitle);
            if (selectedTitle.equals(""))
                ivClear.setVisibility(View.GONE);
            else
                ivClear.setVisibility(View.VISIBLE);
            if (valueCallback != null) {
                valueCallback.apply(this);
            }
        }
    }


    @Override

    public void onFocusChanged() {
        // Posted so it runs after the work already queued on the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInteraction();
                listener.onValueChanged(RTimeZoneSelect.this, true);
            }
        });
    }

    @Override
    public ValueField getValueField() {
        // Unlike serialize, this also carries the title shown to the user.
        return createValue(selectedId, selectedTitle);
    }

    @Override
    public boolean isValidatable() {
        return true;
    }
}
