/*
 * Presents a schedule picker with four quick presets, a custom option, a clear control and cancel,
 * and returns the chosen date-time and time zone to its caller. The fragment is the view half of a
 * presenter pair: onActivityCreated builds a ScheduleDialogPresenter, registers it and hands it
 * the selection from the arguments; after that, clicks go to the presenter and the presenter calls
 * back through ScheduleContract.ScheduleView. Every completion path ends in returnSchedule, which
 * sends an Intent to the target fragment, or else to the ResultListener, and then dismisses. A
 * custom choice goes through a nested CustomScheduleDialogFragment whose answer returns via
 * onActivityResult.
 */
package com.zalbezo.salesmate.dialogs.fragments.scheduleDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.customScheduleDialog.CustomScheduleDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

@ToolbarConfig(titleRes = R.layout.df_schedule)
public class ScheduleDialogFragment extends BaseDialogFragment implements ScheduleContract.ScheduleView {

    @BindView(R.id.df_schedule_tv_after_1_hour)
    AppTextView tvAfter1Hour;
    @BindView(R.id.df_schedule_tv_after_3_hour)
    AppTextView tvAfter3Hour;
    @BindView(R.id.df_schedule_tv_after_6_hour)
    AppTextView tvAfter6Hour;
    @BindView(R.id.df_schedule_tv_after_12_hour)
    AppTextView tvAfter12Hour;
    @BindView(R.id.df_schedule_tv_scheduled_date)
    AppTextView tvScheduledDateLabel;
    @BindView(R.id.df_schedule_rl_schedule_date_container)
    RelativeLayout rlScheduleDateContainer;
    /**
     * The clear icon; its click goes to presenter.clearDate.
     */
    @BindView(R.id.df_schedule_iv_clear)
    AppCompatImageView tvClear;
    @BindView(R.id.df_schedule_rl_after_an_hour_container)
    RelativeLayout rlAfterAnHourContainer;
    @BindView(R.id.df_schedule_rl_after_3_hour_container)
    RelativeLayout rlAfter3HourContainer;
    @BindView(R.id.df_schedule_rl_after_6_hour_container)
    RelativeLayout rlAfter6HourContainer;
    @BindView(R.id.df_schedule_rl_after_12_hour_container)
    RelativeLayout rlAfter12HourContainer;
    @BindView(R.id.df_schedule_rl_custom_container)
    RelativeLayout rlCustomContainer;
    @BindView(R.id.df_schedule_tv_cancel)
    AppTextView tvCancel;


    /**
     * Where the dialog was opened from, read from EXTRA_OPEN_FROM in the arguments.
     */
    public enum OpenFrom {
        TEXT_MESSAGE,
        TEXT_MESSAGE_CONVERSATION,
        COMPOSE_EMAIL,
        COMPOSE_EMAIL_EXTENSION
    }

    /**
     * Fallback receiver, used by returnSchedule only when no target fragment is set. It is held
     * only in this field, not in the arguments, so it is gone if the fragment is recreated.
     */
    private ScheduleDialogFragment.ResultListener resultListener;
    private OpenFrom openFrom;


    /**
     * Sets the fallback ResultListener; set it before the user can complete, because
     * returnSchedule reads it at that moment.
     */
    public void setLoadListener(ScheduleDialogFragment.ResultListener listener) {
        this.resultListener = listener;
    }


    /**
     * Receives the same Intent a target fragment would get, holding EXTRA_SCHEDULE_DATE_TIME and
     * EXTRA_SCHEDULE_TIME_ZONE, possibly both null after a clear.
     */
    public interface ResultListener {
        void onResult(Intent data);
    }

    private ScheduleDialogPresenter presenter;

    public ScheduleDialogFragment() {
    }

    /**
     * onActivityCreated calls getArguments() directly, so instances must carry a Bundle; this
     * factory is the way to attach one.
     */
    public static ScheduleDialogFragment newInstance(Bundle data) {
        ScheduleDialogFragment fragment = new ScheduleDialogFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps no longer close it, though back press still can; ADJUST_PAN pans the window
        // when the keyboard opens instead of resizing it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after the view exists, so presenter callbacks such as
        // showAfterHourLabels can write to the bound views. register2 here pairs with unregister2
        // in onDestroyView.
        presenter = new ScheduleDialogPresenter(this);
        presenter.register2();
        // Missing keys give null and the casts accept null, so a caller with no current schedule
        // may leave the date and zone out.
        DateTime selectedDateTime = (DateTime) getArguments().getSerializable("EXTRA_SCHEDULE_DATE_TIME");
        TimeZone selectedTimeZone = (TimeZone) getArguments().getSerializable("EXTRA_SCHEDULE_TIME_ZONE");
        openFrom = (OpenFrom) getArguments().getSerializable("EXTRA_OPEN_FROM");
        // The selection reaches the presenter before any listener is attached, so no click can
        // reach the presenter before it has the selection.
        presenter.setSelection(selectedDateTime, selectedTimeZone);
        setupClickListeners();
    }

