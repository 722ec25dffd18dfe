/*
 * Shows a bottom sheet for global search options: a module title, a select title, a switch row
 * with its switch, and a done button. The generated binding class assigns the five view fields.
 * onActivityCreated then styles the two titles and makes the done button close the sheet. The
 * fragment reports through usesEventBus that it does not use the event bus.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

@ToolbarConfig(titleRes = R.layout.df_global_search_bottom_sheet)
public class GloabalSearchBottomSheetDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    @BindView(R.id.df_global_search_bottom_sheet_tv_module_title)
    AppTextView tvModuleTitle;
    @BindView(R.id.df_global_search_bottom_sheet_tv_select_title)
    AppTextView tvSelectTitle;
    @BindView(R.id.df_global_search_bottom_sheet_rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.df_global_search_bottom_sheet_sw_my_record)
    AppSwitch showMyRecord;
    @BindView(R.id.df_global_search_bottom_sheet_btn_done)
    AppButton btnDone;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both titles get the medium sans-serif family at normal weight. These calls rely on the
        // bound fields already being set by the time super.onActivityCreated returns; a null field
        // here throws.
        tvModuleTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        tvSelectTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the sheet close even after the host has saved its
                // state, where a plain dismiss would throw IllegalStateException.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
