package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Provides dialog to mark selected deal as lost. It provides an UI to enter few details which is
 * required to mark a deal as lost.
 *
 */
@ToolbarConfig(titleRes = R.layout.df_deal_lost)
public class DealLostDialogFragment extends BaseDialogFragment {
  @BindView(R.id.df_deal_lost_sp_lose_reason)
  AppCompatSpinner spLoseReason;
  @BindView(R.id.df_deal_lost_et_lost_desc)
  AppEditText etLostDesc;
  @BindView(R.id.df_deal_lost_btn_save)
  AppButton btnSave;
  @BindView(R.id.df_deal_lost_btn_cancel)
  AppTextView btnCancel;
  @BindView(R.id.df_deal_lost_tv_date)
  AppTextView tvDate;
  @BindView(R.id.df_deal_lost_tv_title)
  AppTextView tvTitle;

  private DealLostDialogFragment.OnDealLostListener listener;
  private DateTime selectedDate;
  private DatePickerDialogFragment datePickerDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
  }

  /**
   * Returns instance of DealLostDialogFragment
   *
   * @param lostReasons List of possible reason to lost deal
   * @return instance of DealLostDialogFragment
   */
  public static DealLostDialogFragment newInstance(List<String> lostReasons) {
    DealLostDialogFragment fragment = new DealLostDialogFragment();
    Bundle bundle = new Bundle();
    // The cast requires the caller's list to be Serializable, for example an ArrayList, or it
    // throws ClassCastException here.
    bundle.putSerializable("EXTRA_LOST_REASON_LIST", (Serializable) lostReasons);
    fragment.setArguments(bundle);
    return fragment;
  }

  public void setLoadListener(DealLostDialogFragment.OnDealLostListener loadListener) {
    this.listener = loadListener;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    List<String> lostReasons = (List<String>) getArguments().getSerializable("EXTRA_LOST_REASON_LIST");
    // The title uses the singular name of the module named "Deal", so renaming that module changes
    // the title text.
    Module module = AppPreferences.getInstance().getModuleByName("Deal");
    tvTitle.setText(getString(R.string.df_deal_lost_title, module.getSingularName()));
    // The lost date starts as now. The listener later receives the formatted text of tvDate, not
    // this value.
    selectedDate = DateTimeHelper.getInstance().now();
    String date = DateTimeHelper.getInstance().formatDate(selectedDate);
    tvDate.setText(date);
    String[] lostReasonArray = lostReasons.toArray(new String[lostReasons.size()]);
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, lostReasonArray);
    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spLoseReason.setAdapter(dataAdapter);

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });

    btnSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, save does nothing and the dialog stays open.
        if (listener != null) {
          String desc = etLostDesc.getText().toString();
          String lostReason = spLoseReason.getSelectedItem().toString();
          // The date is passed as the displayed text, in the format DateTimeHelper.formatDate
          // produces.
          listener.onDealLost(lostReason, desc, tvDate.getText().toString().trim());
          dismissAllowingStateLoss();
        }
      }
    });

    tvDate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        notifyWhenLaidOut();
      }
    });
  }

  @Override
  public boolean usesEventBus() {
    return false;
  }


  /**
   * callback interface which will be called when user taps on "save" button.
   * It will provides following three information to the caller.
   * <p>
   * - selected reason to lost the deal
   * - description why it is lost
   * - selected date(actual close date) on when the deal lost
   */
  public interface OnDealLostListener {
    void onDealLost(String lostReason, String desc, String date);
  }

  /**
   * Shows the date picker; a picked date before now is shown as the lost date.
   */
  private void notifyWhenLaidOut() {
    // The picker opens on selectedDate, which starts as now and follows each accepted pick.
    datePickerDialog = DatePickerDialogFragment.newInstance(selectedDate);
    datePickerDialog.setStyle(STYLE_NO_TITLE, 0);
    datePickerDialog.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
      @Override
      public void onDateSelected(DateTime time) {
        // Comparing the start of the picked day with now accepts today as well as past days. A
        // future day keeps the previous date and shows a toast.
        if (time.withTimeAtStartOfDay().isBeforeNow()) {
          selectedDate = time;
          String date = DateTimeHelper.getInstance().formatDate(time);
          tvDate.setText(date);
        } else {
          Toast.makeText(getContext(), "Date should not be greater than today", Toast.LENGTH_LONG).show();
        }
      }
    });
    // The picker is shown through the child fragment manager, so it belongs to this dialog rather
    // than to the host.
    datePickerDialog.showDialog(getChildFragmentManager());
  }
}