    private void setupClickListeners() {
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearDate();
            }
        });
        rlAfterAnHourContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectInOneHour();
            }
        });
        rlAfter3HourContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectInThreeHours();
            }
        });
        rlAfter6HourContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectInSixHours();
            }
        });
        rlAfter12HourContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectInTwelveHours();
            }
        });
        // The custom row is handled by presenter.save, not by this fragment directly.
        rlCustomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.save();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel skips returnSchedule, so neither the target nor the listener is told
                // anything.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void showAfterHourLabels(String afterHourOne, String afterHourTwo, String afterHourThree, String afterHourFour) {
        tvAfter1Hour.setText(afterHourOne);
        tvAfter3Hour.setText(afterHourTwo);
        tvAfter6Hour.setText(afterHourThree);
        tvAfter12Hour.setText(afterHourFour);
    }

    @Override
    public void showScheduledDate(String label) {
        rlScheduleDateContainer.setVisibility(View.VISIBLE);
        tvScheduledDateLabel.setText(label);
    }

    @Override
    public void notifyWhenLaidOut() {
        // Hides the scheduled-date row; showScheduledDate is the method here that makes it visible
        // again.
        rlScheduleDateContainer.setVisibility(View.GONE);
    }

    @Override
    public void completeWithPresetOne(DateTime dateTime, TimeZone selectedZone) {
        // All four preset callbacks finish the same way; only the date-time the presenter passes
        // differs.
        returnSchedule(dateTime, selectedZone);
    }

    @Override
    public void completeWithPresetTwo(DateTime dateTime, TimeZone selectedZone) {
        returnSchedule(dateTime, selectedZone);
    }

    @Override
    public void completeWithPresetThree(DateTime dateTime, TimeZone selectedZone) {
        returnSchedule(dateTime, selectedZone);
    }

    @Override
    public void completeWithPresetFour(DateTime dateTime, TimeZone selectedZone) {
        returnSchedule(dateTime, selectedZone);
    }

    /**
     * Passes the current selection and the zone list to the custom picker; this dialog stays open
     * underneath. The cast to Serializable succeeds only if the list the presenter supplies is
     * itself serializable, for example an ArrayList.
     */
    @Override
    public void openCustomSchedule(DateTime selectedDateTime, TimeZone selectedTimeZone, List<TimeZone> timeZones) {
        Bundle data = new Bundle();
        data.putSerializable("EXTRA_TIME_ZONE_LIST", (Serializable) timeZones);
        data.putSerializable("EXTRA_SELECTED_DATE", selectedDateTime);
        data.putSerializable("EXTRA_SELECTED_TIME_ZONE", selectedTimeZone);
        CustomScheduleDialogFragment scheduleDialog = CustomScheduleDialogFragment.newInstance(data);
        // Request code 321 must match the case in onActivityResult for the picker's answer to be
        // handled.
        scheduleDialog.setTargetFragment(this, 321);
        scheduleDialog.showDialog(getFragmentManager());
    }

    @Override
    public void clearSchedule() {
        // A clear is reported as RESULT_OK with both extras null, so receivers must read a null
        // date as "no schedule" rather than wait for RESULT_CANCELED.
        returnSchedule(null, null);
    }

    /**
     * The target fragment takes priority over the listener, and if neither is set the result is
     * dropped; the dialog closes either way. Example: a preset tap with a target set sends
     * onActivityResult(targetRequestCode, RESULT_OK, intent), and the listener is not called.
     */
    private void returnSchedule(DateTime selectedDateTime, TimeZone selectedTimeZone) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SCHEDULE_DATE_TIME", selectedDateTime);
        intent.putExtra("EXTRA_SCHEDULE_TIME_ZONE", selectedTimeZone);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        } else if (resultListener != null) {
            resultListener.onResult(intent);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the custom picker completes this dialog; a cancelled picker leaves
        // this one open for another choice. The picker's EXTRA_SELECTED_DATE and
        // EXTRA_SELECTED_TIME_ZONE are re-sent by returnSchedule under this dialog's
        // EXTRA_SCHEDULE_* keys.
        switch (requestCode) {
            case 321:
                if (resultCode == Activity.RESULT_OK) {
                    DateTime selectedDateTime = (DateTime) data.getSerializableExtra("EXTRA_SELECTED_DATE");
                    TimeZone selectedTimeZone = (TimeZone) data.getSerializableExtra("EXTRA_SELECTED_TIME_ZONE");
                    returnSchedule(selectedDateTime, selectedTimeZone);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears down the view, undoing register2 from
        // onActivityCreated.
        presenter.unregister2();
        super.onDestroyView();
    }

    @Override
    public boolean usesEventBus() {
        // Returns false, the same as the passcode dialogs.
        return false;
    }
}
