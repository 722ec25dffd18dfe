/*
 * Records voice notes from the microphone into WAV files and names the app's working folders. One
 * shared instance holds a single session. startRecording truncates the target file, reserves the
 * header bytes and opens the microphone. Each resume starts a fresh capture thread that appends
 * raw samples and counts their bytes; each pause ends that thread by setting a flag and joining
 * it. stop ends the thread and then writes the real header from the counted length. The instance
 * lock guards the file handle, and the two volatile flags tell the capture loop when to end.
 */
package com.zalbezo.salesmate.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.webservices.exceptions.AudioRecordException;
import com.zalbezo.salesmate.webservices.exceptions.InvalidOutputFile;
import com.zalbezo.salesmate.webservices.exceptions.RecorderInitException;
import com.zalbezo.salesmate.webservices.exceptions.RecordingException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The app's working folders (voice notes, temporary files) and the process-wide voice-note
 * recorder that writes 16-bit PCM WAV files into them. startRecording prepares the recorder and
 * reports onPrepared; capture runs between resume() and pause(); stop() finishes the WAV header.
 * Start, pause and stop are reported on the main thread, progress on the recording thread.
 */
public class AppPaths {

    /**
     * Only the paths are built here; nothing in this class creates the folders.
     */
    public static final File recordingsDir = new File(App.getInstance().getFilesDir(), "recordings");
    public static final File tempDirectory = new File(App.getInstance().getCacheDir(), "temp");

    public interface RecordingListener {
        void onError(AudioRecordException e);

        void onPrepared();

        void onStartRecord(File file);

        void onPauseRecord();

        void onProgress(long elapsedMillis, int decibel);

        void onStopRecord(File file);
    }

    private static AppPaths instance;

