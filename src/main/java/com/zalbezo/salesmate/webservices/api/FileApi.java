/*
 * Wraps file-related web calls and local attachment downloads, reporting results as events on the
 * shared event bus or to a caller-supplied ApiSubscriber. The list, delete and drive-link calls
 * apply no observeOn, so their events are posted from whatever thread delivers the response rather
 * than the main thread. Upload results and the downloaded attachment list are delivered on the
 * main thread. downloadAttachments clears the target directory and then downloads each attachment
 * with its own OkHttp request, using headers from AppPreferences. It checks that each target file
 * stays inside that directory and posts the list of FileInfo for the files it managed to write.
 */
package com.zalbezo.salesmate.webservices.api;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.FileUtils2;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.ProgressFileBody;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.events.DeleteFileResEvent;
import com.zalbezo.salesmate.webservices.events.DriveLinkResEvent;
import com.zalbezo.salesmate.webservices.events.FilesResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;
import com.zalbezo.salesmate.webservices.reqres.AddFilesRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteFileRes;
import com.zalbezo.salesmate.webservices.reqres.DriveLinkRes;
import com.zalbezo.salesmate.webservices.reqres.FilesRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FileApi extends BaseAuthService {
    private static FileApi instance;

    /**
     * getInstance creates the single instance on first call and returns it afterwards.
     */
    public static FileApi getInstance() {
        if (instance == null) {
            instance = new FileApi();
        }
        return instance;
    }

    private FileApi() {
    }


    /**
     * Requests one page of files for the record given by type and id, using the page size stored
     * in AppPreferences. It posts a FilesResEvent carrying either the response or the error.
     */
    public Subscription loadFiles(String type, String id, int page) {
        return getWebService().getFiles(type, id, page, AppPreferences.getInstance().getPageSize())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<FilesRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        FilesResEvent filesResEvent = new FilesResEvent();
                        filesResEvent.setRestError(restError);
                        eventBus.post(filesResEvent);
                    }

                    @Override
                    public void onSuccess(FilesRes res) {
                        FilesResEvent filesResEvent = new FilesResEvent();
                        filesResEvent.setFilesRes(res);
                        eventBus.post(filesResEvent);
                    }
                });
    }

    /**
     * Deletes one file from the record given by type and id and posts a DeleteFileResEvent
     * carrying either the response or the error.
     */
    public Subscription deleteFile(String type, String id, String fileId) {
        return getWebService().deleteFile(type, id, fileId)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DeleteFileRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        DeleteFileResEvent deleteFileResEvent = new DeleteFileResEvent();
                        deleteFileResEvent.setRestError(restError);
                        eventBus.post(deleteFileResEvent);
                    }

                    @Override
                    public void onSuccess(DeleteFileRes res) {
                        DeleteFileResEvent deleteFileResEvent = new DeleteFileResEvent();
                        deleteFileResEvent.setDeleteFileRes(res);
                        eventBus.post(deleteFileResEvent);
                    }
                });
    }

    /**
     * Asks PartFactory for a progress-reporting part for "file0" built from the file at fileInfo's
     * path, and stores it under the key PartFactory returns. The caller's subscriber receives the
     * AddFilesRes on the main thread; no event is posted.
     */
    public Subscription uploadFile(String type, String id, FileInfo fileInfo, ProgressFileBody.ProgressListener progressListener, ApiSubscriber<AddFilesRes> apiSubscriber) {
        Map<String, RequestBody> fileMap = new HashMap<>();
        String filePath = fileInfo.getPath();
        timber.log.Timber.d("Uploading File :%s", filePath);
        Map.Entry<String, RequestBody> filePart = PartFactory.createProgressFilePartWithSpace("file0", filePath, progressListener);
        fileMap.put(filePart.getKey(), filePart.getValue());
        return getWebService().addFiles(fileMap, type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);
    }

    /**
     * Fetches the drive link for id and posts a DriveLinkResEvent carrying either the response or
     * the error.
     */
    public Subscription loadDriveLink(String id) {
        return getWebService().getDriveLink(id)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<DriveLinkRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        DriveLinkResEvent driveLinkResEvent = new DriveLinkResEvent();
                        driveLinkResEvent.setRestError(restError);
                        eventBus.post(driveLinkResEvent);
                    }

                    @Override
                    public void onSuccess(DriveLinkRes res) {
                        DriveLinkResEvent driveLinkResEvent = new DriveLinkResEvent();
                        driveLinkResEvent.setRes(res);
                        eventBus.post(driveLinkResEvent);
                    }
                });
    }

    /**
     * Deletes everything already in attachmentDir first, so the posted list describes only this
     * batch. Each inner observable is synchronous, so flatMap runs the downloads one after another
     * on the io thread. Results reach onNext on the main thread, so fileInfos is only changed
     * there.
     */
    public Subscription downloadAttachments(List<TextMessageAttachment> messageAttachments, File attachmentDir) {
        final List<FileInfo> fileInfos = new ArrayList<>();
        FileUtils2.deleteAllFiles(attachmentDir);
        return Observable.from(messageAttachments).
                flatMap(new Func1<TextMessageAttachment, Observable<FileInfo>>() {
                    @Override
                    public Observable<FileInfo> call(TextMessageAttachment messageAttachment) {
                        return downloadAttachment(attachmentDir, messageAttachment);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FileInfo>() {
                    @Override
                    public void onCompleted() {
                        eventBus.post(fileInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        eventBus.post(fileInfos);
                    }

                    @Override
                    public void onNext(FileInfo fileInfo) {
                        // A failed download arrives as null and is skipped, so the list can be
                        // shorter than messageAttachments.
                        if (fileInfo != null) addFileInfo(fileInfo);
                    }

                    public void addFileInfo(FileInfo fileInfo) {
                        fileInfos.add(fileInfo);
                    }
                });
    }

    private Observable<FileInfo> downloadAttachment(final File attachmentDir, final TextMessageAttachment messageAttachment) {
        return Observable.just(messageAttachment)
                .map(new Func1<TextMessageAttachment, String>() {
                    @Override
                    public String call(TextMessageAttachment messageAttachment) {
                        return downloadToFile(messageAttachment);
                    }

                    // Returns the absolute path of the written file. It returns null when the name
                    // would land outside attachmentDir, when the server does not answer with
                    // success, or when any IOException occurs. The finally block closes both
                    // streams on every path.
                    public String downloadToFile(TextMessageAttachment attachment) {
                        BufferedSink sink = null;
                        BufferedSource source = null;
                        try {
                            File file = resolveAttachmentFile(attachmentDir, attachment);
                            if (file == null) return null;
                            String url = attachment.getAttachmentPath();
                            // The download URL is the configured base URL, a slash, then the
                            // attachment's stored path.
                            String updatedurl = RetrofitProvider.getInstance().getBaseUrl() + "/" + url;
                            timber.log.Timber.e("downloadableUrl : " + updatedurl);
                            if (updatedurl.equals("")) return null;
                            source = openRemoteSource(updatedurl);
                            if (source == null) return null;
                            // The local file is created or overwritten only after the remote
                            // source has opened, so a failed request leaves no empty file behind.
                            sink = Okio.buffer(Okio.sink(file));
                            sink.writeAll(source);
                            return file.getAbsolutePath();
                        } catch (IOException ignore) {
                        } finally {
                            closeSource(source);
                            closeSink(sink);
                        }
                        return null;
                    }
                })
                .map(new Func1<String, FileInfo>() {
                    @Override
                    public FileInfo call(String path) {
                        return toFileInfo(path);
                    }

                    // A null path from the previous step stays null. Otherwise the name, size,
                    // path and MIME type are read from the file just written.
                    public FileInfo toFileInfo(String path) {
                        if (path == null) return null;
                        File file = new File(path);
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileName(file.getName());
                        fileInfo.setFileSize(file.length());
                        fileInfo.setPath(file.getPath());
                        fileInfo.setMimeType(FileUtils2.getMimeType(path));
                        return fileInfo;
                    }
                });
    }

    /**
     * Close errors are swallowed, so the finally block in downloadToFile always goes on to close
     * the sink as well.
     */
    private void closeSource(BufferedSource source) {
        if (source == null) return;
        try {
            source.close();
        } catch (IOException e) {
        }
    }

    /**
     * Same null-tolerant, error-swallowing close as closeSource, for the file sink.
     */
    private void closeSink(BufferedSink sink) {
        if (sink == null) return;
        try {
            sink.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * Compares canonical paths so that "..", links or separators in the attachment name cannot
     * place the file outside attachmentDir. For example, with dir /data/att, the name "../x"
     * resolves to /data/x and is rejected. Because a separator is appended, a sibling such as
     * /data/attX is also rejected, and so is a name that resolves to the directory itself. A
     * failure to resolve either path also returns null.
     */
    private File resolveAttachmentFile(File attachmentDir, TextMessageAttachment messageAttachment) {
        String attachmentName = messageAttachment.getAttachmentName();
        File file = new File(attachmentDir, attachmentName);
        try {
            String basePath = attachmentDir.getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            if (!targetPath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Executes the GET synchronously on the calling thread with a new OkHttpClient, through
     * FirebasePerfOkHttpClient so that Firebase Performance Monitoring records the call. The four
     * headers come from AppPreferences, and the server host is trimmed before use.
     */
    private BufferedSource openRemoteSource(String attachmentPath) {
        Request.Builder builder = new Request.Builder().url(attachmentPath);
        builder.addHeader("AppAccessKey", AppPreferences.getInstance().getAppAccessKey());
        builder.addHeader("AppPrivateKey", AppPreferences.getInstance().getAppPrivateKey());
        builder.addHeader("x-linkname", AppPreferences.getInstance().getServerHost().trim());
        builder.addHeader("accessToken", AppPreferences.getInstance().getAccessToken());
        Request request = builder.build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        Response response = null;
        try {
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
        } catch (IOException e) {
        }
        // On success, the body's source is returned still open and the caller owns it; closing it
        // in downloadToFile releases the response. Otherwise the response is closed here and null
        // is returned, including when execute threw and response stayed null.
        if (response != null && response.isSuccessful()) {
            return response.body().source();
        } else {
            if (response != null) response.close();
            return null;
        }
    }
}
