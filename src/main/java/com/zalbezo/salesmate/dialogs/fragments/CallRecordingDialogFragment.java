/*
 * Shows a dialog that streams one call recording through AudioPlayer and mirrors the playback
 * state in a play/pause button, a seek bar and two time labels. newInstance puts the title and the
 * recording URL in the arguments. onViewCreated sets the title and gets the player, and
 * onActivityCreated then wires the controls and starts playback with a listener whose callbacks
 * drive the UI. Those callbacks write the paused and completed flags, and the play button reads
 * them to choose between resuming, pausing and starting over. onPause pauses the player and
 * onDestroy releases it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.AudioPlayer;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_call_record)
public class CallRecordingDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_call_record_tv_remaining_time)
    AppTextView tvRemainingTime;

    @BindView(R.id.df_call_record_tv_total_time)
    AppTextView tvTotalTime;

    @BindView(R.id.df_call_record_iv_play)
    AppCompatImageView ivPlay;

    @BindView(R.id.df_call_record_seekbar)
    SeekBar seekBar;

    @BindView(R.id.df_call_record_btn_cancel)
    AppButton btnCancel;

    @BindView(R.id.df_call_record_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.f_call_record_fl_overlay)
    FrameLayout flOverlay;

    private String recordUrl;
    private boolean ready = false;
    /**
     * Set by the onStarted and onPaused callbacks; the play button reads it to decide whether a
     * tap resumes or pauses.
     */
    private boolean paused = false;
    /**
     * Set when playback ends and cleared when the button restarts it, so the first tap after the
     * end starts over instead of resuming.
     */
    private boolean completed = false;
    private boolean initialized = false;
    /**
     * Assigned in onViewCreated, which runs before onActivityCreated, so it is already set when
     * the listeners and playback are set up there.
     */
    AudioPlayer player;

    /**
     * The activity name becomes the dialog title and the URL is what gets played; both travel in
     * the arguments bundle rather than in fields, so they come back with the fragment.
     */
    public static CallRecordingDialogFragment newInstance(String activityName, String recordUrl) {
        CallRecordingDialogFragment callRecordingDialogFragment = new CallRecordingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ACTIVITY_NAME", activityName);
        bundle.putString("EXTRA_CALL_RECORD_URL", recordUrl);
        callRecordingDialogFragment.setArguments(bundle);
        return callRecordingDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String activityName = getArguments().getString("EXTRA_ACTIVITY_NAME");
        tvTitle.setText(activityName);
        player = AudioPlayer.getInstance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recordUrl = getArguments().getString("EXTRA_CALL_RECORD_URL");
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the tap only shows a toast and the player is left in its
                // current state.
                if (isNetworkConnected()) {
                    if (!completed) {
                        // paused reflects the last onStarted or onPaused callback, so a tap while
                        // playing pauses and a tap while paused resumes; the icon is changed by
                        // those callbacks, not here.
                        if (paused) {
                            player.resume();
                        } else {
                            player.pause();
                        }
                    } else {
                        // The flag is cleared before restarting so later taps go back to the pause
                        // and resume branch.
                        completed = false;
                        player.startPlayback();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the finger is lifted, not while dragging; the progress is
            // in the same units as the duration because onPrepared2 set the seek bar's max to it.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.seekTo(seekBar.getProgress());
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An exception from starting playback is only printed; the overlay is hidden by
        // onPrepared2 and nowhere else.
        try {
            player.play(recordUrl, new AudioPlayer.PlaybackListener() {
                @Override
                public void onPrepared2(int timeDuration) {
                    // The overlay covers the controls until the player reports its duration; the
                    // seek bar's range then becomes 0 to that duration, and the total-time label
                    // is filled this one time.
                    flOverlay.setVisibility(View.GONE);
                    ivPlay.setImageResource(R.drawable.ic_player_pause);
                    seekBar.setMax(timeDuration);
                    seekBar.setProgress(0);
                    tvTotalTime.setText(player.formatDuration((long) timeDuration));
                }

                @Override
                public void onProgress(int progress) {
                    // Update the UI with the current progress
                    seekBar.setProgress(progress);
                    // tvRemainingTime is given the current position, formatted the same way as the
                    // total.
                    tvRemainingTime.setText(player.formatDuration((long) progress));
                }

                @Override
                public void onStarted() {
                    // Playback started
                    paused = false;
                    ivPlay.setImageResource(R.drawable.ic_player_pause);
                }

                @Override
                public void onPaused() {
                    // Playback paused
                    paused = true;
                    ivPlay.setImageResource(R.drawable.ic_player_play);
                }

                @Override
                public void onCompleted() {
                    // Playback completed
                    ivPlay.setImageResource(R.drawable.ic_player_play);
                    // The seek bar goes back to the start but paused keeps its value; completed is
                    // the flag the play button checks first.
                    seekBar.setProgress(0);
                    completed = true;
                }

            });
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        // Any exception from pausing is caught so that super.onPause is still reached.
        try {
            player.pause();
        }catch (Exception exception){

        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the player obtained in onViewCreated before the fragment itself is destroyed.
        player.release();
        super.onDestroy();
    }
}
