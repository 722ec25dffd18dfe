/*
 * A form widget that shows a duration as "HH:MM" text and stores it as a whole number of minutes.
 * The constructor runs setupViews, which makes a tap on the duration text open a
 * DurationPickerDialog seeded with the field's options and the current minutes, and makes a tap on
 * the clear icon reset the text to "00:00". setValue turns stored minutes into display text
 * through formatDuration, and serialize turns the display text back into minutes through
 * parseDuration. setFragment must be called before the first tap on the duration, because the
 * picker is shown through that fragment's child fragment manager.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.DurationPickerDialog;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.List;

import org.joda.time.Duration;
import org.joda.time.Minutes;
import org.joda.time.Period;

public class RDurationSpinner extends FormWidget {
    @BindView(R.id.v_rduration_spinner_tv_duration)
    AppTextView tvDuration;
    @BindView(R.id.v_rduration_spinner_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_rduration_spinner_tv_error)
    AppTextView tvError;
    @BindView(R.id.v_rduration_spinner_iv_clear)
    AppCompatImageView ivClear;
    /**
     * Host fragment whose child fragment manager shows the picker; null until setFragment is
     * called.
     */
    private Fragment fragment;
    /**
     * The picker opened by the latest tap, kept so that the next tap can dismiss it before a new
     * one is created.
     */
    DurationPickerDialog pickerDialog;

    /**
     * setupViews runs inside the constructor, so the click listeners are attached as soon as the
     * widget is built.
     */
    public RDurationSpinner(Context context, FormField formField) {
        super(context, formField, WidgetType.DURATION_SPINNER, ValueFormat.INTEGER);
        setupViews();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setupViews() {
        List<String> options = field.getFieldOptions().getFieldOptionValues().getValues();
        // "00:00" is put at index 0 so that the picker's first choice is a zero duration, ahead of
        // the field's own options.
        options.add(0, "00:00");

        tvDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the value now shown; for example "01:30" serializes to "90",
                // so selectedMins is 90.
                int selectedMins = Integer.parseInt(serialize());
                if (pickerDialog != null) {
                    // Dismissal allows state loss, so an older picker can still be closed after
                    // the host's state has been saved.
                    pickerDialog.dismissAllowingStateLoss();
                    pickerDialog = null;
                }
                pickerDialog = DurationPickerDialog.newInstance(options,selectedMins);
                pickerDialog.setTitle2("Select Duration");
                // The picker hands back display text, which is written into tvDuration; serialize
                // later parses it into minutes, and valueCallback is told of the change.
                pickerDialog.setListener(new DurationPickerDialog.DurationSelectedListener() {
                    @Override
                    public void onDurationSelected(String duration) {
                        tvDuration.setText(duration);
                        if (valueCallback != null)
                            valueCallback.apply(RDurationSpinner.this);
                    }
                });
                pickerDialog.showDialog(fragment.getChildFragmentManager());

            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only resets the text; unlike a picker selection, it does not call
                // valueCallback.
                tvDuration.setText("00:00");
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.v_rduration_spinner;
    }

    @Override
    public void setup() {
        hideKeyboardOnFocus();
    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    @Override
    public void setLabel(String s) {
        // The label always uses the field's display name and ignores s; a required field gets the
        // require_field_label format around that name.
        if (field.isRequired())
            tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
        else
            tvLabel.setText(field.getDisplayName());
    }

    @Override
    public String serialize() {
        // Parses "HH:MM" into total minutes; for example "02:15" gives 135, and "100:30" gives
        // 6030, which the next line lowers to 5999.
        int mins = parseDuration(tvDuration.getText().toString());
        // Cap at 99:59
        mins = (mins > 5999) ? 5999 : mins;
        return String.valueOf(mins);
    }

    @Override
    public void showError(String s) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(s);
        // Asks the parent to scroll the label into view so that the error just shown is visible.
        if (view.getParent() != null)
            view.getParent().requestChildFocus(tvLabel, tvLabel);
    }

    @Override
    public void clearError() {
        // INVISIBLE rather than GONE keeps the error line's space, so the form layout does not
        // shift when errors come and go.
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue(ValueField valueField) {
        if (valueField != null) {
            String fieldValue = valueField.getValue();
            // A blank stored value leaves the current text as it is, but valueCallback is still
            // called for any non-null valueField.
            if (!fieldValue.trim().equals("")) {
                // Stored minutes become display text; for example "135" becomes "02:15".
                String dis = formatDuration(Integer.valueOf(fieldValue));
                tvDuration.setText(dis);
            }
            if (valueCallback != null)
                valueCallback.apply(this);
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

    /**
     * Converts minutes to a standard Duration and then to a Period that has only hours and
     * minutes, so hours are not rolled into days: 1500 minutes gives "25:00". The text is
     * formatted with the app's locale.
     */
    private String formatDuration(int minutes) {
        Duration duration = Minutes.minutes(minutes).toStandardDuration();
        int hours = duration.toPeriod().getHours();
        int remMins = duration.toPeriod().getMinutes();
        return String.format(AppPreferences.getInstance().getLocale(),"%02d:%02d", hours, remMins);
    }

    /**
     * Expects "H:M" text: it splits on ':', builds a Period from the hours and minutes, and counts
     * its standard minutes, so "01:30" gives 90. Blank or whitespace-only text gives 0.
     */
    private int parseDuration(String time) {
        if (!time.trim().equals("")) {
            String[] tokens = time.split(":");
            int hours = Integer.parseInt(tokens[0]);
            int mins = Integer.parseInt(tokens[1]);
            Period period = new Period(hours, mins, 0, 0);
            return period.toStandardMinutes().getMinutes();
        } else {
            return 0;
        }
    }
}