    /**
     * Created on first use; all callers share one recorder, its state and its single listener.
     */
    public static AppPaths getInstance() {
        if (instance == null) {
            instance = new AppPaths();
        }
        return instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordingListener listener;
    private AudioRecord audioRecord;
    private RandomAccessFile output;
    private File file;
    private Thread recordingThread;
    /**
     * Read by the capture thread and written by the caller's thread. recording is true from a
     * successful prepare until stop.
     */
    private volatile boolean recording;
    private volatile boolean paused;
    private boolean started;
    private int channelCount;
    private int sampleRate;
    /**
     * Bytes of sample data written after the 44-byte header; stop uses it for the header's sizes.
     */
    private long dataLength;
    /**
     * Time recorded in earlier capture spans: after 3 s of capture, a pause and 2 s more, progress
     * reports 3000 plus the 2000 since resumedAt.
     */
    private long elapsedBeforePause;
    private long resumedAt;

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Opens the file and the microphone. The recorder stays paused until resume(); bitRate is not
     * used, as WAV is uncompressed.
     */
    public void startRecording(String path, int channelCount, int sampleRate, int bitRate) {
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        file = new File(path);
        int channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        try {
            output = new RandomAccessFile(file, "rw");
            // Truncates whatever was at the path, then reserves the header's 44 bytes, which are
            // overwritten once the data length is known.
            output.setLength(0);
            output.write(new byte[44]);
        } catch (IOException e) {
            closeOutput();
            notifyError(new InvalidOutputFile());
            return;
        }
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
        } catch (RuntimeException e) {
            audioRecord = null;
        }
        // A constructor that throws and one that returns an uninitialized recorder are both
        // reported as an init failure, with the file closed and recording left false.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            closeOutput();
            notifyError(new RecorderInitException());
            return;
        }
        dataLength = 0;
        elapsedBeforePause = 0;
        started = false;
        // Prepared but not capturing: resume is what starts the microphone.
        paused = true;
        recording = true;
        if (listener != null) {
            // Called on the caller's thread, unlike the other callbacks, which are posted to the
            // main thread.
            listener.onPrepared();
        }
    }

    public void resume() {
        // Does nothing before a successful prepare, after stop, or while already capturing.
        if (!recording || !paused) {
            return;
        }
        paused = false;
        resumedAt = SystemClock.elapsedRealtime();
        audioRecord.startRecording();
        final boolean first = !started;
        started = true;
        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "voice-note-recorder");
        recordingThread.start();
        final File current = file;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStartRecord(current);
                }
            }
        });
    }

    public void pause() {
        if (!recording || paused) {
            return;
        }
        // Setting paused first ends the capture loop after its current read, so the join returns;
        // the microphone stops only after the last write.
        paused = true;
        joinRecordingThread();
        audioRecord.stop();
        elapsedBeforePause += SystemClock.elapsedRealtime() - resumedAt;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPauseRecord();
                }
            }
        });
    }

    public void stop() {
        if (!recording) {
            return;
        }
        // AudioRecord.stop is needed only while capturing; after a pause it is already stopped.
        boolean wasCapturing = !paused;
        paused = true;
        recording = false;
        // stop can be reached from the capture thread itself, through a listener's onProgress, and
        // a thread joining itself would wait forever.
        if (Thread.currentThread() != recordingThread) {
            joinRecordingThread();
        }
        if (wasCapturing) {
            audioRecord.stop();
        }
        audioRecord.release();
        audioRecord = null;
        try {
            // Written after the capture thread has ended, so dataLength is final. On failure the
            // error is posted, but the file is still closed and onStopRecord still follows.
            writeWavHeader();
        } catch (IOException e) {
            notifyError(new RecordingException());
        }
        closeOutput();
        final File current = file;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStopRecord(current);
                }
            }
        });
    }

    private void capture() {
        byte[] buffer = new byte[2048];
        while (recording && !paused) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // read can return zero or a negative error code; that read is skipped and the loop
            // tries again.
            if (read <= 0) {
                continue;
            }
            try {
                // Shares the instance lock with closeOutput and writeWavHeader. A null output
                // means the file was closed, so capture ends.
                synchronized (this) {
                    if (output == null) {
                        return;
                    }
                    output.write(buffer, 0, read);
                }
                dataLength += read;
            } catch (IOException e) {
                notifyError(new RecordingException());
                return;
            }
            // Progress runs on the recording thread, not the main thread.
            if (listener != null) {
                long elapsed = elapsedBeforePause + SystemClock.elapsedRealtime() - resumedAt;
                listener.onProgress(elapsed, decibel(buffer, read));
            }
        }
    }

    /**
     * Gives the buffer's peak level as dB relative to full scale plus 90. A peak of 32767 gives
     * 90, a peak of 3277 (a tenth) gives 70, and silence gives 0.
     */
    private int decibel(byte[] buffer, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Reads a little-endian 16-bit sample: the low byte is masked and the high byte keeps
            // its sign. The loop bound skips an odd trailing byte.
            int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
            max = Math.max(max, sample);
        }
        return max == 0 ? 0 : (int) (20 * Math.log10(max / 32767.0) + 90);
    }

    private void joinRecordingThread() {
        if (recordingThread != null) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordingThread = null;
        }
    }

    private synchronized void writeWavHeader() throws IOException {
        if (output == null) {
            return;
        }
        // Two bytes per sample per channel: 44100 Hz mono gives 88200 bytes a second.
        int byteRate = sampleRate * channelCount * 2;
        output.seek(0);
        // RandomAccessFile writes big-endian, so each WAV number is byte-reversed to
        // little-endian. The fields fill exactly the 44 bytes reserved at the start.
        output.writeBytes("RIFF");
        // Counts the bytes after this field: the data plus the 36 header bytes that follow.
        output.writeInt(Integer.reverseBytes((int) (dataLength + 36)));
        output.writeBytes("WAVE");
        output.writeBytes("fmt ");
        output.writeInt(Integer.reverseBytes(16));
        output.writeShort(Short.reverseBytes((short) 1));
        output.writeShort(Short.reverseBytes((short) channelCount));
        output.writeInt(Integer.reverseBytes(sampleRate));
        output.writeInt(Integer.reverseBytes(byteRate));
        output.writeShort(Short.reverseBytes((short) (channelCount * 2)));
        output.writeShort(Short.reverseBytes((short) 16));
        output.writeBytes("data");
        output.writeInt(Integer.reverseBytes((int) dataLength));
    }

    private synchronized void closeOutput() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }

    private void notifyError(final AudioRecordException e) {
        // Posted, so listeners get errors on the main thread even when the error arises on the
        // capture thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }
}
