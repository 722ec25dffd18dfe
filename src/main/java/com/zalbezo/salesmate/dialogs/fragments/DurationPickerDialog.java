/*
 * Lets the user pick a duration either from a preset list or by typing hh:mm into a field, with a
 * toggle to switch between the two. The preset list and the starting minutes arrive as arguments.
 * onViewCreated shows the list and formats the minutes as hh:mm; it opens in preset mode with that
 * row selected when the value matches a preset, and otherwise in custom mode with the text filled
 * in. The mode field, set only through setMode, decides what ok reads and validates, and a valid
 * choice goes to the listener as hh:mm before the dialog closes.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DurationAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import org.apache.commons.validator.routines.RegexValidator;

import java.io.Serializable;
import java.util.List;

import org.joda.time.Duration;
import org.joda.time.Minutes;

@ToolbarConfig(titleRes = R.layout.df_duration)
public class DurationPickerDialog extends BaseDialogFragment {

    private DurationSelectedListener listener;

    /**
     * Stays null until onViewCreated calls setMode, which happens before ok can be pressed.
     */
    private Mode mode;

    DurationAdapter adapter;

    @BindView(R.id.df_duration_btn_ok)
    AppButton btnOk;
    @BindView(R.id.df_duration_btn_cancel)
    AppTextView btnCancel;
    @BindView(R.id.df_duration_et_duration)
    AppEditText etDuration;
    @BindView(R.id.df_duration_tv_error)
    AppTextView tvError;
    @BindView(R.id.df_duration_switch_custom)
    AppSwitch switchCustom;
    @BindView(R.id.df_duration_lv_duration)
    SmartRecyclerView rvDurationList;


    /**
     * Listener notified with the chosen duration.
     */
    public interface DurationSelectedListener {

        /**
         * Called with the chosen duration in hh:mm when ok is pressed.
         */
        void onDurationSelected(String duration);
    }

    public enum Mode {
        PRESET, CUSTOM
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * Sets the listener notified when a duration is chosen.
     */
    public void setListener(DurationSelectedListener durationListener) {
        this.listener = durationListener;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * The list must be a Serializable implementation such as ArrayList, or the cast throws
     * ClassCastException. minutes is the current duration, for example 90 for 01:30.
     */
    public static DurationPickerDialog newInstance(List<String> durations, int minutes) {
        DurationPickerDialog dialog = new DurationPickerDialog();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_DURATION_LIST", (Serializable) durations);
        args.putInt("EXTRA_DURATION", minutes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<String> durations = (List<String>) getArguments().getSerializable("EXTRA_DURATION_LIST");
        int duration = getArguments().getInt("EXTRA_DURATION", 0);

        // The adapter has to exist before setMode runs, because custom mode clears its selection.
        adapter = new DurationAdapter();

        rvDurationList.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvDurationList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
        rvDurationList.setAdapter(adapter);
        adapter.addItems(durations);
        // For example, 90 minutes becomes "01:30", which must equal a preset string exactly for
        // that row to be selected.
        String normalizedDuration = formatMinutes(duration);
        if (durations.contains(normalizedDuration)) {
            switchCustom.setChecked(false);
            setMode(Mode.PRESET);
            int position = adapter.findPosition(normalizedDuration);
            rvDurationList.scrollToPosition(position);
            adapter.setSelectedPosition(position);
        } else {
            switchCustom.setChecked(true);
            setMode(Mode.CUSTOM);
            etDuration.setText(normalizedDuration);
            // Puts the cursor after the prefilled text.
            etDuration.setSelection(normalizedDuration.length());
        }

        // This listener is registered after the initial setChecked, so the switch's first state
        // does not trigger setMode a second time.
        switchCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setMode(Mode.CUSTOM);
                } else {
                    setMode(Mode.PRESET);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String duration;
                switch (mode) {
                    case CUSTOM:
                        duration = etDuration.getText().toString().trim();
                        // The pattern accepts hours 0 to 23 with one or two digits and minutes
                        // with exactly two digits, so "9:05" and "23:59" pass while "24:00" and
                        // "1:5" fail. On failure the field shows an error and the dialog stays
                        // open.
                        RegexValidator validator = new RegexValidator("([01]?[0-9]|2[0-3]):[0-5][0-9]");
                        if (!validator.isValid(duration)) {
                            etDuration.setError("Enter duration in hh:mm");
                        } else {
                            if (listener != null) {
                                // Only typed values are padded; preset strings are passed on
                                // unchanged.
                                duration = normalizeDuration(duration);
                                listener.onDurationSelected(duration);
                            }
                            dismissAllowingStateLoss();
                        }
                        break;
                    case PRESET:
                        duration = adapter.getSelectedItem();
                        validator = new RegexValidator("([01]?[0-9]|2[0-3]):[0-5][0-9]");
                        // A selection that is not in hh:mm form shows the error label instead of
                        // closing the dialog.
                        if (!validator.isValid(duration)) {
                            tvError.setVisibility(View.VISIBLE);
                        } else {
                            if (listener != null) {
                                listener.onDurationSelected(duration);
                            }
                            dismissAllowingStateLoss();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Keeps one input visible at a time. Custom enables the field and clears any list selection,
     * while preset empties and hides the field, hides the keyboard and shows the list. Both hide
     * the preset error.
     */
    private void setMode(Mode mode) {
        this.mode = mode;
        switch (mode) {
            case CUSTOM:
                etDuration.setEnabled(true);
                adapter.clearSelection();
                etDuration.setVisibility(View.VISIBLE);
                rvDurationList.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
                break;
            case PRESET:
                etDuration.setEnabled(false);
                hideKeyboard();
                etDuration.setText("");
                etDuration.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
                rvDurationList.setVisibility(View.VISIBLE);

                break;
        }
    }

    // Pads hours and minutes of an h:m value to two digits each
    private String normalizeDuration(String duration) {
        // The input has already passed the hh:mm check, so splitting it yields two numeric parts;
        // for example, "9:05" gives "09:05".
        String[] units = duration.split(":");
        String hours = String.format(AppPreferences.getInstance().getLocale(), "%02d", Integer.parseInt(units[0]));
        String min = String.format(AppPreferences.getInstance().getLocale(), "%02d", Integer.parseInt(units[1]));
        return String.format(AppPreferences.getInstance().getLocale(), "%s:%s", hours, min);

    }

    /**
     * Converts whole minutes to a zero-padded hh:mm string through a Joda period; for example, 90
     * gives "01:30" and 0 gives "00:00".
     */
    private String formatMinutes(int minutes) {
        Duration duration = Minutes.minutes(minutes).toStandardDuration();
        int hours = duration.toPeriod().getHours();
        int min = duration.toPeriod().getMinutes();
        return String.format(AppPreferences.getInstance().getLocale(), "%02d:%02d", hours, min);
    }
}
