/*
 * Form widget holding one combined date and time, chosen in separate date and time dialogs and
 * cleared with an icon. setup loads any stored value and installs three click handlers that all
 * read and write selectedDateTime. The date dialog must come first: it sets timeSelected, which
 * gates the time dialog. Each pick reformats the matching text view and fires valueCallback.
 * serialize formats the whole instant as one date-time string, or returns an empty string when
 * nothing is set.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.DatePickerDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TimePickerDialogFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import org.joda.time.DateTime;

public class RDateTimePicker extends FormWidget
{
    @BindView(R.id.v_rdatepicker_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_rdatepicker_tv_date)
    AppTextView tvDate;
    @BindView(R.id.v_rdatepicker_tv_time)
    AppTextView tvTime;

    @BindView(R.id.v_rdatepicker_tv_error)
    AppTextView tvError;
    @BindView(R.id.v_rdatepicker_tv_clear)
    AppCompatImageView ivClear;

    /**
     * Null until a stored value is loaded, a date is picked or resetToNow runs; the clear icon
     * sets it back to null.
     */
    private DateTime selectedDateTime;

    // The time picker only opens once a date has been set
    boolean timeSelected = false;
    /**
     * Supplies the child fragment manager for both dialogs, so setParentFragment must be called
     * before the user taps the date or time text.
     */
    private Fragment parentFragment;

    public RDateTimePicker(Context context, FormField field)
    {
        super(context, field, WidgetType.DATE_TIME_PICKER, ValueFormat.STRING);
    }

    @Override
    public void setup()
    {
        hideKeyboardOnFocus();
        // The stored value is loaded before the listeners are set, and setValue sets timeSelected,
        // so a saved value also enables the time picker.
        if (field.getValueField() != null)
            setValue(field.getValueField());
        tvDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.newInstance(selectedDateTime);
                datePickerDialog.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener()
                {
                    @Override
                    public void onDateSelected(DateTime date)
                    {
                        timeSelected = true;
                        // Changing the date keeps the time already chosen: a value at 14:30 stays
                        // at 14:30 on the new day. With no earlier value, the new day starts at
                        // midnight in the default time zone.
                        if (selectedDateTime != null)
                            selectedDateTime = new DateTime(selectedDateTime).withDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
                        else
                            selectedDateTime = new DateTime().withDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()).withTime(0, 0, 0, 0);
                        String dateString = DateTimeHelper.getInstance().formatDate(selectedDateTime);
                        tvDate.setText(dateString);
                        if (valueCallback != null)
                            valueCallback.apply(RDateTimePicker.this);
                    }
                });
                datePickerDialog.showDialog(parentFragment.getChildFragmentManager());
            }
        });

        // Clearing empties both text views and blocks the time picker until another date is
        // picked.
        ivClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedDateTime = null;
                timeSelected = false;
                tvDate.setText("");
                tvTime.setText("");
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps on the time text do nothing until a date has been picked or a stored value
                // has been loaded.
                if (timeSelected)
                {
                    TimePickerDialogFragment timePickerDialog = TimePickerDialogFragment.newInstance(selectedDateTime);
                    timePickerDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    timePickerDialog.setLoadListener(new TimePickerDialogFragment.TimeSetListener()
                    {
                        @Override
                        public void onTimeSet(DateTime time)
                        {
                            // Hour, minute and second come from the dialog, while the date and the
                            // milliseconds of the current selection are kept.
                            selectedDateTime = new DateTime(selectedDateTime)
                                    .withHourOfDay(time.getHourOfDay())
                                    .withMinuteOfHour(time.getMinuteOfHour())
                                    .withSecondOfMinute(time.getSecondOfMinute());
                            String timeString = DateTimeHelper.getInstance().formatTime(selectedDateTime);
                            tvTime.setText(timeString);
                            if (valueCallback != null)
                                valueCallback.apply(RDateTimePicker.this);
                        }
                    });
                    timePickerDialog.showDialog(parentFragment.getChildFragmentManager());
                }
            }
        });
        tvDate.setHint("Add Date");
        tvTime.setHint("Add Time");
    }

    @Override
    public String serialize()
    {
        // Date and time are serialised together as one string, unlike the separate date and time
        // texts shown on screen.
        return selectedDateTime != null ? DateTimeHelper.getInstance().formatDateTime(selectedDateTime) : "";
    }

    @Override
    public void setLabel(String label)
    {
        if (field.isRequired()) tvLabel.setText(context.getString(R.string.require_field_label, label));
        else tvLabel.setText(label);
    }

    @Override
    public void showError(String error)
    {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        if (view.getParent() != null)
            view.getParent().requestChildFocus(tvLabel, tvLabel);
    }

    @Override
    public void clearError()
    {
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue(ValueField valueField)
    {
        if (valueField != null)
        {
            String value = valueField.getValue();
            // Whitespace-only values are ignored; otherwise the one parsed instant fills both text
            // views and unlocks the time picker.
            if (!value.trim().equals(""))
            {
                selectedDateTime = DateTimeHelper.getInstance().parseDateTime(value);
                String dateString = DateTimeHelper.getInstance().formatDate(selectedDateTime);
                String timeString = DateTimeHelper.getInstance().formatTime(selectedDateTime);
                tvDate.setText(dateString);
                tvTime.setText(timeString);
                timeSelected = true;
                if (valueCallback != null)
                    valueCallback.apply(this);
            }
        }
    }

    public void resetToNow()
    {
        // Replaces the selection with the helper's current instant and shows its date and time
        // parts.
        selectedDateTime = DateTimeHelper.getInstance().now();
        String dateString = DateTimeHelper.getInstance().formatDate(selectedDateTime);
        String timeString = DateTimeHelper.getInstance().formatTime(selectedDateTime);
        tvDate.setText(dateString);
        tvTime.setText(timeString);
    }

    @Override
    public void onFocusChanged()
    {
        // Unlike RDatePicker, focus changes here only notify the listener; loading the value and
        // wiring the clicks happen in setup.
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField()
    {
        return createValue(serialize());
    }

    public void setParentFragment(Fragment parentFragment)
    {
        this.parentFragment = parentFragment;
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
        return R.layout.v_rdatetime;
    }
}
