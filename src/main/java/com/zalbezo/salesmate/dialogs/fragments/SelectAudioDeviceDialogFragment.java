/*
 * Shows a list of audio outputs passed in the arguments, with the current one highlighted. Tapping
 * an entry reports its position and output to a listener set through setLoadListener and closes
 * the dialog, and Cancel just closes it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.SelectAudioDeviceAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AudioOutput;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_select_audio_device)
public class SelectAudioDeviceDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_select_audio_device_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_select_audio_device_tv_cancel)
    AppTextView tvCancel;

    private SelectAudioDeviceAdapter adapter;

    /**
     * Held only in this field and not in the arguments, so it must be set on each instance before
     * use.
     */
    private OnAudioDeviceSelectedListener listener;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    public interface OnAudioDeviceSelectedListener {
        public void onAudioDeviceSelected(int position, AudioOutput output);
    }

    public SelectAudioDeviceDialogFragment() {
    }

    public void setLoadListener(OnAudioDeviceSelectedListener listener) {
        this.listener = listener;
    }

    public static SelectAudioDeviceDialogFragment newInstance(Bundle args) {
        SelectAudioDeviceDialogFragment fragment = new SelectAudioDeviceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a titleless dialog with the app's alert theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects a Serializable list of AudioOutput under this key.
        List<AudioOutput> audioOutputs = (List<AudioOutput>) getArguments().getSerializable("EXTRA_AUDIO_DEVICES");
        // Bundle.getInt returns 0 when the key is absent, so the first entry is highlighted by
        // default.
        int selectedPosition = getArguments().getInt("EXTRA_POSITION");
        adapter = new SelectAudioDeviceAdapter();
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setAdapter(adapter);
        // The selected position is given to the adapter before the items are added.
        adapter.setSelectedPosition(selectedPosition);
        adapter.addItems(audioOutputs);
        // Despite its name, this call attaches the item-click and cancel handlers.
        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        adapter.setDelegateManager(new OnItemClickListener<AudioOutput>() {
            @Override
            public void onItemClick(AudioOutput item, int position) {
                select(item, position);
            }

            public void select(AudioOutput audioOutput, int position) {
                // With no listener set, a tap neither reports nor dismisses, and only Cancel
                // closes the dialog.
                if (listener != null) {
                    listener.onAudioDeviceSelected(position, audioOutput);
                    dismissAllowingStateLoss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

}
