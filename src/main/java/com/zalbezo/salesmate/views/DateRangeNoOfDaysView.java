/*
 * A filter row pairing a spinner of four fixed relative-date options with a text field for a day
 * count. initView inflates the layout, binds the views and fills the spinner from
 * getDateRangeFixed. setupListeners then forwards each spinner choice and each text edit to an
 * optional DayRangeSelectionListener. setSelection and setDays set the widgets from outside.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DateRangeSpinnerAdapter;
import com.zalbezo.salesmate.webservices.models.DateRangeFixed;

import java.util.ArrayList;
import java.util.List;

public class DateRangeNoOfDaysView extends RelativeLayout {
    private Context context;

    @BindView(R.id.v_date_range_filter_no_of_days_et_text)
    AppEditText etDays;

    @BindView(R.id.v_date_range_filter_sp_select)
    AppCompatSpinner spSelect;

    private DateRangeSpinnerAdapter adapter;
    private DayRangeSelectionListener listener;
    /**
     * Kept in the same order as the adapter, so a spinner position indexes straight into this
     * list.
     */
    private List<DateRangeFixed> rangeOptions;

    public void setDayRangeSelectionListener(DayRangeSelectionListener listener) {
        this.listener = listener;
    }


    public DateRangeNoOfDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        context = getContext();

        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_date_range_filter_no_of_days, this, true);


        ButterKnife.bind(this);

        // The options must exist before the adapter is built and before setSelection is called,
        // since both index into this list.
        rangeOptions = getDateRangeFixed();
        adapter = new DateRangeSpinnerAdapter(getContext(), android.R.layout.simple_list_item_1, rangeOptions);
        spSelect.setAdapter(adapter);

        setupListeners();
    }

    private void setupListeners() {
        spSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Reports the option object at the chosen position rather than the position
                // itself.
                if (listener != null) {
                    listener.onRangeSelected(rangeOptions.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        etDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed and passed on as a string with no number parsing, so an
                // empty or non-numeric entry still reaches the listener.
                String days = editable.toString().trim();

                if (listener != null) {
                    listener.onDaysChanged(days);
                }
            }
        });
    }

    public interface DayRangeSelectionListener {
        void onRangeSelected(DateRangeFixed rangeOption);

        void onDaysChanged(String days);
    }

    /**
     * Setting the text fires the text watcher, so the listener also receives this value through
     * onDaysChanged.
     */
    public void setDays(String days) {
        etDays.setText(days);
    }

    /**
     * Finds the first option whose id equals dateRangeId and selects it; an unknown or null id
     * falls back to the first option, for example "LESS_THAN_X_DAYS_AGO" selects position 1 and
     * "XYZ" selects position 0.
     */
    public void setSelection(String dateRangeId) {
        int position = -1;
        for (int i = 0; i < rangeOptions.size(); i++) {
            if (rangeOptions.get(i).getId().equals(dateRangeId)) {
                position = i;
                break;
            }
        }

        // Either branch selects something, so the spinner never stays without a selection after
        // this call.
        if (position == -1) {
            spSelect.setSelection(0, true);
        } else {
            spSelect.setSelection(position, true);
        }
    }

    /**
     * The four options are fixed in code; their order sets the spinner positions used by
     * setSelection and the item listener.
     */
    private List<DateRangeFixed> getDateRangeFixed() {
        List<DateRangeFixed> list = new ArrayList<>();
        list.add(DateRangeFixed.create("MORE_THAN_X_DAYS_AGO", "More than x days ago"));
        list.add(DateRangeFixed.create("LESS_THAN_X_DAYS_AGO", "Less than x days ago"));
        list.add(DateRangeFixed.create("MORE_THAN_X_UPCOMING_DAYS", "More than x upcoming days"));
        list.add(DateRangeFixed.create("LESS_THAN_X_UPCOMING_DAYS", "Less than x upcoming days"));
        return list;
    }

}
