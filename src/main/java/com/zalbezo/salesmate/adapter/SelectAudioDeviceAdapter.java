/*
 * Lists audio outputs as rows with a name and a device-type icon, checks the row at
 * selectedPosition, and forwards row taps to the delegate manager. The selection is held as a list
 * index, set from outside through setSelectedPosition and read by bindItem whenever a row is
 * bound. The holder installs its click listener once and looks the output up by its current
 * adapter position.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.AudioOutput;

public class SelectAudioDeviceAdapter extends MultiItemTypeAdapter<AudioOutput> {

    /**
     * The starting value -1 means no row is checked.
     */
    private int selectedPosition = -1;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AudioOutput audioOutput = items.get(position);
        String audioName = audioOutput.getName();
        viewHolder.tvTitle.setText(audioName);
        bindAudioIcon(viewHolder, audioOutput);
        if (selectedPosition != -1 && selectedPosition == position) {
            viewHolder.tvTitle.setChecked(true);
        } else {
            viewHolder.tvTitle.setChecked(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_select_audio_device;
    }

    private void bindAudioIcon(ViewHolder holder, AudioOutput audioOutput) {
        int id;
        // Speakerphone, wired headset and Bluetooth headset each get their own icon. Any other
        // device type falls back to the earpiece icon.
        switch (audioOutput.getAudioDeviceType()) {
            case SPEAKERPHONE:
                id = R.drawable.ic_speakerphone_popup;
                break;
            case WIRED_HEADSET:
                id = R.drawable.ic_wired_headset_popup;
                break;
            case BLUETOOTH_HEADSET:
                id = R.drawable.ic_bluetooth_popup;
                break;
            default:
                id = R.drawable.ic_earpiece_popup;
                break;
        }
        holder.ivAudioType.setImageResource(id);
    }

    /**
     * Only stores the index. Rows already bound keep their check state until they are bound again,
     * so the caller has to refresh the list itself.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_select_audio_device_tv_audio_title)
        AppCheckedTextView tvTitle;
        @BindView(R.id.r_select_audio_device_iv_audio_type)
        AppCompatImageView ivAudioType;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegateManager != null) {
                        int selectedPosition = getAdapterPosition();
                        // A holder detached from the data returns NO_POSITION, and the tap is
                        // ignored instead of indexing items with -1.
                        if (selectedPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        AudioOutput audioOutput = items.get(selectedPosition);
                        delegateManager.onItemClick(audioOutput, selectedPosition);
                    }
                }
            });
        }
    }
}
