/*
 * Sends the note requests for one record of a module (listing, adding, updating, deleting, pinning
 * and unpinning) through the inherited web service, and reports each outcome as an event on the
 * inherited event bus rather than returning data. Each request is subscribed on the io scheduler,
 * and the Subscription is returned so the caller can unsubscribe. The matching event later carries
 * either the response or the RestError. No observeOn is applied, so the callbacks and their posts
 * run on the thread that delivers the response, not the main thread. The single instance keeps no
 * state between calls.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.events.AddNoteResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteNoteResEvent;
import com.zalbezo.salesmate.webservices.events.NotesResEvent;
import com.zalbezo.salesmate.webservices.events.PinNoteResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.UnpinNoteResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateNoteResEvent;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.NoteType;
import com.zalbezo.salesmate.webservices.reqres.AddNoteRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteNoteRes;
import com.zalbezo.salesmate.webservices.reqres.NotesRes;
import com.zalbezo.salesmate.webservices.reqres.PinNoteRes;
import com.zalbezo.salesmate.webservices.reqres.UnPinNoteRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateNoteReq;
import com.zalbezo.salesmate.webservices.reqres.UpdateNoteRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotesService extends BaseAuthService {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static NotesService __instance;

    /**
     * Private so that getInstance is the only way to obtain the service.
     */
    private NotesService() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one service.
     */
    public static NotesService getInstance() {
        if (__instance == null) {
            __instance = new NotesService();
        }
        return __instance;
    }

    /**
     * Request to fetch notes of an entity
     */
    public rx.Subscription fetchNotes(String moduleName, String id, int pageSize, int pageNo) {

        // pageSize and pageNo go to the request unchanged; the listener receives one NotesResEvent
        // holding either the response, through setNotesRes, or the error, never both.
        return getWebService()
                .getNotes(moduleName, id, pageSize, pageNo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<NotesRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        // A failed request produces an event with only the error set.
                        NotesResEvent event = new NotesResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(NotesRes res) {
                        // On success the NotesRes is passed along as received, without filtering
                        // or sorting.
                        NotesResEvent notesResEvent = new NotesResEvent();
                        notesResEvent.setNotesRes(res);
                        eventBus.post(notesResEvent);
                    }
                });
    }

    public rx.Subscription updateNote(String moduleName, String moduleId, String noteId, String html, List<FileAttachment> attachments, boolean isPinned) {
        // moduleId and noteId travel both as path arguments of updateNote and inside the request
        // object; the html becomes the note text, and the attachment list and pin flag are sent as
        // given.
        UpdateNoteReq req = new UpdateNoteReq();
        req.setModuleId(moduleId);
        req.setObjectId(noteId);
        req.setNote(html);
        req.setAttachmentList(attachments);
        req.setPinned(isPinned);

        // Both outcomes post an UpdateNoteResEvent, with success filling it through setRes.
        return getWebService()
                .updateNote(moduleName, moduleId, noteId, req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<UpdateNoteRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        UpdateNoteResEvent event = new UpdateNoteResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UpdateNoteRes res) {
                        UpdateNoteResEvent resEvent = new UpdateNoteResEvent();
                        resEvent.setRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Unlike updateNote, this sends a multipart form rather than a request object: the note text
     * under "note", the type's value under "type", and one part per file named "file0", "file1"
     * and so on, in list order.
     */
    public rx.Subscription addNote(String moduleName, String moduleId, String noteText, NoteType noteType, List<FileInfo> fileList) {
        // Raw map keyed by whatever key PartFactory puts in each entry, so the part names actually
        // sent are decided there.
        Map requestFields = new HashMap<>();
        Map.Entry noteField = PartFactory.createTextPart("note", noteText);
        // noteType.value is read directly, so noteType must be non-null.
        Map.Entry typeField = PartFactory.createTextPart("type", noteType.value);
        requestFields.put(noteField.getKey(), noteField.getValue());
        requestFields.put(typeField.getKey(), typeField.getValue());
        // size() is called on fileList, so it must be non-null; an empty list sends just the two
        // text parts.
        if (fileList.size() > 0) {
            // Counter giving each file its own part name; three files yield file0, file1 and
            // file2.
            int index = 0;
            for (FileInfo fileInfo : fileList) {
                String fileNameWithPath = fileInfo.getPath();
                // Each path is logged at debug level before its part is built.
                timber.log.Timber.d("Uploading File :%s", fileNameWithPath);
                Map.Entry fileField = PartFactory.createFilePart("file" + index, fileNameWithPath);
                requestFields.put(fileField.getKey(), fileField.getValue());
                index++;
            }
        }
        // The whole map goes to addNoteWithFiles with the module name and id; the reply or error
        // arrives as an AddNoteResEvent.
        return getWebService()
                .addNoteWithFiles(requestFields, moduleName, moduleId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<AddNoteRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        AddNoteResEvent event = new AddNoteResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(AddNoteRes response) {
                        AddNoteResEvent resEvent = new AddNoteResEvent();
                        resEvent.setAddNoteRes(response);
                        eventBus.post(resEvent);

                    }
                });
    }

    /**
     * Deletes objectId under the record id of moduleName; the outcome is a DeleteNoteResEvent,
     * with the response set through setDeleteNote.
     */
    public rx.Subscription deleteNote(String moduleName, String id, String objectId) {
        return getWebService()
                .deleteNote(moduleName, id, objectId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<DeleteNoteRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        DeleteNoteResEvent event = new DeleteNoteResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(DeleteNoteRes res) {
                        DeleteNoteResEvent resEvent = new DeleteNoteResEvent();
                        resEvent.setDeleteNote(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Takes the same three arguments and follows the same event pattern as deleteNote; only the
     * endpoint and the PinNoteResEvent differ.
     */
    public rx.Subscription pinNote(String objectName, String id, String objectId) {
        return getWebService()
                .pinNote(objectName, id, objectId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<PinNoteRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        PinNoteResEvent pinNoteResEvent = new PinNoteResEvent();
                        pinNoteResEvent.setRestError(restError);
                        eventBus.post(pinNoteResEvent);
                    }

                    @Override
                    public void onSuccess(PinNoteRes res) {
                        PinNoteResEvent event = new PinNoteResEvent();
                        event.setPinNoteRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Counterpart of pinNote; the response type is UnPinNoteRes, while the posted event is
     * UnpinNoteResEvent.
     */
    public rx.Subscription unpinNote(String objectName, String id, String objectId) {
        return getWebService()
                .unpinNote(objectName, id, objectId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<UnPinNoteRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        UnpinNoteResEvent event = new UnpinNoteResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UnPinNoteRes res) {
                        UnpinNoteResEvent unpinNoteResEvent = new UnpinNoteResEvent();
                        unpinNoteResEvent.setUnPinNoteRes(res);
                        eventBus.post(unpinNoteResEvent);
                    }
                });
    }

}
