/*
 * Wraps the media manager endpoints behind one lazily created shared instance. Each method runs
 * its web call on the io scheduler and receives the reply on the Android main thread through an
 * ApiSubscriber. Folder listing, search and upload turn success and failure into an event of their
 * own type, with either the response or the RestError set, and post it on the inherited eventBus.
 * Every method returns the Subscription, which a caller can unsubscribe to drop a pending reply.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.events.MediaManagerFolderResEvent;
import com.zalbezo.salesmate.webservices.events.MediaManagerSearchResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.UploadMediaManagerFileResEvent;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerFolderRes;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerPreferenceReq;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerPreferenceRes;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerReq;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerSearchRes;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerUnArchiveReq;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerUnArchiveRes;
import com.zalbezo.salesmate.webservices.reqres.UploadMediaManagerFileRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaManagerService extends BaseAuthService {
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static MediaManagerService instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MediaManagerService() {
    }

    public static MediaManagerService getInstance() {
        if (instance == null)
            instance = new MediaManagerService();
        return instance;
    }


    /**
     * Listeners receive one MediaManagerFolderResEvent per call and check whether it holds the
     * folder response or a RestError.
     */
    public rx.Subscription getFolders() {
        return getWebService().getMediaManagerFolders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MediaManagerFolderRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        // The failure event carries only the RestError; its folder response stays
                        // unset.
                        MediaManagerFolderResEvent event = new MediaManagerFolderResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(MediaManagerFolderRes mediaManagerFolderRes) {
                        MediaManagerFolderResEvent event = new MediaManagerFolderResEvent();
                        event.setMediaManagerFolderRes(mediaManagerFolderRes);
                        eventBus.post(event);
                    }

                });
    }

    /**
     * pageNo is not sent with the request; it is copied into the posted event on both outcomes. A
     * receiver can then tell which page a reply or failure belongs to, for example appending page
     * 2 results instead of replacing page 1.
     */
    public rx.Subscription searchMediaManager(MediaManagerReq mediaManagerReq, final int pageNo) {
        return getWebService().searchMediaManagerFiles(mediaManagerReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MediaManagerSearchRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        MediaManagerSearchResEvent event = new MediaManagerSearchResEvent();
                        event.setRestError(restError);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(MediaManagerSearchRes mediaManagerSearchRes) {
                        MediaManagerSearchResEvent event = new MediaManagerSearchResEvent();
                        event.setMediaManagerSearchRes(mediaManagerSearchRes);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends the preference request on the same io-to-main path as the other calls.
     */
    public rx.Subscription updatePreferences(MediaManagerPreferenceReq mediaManagerPreferenceReq) {
        return getWebService().saveMediaManagerPreferences(mediaManagerPreferenceReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MediaManagerPreferenceRes>() {
                    @Override
                    public void onFailure(RestError restError) {

                    }

                    @Override
                    public void onSuccess(MediaManagerPreferenceRes mediaManagerPreferenceRes) {

                    }
                });
    }

    /**
     * Each id in the given list is sent in the request's files-to-mark field.
     */
    public rx.Subscription unarchiveFiles(List<String> folderId) {
        MediaManagerUnArchiveReq mediaManagerUnArchiveReq = new MediaManagerUnArchiveReq();
        mediaManagerUnArchiveReq.setFilesToMark(folderId);
        return getWebService().unarchiveMediaManagerFiles(mediaManagerUnArchiveReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MediaManagerUnArchiveRes>() {
                    @Override
                    public void onFailure(RestError restError) {

                    }

                    @Override
                    public void onSuccess(MediaManagerUnArchiveRes mediaManagerUnArchiveRes) {

                    }
                });
    }

    /**
     * Uploads one file into the folder identified by folderId as a multipart request.
     */
    public rx.Subscription uploadFile(String folderId, FileInfo fileInfo) {

        // The map is raw-typed and receives exactly one entry: the key and value PartFactory
        // returns for the part named file0 at the file's path.
        Map partMap = new HashMap<>();

        Map.Entry part = PartFactory.createFilePart("file0", fileInfo.getPath());

        partMap.put(part.getKey(), part.getValue());

        // Success and failure both post UploadMediaManagerFileResEvent, so one listener handles
        // both outcomes through that event type.
        return getWebService().uploadMediaManagerFile(folderId, partMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UploadMediaManagerFileRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        UploadMediaManagerFileResEvent event = new UploadMediaManagerFileResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UploadMediaManagerFileRes uploadMediaManagerFileRes) {
                        UploadMediaManagerFileResEvent event = new UploadMediaManagerFileResEvent();
                        event.setUploadMediaManagerFileRes(uploadMediaManagerFileRes);
                        eventBus.post(event);
                    }
                });
    }


}
