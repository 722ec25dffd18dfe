/*
 * Shows a read-only list of a sequence's stages under the sequence name, with a cancel action that
 * closes the dialog. The Sequence comes from EXTRA_SEQUENCE in onViewCreated. The adapter is built
 * with the whole sequence and then given that sequence's stage list, shown vertically with
 * dividers after every row, including the last.
 */
package com.zalbezo.salesmate.dialogs.fragments.sequence.stage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.SequenceStageInfoAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.Sequence;
import com.zalbezo.salesmate.webservices.models.SequenceStage;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_sequence_stage_info)
public class SequenceStageInfoDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_sequence_stage_info_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.df_sequence_stage_info_tv_cancel)
    AppTextView tvCancel;
    @BindView(R.id.df_sequence_stage_info_rv_data)
    SmartRecyclerView rvData;

    /**
     * Receives the whole sequence at construction as well as its stages through addItems.
     */
    private SequenceStageInfoAdapter adapter;

    public static SequenceStageInfoDialogFragment newInstance(Bundle arguments) {
        SequenceStageInfoDialogFragment sequenceStageInfoDialogFragment = new SequenceStageInfoDialogFragment();
        sequenceStageInfoDialogFragment.setArguments(arguments);
        return sequenceStageInfoDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        // Nothing here listens for events; this dialog only displays data.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold EXTRA_SEQUENCE; its name and stages are read without a null
        // check.
        Sequence sequence = (Sequence) getArguments().getSerializable("EXTRA_SEQUENCE");
        final String name = sequence.getName();
        tvTitle.setText(name);

        adapter = new SequenceStageInfoAdapter(sequence);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ContextCompat.getColor(getContext(), R.color.app_divider_color)).showLastDivider().build());
        rvData.setAdapter(adapter);

        List<SequenceStage> stages = sequence.getSequenceStages();
        adapter.addItems(stages);

        tvCancel.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Closing sends no result to any target fragment.
                dismissAllowingStateLoss();
            }
        });
    }
}
