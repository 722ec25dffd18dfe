/*
 * Shows a read-only dialog with a "from" and a "to" string passed to newInstance, plus an OK
 * button that only dismisses. newInstance puts both strings in the arguments. onViewCreated reads
 * them back once the binding has filled the view fields, then shows each value with scrolling
 * enabled.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_text_area_update)
public class TimeLineTextAreaUpdateDialog extends BaseDialogFragment {

    @BindView(R.id.df_text_area_update_tv_from_value)
    AppTextView tvFromValue;
    @BindView(R.id.df_text_area_update_tv_to)
    AppTextView tvTo;
    @BindView(R.id.df_text_area_update_tv_from)
    AppTextView tvFrom;
    @BindView(R.id.df_text_area_update_tv_to_value)
    AppTextView tvToValue;
    @BindView(R.id.df_text_area_update_btn_ok)
    AppButton btnOk;

    /**
     * Neither value may be null, because onViewCreated calls trim on both.
     */
    public static TimeLineTextAreaUpdateDialog newInstance(String oldTextAreaValue, String newTextAreaValue) {
        TimeLineTextAreaUpdateDialog fragment = new TimeLineTextAreaUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FROM_VALUE", oldTextAreaValue);
        bundle.putString("EXTRA_TO_VALUE", newTextAreaValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String oldVal = getArguments().getString("EXTRA_FROM_VALUE");
        String newVal = getArguments().getString("EXTRA_TO_VALUE");
        // An empty or whitespace-only value is shown as the word "blank". For example, "   "
        // becomes "blank", while "  a " is shown untrimmed as "  a ".
        oldVal = oldVal.trim().equals("") ? "blank" : oldVal;
        newVal = newVal.trim().equals("") ? "blank" : newVal;
        tvFromValue.setText(oldVal);
        // A ScrollingMovementMethod lets the text view scroll its content when the value is longer
        // than the view can show.
        tvFromValue.setMovementMethod(new ScrollingMovementMethod());
        tvToValue.setText(newVal);
        tvToValue.setMovementMethod(new ScrollingMovementMethod());
        // OK only dismisses; nothing is reported back to the caller.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

    }
}
