/*
 * A request body that streams a file in 2048-byte chunks and reports upload percentages to a
 * listener. The constructor picks the content type from the file extension and subscribes an
 * internal observer to a PublishSubject. It also calls onStart at once. writeTo pushes percentages
 * into the subject, which forwards them to onProgress. Any failure during the write is rethrown as
 * an IOException.
 */
package com.zalbezo.salesmate.webservices;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import rx.Subscription;
import rx.Observer;

public class ProgressFileBody extends RequestBody {


    /**
     * Counts writeTo calls on this body; progress is sent only while this is above writeThreshold.
     */
    private int writeCount;
    /**
     * Set to 0 in the constructor, so every writeTo call reports progress.
     */
    private int writeThreshold;
    private File file;
    private ProgressListener listener;
    private String mimeType;
    public rx.subjects.PublishSubject<Integer> progressSubject;


    private Subscription subscription;

    private Observer<Integer> progressSubscriber = new Observer<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            listener.onError();
        }

        @Override
        public void onNext(Integer sentCount) {
            onNextProgress(sentCount);
        }

        public void onNextProgress(Integer sentCount) {
            listener.onProgress(sentCount);
        }
    };

    public ProgressFileBody(File file, ProgressListener listener) {
        this.progressSubject = rx.subjects.PublishSubject.create();
        // Subscribed before any write because a PublishSubject only delivers items emitted after
        // subscription.
        this.subscription = progressSubject.subscribe(progressSubscriber);

        this.file = file;
        this.writeThreshold = 0;

        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null || mimeType.equals("")) {
            mimeType = "application/octet-stream";
        }
        this.mimeType = mimeType;

        this.listener = listener;

        // Runs during construction, before the request is sent.
        listener.onStart();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mimeType);
    }

    @Override
    public long contentLength() throws IOException {
        // Lets OkHttp send a Content-Length, which must match the bytes writeTo writes.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        writeCount++;
        // An empty file never enters the loop, so no division by a zero length happens and no
        // progress is sent.
        long totalLength = file.length();
        long uploadedCount = 0;

        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        float lastSocketSentPercent = 0;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploadedCount += read;
                sink.write(buffer, 0, read);
                if (writeCount > writeThreshold) {
                    // Example: for a 1,000,000-byte file, 30,720 bytes sent gives 3. A value is
                    // sent only when it is at least 2 points above the last one sent, or is 100;
                    // after 3, a 4 is skipped and a 5 is sent.
                    int socketSentPercent = (int) (100 * uploadedCount / totalLength);
                    if ((socketSentPercent - lastSocketSentPercent > 1) || (socketSentPercent == 100f)) {
                        if (!subscription.isUnsubscribed()) {
                            progressSubject.onNext(socketSentPercent);
                        }
                        lastSocketSentPercent = socketSentPercent;
                    }
                }
            }
        } catch (Exception e) {
            // The listener is unsubscribed first: the caller's own subscriber reports the failed
            // request on the main thread, and onError here would run on the upload thread.
            subscription.unsubscribe();
            progressSubject.onError(e);
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            // Other exceptions are wrapped so writeTo still throws only IOException.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    /**
     * onStart is called from the constructor; onProgress gets 0 to 100 on whichever thread runs
     * writeTo.
     */
    public interface ProgressListener {

        void onStart();

        void onProgress(int progress);

        void onError();
    }
}
