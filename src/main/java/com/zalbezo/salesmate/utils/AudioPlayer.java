/*
 * Plays one audio file at a time through a shared MediaPlayer and reports playback to a listener.
 * play() releases any earlier player and prepares the new one asynchronously. When it is ready, it
 * starts playing, reports the duration on the main thread and starts a one-second timer whose
 * ticks post the current position while audio plays. pause() records the position that resume()
 * seeks back to, and seekTo() and startPlayback() restart playback and report onStarted. release()
 * stops the timer and frees the player. startPlayback() needs play() to have run first, while
 * pause(), resume() and seekTo() do nothing without a player.
 */
package com.zalbezo.salesmate.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import timber.log.Timber;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {

    /**
     * The one live player: play() replaces it and release() nulls it, so every use outside play()
     * checks it for null except startPlayback().
     */
    private MediaPlayer mediaPlayer;
    /**
     * Listener from the latest play() call; progress ticks and the pause, resume and seek
     * callbacks all report to it.
     */
    private PlaybackListener listener;
    private Timer progressTimer;
    /**
     * Position in milliseconds, captured by pause() and consumed by resume(); zero means resume
     * seeks to the start.
     */
    private int pausedPosition;

    public interface PlaybackListener {
        void onStarted();

        void onPrepared2(int totalDuration);

        void onPaused();

        void onProgress(int position);

        void onCompleted();
    }

    private static AudioPlayer instance;

    /**
     * Creates the shared player lazily on first call; the constructor is private, so this is the
     * only way to get one.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }

        return instance;
    }

    /**
     * Cancels any earlier timer before scheduling, so only one tick source runs; ticks begin
     * immediately and repeat every 1000 ms on the timer's own thread.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        try {
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    notifyProgress();
                }
            }, 0, 1000);
        } catch (Exception e) {

        }
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
            instance = null;
        }
    }

    private AudioPlayer() {

    }

    /**
     * The listener is stored before release() so later ticks go to the new caller; release() then
     * stops the old player and timer before the new player is built.
     */
    public void play(String filePath, final PlaybackListener playbackListener) {
        this.listener = playbackListener;
        release();

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Playback starts in this callback. Only then are the duration reported and the
            // progress timer started, on the main thread, so no progress ticks run when the
            // listener is null.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    if (playbackListener != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                playbackListener.onPrepared2(mediaPlayer.getDuration());
                                startProgressTimer();
                            }
                        });

                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (playbackListener != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                playbackListener.onCompleted();
                            }
                        });
                    }
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Timber.e("mediaPlayer onError");
                    return false;
                }
            });
        } catch (IOException e) {
            // A data source that cannot be opened is reported as completion, so the caller's
            // playback UI resets the same way as at the end of a track.
            Log.e("", "prepare() failed");
            if (playbackListener != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        playbackListener.onCompleted();
                    }
                });
            }
        }
    }


    /**
     * Posts to the main looper so listener callbacks can touch views; each call builds a new
     * Handler.
     */
    private void runOnMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Runs on the timer thread. The player is checked again on the main thread because release()
     * may have nulled it in between, and the catch covers a player in a state that rejects
     * isPlaying(). Positions go out only while audio plays, so a paused player sends none.
     */
    private void notifyProgress() {
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                listener.onProgress(mediaPlayer.getCurrentPosition());
                            }
                        }catch (Exception e){

                        }

                    }

                }
            });
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and pads only the seconds: 65000 gives
     * "1:05", and 3725000 gives hours 1, minutes 2 and seconds 5, so "1:2:05".
     */
    public String formatDuration(long milliSecond) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliSecond / (1000 * 60 * 60));
        int minutes = (int) (milliSecond % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSecond % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        return finalTimerString;
    }


    /**
     * Calls onPaused on the caller's thread, not through the main looper; the position is read
     * after pausing so resume() can return to it.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPaused();
            }

            pausedPosition = mediaPlayer.getCurrentPosition();
            Log.i("pause state length : ", "length " + pausedPosition);
        }


    }

    /**
     * Seeks to the saved position and clears it. After playback finishes with no pause, the saved
     * value is zero, so resume restarts from the beginning.
     */
    public void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            //Resuming exact position
            mediaPlayer.seekTo(pausedPosition);
            pausedPosition = 0;
            mediaPlayer.start();
            if (listener != null) {
                listener.onStarted();
            }
        }
    }

    /**
     * Needs play() to have created the player; unlike the other controls, it does not check for
     * null.
     */
    public void startPlayback() {
        mediaPlayer.start();
        if (listener != null) {
            listener.onStarted();
        }
    }

    /**
     * Starts playback after seeking even if the player was paused, and reports onStarted.
     */
    public void seekTo(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
            mediaPlayer.start();
            if (listener != null) {
                listener.onStarted();
            }
        }
    }

    /**
     * Stops the progress timer first so no tick queries a player that is being released. Errors
     * from stop() or release() are printed, and the reference is still cleared.
     */
    public void release() {
        if (mediaPlayer != null) {
            stopProgressTimer();

            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;


        }
    }
}
