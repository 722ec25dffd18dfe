/*
 * Records a voice note into a file in the recordings folder and hands the file's path back to the
 * target fragment. Recording is driven through the AppPaths singleton: the mic button starts,
 * pauses or resumes it. The recording listener then updates the button icon, ripple animation,
 * timer and the visibility of save and reset. Save stops recording, renames the file if the user
 * typed a new name, and reports the path. Cancel and reset ask for confirmation through alert
 * dialogs whose answers come back to onActivityResult, and the lifecycle methods pause a running
 * recording in onPause and resume a paused one in onResume.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.AppPaths;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.FileUtils2;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.exceptions.AudioRecordException;
import com.skyfishjy.library.RippleBackground;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ToolbarConfig(
        titleRes = R.layout.df_audio_record
)
public class AudioRecordingDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_audio_record_btn_cancel)
    AppTextView btnCancel;
    @BindView(R.id.df_audio_record_btb_save)
    AppButton btnSave;
    @BindView(R.id.df_audio_record_et_audio_file_name)
    AppEditText etAudioFileName;
    @BindView(R.id.df_audio_record_iv_play_pause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.df_audio_record_tv_reset)
    AppTextView tvReset;
    @BindView(R.id.df_audio_record_tv_play_pause_action_info)
    AppTextView tvPlayPauseInfo;
    @BindView(R.id.df_audio_record_tv_min_sec)
    AppTextView tvMinSec;
    @BindView(R.id.df_audio_record_ripple)
    RippleBackground rippleBackground;

    /**
     * Distinct request codes let onActivityResult tell the reset confirmation apart from the
     * cancel confirmation.
     */
    private final int resetRequestCode = 578;
    private final int cancelRequestCode = 579;
    /**
     * The default name plus the extension; the recording file is first created under this name.
     */
    private String fileName;
    private final String fileExtension = ".wav";
    private File recordingDir;
    /**
     * The file being recorded into; it is null before the first start, after a reset and after a
     * successful rename.
     */
    private File recordedFile;
    private String defaultFileName;

    /**
     * These three values are passed unchanged to startRecording.
     */
    private final int channelCount = 1;
    private final int sampleRate = 8000;
    private final int bitRate = 32000;

    public static AudioRecordingDialogFragment newInstance() {
        AudioRecordingDialogFragment fragment = new AudioRecordingDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public boolean usesEventBus() {
        // Returning false keeps the fragment off the event bus; state changes arrive only through
        // the recording listener and onActivityResult.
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
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so it closes only through
        // cancel, save or a confirmed cancel.
        setCancelable(false);
        recordingDir = AppPaths.recordingsDir;

        defaultFileName = "Voice_Note_" + DateTimeHelper.getInstance().fileSafeTimestamp();
        fileName = defaultFileName + fileExtension;

        // The field shows the name without the extension; save compares its text with
        // defaultFileName to decide whether a rename is needed.
        etAudioFileName.setText(defaultFileName);

        notifyWhenLaidOut();
    }


    // Wires up the cancel, record/pause, save and reset actions.
    private void notifyWhenLaidOut() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While recording, nothing is discarded until the user confirms.
                if (AppPaths.getInstance().isRecording()) {
                    //confirm cancel
                    confirmCancel();
                } else {
                    // Any file left from an earlier start is deleted before closing.
                    if (recordedFile != null) {
                        recordedFile.delete();
                    }

                    dismissAllowingStateLoss();
                }
            }
        });

        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three cases: with no recording yet, a file is created and recording
                // starts; a paused recording resumes; a running one pauses.
                if (!AppPaths.getInstance().isRecording()) {
                    getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The file is created under the initial name; it is renamed only on
                            // save.
                            recordedFile = FileUtils2.createFile(recordingDir, fileName);

                            // The listener is set before startRecording so that onPrepared and
                            // onStartRecord reach this fragment.
                            AppPaths.getInstance().setListener(recordingListener);

                            AppPaths.getInstance().startRecording(
                                    recordedFile.getAbsolutePath(),
                                    channelCount,
                                    sampleRate, bitRate
                            );
                        }
                    });
                } else if (AppPaths.getInstance().isPaused()) {
                    AppPaths.getInstance().resume();
                } else {
                    AppPaths.getInstance().pause();
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping first means the recorder is done with the file before it is renamed or
                // handed back.
                if (AppPaths.getInstance().isRecording()) {
                    AppPaths.getInstance().stop();
                }

                // This local shadows the fileName field, which keeps the initial name with its
                // extension.
                String fileName = etAudioFileName.getText().toString().trim();

                String filePath;
                // An unchanged name returns the recorded file where it is; any other text leads to
                // a rename.
                if (!fileName.equals(defaultFileName)) {
                    // Empty or invalid text falls back to a fresh timestamped name. For example,
                    // "Client call/1" contains a slash, fails isValidFileName and becomes
                    // Voice_Note_ plus the current timestamp.
                    if (fileName.isEmpty()) {
                        fileName = "Voice_Note_" + DateTimeHelper.getInstance().fileSafeTimestamp();
                    } else if (!isValidFileName(fileName)) {
                        fileName = "Voice_Note_" + DateTimeHelper.getInstance().fileSafeTimestamp();
                    }

                    File file = new File(recordingDir.getAbsolutePath() + "/" + fileName + fileExtension);

                    // On a name clash a new timestamped name is tried once, and that name is not
                    // checked again.
                    if (file.exists()) {
                        //CHANGE FILENAME
                        fileName = "Voice_Note_" + DateTimeHelper.getInstance().fileSafeTimestamp();
                        file = new File(recordingDir.getAbsolutePath() + "/" + fileName + fileExtension);
                    }

                    boolean didRename = recordedFile.renameTo(file);

                    // If renameTo returns false, nothing is reported and the dialog stays open
                    // with recordedFile unchanged.
                    if (didRename) {
                        // Clearing recordedFile means a later cancel has no file to delete, so the
                        // saved file stays.
                        recordedFile = null;
                        filePath = file.getAbsolutePath();
                        returnResultAndDismiss(filePath);
                    }

                } else {
                    filePath = recordedFile.getAbsolutePath();
                    returnResultAndDismiss(filePath);
                }
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReset();
            }
        });

    }

    /**
     * Sends the path under EXTRA_AUDIO_FILE_PATH with RESULT_OK, then closes whether or not a
     * target fragment is set.
     */
    private void returnResultAndDismiss(String filePath) {
        Intent data = new Intent();
        data.putExtra("EXTRA_AUDIO_FILE_PATH", filePath);

        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }

        dismissAllowingStateLoss();
    }

    /**
     * Matches only names made wholly of letters, digits, spaces and the characters - _ # $ @ ( ).
     * For example, "Call with team (2)" matches, while "notes.v2" fails because of the dot.
     */
    private boolean isValidFileName(String fileName) {
        String fileNamePattern = "^[a-zA-Z0-9-_# $@()-]+$";
        Pattern pattern = Pattern.compile(fileNamePattern);
        Matcher matcher = pattern.matcher(fileName);

        return matcher.matches();
    }

    private void confirmReset() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                .setTitleRes(R.string.reset)
                .setMessageRes(R.string.discard_recording_msg)
                .setPositiveRes(R.string.yes)
                .setNegativeRes(R.string.no));

        // The answer comes back to this fragment's onActivityResult under resetRequestCode.
        dialogFragment.setTargetFragment(this, resetRequestCode);
        dialogFragment.show(getFragmentManager(), "");
    }

    private void confirmCancel() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                .setTitleRes(R.string.warning)
                .setMessageRes(R.string.discard_recording_and_cancel)
                .setPositiveRes(R.string.yes)
                .setNegativeRes(R.string.no));

        // The answer comes back to this fragment's onActivityResult under cancelRequestCode.
        dialogFragment.setTargetFragment(this, cancelRequestCode);
        dialogFragment.show(getFragmentManager(), "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the positive answer acts; any other result leaves the recording as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == resetRequestCode) {
                // Reset stops recording, deletes the file and hides save and reset. The next mic
                // tap then starts a new file under the same initial name.
                AppPaths.getInstance().stop();
                recordedFile.delete();
                recordedFile = null;
                btnSave.setVisibility(View.GONE);
                tvReset.setVisibility(View.GONE);
            } else if (requestCode == cancelRequestCode) {
                // A confirmed cancel discards whatever was recorded before closing.
                AppPaths.getInstance().stop();
                if (recordedFile != null)
                    recordedFile.delete();

                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPause() {
        if (AppPaths.getInstance().isRecording()) {
            AppPaths.getInstance().pause();
        }

        super.onPause();
    }


    @Override
    public void onResume() {
        // Only a recording that has started and is paused gets resumed, which pairs with the pause
        // in onPause.
        if (AppPaths.getInstance().isRecording() && AppPaths.getInstance().isPaused()) {
            AppPaths.getInstance().resume();
        }
        super.onResume();
    }

    /**
     * Callbacks from the AppPaths recorder that set the dialog's controls for each recording
     * state.
     */
    AppPaths.RecordingListener recordingListener = new AppPaths.RecordingListener() {
        @Override
        public void onError(AudioRecordException e) {
            //NOT YET IMPLEMENTED
        }

        @Override
        public void onPrepared() {
            // Recording moves on only once the recorder reports it is prepared.
            AppPaths.getInstance().resume();
        }

        @Override
        public void onStartRecord(File file) {
            ivPlayPause.setImageResource(R.drawable.ic_recording_pause);
            rippleBackground.startRippleAnimation();
            // Save and reset appear once a recording has started; reset hides them again.
            btnSave.setVisibility(View.VISIBLE);
            tvReset.setVisibility(View.VISIBLE);
            tvPlayPauseInfo.setVisibility(View.VISIBLE);
            tvPlayPauseInfo.setText(R.string.tap_to_pause_recording);
        }

        @Override
        public void onPauseRecord() {
            ivPlayPause.setImageResource(R.drawable.ic_recording_play);
            rippleBackground.stopRippleAnimation();
            tvPlayPauseInfo.setText(R.string.tap_to_continue_recording);
        }

        @Override
        public void onProgress(final long elapsedMillis, int decibel) {
            // The timer text is updated on the UI thread through the main activity.
            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: 95000 ms gives totalMin 1, totalSeconds 95 and remainingSec 35,
                    // shown as " 1m 35s" because %2d pads the minutes to two characters.
                    long totalMin = elapsedMillis / (60 * 1000);
                    long totalSeconds = (elapsedMillis / 1000);
                    long remainingSec = totalSeconds % 60;
                    String s;
                    // Recording stops once it reaches 30 minutes.
                    if (totalMin == 30) {
                        // At the limit the seconds are forced to 00, so the timer reads "30m 00s".
                        AppPaths.getInstance().stop();
                        s = String.format(Locale.getDefault(), "%2dm %02ds",
                                totalMin, 0);
                    } else {
                        s = String.format(Locale.getDefault(), "%2dm %02ds",
                                totalMin, remainingSec);
                    }
                    tvMinSec.setText(s);
                }
            });

        }

        @Override
        public void onStopRecord(File file) {
            timber.log.Timber.e("onStopRecord -->" + file.getAbsolutePath());
            ivPlayPause.setImageResource(R.drawable.ic_recording_mic);
            rippleBackground.stopRippleAnimation();
            // Puts the timer back to its starting text after a stop.
            tvMinSec.setText("0m 00s");
            tvPlayPauseInfo.setVisibility(View.GONE);

        }
    };

}
