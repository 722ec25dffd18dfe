/*
 * Declares, as a Retrofit service interface, every HTTP endpoint the app calls on its backend:
 * contacts, companies, deals, tasks, notes and files, email and team inboxes, text messages,
 * calling, reports and dashboards, notifications, messenger chats, products and sequences.
 * Retrofit builds the implementation at runtime: each method's verb annotation gives the method
 * and a path relative to the base URL, and its parameter annotations fill path placeholders, the
 * query string, a serialized body or multipart parts. Every method returns an RxJava 1 Observable,
 * so the request runs when a subscriber arrives and the response is delivered as the parsed object
 * or as an error. The interface holds no state and needs no call order of its own. Many endpoints
 * are declared more than once, with different optional parameters or response classes, and list
 * endpoints page with from/rows offsets or pageNo/rows pages.
 */
package com.zalbezo.salesmate.webservices;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.models.EnrollSequenceReq;
import com.zalbezo.salesmate.webservices.reqres.AccountSelectionRes;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.ActivitiesRes;
import com.zalbezo.salesmate.webservices.reqres.ActivityTypesRes;
import com.zalbezo.salesmate.webservices.reqres.AddCallNoteReq;
import com.zalbezo.salesmate.webservices.reqres.AddCallNoteRes;
import com.zalbezo.salesmate.webservices.reqres.AddCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.AddContactRes;
import com.zalbezo.salesmate.webservices.reqres.AddDealRes;
import com.zalbezo.salesmate.webservices.reqres.AddFilesRes;
import com.zalbezo.salesmate.webservices.reqres.AddNoteReq;
import com.zalbezo.salesmate.webservices.reqres.AddNoteRes;
import com.zalbezo.salesmate.webservices.reqres.AddTaskRes;
import com.zalbezo.salesmate.webservices.reqres.ArchiveConversationRes;
import com.zalbezo.salesmate.webservices.reqres.ArchiveConversationsReq;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.zalbezo.salesmate.webservices.reqres.AssociateProductReq;
import com.zalbezo.salesmate.webservices.reqres.AssociatedContactRes;
import com.zalbezo.salesmate.webservices.reqres.AssociatedProductRes;
import com.zalbezo.salesmate.webservices.reqres.AttachedDealRes;
import com.zalbezo.salesmate.webservices.reqres.BlockNumberRes;
import com.zalbezo.salesmate.webservices.reqres.BlockNumbersReq;
import com.zalbezo.salesmate.webservices.reqres.BlockSenderRes;
import com.zalbezo.salesmate.webservices.reqres.BulkArchiveConversationsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkArchiveConversationsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkArchiveEmailsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkArchiveEmailsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkCompanyDeleteReq;
import com.zalbezo.salesmate.webservices.reqres.BulkContactDeleteReq;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteContactRes;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteConversationsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteConversationsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteEmailsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteEmailsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteTaskRes;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteTextMessagesReq;
import com.zalbezo.salesmate.webservices.reqres.BulkEmailMoveToFolderReq;
import com.zalbezo.salesmate.webservices.reqres.BulkEmailMoveToFolderRes;
import com.zalbezo.salesmate.webservices.reqres.BulkMarkAsReadUnReadConversationsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkMarkAsReadUnReadConversationsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkReadEmailReq;
import com.zalbezo.salesmate.webservices.reqres.BulkReadEmailsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkTaskDeleteReq;
import com.zalbezo.salesmate.webservices.reqres.BulkUnReadEmailReq;
import com.zalbezo.salesmate.webservices.reqres.BulkUnReadEmailsRes;
import com.zalbezo.salesmate.webservices.reqres.CalendarViewPreferenceReq;
import com.zalbezo.salesmate.webservices.reqres.CalendarViewPreferenceRes;
import com.zalbezo.salesmate.webservices.reqres.CallDiscardRes;
import com.zalbezo.salesmate.webservices.reqres.CallRecordingReq;
import com.zalbezo.salesmate.webservices.reqres.CallRecordingRes;
import com.zalbezo.salesmate.webservices.reqres.CallViaBridgeReq;
import com.zalbezo.salesmate.webservices.reqres.CallViaBridgeRes;
import com.zalbezo.salesmate.webservices.reqres.CanViewDashboardRes;
import com.zalbezo.salesmate.webservices.reqres.CannedResponsesFolderRes;
import com.zalbezo.salesmate.webservices.reqres.CannedResponsesTemplateBodyRes;
import com.zalbezo.salesmate.webservices.reqres.CannedResponsesTemplateRes;
import com.zalbezo.salesmate.webservices.reqres.ChangePasswordReq;
import com.zalbezo.salesmate.webservices.reqres.ChangePasswordRes;
import com.zalbezo.salesmate.webservices.reqres.ChatConversationsRes;
import com.zalbezo.salesmate.webservices.reqres.ChatMessageAssignContactRes;
import com.zalbezo.salesmate.webservices.reqres.ClearBitCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.ClearBitRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyInfoRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyMultiLookUpRecordRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyMultiLookUpRelatedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyRestoreReq;
import com.zalbezo.salesmate.webservices.reqres.CompanyRestoreRes;
import com.zalbezo.salesmate.webservices.reqres.CompanySearchByViewRes;
import com.zalbezo.salesmate.webservices.reqres.CompanySearchRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyUploadPictureRes;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;
import com.zalbezo.salesmate.webservices.reqres.ContactMultiLookUpRecordRes;
import com.zalbezo.salesmate.webservices.reqres.ContactMultiLookUpRelatedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.ContactRestoreReq;
import com.zalbezo.salesmate.webservices.reqres.ContactRestoreRes;
import com.zalbezo.salesmate.webservices.reqres.ContactSearchByViewRes;
import com.zalbezo.salesmate.webservices.reqres.ContactUploadPictureRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationAddTagReq;
import com.zalbezo.salesmate.webservices.reqres.ConversationAddTagRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationAssignToReq;
import com.zalbezo.salesmate.webservices.reqres.ConversationAssignToRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationEditTagReq;
import com.zalbezo.salesmate.webservices.reqres.ConversationEditTagRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationFollowRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationMarkSpamRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationMoveToTrashRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveFromTrashRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveSpamRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveTagRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationUnAssignRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationUnFollowRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationUnreadRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationUpdateStatusReq;
import com.zalbezo.salesmate.webservices.reqres.ConversationUpdateStatusRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationViewsRes;
import com.zalbezo.salesmate.webservices.reqres.CreateTeamInboxTagReq;
import com.zalbezo.salesmate.webservices.reqres.CreateTeamInboxTagRes;
import com.zalbezo.salesmate.webservices.reqres.CurrencyRes;
import com.zalbezo.salesmate.webservices.reqres.CustomViewFavoriteUnFavoriteRes;
import com.zalbezo.salesmate.webservices.reqres.DashboardRes;
import com.zalbezo.salesmate.webservices.reqres.DashboardWidgetRes;
import com.zalbezo.salesmate.webservices.reqres.DealInfoRes;
import com.zalbezo.salesmate.webservices.reqres.DealMultiLookUpRelatedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;
import com.zalbezo.salesmate.webservices.reqres.DealRestoreReq;
import com.zalbezo.salesmate.webservices.reqres.DealRestoreRes;
import com.zalbezo.salesmate.webservices.reqres.DealSearchByViewRes;
import com.zalbezo.salesmate.webservices.reqres.DealSearchRes;
import com.zalbezo.salesmate.webservices.reqres.DealStageSummaryRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteAllNotificationRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteContactRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteConversationRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteDealRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteEmailRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteFileRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteNoteRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteNotificationRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteTaskRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteTrackingLogRes;
import com.zalbezo.salesmate.webservices.reqres.DetachDealReq;
import com.zalbezo.salesmate.webservices.reqres.DetachedRes;
import com.zalbezo.salesmate.webservices.reqres.DetailScreenWidgetRes;
import com.zalbezo.salesmate.webservices.reqres.DomainRes;
import com.zalbezo.salesmate.webservices.reqres.DriveLinkRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.zalbezo.salesmate.webservices.reqres.EmailAccountsRes;
import com.zalbezo.salesmate.webservices.reqres.EmailArchiveRes;
import com.zalbezo.salesmate.webservices.reqres.EmailFoldersRes;
import com.zalbezo.salesmate.webservices.reqres.EmailInfoRes;
import com.zalbezo.salesmate.webservices.reqres.EmailMoveToFolderRes;
import com.zalbezo.salesmate.webservices.reqres.EmailSignaturePlacementRes;
import com.zalbezo.salesmate.webservices.reqres.EmailTemplateFolderRes;
import com.zalbezo.salesmate.webservices.reqres.EmailTemplatePreviewRes;
import com.zalbezo.salesmate.webservices.reqres.EmailTemplatesRes;
import com.zalbezo.salesmate.webservices.reqres.EmailThreadRes;
import com.zalbezo.salesmate.webservices.reqres.EnrollSequenceRes;
import com.zalbezo.salesmate.webservices.reqres.EnrollSequenceStageRes;
import com.zalbezo.salesmate.webservices.reqres.FCMRegisterReq;
import com.zalbezo.salesmate.webservices.reqres.FCMRegisterRes;
import com.zalbezo.salesmate.webservices.reqres.FCMUnRegisterRes;
import com.zalbezo.salesmate.webservices.reqres.FilesRes;
import com.zalbezo.salesmate.webservices.reqres.FilterRes;
import com.zalbezo.salesmate.webservices.reqres.FollowerRes;
import com.zalbezo.salesmate.webservices.reqres.FollowingUnreadEmailCountRes;
import com.zalbezo.salesmate.webservices.reqres.GetConversationByIdReq;
import com.zalbezo.salesmate.webservices.reqres.GlobalSearchRes;
import com.zalbezo.salesmate.webservices.reqres.ImportContactsRes;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;
import com.zalbezo.salesmate.webservices.reqres.LookupRes;
import com.zalbezo.salesmate.webservices.reqres.MarkNotificationAllAsReadRes;
import com.zalbezo.salesmate.webservices.reqres.MarkNotificationAsReadRes;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerFolderRes;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerPreferenceReq;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerPreferenceRes;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerReq;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerSearchRes;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerUnArchiveReq;
import com.zalbezo.salesmate.webservices.reqres.MediaManagerUnArchiveRes;
import com.zalbezo.salesmate.webservices.reqres.MessengerAccessTokenRes;
import com.zalbezo.salesmate.webservices.reqres.MessengerOpenConversationCountRes;
import com.zalbezo.salesmate.webservices.reqres.MyAgendaRes;
import com.zalbezo.salesmate.webservices.reqres.NearByContactsRes;
import com.zalbezo.salesmate.webservices.reqres.NotesRes;
import com.zalbezo.salesmate.webservices.reqres.NotificationPreferenceRes;
import com.zalbezo.salesmate.webservices.reqres.NotificationRes;
import com.zalbezo.salesmate.webservices.reqres.OrganizationDetailRes;
import com.zalbezo.salesmate.webservices.reqres.ParticipantContactRes;
import com.zalbezo.salesmate.webservices.reqres.PinNoteRes;
import com.zalbezo.salesmate.webservices.reqres.ProductAssociatedRes;
import com.zalbezo.salesmate.webservices.reqres.ProductPriceRes;
import com.zalbezo.salesmate.webservices.reqres.ProductSearchRes;
import com.zalbezo.salesmate.webservices.reqres.ProductVariationRes;
import com.zalbezo.salesmate.webservices.reqres.RecentSearchRes;
import com.zalbezo.salesmate.webservices.reqres.RecentViewedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.RefreshTokenReq;
import com.zalbezo.salesmate.webservices.reqres.RelatedRes;
import com.zalbezo.salesmate.webservices.reqres.RemoveAssociatedContactRes;
import com.zalbezo.salesmate.webservices.reqres.RemoveRecurrenceRes;
import com.zalbezo.salesmate.webservices.reqres.ReportDataRes;
import com.zalbezo.salesmate.webservices.reqres.ReportDetailRes;
import com.zalbezo.salesmate.webservices.reqres.ReportFolderRes;
import com.zalbezo.salesmate.webservices.reqres.ReportRes;
import com.zalbezo.salesmate.webservices.reqres.SMTPConfigRes;
import com.zalbezo.salesmate.webservices.reqres.SSOLinkStatusRes;
import com.zalbezo.salesmate.webservices.reqres.SalesSummaryReq;
import com.zalbezo.salesmate.webservices.reqres.SalesSummaryRes;
import com.zalbezo.salesmate.webservices.reqres.SearchEmailRes;
import com.zalbezo.salesmate.webservices.reqres.SearchRecipientsRes;
import com.zalbezo.salesmate.webservices.reqres.SendEmailRes;
import com.zalbezo.salesmate.webservices.reqres.SequenceActionRes;
import com.zalbezo.salesmate.webservices.reqres.SequenceInfoRes;
import com.zalbezo.salesmate.webservices.reqres.SequenceRes;
import com.zalbezo.salesmate.webservices.reqres.SequenceStageMoveActionRes;
import com.zalbezo.salesmate.webservices.reqres.SubscriptionRes;
import com.zalbezo.salesmate.webservices.reqres.TagRes;
import com.zalbezo.salesmate.webservices.reqres.TaskInfoRes;
import com.zalbezo.salesmate.webservices.reqres.TaskMultiLookUpRelatedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.TaskRecurrenceRes;
import com.zalbezo.salesmate.webservices.reqres.TaskRestoreReq;
import com.zalbezo.salesmate.webservices.reqres.TaskRestoreRes;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchByViewRes;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchReq;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationDetailRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationTimelineRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxFilterRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxTagRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxUnreadCountRes;
import com.zalbezo.salesmate.webservices.reqres.TeamRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageDeleteRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageDetailRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageReq;
import com.zalbezo.salesmate.webservices.reqres.TextMessageRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageRetryRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateFolderRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateReq;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplatesRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesDeleteReq;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesReSendReq;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesReSendRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesRes;
import com.zalbezo.salesmate.webservices.reqres.TimeZoneListRes;
import com.zalbezo.salesmate.webservices.reqres.TrackLogRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioAccessTokenRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioBlindTransferRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioCallDetailRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioCompleteTransferRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioNumberRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioQuickSettingsReq;
import com.zalbezo.salesmate.webservices.reqres.TwilioQuickSettingsRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioTakeoverRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioWarmTransferRes;
import com.zalbezo.salesmate.webservices.reqres.UnPinNoteRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadEmailCountRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadNotificationCountRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadTextMessageCountRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateContactRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateDealRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateNoteReq;
import com.zalbezo.salesmate.webservices.reqres.UpdateNoteRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateNotificationPreferenceRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateTaskRes;
import com.zalbezo.salesmate.webservices.reqres.UploadMediaManagerFileRes;
import com.zalbezo.salesmate.webservices.reqres.UserMultiLookUpRelatedRecordRes;
import com.zalbezo.salesmate.webservices.reqres.VoiceCallsRes;
import com.zalbezo.salesmate.webservices.reqres.VoicemailDropReq;
import com.zalbezo.salesmate.webservices.reqres.VoicemailDropRes;
import com.zalbezo.salesmate.webservices.reqres.VoicemailRes;
import com.zalbezo.salesmate.webservices.reqres.WidgetRecordCountRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.AssignConversationReq;
import com.zalbezo.salesmate.webservices.reqres.messenger.AssignConversationRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.CloseConversationRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.DeleteMessageRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.GetChatMessageRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.MarkAsReadRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.MarkPrioritizedConversationRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.ReopenConversationRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.SendMessageReq;
import com.zalbezo.salesmate.webservices.reqres.messenger.SendMessageRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.UploadFileRes;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit checks each method's annotations the first time that method is invoked on the proxy (or
 * up front if the builder validates eagerly), so a malformed annotation shows up as an exception
 * at call time. Paths here have no leading slash, so they resolve under the base URL's path rather
 * than at the host root.
 */
public interface SalesmateApi {
    /**
     * The map is serialized by the converter registered on the Retrofit instance, so the JSON keys
     * are whatever the caller puts in it. A non-2xx reply reaches the subscriber as an error, not
     * as a LoginRes.
     */
    @POST("oauth/token")
    Observable<LoginRes> login(@Body Map<String, Object> body);

    /**
     * Shares LoginRes with login, so callers can handle both replies the same way. PUT with a
     * typed request object serialized by the converter.
     */
    @PUT("v1/users/refresh")
    Observable<LoginRes> refreshToken(@Body RefreshTokenReq data);

    /**
     * Retrofit URL-encodes each query value. The boolean and the two ints are primitives, so
     * myRecords, rows and from are always sent. A null moduleIds or searchKeyword is dropped from
     * the query string instead of being sent as empty.
     */
    @GET("v1/lookups/globalSearch/advance")
    Observable<GlobalSearchRes> globalSearch(@Query("modules") String moduleIds,
                                             @Query("q") String searchKeyword,
                                             @Query("myRecords") boolean myRecordsOnly,
                                             @Query("rows") int rows,
                                             @Query("from") int from);


    /**
     * The body is an okhttp RequestBody, which Retrofit passes through unchanged with the content
     * type the caller gave it. Query keys appear in declaration order: rows, from, sortBy,
     * sortOrder. A null sortBy or sortOrder is omitted.
     */
    @POST("v3/contacts/search")
    Observable<ContactSearchByViewRes> searchContacts(@Body RequestBody query,
                                                      @Query("rows") int rows,
                                                      @Query("from") int from,
                                                      @Query("sortBy") String sortBy,
                                                      @Query("sortOrder") String sortOrder);

    /**
     * Same endpoint as searchContacts with selectedCustomViewId added between the body and the
     * paging keys. Passing a null view id drops that key, which makes the request identical to
     * searchContacts.
     */
    @POST("v3/contacts/search")
    Observable<ContactSearchByViewRes> searchContactsByCustomView(@Body RequestBody query,
                                                                  @Query("selectedCustomViewId") String selectedCustomViewId,
                                                                  @Query("rows") int rows,
                                                                  @Query("from") int from,
                                                                  @Query("sortBy") String sortBy,
                                                                  @Query("sortOrder") String sortOrder);

    /**
     * ignoreRequiredValidationCheck is a primitive boolean, so it is always sent as true or false.
     * The body is passed through as built by the caller.
     */
    @POST("v3/contacts")
    Observable<AddContactRes> createContact(@Query("ignoreRequiredValidationCheck") boolean validationCheck,
                                            @Body RequestBody data);

    /**
     * The id fills {id} after URL encoding, so a slash inside it becomes %2F and stays in one
     * segment. A null id makes Retrofit refuse to build the request.
     */
    @PUT("v3/contacts/{id}")
    Observable<UpdateContactRes> updateContact(@Path("id") String id,
                                               @Body RequestBody data);

    /**
     * Each map entry becomes one multipart part named by its key; a null value in the map makes
     * Retrofit throw before sending. Pairs with uploadCompanyProfilePicture, which uses the same
     * v1 PUT pattern for companies.
     */
    @Multipart
    @PUT("v1/contacts/{contactId}/uploadProfilePic")
    Observable<ContactUploadPictureRes> uploadContactProfilePicture(@Path("contactId") String contactId,
                                                                    @PartMap Map<String, RequestBody> data);

    /**
     * Deletes through the v1 route while reads and updates use v3. The reply is parsed as
     * DeleteContactRes.
     */
    @DELETE("v1/contacts/{contactId}")
    Observable<DeleteContactRes> deleteContact(@Path("contactId") String contactId);

    /**
     * The includeMultiValueLookupFields flag is fixed in the path literal, so this differs from
     * getContactInfo only by that flag and by not sending trackingRecentSearch.
     */
    @GET("v3/contacts/{id}?includeMultiValueLookupFields=true")
    Observable<ContactInfoRes> getContactWithLookups(@Path("id") String id);

    /**
     * trackingRecentSearch is always sent because it is a primitive boolean.
     */
    @GET("v3/contacts/{id}")
    Observable<ContactInfoRes> getContactInfo(@Path("id") String id, @Query("trackingRecentSearch") boolean trackingRecentSearch);

    /**
     * Six methods share this URL template and differ only in the class the reply is parsed into;
     * the caller picks the method that matches the record type it expects. moduleName is the first
     * path segment here, unlike the v1/v3-prefixed routes. A null fieldsToQuery or relation is
     * omitted.
     */
    @GET("{moduleName}/v1/{objectId}/lookup-fields/{fieldName}/associated-records")
    Observable<ContactMultiLookUpRecordRes> getContactMultiLookUpRecords(@Path("moduleName") String moduleName,
                                                                         @Path("objectId") String objectId,
                                                                         @Path("fieldName") String fieldName,
                                                                         @Query("fieldsToQuery") String fieldsToQuery,
                                                                         @Query("relation") String relation);

    /**
     * Same request as getContactMultiLookUpRecords; only the response class differs.
     */
    @GET("{moduleName}/v1/{objectId}/lookup-fields/{fieldName}/associated-records")
    Observable<CompanyMultiLookUpRecordRes> getCompanyMultiLookUpRecords(@Path("moduleName") String moduleName,
                                                                         @Path("objectId") String objectId,
                                                                         @Path("fieldName") String fieldName,
                                                                         @Query("fieldsToQuery") String fieldsToQuery,
                                                                         @Query("relation") String relation);

    /**
     * Same request shape as the other associated-records methods, parsed as user records.
     */
    @GET("{moduleName}/v1/{objectId}/lookup-fields/{fieldName}/associated-records")
    Observable<UserMultiLookUpRelatedRecordRes> getUserRelatedRecords(@Path("moduleName") String moduleName,
                                                                      @Path("objectId") String objectId,
                                                                      @Path("fieldName") String fieldName,
                                                                      @Query("fieldsToQuery") String fieldsToQuery,
                                                                      @Query("relation") String relation);

    /**
     * Same URL template again, parsed into the contact related-record response.
     */
    @GET("{moduleName}/v1/{objectId}/lookup-fields/{fieldName}/associated-records")
    Observable<ContactMultiLookUpRelatedRecordRes> getContactRelatedRecords(@Path("moduleName") String moduleName,
                                                                            @Path("objectId") String objectId,
                                                                            @Path("fieldName") String fieldName,
                                                                            @Query("fieldsToQuery") String fieldsToQuery,
                                                                            @Query("relation") String relation);

    /**
     * Same URL template, parsed into the company related-record response.
     */
    @GET("{moduleName}/v1/{objectId}/lookup-fields/{fieldName}/associated-records")
    Observable<CompanyMultiLookUpRelatedRecordRes> getCompanyRelatedRecords(@Path("moduleName") String moduleName,
                                                                            @Path("objectId") String objectId,
                                                                            @Path("fieldName") String fieldName,
                                                                            @Query("fieldsToQuery") String fieldsToQuery,
                                                                            @Query("relation") String relation);

    /**
     * Same URL template, parsed into the task related-record response.
     */
    @GET("{moduleName}/v1/{objectId}/lookup-fields/{fieldName}/associated-records")
    Observable<TaskMultiLookUpRelatedRecordRes> getTaskRelatedRecords(@Path("moduleName") String moduleName,
                                                                      @Path("objectId") String objectId,
                                                                      @Path("fieldName") String fieldName,
                                                                      @Query("fieldsToQuery") String fieldsToQuery,
                                                                      @Query("relation") String relation);

    /**
     * Same URL template, parsed into the deal related-record response.
     */
    @GET("{moduleName}/v1/{objectId}/lookup-fields/{fieldName}/associated-records")
    Observable<DealMultiLookUpRelatedRecordRes> getDealRelatedRecords(@Path("moduleName") String moduleName,
                                                                      @Path("objectId") String objectId,
                                                                      @Path("fieldName") String fieldName,
                                                                      @Query("fieldsToQuery") String fieldsToQuery,
                                                                      @Query("relation") String relation);

    /**
     * from comes before rows here, while the contact search methods take rows first.
     */
    @POST("email/v1/team-inboxes/search")
    Observable<TeamInboxEmailConversationRes> searchTeamInboxEmailConversations(@Body RequestBody query,
                                                                                @Query("from") int from,
                                                                                @Query("rows") int rows);

    /**
     * Same endpoint as searchTeamInboxEmailConversations, but the body is a typed Query model
     * serialized by the converter instead of a prebuilt RequestBody. Keys go out as from then
     * rows, e.g. from=40, rows=20 gives ?from=40&rows=20.
     */
    @POST("email/v1/team-inboxes/search")
    Observable<TeamInboxEmailConversationRes> searchTeamInboxEmailConversationsByQuery(@Body com.zalbezo.salesmate.webservices.models.query.Query query,
                                                                                       @Query("from") int from,
                                                                                       @Query("rows") int rows);

    /**
     * isAssigned is a primitive boolean, so this variant always sends it; use
     * getTeamInboxConversationsSorted when it should be absent.
     */
    @GET("v3/teamInboxes/conversations")
    Observable<TeamInboxEmailConversationRes> getAllTeamInboxConversations(@Query("isAssigned") boolean isAssigned,
                                                                           @Query("sortBy") String sortBy,
                                                                           @Query("from") int from,
                                                                           @Query("rows") int rows);

    /**
     * Same endpoint as getAllTeamInboxConversations without the isAssigned filter.
     */
    @GET("v3/teamInboxes/conversations")
    Observable<TeamInboxEmailConversationRes> getTeamInboxConversationsSorted(@Query("sortBy") String sortBy,
                                                                              @Query("from") int from,
                                                                              @Query("rows") int rows);

    /**
     * Filters by status instead of isAssigned; a null status drops the key and makes the request
     * match getTeamInboxConversationsSorted.
     */
    @GET("v3/teamInboxes/conversations")
    Observable<TeamInboxEmailConversationRes> getTeamInboxConversationsByStatus(@Query("status") String status,
                                                                                @Query("sortBy") String sortBy,
                                                                                @Query("from") int from,
                                                                                @Query("rows") int rows);

    /**
     * Scoped to one team inbox by path; isAssigned is always sent.
     */
    @GET("v3/teamInboxes/{teamInboxId}/conversations")
    Observable<TeamInboxEmailConversationRes> getTeamInboxConversations(@Path("teamInboxId") String teamInboxId,
                                                                        @Query("isAssigned") boolean isAssigned,
                                                                        @Query("sortBy") String sortBy,
                                                                        @Query("from") int from,
                                                                        @Query("rows") int rows);

    /**
     * Per-inbox variant filtered by status; a null status is omitted.
     */
    @GET("v3/teamInboxes/{teamInboxId}/conversations")
    Observable<TeamInboxEmailConversationRes> getTeamInboxConversationsByTeamAndStatus(@Path("teamInboxId") String teamInboxId,
                                                                                       @Query("status") String status,
                                                                                       @Query("sortBy") String sortBy,
                                                                                       @Query("from") int from,
                                                                                       @Query("rows") int rows);

    /**
     * Per-inbox variant with neither isAssigned nor status.
     */
    @GET("v3/teamInboxes/{teamInboxId}/conversations")
    Observable<TeamInboxEmailConversationRes> getTeamInboxConversationsByTeam(@Path("teamInboxId") String teamInboxId,
                                                                              @Query("sortBy") String sortBy,
                                                                              @Query("from") int from,
                                                                              @Query("rows") int rows);

    /**
     * Folder listing with isAssigned always present; the folder name is URL-encoded into one
     * segment.
     */
    @GET("v3/teamInboxes/folders/{folderName}")
    Observable<TeamInboxEmailConversationRes> getTeamInboxFolderConversations(@Path("folderName") String folderName,
                                                                              @Query("isAssigned") boolean isAssigned,
                                                                              @Query("sortBy") String sortBy,
                                                                              @Query("from") int from,
                                                                              @Query("rows") int rows);

    /**
     * Folder listing without any assignment or status filter.
     */
    @GET("v3/teamInboxes/folders/{folderName}")
    Observable<TeamInboxEmailConversationRes> getTeamInboxFolderItems(@Path("folderName") String folderName,
                                                                      @Query("sortBy") String sortBy,
                                                                      @Query("from") int from,
                                                                      @Query("rows") int rows);

    /**
     * Folder listing filtered by status; a null status is omitted.
     */
    @GET("v3/teamInboxes/folders/{folderName}")
    Observable<TeamInboxEmailConversationRes> getTeamInboxFolderByStatus(@Path("folderName") String folderName,
                                                                         @Query("status") String status,
                                                                         @Query("sortBy") String sortBy,
                                                                         @Query("from") int from,
                                                                         @Query("rows") int rows);

    /**
     * Returns the conversation header; its emails are paged separately through
     * getConversationTimeline.
     */
    @GET("v3/teamInboxes/conversations/{conversationId}")
    Observable<TeamInboxEmailConversationDetailRes> getTeamInboxConversationDetail(@Path("conversationId") String conversationId);

    /**
     * folderName is a query value here, not a path segment as in the folder listings. from and
     * rows page the timeline.
     */
    @GET("v3/teamInboxes/conversations/{conversationId}/timeline")
    Observable<TeamInboxEmailConversationTimelineRes> getConversationTimeline(@Path("conversationId") String conversationId,
                                                                              @Query("folderName") String folderName,
                                                                              @Query("from") int from,
                                                                              @Query("rows") int rows);

    /**
     * Reads the deal linked to a conversation; associateConversationDeal and
     * disassociateConversationDeal change that link.
     */
    @GET("v3/teamInboxes/conversations/{conversationId}/associatedDeal")
    Observable<AttachedDealRes> getConversationAttachedDeal(@Path("conversationId") String conversationId);

    /**
     * Both ids are required path values; either being null stops Retrofit from building the
     * request.
     */
    @GET("v3/teamInboxes/conversations/{conversationId}/emails/{emailId}")
    Observable<EmailInfoRes> getTeamInboxEmailInfo(@Path("conversationId") String conversationId,
                                                   @Path("emailId") String emailId);

    @PUT("v1/teamInboxes/conversations/{conversationId}/emails/{emailId}/moveToTrash")
    Observable<DeleteEmailRes> trashTeamInboxEmail(@Path("conversationId") String conversationId,
                                                   @Path("emailId") String emailId);

    /**
     * State toggle with an empty PUT body; unfollowConversation is its counterpart.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/follow")
    Observable<ConversationFollowRes> followConversation(@Path("conversationId") String conversationId);

    /**
     * Counterpart of followConversation, also with an empty body.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/unfollow")
    Observable<ConversationUnFollowRes> unfollowConversation(@Path("conversationId") String conversationId);

    /**
     * Marks the conversation as spam; removeConversationSpam reverses it.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/markSpam")
    Observable<ConversationMarkSpamRes> markConversationSpam(@Path("conversationId") String conversationId);

    /**
     * Single-conversation unread toggle; bulkMarkConversationsReadStatus handles many at once with
     * a request body.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/unread")
    Observable<ConversationUnreadRes> markConversationUnread(@Path("conversationId") String conversationId);

    /**
     * POST with no body, so Retrofit sends zero bytes.
     */
    @POST("v1/teamInboxes/conversations/{conversationId}/blockEmailSender")
    Observable<BlockSenderRes> blockEmailSender(@Path("conversationId") String conversationId);

    /**
     * Clears the assignee; assignTeamInboxConversation sets one with a request body.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/unassign")
    Observable<ConversationUnAssignRes> unassignConversation(@Path("conversationId") String conversationId);

    /**
     * Reverses trashConversation.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/removeFromTrash")
    Observable<ConversationRemoveFromTrashRes> removeConversationFromTrash(@Path("conversationId") String conversationId);

    /**
     * The literal spells movetoTrash with a lower-case t, unlike the bulk route
     * bulkMoveConversationsToTrash; Retrofit sends each path exactly as written.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/movetoTrash")
    Observable<ConversationMoveToTrashRes> trashConversation(@Path("conversationId") String conversationId);

    /**
     * Sends the same request as trashConversation; only the response class differs.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/movetoTrash")
    Observable<DeleteConversationRes> deleteConversation(@Path("conversationId") String conversationId);

    /**
     * Reverses markConversationSpam.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/removeSpam")
    Observable<ConversationRemoveSpamRes> removeConversationSpam(@Path("conversationId") String conversationId);

    /**
     * The typed request object carries the assignee and is serialized by the converter.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/assign")
    Observable<ConversationAssignToRes> assignTeamInboxConversation(@Path("conversationId") String conversationId,
                                                                    @Body ConversationAssignToReq data);

    /**
     * The status travels in the body here, while the listing methods pass status as a query value.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/updateStatus")
    Observable<ConversationUpdateStatusRes> updateConversationStatus(@Path("conversationId") String conversationId,
                                                                     @Body ConversationUpdateStatusReq data);

    /**
     * POST adds tags, PUT on the same path replaces them through editConversationTags, and DELETE
     * with a tag segment removes one.
     */
    @POST("v1/teamInboxes/conversations/{conversationId}/tags")
    Observable<ConversationAddTagRes> addConversationTags(@Path("conversationId") String conversationId,
                                                          @Body ConversationAddTagReq data);

    /**
     * Same path as addConversationTags but PUT, so the server sees a different operation.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/tags")
    Observable<ConversationEditTagRes> editConversationTags(@Path("conversationId") String conversationId,
                                                            @Body ConversationEditTagReq data);

    /**
     * The tag name is URL-encoded into its own segment, so a space becomes %20 and a slash %2F.
     */
    @DELETE("v1/teamInboxes/conversations/{conversationId}/tags/{tagName}")
    Observable<ConversationRemoveTagRes> removeConversationTag(@Path("conversationId") String conversationId,
                                                               @Path("tagName") String tagName);

    /**
     * Bulk trash with the ids in the body, unlike the single-conversation trash methods which take
     * the id in the path.
     */
    @PUT("v1/teamInboxes/conversations/moveToTrash")
    Observable<BulkDeleteConversationsRes> bulkMoveConversationsToTrash(@Body BulkDeleteConversationsReq data);

    /**
     * One endpoint for both read and unread; the direction is carried in the request object.
     */
    @PUT("v1/teamInboxes/conversations/readStatus")
    Observable<BulkMarkAsReadUnReadConversationsRes> bulkMarkConversationsReadStatus(@Body BulkMarkAsReadUnReadConversationsReq data);

    /**
     * Bulk archive with the targets in the body; archiveConversation handles a single
     * conversation.
     */
    @PUT("v1/teamInboxes/conversations/archiveStatus")
    Observable<BulkArchiveConversationsRes> archiveConversations(@Body BulkArchiveConversationsReq data);

    /**
     * Doubles are sent through String.valueOf, so 12.5 goes out as 12.5 but 0.0005 goes out as
     * 5.0E-4. The long parameter is sent under the key distance.
     */
    @GET("v1/companies/nearByContacts")
    Observable<NearByContactsRes> getNearbyContacts(@Query("latitude") double latitude,
                                                    @Query("longitude") double longitude,
                                                    @Query("distance") long radiusInKm);

    /**
     * Bulk delete is a POST with the ids in the body, while single deletes use DELETE with the id
     * in the path.
     */
    @POST("v1/companies/bulkDelete")
    Observable<BulkDeleteCompanyRes> bulkDeleteCompanies(@Body BulkCompanyDeleteReq data);

    /**
     * Contact counterpart of bulkDeleteCompanies.
     */
    @POST("v1/contacts/bulkDelete")
    Observable<BulkDeleteContactRes> bulkDeleteContacts(@Body BulkContactDeleteReq data);

    /**
     * Restores are PUTs with the ids in the body; companies and deals use matching routes below.
     */
    @PUT("v1/contacts/bulkRestore")
    Observable<ContactRestoreRes> restoreContacts(@Body ContactRestoreReq data);

    /**
     * Company counterpart of restoreContacts.
     */
    @PUT("v1/companies/bulkRestore")
    Observable<CompanyRestoreRes> restoreCompanies(@Body CompanyRestoreReq data);

    /**
     * Deal counterpart of restoreContacts.
     */
    @PUT("v1/deals/bulkRestore")
    Observable<DealRestoreRes> restoreDeals(@Body DealRestoreReq data);

    /**
     * ids is sent as one string, so the caller joins several ids itself. Keys go out as ids then
     * fieldsToQuery.
     */
    @GET("company/v1/by-ids")
    Observable<CompanySearchRes> getCompaniesByIds(@Query("ids") String ids, @Query("fieldsToQuery") String fieldsToQuery);

    /**
     * Declares fieldsToQuery before ids, so the URL carries them in that order, the reverse of
     * getCompaniesByIds.
     */
    @GET("contact/v1/by-ids")
    Observable<ParticipantContactRes> getParticipantContactsByIds(@Query("fieldsToQuery") String fieldsToQuery,
                                                                  @Query("ids") String ids);

    /**
     * Typed Query body with rows then from; no sort keys.
     */
    @POST("v3/deals/search")
    Observable<DealSearchRes> searchDeals(@Body com.zalbezo.salesmate.webservices.models.query.Query query,
                                          @Query("rows") int rows,
                                          @Query("from") int from);

    /**
     * Adds sortOrder without sortBy; a null sortOrder drops it.
     */
    @POST("v3/deals/search")
    Observable<DealSearchByViewRes> searchDealsSorted(@Body com.zalbezo.salesmate.webservices.models.query.Query query,
                                                      @Query("rows") int rows,
                                                      @Query("from") int from,
                                                      @Query("sortOrder") String sortOrder);

    /**
     * viewType=board is fixed in the literal and Retrofit appends the parameters after it, e.g.
     * ?viewType=board&selectedCustomViewId=v&pipeline=p&rows=20&from=0&sortBy=s&sortOrder=o. Null
     * strings are left out.
     */
    @POST("v3/deals/search?viewType=board")
    Observable<DealSearchByViewRes> searchDealsBoard(@Body com.zalbezo.salesmate.webservices.models.query.Query query,
                                                     @Query("selectedCustomViewId") String selectedCustomViewId,
                                                     @Query("pipeline") String pipeline,
                                                     @Query("rows") int rows,
                                                     @Query("from") int from,
                                                     @Query("sortBy") String sortBy,
                                                     @Query("sortOrder") String sortOrder);

    /**
     * Same endpoint, parameters and response class as searchDealsSorted, so the two send identical
     * requests.
     */
    @POST("v3/deals/search")
    Observable<DealSearchByViewRes> searchDealsByView(@Body com.zalbezo.salesmate.webservices.models.query.Query query,
                                                      @Query("rows") int rows,
                                                      @Query("from") int from,
                                                      @Query("sortOrder") String sortOrder);

    /**
     * Takes a raw RequestBody instead of the typed Query used by the other deal searches, and adds
     * pipeline and sortBy.
     */
    @POST("v3/deals/search")
    Observable<DealSearchByViewRes> searchDealsByPipeline(@Body RequestBody query,
                                                          @Query("pipeline") String pipeline,
                                                          @Query("rows") int rows,
                                                          @Query("from") int from,
                                                          @Query("sortBy") String sortBy,
                                                          @Query("sortOrder") String sortOrder);

    /**
     * Pages with from and to rather than from and rows; both ints are always sent.
     */
    @GET("v1/deals/{contactId}/searchParticipantDeal")
    Observable<DealSearchRes> searchParticipantDeals(@Path("contactId") String contactId,
                                                     @Query("from") int from,
                                                     @Query("to") int to);

    /**
     * The caller builds the whole body, content type included.
     */
    @POST("v3/deals")
    Observable<AddDealRes> createDeal(@Body RequestBody data);

    /**
     * trackingRecentSearch is always sent.
     */
    @GET("v3/deals/{id}")
    Observable<DealInfoRes> getDealInfo(@Path("id") String id, @Query("trackingRecentSearch") boolean trackingRecentSearch);

    /**
     * Fixed includeMultiValueLookupFields flag, no trackingRecentSearch key.
     */
    @GET("v3/deals/{id}?includeMultiValueLookupFields=true")
    Observable<DealInfoRes> getDealWithLookups(@Path("id") String id);

    /**
     * v1 delete, while create, read and update use v3.
     */
    @DELETE("v1/deals/{id}")
    Observable<DeleteDealRes> deleteDeal(@Path("id") String id);

    /**
     * The body is sent untouched, so any multipart framing must already be inside the RequestBody.
     */
    @POST("import-data/v1/import-file")
    Observable<ImportContactsRes> importContactsFile(@Body RequestBody data);

    /**
     * Declares the body before the flag, the reverse of createContact; the flag is always sent.
     */
    @POST("v1/contacts/addSuggestion")
    Observable<AddContactRes> addContactSuggestion(@Body RequestBody data,
                                                   @Query("ignoreRequiredValidationCheck") boolean validationCheck);

    /**
     * A null searchTerm drops q entirely.
     */
    @GET("v1/lookups/tags")
    Observable<TagRes> searchTags(@Query("q") String searchTerm);

    /**
     * Multipart variant of sendTextMessage on the same path; each map key names a part, and a null
     * value aborts the request.
     */
    @Multipart
    @POST("v1/messages")
    Observable<TextMessageRes> sendTextMessageWithParts(@PartMap Map<String, RequestBody> data);

    //Send Text Message
    @POST("v1/messages")
    Observable<TextMessageRes> sendTextMessage(@Body TextMessageReq request);

    /**
     * Multipart PUT on the same path that getTextMessageDetail reads, deleteTextMessage deletes
     * and retryTextMessage posts to; the verb alone tells them apart.
     */
    @Multipart
    @PUT("v1/messages/{messageId}")
    Observable<TextMessageRes> updateTextMessageWithFiles(@Path("messageId") String messageId,
                                                          @PartMap Map<String, RequestBody> data);

    //Update Text Message
    @PUT("v1/messages/{messageId}")
    Observable<TextMessageRes> updateTextMessage(@Path("messageId") String messageId,
                                                 @Body TextMessageReq request);

    /**
     * The placeholder is named objectId, but the URL shape matches the messageId routes around it.
     */
    @GET("v1/messages/{objectId}")
    Observable<TextMessageDetailRes> getTextMessageDetail(@Path("objectId") String objectId);

    /**
     * Multipart POST to the bulk contact route; keys become part names.
     */
    @Multipart
    @POST("v1/messages/bulk/contact")
    Observable<TextMessageRes> sendBulkTextMessages(@PartMap Map<String, RequestBody> data);

    /**
     * Deletes through a POST to a delete sub-path with the ids in the body.
     */
    @POST("v1/messages/delete")
    Observable<TextMessageDeleteRes> deleteTextMessages(@Body TextMessagesDeleteReq request);

    @HTTP(hasBody = true, method = "DELETE", path = "v3/messages")
    Observable<TextMessageDeleteRes> bulkDeleteTextMessages(@Body BulkDeleteTextMessagesReq request);

    /**
     * Resends several messages given in the body; retryTextMessage retries one by id.
     */
    @POST("v1/messages/resend")
    Observable<TextMessagesReSendRes> resendTextMessages(@Body TextMessagesReSendReq request);

    /**
     * Single delete by path id with no body.
     */
    @DELETE("v1/messages/{messageId}")
    Observable<TextMessageDeleteRes> deleteTextMessage(@Path("messageId") String messageId);

    /**
     * POST with no body to the message's own path; Retrofit sends zero bytes.
     */
    @POST("v1/messages/{messageId}")
    Observable<TextMessageRetryRes> retryTextMessage(@Path("messageId") String messageId);

    //Send Text Message using Template
    @POST("v1/messages/template/{templateId}")
    Observable<TextMessageTemplateRes> sendTextMessageTemplate(@Path("templateId") String templateId,
                                                               @Body TextMessageTemplateReq data);

    //Get Text Message Template folders
    @GET("v1/messages/template/folder")
    Observable<TextMessageTemplateFolderRes> getTextMessageTemplateFolders();

    /**
     * saveFolderSelection=true is fixed in the literal, so every call sends it.
     */
    @GET("v1/messages/template/folder/{folderId}/messageTemplates?saveFolderSelection=true")
    Observable<TextMessageTemplatesRes> getMessageTemplatesInFolder(@Path("folderId") String folderId);

    /**
     * No parameters; the whole list comes back in one reply.
     */
    @GET("v1/timeZones")
    Observable<TimeZoneListRes> getTimeZones();

    /**
     * Pages by pageNo on v1, while getTextMessagesByType pages by from offset on v3.
     */
    @GET("v1/messages")
    Observable<TextMessagesRes> getTextMessages(@Query("type") String type,
                                                @Query("pageNo") int pageNo,
                                                @Query("rows") int rows);

    /**
     * from is an offset: rows=20 with from=40 asks for the third page of 20.
     */
    @GET("v3/messages/list")
    Observable<TextMessagesRes> getTextMessagesByType(@Query("type") String type,
                                                      @Query("from") int from,
                                                      @Query("rows") int rows);

    /**
     * Same endpoint as getTextMessagesByType plus q; a null searchTerm makes the two requests
     * identical.
     */
    @GET("v3/messages/list")
    Observable<TextMessagesRes> searchTextMessages(@Query("type") String type,
                                                   @Query("q") String searchTerm,
                                                   @Query("from") int from,
                                                   @Query("rows") int rows);

    /**
     * POSTs a string map serialized by the converter, with paging keys in the query string, and
     * reads a message list back.
     */
    @POST("v3/messages")
    Observable<TextMessagesRes> sendTextMessagesBulk(@Body HashMap<String, String> data,
                                                     @Query("from") int from,
                                                     @Query("rows") int rows);

    @GET("v3/messages/unreadCount")
    Observable<UnreadTextMessageCountRes> getUnreadTextMessageCount();

    /**
     * from, rows and fieldsToQuery are all fixed in the literal: offset 0, page size 500, only id
     * and blockedNumber. There is no paging parameter, so this method cannot ask for entries past
     * that window.
     */
    @GET("text-and-calling/v1/block-numbers?from=0&rows=500&fieldsToQuery=id,blockedNumber")
    Observable<BlockNumberRes> getBlockedNumbers();

    /**
     * The response class matches getBlockedNumbers.
     */
    @POST("text-and-calling/v1/block-numbers/block")
    Observable<BlockNumberRes> blockNumbers(@Body BlockNumbersReq data);

    @DELETE("text-and-calling/v1/block-numbers/unblock/{id}")
    Observable<ResponseBody> unblockNumber(@Path("id") String id);

    /**
     * Reuses the bulk request class for a single thread move; both thread and folder ids are path
     * segments.
     */
    @PUT("v1/emails/thread/{threadId}/moveToFolder/{folderId}")
    Observable<EmailMoveToFolderRes> moveEmailToFolder(@Path("threadId") String threadId, @Path("folderId") String folderId, @Body BulkEmailMoveToFolderReq data);

    /**
     * Bulk counterpart of moveEmailToFolder, with only the folder in the path.
     */
    @PUT("v1/emails/thread/bulkMoveToFolder/{folderId}")
    Observable<BulkEmailMoveToFolderRes> bulkMoveEmailsToFolder(@Path("folderId") String folderId, @Body BulkEmailMoveToFolderReq data);

    /**
     * Both link and unlink take the same DetachDealReq body and return DetachedRes.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/associateDeal")
    Observable<DetachedRes> associateConversationDeal(@Path("conversationId") String conversationId, @Body DetachDealReq data);

    /**
     * Counterpart of associateConversationDeal on the disassociateDeal sub-path.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/disassociateDeal")
    Observable<DetachedRes> disassociateConversationDeal(@Path("conversationId") String conversationId, @Body DetachDealReq data);

    /**
     * The parameter named moduleId fills {id}, which is the deal's id in this URL.
     */
    @PUT("v3/deals/{id}")
    Observable<UpdateDealRes> updateDeal(@Path("id") String moduleId, @Body RequestBody data);

    /**
     * Body before the flag; the flag is always sent as true or false.
     */
    @PUT("v3/tasks/{id}")
    Observable<UpdateTaskRes> updateTask(@Path("id") String moduleId, @Body RequestBody data, @Query("ignoreRequiredValidationCheck") boolean validationCheck);

    /**
     * Same path as updateTask but without ignoreRequiredValidationCheck.
     */
    @PUT("v3/tasks/{id}")
    Observable<UpdateTaskRes> updateTaskDetails(@Path("id") String taskId, @Body RequestBody data);

    /**
     * PUT to the associatedDeal sub-path; the argument named emailId fills {threadId}.
     */
    @PUT("v1/emails/thread/{threadId}/associatedDeal")
    Observable<DetachedRes> detachThreadDeal(@Path("threadId") String emailId, @Body DetachDealReq data);

    /**
     * Thread counterpart of disassociateConversationDeal; emailId fills {threadId} again.
     */
    @PUT("v1/emails/thread/{threadId}/disassociateDeal")
    Observable<DetachedRes> disassociateThreadDeal(@Path("threadId") String emailId, @Body DetachDealReq data);

    /**
     * Empty PUT body; all three ids are required path segments.
     */
    @PUT("v1/modules/{moduleId}/object/{objectId}/notes/{noteId}/pinIt")
    Observable<PinNoteRes> pinNote(@Path("moduleId") String moduleId, @Path("objectId") String objectId, @Path("noteId") String noteId);

    /**
     * Reverses pinNote on the unPinIt sub-path.
     */
    @PUT("v1/modules/{moduleId}/object/{objectId}/notes/{noteId}/unPinIt")
    Observable<UnPinNoteRes> unpinNote(@Path("moduleId") String moduleId, @Path("objectId") String objectId, @Path("noteId") String noteId);

    /**
     * The part map is declared first but path values are matched by name, so argument order does
     * not affect the URL.
     */
    @Multipart
    @POST("v1/modules/{moduleId}/object/{objectId}/notes")
    Observable<AddNoteRes> addNoteWithFiles(@PartMap Map<String, RequestBody> data,
                                            @Path("moduleId") String moduleId,
                                            @Path("objectId") String objectId);

    /**
     * JSON variant of addNoteWithFiles on the same path.
     */
    @POST("v1/modules/{moduleId}/object/{objectId}/notes")
    Observable<AddNoteRes> addNote(@Path("moduleId") String moduleId, @Path("objectId") String objectId, @Body AddNoteReq data);

    /**
     * rows then pageNo in the query string.
     */
    @GET("v1/modules/{moduleId}/object/{objectId}/notes")
    Observable<NotesRes> getNotes(@Path("moduleId") String moduleId,
                                  @Path("objectId") String objectId,
                                  @Query("rows") int rows,
                                  @Query("pageNo") int pageNo);

    /**
     * Arguments are declared noteId, moduleId, objectId, but Retrofit places each by name, so the
     * URL still reads modules/{moduleId}/object/{objectId}/notes/{noteId}.
     */
    @PUT("v1/modules/{moduleId}/object/{objectId}/notes/{noteId}")
    Observable<UpdateNoteRes> updateNote(@Path("noteId") String noteId,
                                         @Path("moduleId") String moduleId,
                                         @Path("objectId") String objectId,
                                         @Body UpdateNoteReq data);

    /**
     * All three ids go in the path; there is no body.
     */
    @DELETE("v1/modules/{moduleId}/object/{objectId}/notes/{noteId}")
    Observable<DeleteNoteRes> deleteNote(@Path("moduleId") String moduleId, @Path("objectId") String objectId, @Path("noteId") String noteId);

    /**
     * A null folderId is omitted, which makes the request identical to markEmailThreadDeleted.
     */
    @PUT("v1/emails/thread/{threadId}/delete")
    Observable<DeleteEmailRes> deleteEmailThread(@Path("threadId") String threadId, @Query("folderId") String folderId);

    /**
     * Same path as deleteEmailThread without the folderId key.
     */
    @PUT("v1/emails/thread/{threadId}/delete")
    Observable<DeleteEmailRes> markEmailThreadDeleted(@Path("threadId") String threadId);

    /**
     * A null folderId is omitted.
     */
    @GET("v3/emails/thread/{threadId}/emails")
    Observable<EmailThreadRes> getThreadEmails(@Path("threadId") String threadId, @Query("folderId") String folderId);

    /**
     * trackingRecentSearch is always sent.
     */
    @GET("v3/tasks/{id}")
    Observable<TaskInfoRes> getTaskInfo(@Path("id") String taskId, @Query("trackingRecentSearch") boolean trackingRecentSearch);

    /**
     * Fixed includeMultiValueLookupFields flag, no tracking key.
     */
    @GET("v3/tasks/{id}?includeMultiValueLookupFields=true")
    Observable<TaskInfoRes> getTaskWithLookups(@Path("id") String taskId);

    /**
     * Pages by pageNo, unlike the task searches which use from.
     */
    @GET("v3/tasks/forDashboard")
    Observable<TaskSearchRes> getTasksForDashboard(@Query("condition") String condition,
                                                   @Query("rows") int rows,
                                                   @Query("pageNo") int pageNo,
                                                   @Query("sortBy") String sortBy,
                                                   @Query("sortOrder") String sortOrder);

    /**
     * sortBy, sortOrder and viewType are fixed in the literal, so this method offers no sort
     * arguments; rows and from are appended after them.
     */
    @POST("v3/tasks/search?sortBy=&sortOrder=&viewType=calendar")
    Observable<TaskSearchRes> searchCalendarTasks(@Body com.zalbezo.salesmate.webservices.models.query.Query query,
                                                  @Query("rows") int rows,
                                                  @Query("from") int from);

    /**
     * Typed Query body with full paging and sort keys.
     */
    @POST("v3/tasks/search")
    Observable<TaskSearchRes> searchTasks(@Body com.zalbezo.salesmate.webservices.models.query.Query query,
                                          @Query("rows") int rows,
                                          @Query("from") int from,
                                          @Query("sortBy") String sortBy,
                                          @Query("sortOrder") String sortOrder);

    /**
     * Same endpoint, with a TaskSearchReq object as the body instead of a Query.
     */
    @POST("v3/tasks/search")
    Observable<TaskSearchRes> searchTasksByRequest(@Body TaskSearchReq request,
                                                   @Query("rows") int rows,
                                                   @Query("from") int from,
                                                   @Query("sortBy") String sortBy,
                                                   @Query("sortOrder") String sortOrder);

    /**
     * v1 delete; create, read and update use v3.
     */
    @DELETE("v1/tasks/{id}")
    Observable<DeleteTaskRes> deleteTask(@Path("id") String taskId);

    /**
     * The caller builds the body, content type included.
     */
    @POST("v3/tasks")
    Observable<AddTaskRes> createTask(@Body RequestBody data);

    /**
     * Raw RequestBody variant parsed into the list-view response class.
     */
    @POST("v3/tasks/search")
    Observable<TaskSearchByViewRes> searchTasksByListView(@Body RequestBody query,
                                                          @Query("rows") int rows,
                                                          @Query("from") int from,
                                                          @Query("sortBy") String sortBy,
                                                          @Query("sortOrder") String sortOrder);

    /**
     * viewType=list is fixed in the literal; selectedCustomViewId follows it and is dropped when
     * null.
     */
    @POST("v3/tasks/search?viewType=list")
    Observable<TaskSearchByViewRes> searchTasksByView(@Body RequestBody query,
                                                      @Query("selectedCustomViewId") String selectedCustomViewId,
                                                      @Query("rows") int rows,
                                                      @Query("from") int from,
                                                      @Query("sortBy") String sortBy,
                                                      @Query("sortOrder") String sortOrder);

    /**
     * Same path as createTask plus the validation flag, which is always sent.
     */
    @POST("v3/tasks")
    Observable<AddTaskRes> createTaskWithValidation(@Body RequestBody data,
                                                    @Query("ignoreRequiredValidationCheck") boolean validationCheck);

    /**
     * The recurrence rule travels in the raw body.
     */
    @PUT("v1/tasks/{id}/setRecurrence")
    Observable<TaskRecurrenceRes> setTaskRecurrence(@Path("id") String taskId, @Body RequestBody data);

    /**
     * Empty PUT body; reverses setTaskRecurrence.
     */
    @PUT("v1/tasks/{id}/removeRecurrence")
    Observable<RemoveRecurrenceRes> removeTaskRecurrence(@Path("id") String taskId);

    /**
     * The q key is fixed in the literal, so this method takes no search term.
     */
    @GET("v1/lookups/active/currency?q=")
    Observable<CurrencyRes> getCurrencies();

    /**
     * The argument named companyId fills {id}.
     */
    @PUT("v3/companies/{id}")
    Observable<UpdateCompanyRes> updateCompany(@Path("id") String companyId, @Body RequestBody data);

    /**
     * The caller builds the body, content type included.
     */
    @POST("v3/companies")
    Observable<AddCompanyRes> createCompany(@Body RequestBody data);

    /**
     * v1 delete, while the other company routes here use v3.
     */
    @DELETE("v1/companies/{companyId}")
    Observable<DeleteCompanyRes> deleteCompany(@Path("companyId") String companyId);

    /**
     * skipVerification=true is fixed in the literal.
     */
    @GET("v1/emails/domain?skipVerification=true")
    Observable<DomainRes> getEmailDomain();

    @GET("dashboard-and-report/v1/folders")
    Observable<ReportFolderRes> getReportFolders();

    /**
     * The folder name is a path segment and every other filter a query key; null strings are
     * dropped, while from and rows are always sent.
     */
    @GET("dashboard-and-report/v1/reports/{folderName}")
    Observable<ReportRes> getReports(@Path("folderName") String folderName,
                                     @Query("userId") String userId,
                                     @Query("moduleId") String moduleId,
                                     @Query("q") String searchTerm,
                                     @Query("sortBy") String sortBy,
                                     @Query("sortOrder") String sortOrder,
                                     @Query("from") int from,
                                     @Query("rows") int rows);

    /**
     * User-scoped form of getReports; both path values are matched by name regardless of argument
     * order.
     */
    @GET("dashboard-and-report/v1/users/{loggedInUserId}/reports/{folderName}")
    Observable<ReportRes> getUserReports(@Path("folderName") String folderName,
                                         @Path("loggedInUserId") String loggedInUserId,
                                         @Query("userId") String userId,
                                         @Query("moduleId") String moduleId,
                                         @Query("q") String searchTerm,
                                         @Query("sortBy") String sortBy,
                                         @Query("sortOrder") String sortOrder,
                                         @Query("from") int from,
                                         @Query("rows") int rows);

    /**
     * Definition only; rows come from getReportData.
     */
    @GET("dashboard-and-report/v1/reports/{reportId}")
    Observable<ReportDetailRes> getReportDetail(@Path("reportId") String reportId);

    /**
     * Pages with from and rows; a null format or fields drops that key.
     */
    @GET("dashboard-and-report/v1/users/{userId}/reports/{reportId}/data")
    Observable<ReportDataRes> getReportData(@Path("userId") String userId,
                                            @Path("reportId") String reportId,
                                            @Query("format") String format,
                                            @Query("fields") String fields,
                                            @Query("from") int from,
                                            @Query("rows") int rows);

    /**
     * Same endpoint as getReportData with sort keys and no paging keys.
     */
    @GET("dashboard-and-report/v1/users/{userId}/reports/{reportId}/data")
    Observable<ReportDataRes> getReportDataSorted(@Path("userId") String userId,
                                                  @Path("reportId") String reportId,
                                                  @Query("sortBy") String sortBy,
                                                  @Query("sortOrder") String sortOrder);

    /**
     * The first segment is the plural module name passed in, so one method serves several modules.
     */
    @GET("v1/{moduleNamePlural}/{contactId}/getIndividuals")
    Observable<AssociatedContactRes> getAssociatedContacts(@Path("moduleNamePlural") String moduleNamePlural,
                                                           @Path("contactId") String contactId);

    /**
     * The restore route is under activities, not tasks.
     */
    @PUT("v1/activities/bulkRestore")
    Observable<TaskRestoreRes> restoreTasks(@Body TaskRestoreReq data);

    @GET("v1/users/active")
    Observable<ActiveUsersRes> getActiveUsers();

    /**
     * The body is a free-form map serialized by the converter.
     */
    @POST("auth/get-links")
    Observable<AccountSelectionRes> requestAccountLinks(@Body Map<String, Object> body);

    /**
     * The value is sent under the lower-case key linkname.
     */
    @GET("auth/saml/status")
    Observable<SSOLinkStatusRes> getSsoLinkStatus(@Query("linkname") String linkName);

    /**
     * The user id is in the path and the passwords are in the body object.
     */
    @PUT("v1/users/{userId}/changePassword")
    Observable<ChangePasswordRes> changePassword(@Path("userId") String userId,
                                                 @Body ChangePasswordReq data);

    /**
     * PUT on the general user path with a raw body; the reply is parsed as
     * EmailSignaturePlacementRes.
     */
    @PUT("v1/users/{id}")
    Observable<EmailSignaturePlacementRes> updateEmailSignaturePlacement(@Path("id") String id,
                                                                         @Body RequestBody data);

    /**
     * registerDeviceToken and unregisterDeviceToken pair up: the first posts the token in a body,
     * the second deletes by device id and sends the token as a query value.
     */
    @POST("v1/users/{userId}/deviceToken")
    Observable<FCMRegisterRes> registerDeviceToken(@Path("userId") String userId,
                                                   @Body FCMRegisterReq data);

    /**
     * A DELETE carries no body here, so the token goes in the query string; a null token is
     * omitted.
     */
    @DELETE("v1/users/{userId}/deviceToken/{deviceId}")
    Observable<FCMUnRegisterRes> unregisterDeviceToken(@Path("userId") String userId,
                                                       @Path("deviceId") String deviceId,
                                                       @Query("deviceToken") String deviceToken);

    /**
     * Thread counterpart of getConversationAttachedDeal.
     */
    @GET("v3/emails/thread/{threadId}/associatedDeal")
    Observable<AttachedDealRes> getThreadAttachedDeal(@Path("threadId") String threadId);

    /**
     * Both ids are path segments.
     */
    @GET("v1/associatedObjectCounts/{moduleId}/{objectId}")
    Observable<RelatedRes> getRelatedRes(@Path("moduleId") String moduleId,
                                         @Path("objectId") String objectId);

    @GET("v3/subscriptions/details")
    Observable<SubscriptionRes> getSubscriptionDetails();

    @GET("core/v1/organization")
    Observable<OrganizationDetailRes> getOrganizationDetail();

    @GET("core/v1/teams")
    Observable<TeamRes> getTeams();

    /**
     * Removes one file from a record; all three ids are required.
     */
    @DELETE("v1/modules/{moduleId}/object/{objectId}/files/{fileId}")
    Observable<DeleteFileRes> deleteFile(@Path("moduleId") String moduleId,
                                         @Path("objectId") String objectId,
                                         @Path("fileId") String fileId);

    /**
     * Declares pageNo before rows, the reverse of getNotes.
     */
    @GET("v1/modules/{moduleId}/object/{objectId}/files")
    Observable<FilesRes> getFiles(@Path("moduleId") String moduleId,
                                  @Path("objectId") String objectId,
                                  @Query("pageNo") int pageNo,
                                  @Query("rows") int rows);

    /**
     * Multipart upload; each key names a part and a null value aborts the request.
     */
    @Multipart
    @POST("v1/modules/{moduleId}/object/{objectId}/files")
    Observable<AddFilesRes> addFiles(@PartMap Map<String, RequestBody> data,
                                     @Path("moduleId") String moduleId,
                                     @Path("objectId") String objectId);

    /**
     * Uses the moduleName-first route, like the associated-records methods.
     */
    @GET("{moduleName}/v1/{objectId}/lookup-fields/get-associated-records-count-by-id")
    Observable<WidgetRecordCountRes> getWidgetRecordCount(@Path("moduleName") String moduleName,
                                                          @Path("objectId") String objectId);

    @GET("dashboard-and-report/v1/dashboards/{dashboardId}/widgets")
    Observable<DashboardWidgetRes> getDashboardWidgets(@Path("dashboardId") String dashboardId);

    @GET
    Observable<FollowerRes> fetchFollowers(@Url String url);

    @GET
    Observable<LookupRes> fetchLookupByUrl(@Url String url);

    /**
     * The path literal spells searchRecepients; it is sent exactly as written.
     */
    @GET("v1/emails/searchRecepients")
    Observable<SearchRecipientsRes> searchEmailRecipients(@Query("q") String query);

    @GET("v3/emails/folders")
    Observable<EmailFoldersRes> getEmailFolders();

    /**
     * A null query drops q.
     */
    @GET("v3/emails/thread/search")
    Observable<EmailThreadRes> searchEmailThreads(@Query("rows") int rows,
                                                  @Query("from") int from,
                                                  @Query("q") String query);

    /**
     * Folder listing without a read filter.
     */
    @GET("v3/emails/folders/{folderId}/thread/list")
    Observable<EmailThreadRes> getEmailThreadsByFolder(@Path("folderId") String folderId,
                                                       @Query("rows") int rows,
                                                       @Query("from") int from);

    /**
     * Same endpoint as getEmailThreadsByFolder, with isRead always sent because it is a primitive.
     */
    @GET("v3/emails/folders/{folderId}/thread/list")
    Observable<EmailThreadRes> getEmailThreadsInFolder(@Path("folderId") String folderId,
                                                       @Query("isRead") boolean isRead,
                                                       @Query("rows") int rows,
                                                       @Query("from") int from);

    /**
     * Pages by pageNo; the first segment is the plural module name.
     */
    @GET("v1/{moduleNamePlural}/{objectId}/emails")
    Observable<SearchEmailRes> getEmailsByRecord(@Path("moduleNamePlural") String moduleNamePlural,
                                                 @Path("objectId") String objectId,
                                                 @Query("rows") int rows,
                                                 @Query("pageNo") int pageNo);

    /**
     * Bulk unread with the threads in the body; bulkReadEmails is its counterpart.
     */
    @PUT("v1/emails/thread/bulkUnRead")
    Observable<BulkUnReadEmailsRes> bulkUnreadEmails(@Body BulkUnReadEmailReq data);

    /**
     * The preference travels in the body; there is no user id in the path.
     */
    @PUT("v3/users/calendarViewPreference")
    Observable<CalendarViewPreferenceRes> updateCalendarViewPreference(@Body CalendarViewPreferenceReq data);

    /**
     * Counterpart of bulkUnreadEmails.
     */
    @PUT("v1/emails/thread/bulkRead")
    Observable<BulkReadEmailsRes> bulkReadEmails(@Body BulkReadEmailReq data);

    /**
     * Bulk archive; archiveEmailThread handles one thread.
     */
    @PUT("v1/emails/thread/bulkArchive")
    Observable<BulkArchiveEmailsRes> bulkArchiveEmails(@Body BulkArchiveEmailsReq data);

    /**
     * Bulk delete via PUT with a body.
     */
    @PUT("v1/emails/thread/bulkDelete")
    Observable<BulkDeleteEmailsRes> bulkDeleteEmails(@Body BulkDeleteEmailsReq data);

    /**
     * POST with the ids in the body, like bulkDeleteContacts.
     */
    @POST("v1/tasks/bulkDelete")
    Observable<BulkDeleteTaskRes> bulkDeleteTasks(@Body BulkTaskDeleteReq data);

    @GET("v1/emailTemplates/folder")
    Observable<EmailTemplateFolderRes> getEmailTemplateFolders();

    /**
     * The folder id is a path segment.
     */
    @GET("v1/emailTemplates/folder/{folderId}/emailTemplates")
    Observable<EmailTemplatesRes> getEmailTemplatesInFolder(@Path("folderId") String folderId);

    /**
     * The argument named contactIds is sent as contactId; any null of the three query values is
     * omitted.
     */
    @GET("v1/emailTemplates/{templateId}")
    Observable<EmailTemplatePreviewRes> getTemplatePreview(@Path("templateId") String id,
                                                           @Query("contactId") String contactIds,
                                                           @Query("moduleId") String moduleId,
                                                           @Query("objectId") String objectId);

    /**
     * Same path as getTemplatePreview with only isTemplateUsed, which is always sent.
     */
    @GET("v1/emailTemplates/{templateId}")
    Observable<EmailTemplatePreviewRes> getTemplatePreviewWithUsedTemplateFlag(@Path("templateId") String id,
                                                                               @Query("isTemplateUsed") boolean isTemplateUsed);

    /**
     * GET, PUT and DELETE share this URL shape; the PUT names its second placeholder
     * automationEmailId, but all three fill the same position.
     */
    @GET("v3/automations/{automationId}/emails/threads/{threadId}/deal")
    Observable<AttachedDealRes> getAutomationAttachedDeal(@Path("automationId") String id,
                                                          @Path("threadId") String threadId);

    /**
     * Links a deal through the body, like associateConversationDeal.
     */
    @PUT("v3/automations/{automationId}/emails/threads/{automationEmailId}/deal")
    Observable<DetachedRes> associateAutomationThreadDeal(@Path("automationId") String automationId,
                                                          @Path("automationEmailId") String automationEmailId,
                                                          @Body DetachDealReq data);

    /**
     * Removes the link with a DELETE and no body.
     */
    @DELETE("v3/automations/{automationId}/emails/threads/{threadId}/deal")
    Observable<DetachedRes> detachAutomationThreadDeal(@Path("automationId") String automationId,
                                                       @Path("threadId") String threadId);

    /**
     * The argument named emailId fills {id}.
     */
    @GET("v3/automations/{automationId}/emails/{id}")
    Observable<EmailInfoRes> getAutomationEmailInfo(@Path("automationId") String automationId,
                                                    @Path("id") String emailId);

    /**
     * PUT to the call log with the note in the body; discardCall deletes the same log.
     */
    @PUT("v1/telephony/callLogs/{callId}")
    Observable<AddCallNoteRes> addCallNote(@Path("callId") String id,
                                           @Body AddCallNoteReq req);

    @GET("v1/telephony/twilio/token/{clientId}")
    Observable<TwilioAccessTokenRes> getTwilioAccessToken(@Path("clientId") String clientId);

    /**
     * POST with no parameters, so Retrofit sends an empty body.
     */
    @POST("messenger/v1/inbox/generate-and-validate-sc-auth-token")
    Observable<MessengerAccessTokenRes> generateMessengerAccessToken();

    /**
     * direction is a query key; a null value is omitted.
     */
    @GET("text-and-calling/v1/calls/{sid}")
    Observable<TwilioCallDetailRes> getTwilioCallDetail(@Path("sid") String callSid,
                                                        @Query("direction") String direction);

    @GET("v1/telephony/twilio/numbers/assigned")
    Observable<AssignedNumberRes> getAssignedNumbers();

    @GET("v1/telephony/twilio/numbers")
    Observable<TwilioNumberRes> getTwilioNumbers();

    @GET("v1/telephony/twilio/users/availableForCall")
    Observable<ActiveUsersRes> getUsersAvailableForCall();

    /**
     * blindTransferToUser and blindTransferToNumber hit the same GET endpoint; one sends userId,
     * the other number.
     */
    @GET("v1/telephony/twilio/call/{sid}/transfer/blindTransfer")
    Observable<TwilioBlindTransferRes> blindTransferToUser(@Path("sid") String callSid,
                                                           @Query("userId") String userId);

    /**
     * Same endpoint as blindTransferToUser, targeting a number instead of a user.
     */
    @GET("v1/telephony/twilio/call/{sid}/transfer/blindTransfer")
    Observable<TwilioBlindTransferRes> blindTransferToNumber(@Path("sid") String callSid,
                                                             @Query("number") String number);

    /**
     * Same call sid path pattern as the blind transfers, on warmTransfer.
     */
    @GET("v1/telephony/twilio/call/{sid}/transfer/warmTransfer")
    Observable<TwilioWarmTransferRes> warmTransfer(@Path("sid") String callSid,
                                                   @Query("userId") String userId);

    /**
     * Under transferEvent rather than transfer, like takeoverCall.
     */
    @GET("v1/telephony/twilio/call/{sid}/transferEvent/completeTransfer")
    Observable<TwilioCompleteTransferRes> completeTransfer(@Path("sid") String callSid,
                                                           @Query("userId") String userId);

    /**
     * Sibling of completeTransfer on the takeover sub-path.
     */
    @GET("v1/telephony/twilio/call/{sid}/transferEvent/takeover")
    Observable<TwilioTakeoverRes> takeoverCall(@Path("sid") String callSid,
                                               @Query("userId") String userId);

    @POST("v1/telephony/twilio/call/viaPhone")
    Observable<CallViaBridgeRes> callViaPhone(@Body CallViaBridgeReq req);

    /**
     * The recording setting travels in the body; no call id is in the path.
     */
    @PUT("v1/telephony/twilio/recording")
    Observable<CallRecordingRes> updateCallRecording(@Body CallRecordingReq req);

    /**
     * DELETE on the same call log path that addCallNote updates.
     */
    @DELETE("v1/telephony/callLogs/{callId}")
    Observable<CallDiscardRes> discardCall(@Path("callId") String id);

    /**
     * One endpoint for archive and unarchive; the direction is in the body.
     */
    @PUT("v1/teamInboxes/conversations/{conversationId}/archiveUnarchive")
    Observable<ArchiveConversationRes> archiveConversation(@Path("conversationId") String id,
                                                           @Body ArchiveConversationsReq req);

    @GET("dashboard-and-report/v1/users/{userId}/dashboards/{dashboardId}/can-view")
    Observable<CanViewDashboardRes> canViewDashboard(@Path("userId") String userId,
                                                     @Path("dashboardId") String dashboardId);

    /**
     * Each map entry becomes a query key; a null key or value makes Retrofit throw, and keys
     * follow the map's iteration order, which a HashMap does not fix.
     */
    @GET("dashboard-and-report/v1/users/{userId}/dashboards/{dashboardId}/widgets/{widgetId}/data")
    Observable<ReportDataRes> getDashboardWidgetData(@Path("userId") String userId,
                                                     @Path("dashboardId") String dashboardId,
                                                     @Path("widgetId") String widgetId,
                                                     @QueryMap Map<String, String> filters);

    /**
     * Same URL as getDashboardWidgetData, parsed into the agenda response class.
     */
    @GET("dashboard-and-report/v1/users/{userId}/dashboards/{dashboardId}/widgets/{widgetId}/data")
    Observable<MyAgendaRes> getMyAgendaWidgetData(@Path("userId") String userId,
                                                  @Path("dashboardId") String dashboardId,
                                                  @Path("widgetId") String widgetId,
                                                  @QueryMap Map<String, String> filters);

    /**
     * A null userId is omitted.
     */
    @GET("core/v1/modules/{moduleId}/detail-screen-widgets")
    Observable<DetailScreenWidgetRes> getDetailScreenWidgets(@Path("moduleId") String moduleId,
                                                             @Query("userId") String userId);

    @POST("v1/telephony/twilio/modifyQuickSettings")
    Observable<TwilioQuickSettingsRes> modifyTwilioQuickSettings(@Body TwilioQuickSettingsReq data);

    /**
     * Multipart send; the tracking flag is always sent as a query value alongside the parts.
     */
    @Multipart
    @POST("v3/teamInboxes/{teamInboxId}/conversations/{conversationId}/sendEmail/withRawAttachments")
    Observable<SendEmailRes> sendRawEmailWithAttachments(@Path("teamInboxId") String teamInboxId,
                                                         @Path("conversationId") String conversationId,
                                                         @PartMap Map<String, RequestBody> data,
                                                         @Query("isEmailTrackingEnabled") boolean isEmailTrackingEnabled);

    /**
     * Bulk variant with no inbox or conversation in the path.
     */
    @Multipart
    @POST("v1/contacts/sendBulkEmail/withRawAttachments")
    Observable<SendEmailRes> sendBulkEmailWithAttachments(@PartMap Map<String, RequestBody> data,
                                                          @Query("isEmailTrackingEnabled") boolean isEmailTrackingEnabled);

    /**
     * Plain email send with the same part map and tracking flag.
     */
    @Multipart
    @POST("v3/emails/sendEmail/withRawAttachments")
    Observable<SendEmailRes> sendEmailWithAttachments(@PartMap Map<String, RequestBody> data,
                                                      @Query("isEmailTrackingEnabled") boolean isEmailTrackingEnabled);

    //Media Manager Api's

    @GET("v1/mediaManager/folders")
    Observable<MediaManagerFolderRes> getMediaManagerFolders();

    /**
     * The search criteria travel in the request object.
     */
    @POST("v1/mediaManager/files/search")
    Observable<MediaManagerSearchRes> searchMediaManagerFiles(@Body MediaManagerReq data);

    /**
     * archive/false is fixed in the path, so this method only unarchives.
     */
    @POST("v1/mediaManager/files/archive/false")
    Observable<MediaManagerUnArchiveRes> unarchiveMediaManagerFiles(@Body MediaManagerUnArchiveReq data);

    /**
     * Multipart upload into the folder named in the path.
     */
    @Multipart
    @POST("v1/mediaManager/folders/{folderId}/files")
    Observable<UploadMediaManagerFileRes> uploadMediaManagerFile(@Path("folderId") String folderId,
                                                                 @PartMap Map<String, RequestBody> data);

    @POST("v1/mediaManager/preferences")
    Observable<MediaManagerPreferenceRes> saveMediaManagerPreferences(@Body MediaManagerPreferenceReq data);

    @GET("text-and-calling/v1/voicemail-drop")
    Observable<VoicemailRes> getVoicemailDrop();

    /**
     * The filter name is a path segment; rows then from.
     */
    @GET("text-and-calling/v1/calls/filter/{filter}")
    Observable<VoiceCallsRes> getVoiceCallsByFilter(@Path("filter") String filterName,
                                                    @Query("rows") int rows,
                                                    @Query("from") int from);

    /**
     * PATCH with a body, one of the few partial-update calls here.
     */
    @PATCH("text-and-calling/v1/calls/{callSId}/voicemail-drop")
    Observable<VoicemailDropRes> updateVoicemailDrop(@Path("callSId") String callSid,
                                                     @Body VoicemailDropReq data);

    /**
     * fieldsToQuery is fixed in the literal to the five preference columns.
     */
    @GET("core/v1/users/{userId}/notification-preferences?fieldsToQuery=preferenceName,email,inApp,mobile,bell")
    Observable<NotificationPreferenceRes> getNotificationPreferences(@Path("userId") String userId);

    /**
     * PATCH with a raw body on the same path getNotificationPreferences reads.
     */
    @PATCH("core/v1/users/{userId}/notification-preferences")
    Observable<UpdateNotificationPreferenceRes> updateNotificationPreferences(@Path("userId") String userId,
                                                                              @Body RequestBody data);

    @GET("v1/users/{userId}/notifications/count")
    Observable<UnreadNotificationCountRes> getUnreadNotificationCount(@Path("userId") String userId);

    /**
     * Pages by pageNo.
     */
    @GET("v1/users/{userId}/notifications")
    Observable<NotificationRes> getNotifications(@Path("userId") String userId,
                                                 @Query("rows") int rows,
                                                 @Query("pageNo") int pageNo);

    /**
     * PUT with an empty body marks one notification read.
     */
    @PUT("v1/users/{userId}/notifications/{notificationId}")
    Observable<MarkNotificationAsReadRes> markNotificationRead(@Path("userId") String userId,
                                                               @Path("notificationId") String notificationId);

    /**
     * The markAllRead literal takes the place of a notification id.
     */
    @PUT("v1/users/{userId}/notifications/markAllRead")
    Observable<MarkNotificationAllAsReadRes> markAllNotificationsRead(@Path("userId") String userId);

    /**
     * Single delete; deleteAllNotifications drops the id segment.
     */
    @DELETE("v1/users/{userId}/notifications/{notificationId}")
    Observable<DeleteNotificationRes> deleteNotification(@Path("userId") String userId,
                                                         @Path("notificationId") String notificationId);

    @DELETE("v1/users/{userId}/notifications")
    Observable<DeleteAllNotificationRes> deleteAllNotifications(@Path("userId") String userId);

    @GET("v1/users/{id}/syncEmails")
    Observable<ResponseBody> syncEmails(@Path("id") String userId);

    @GET("v1/users/{userId}/accounts")
    Observable<EmailAccountsRes> getEmailAccounts(@Path("userId") String userId);

    @GET("core/v1/modules/{moduleId}/custom-views")
    Observable<FilterRes> getFilters(@Path("moduleId") String moduleId);

    /**
     * favouriteFilter and unfavouriteFilter send a Gson JsonObject serialized by the converter;
     * the argument named viewId fills {filterId}.
     */
    @PATCH("core/v1/custom-views/{filterId}/favourite")
    Observable<CustomViewFavoriteUnFavoriteRes> favouriteFilter(@Path("filterId") String viewId,
                                                                @Body JsonObject data);

    /**
     * Counterpart of favouriteFilter.
     */
    @PATCH("core/v1/custom-views/{filterId}/unfavourite")
    Observable<CustomViewFavoriteUnFavoriteRes> unfavouriteFilter(@Path("filterId") String viewId,
                                                                  @Body JsonObject data);

    @GET("v3/teamInboxes/tags")
    Observable<TeamInboxTagRes> getTeamInboxTags();

    @POST("v1/teamInboxes/tags")
    Observable<CreateTeamInboxTagRes> createTeamInboxTag(@Body CreateTeamInboxTagReq data);

    /**
     * The argument named id fills {conversationId}.
     */
    @POST("messenger/v1/conversations/{conversationId}/message")
    Observable<SendMessageRes> sendMessage(@Path("conversationId") String id,
                                           @Body SendMessageReq req);

    /**
     * make_public=true is fixed in the literal.
     */
    @Multipart
    @POST("messenger/v1/upload-file?make_public=true")
    Observable<UploadFileRes> uploadFile(@PartMap Map<String, RequestBody> data);

    /**
     * POST used as a lookup, with the ids in the body.
     */
    @POST("messenger/v1/inboxes/conversationsByIds")
    Observable<ChatConversationsRes> getConversationsByIds(@Body GetConversationByIdReq data);

    /**
     * team_id=null in the literal sends the text null, which Retrofit's null handling does not
     * touch; null string arguments below are omitted, and rows and offset are always sent.
     */
    @GET("messenger/v1/inboxes/conversations?team_id=null")
    Observable<ChatConversationsRes> getConversations(@Query("view_name") String viewName,
                                                      @Query("status") String status,
                                                      @Query("sort_key") String sortKey,
                                                      @Query("teammate_id") String teammateId,
                                                      @Query("rows") int rows,
                                                      @Query("offset") int offset);

    /**
     * sortBy=desc is fixed in the literal; a null date drops lastMessageDate.
     */
    @GET("messenger/v1/conversations/{conversationId}/messages?sortBy=desc")
    Observable<GetChatMessageRes> getChatMessages(@Path("conversationId") String conversationId,
                                                  @Query(value = "rows") int rows,
                                                  @Query(value = "offset") int offset,
                                                  @Query(value = "lastMessageDate") String date);

    /**
     * The argument named cid fills {messageId}.
     */
    @DELETE("messenger/v1/conversations/{conversationId}/delete-message/{messageId}")
    Observable<DeleteMessageRes> deleteMessage(@Path("conversationId") String id,
                                               @Path("messageId") String cid);

    @GET("messenger/v1/views")
    Observable<ConversationViewsRes> getMessengerViews();

    /**
     * One endpoint for both associate and disassociate, driven by the map contents.
     */
    @POST("messenger/v1/inbox/associate-contact")
    Observable<ChatMessageAssignContactRes> associateAndDisassociateContactInChat(@Body Map<String, Object> data);

    /**
     * The assignee travels in the body.
     */
    @PUT("messenger/v1/conversations/{conversationId}/assign")
    Observable<AssignConversationRes> assignConversation(@Path("conversationId") String id,
                                                         @Body AssignConversationReq req);

    /**
     * Empty PUT body; reopenConversation reverses it.
     */
    @PUT("messenger/v1/conversations/{conversationId}/close")
    Observable<CloseConversationRes> closeConversation(@Path("conversationId") String id);

    /**
     * Counterpart of closeConversation.
     */
    @PUT("messenger/v1/conversations/{conversationId}/reopen")
    Observable<ReopenConversationRes> reopenConversation(@Path("conversationId") String id);

    /**
     * POST with no body.
     */
    @POST("messenger/v1/conversations/{conversationId}/mark-as-read")
    Observable<MarkAsReadRes> markAsReadConversation(@Path("conversationId") String id);

    /**
     * PUT with a free-form map as the body.
     */
    @PUT("messenger/v1/conversations/{conversationId}/prioritized")
    Observable<MarkPrioritizedConversationRes> prioritizeConversation(@Path("conversationId") String id,
                                                                      @Body Map<String, Object> data);

    @GET("messenger/v1/inbox/count")
    Observable<MessengerOpenConversationCountRes> getMessengerOpenConversationCount();

    @GET("messenger/v1/canned-responses/folders")
    Observable<CannedResponsesFolderRes> getCannedResponsesFolder();

    /**
     * The folder id is a path segment.
     */
    @GET("messenger/v1/canned-responses/folders/{folderId}/list")
    Observable<CannedResponsesTemplateRes> getCannedResponseByFolderId(@Path("folderId") String folderId);

    @GET("messenger/v1/recently-used-canned-responses")
    Observable<CannedResponsesTemplateRes> getRecentlyUsedCannedResponse();

    /**
     * isRawData=false is fixed in the literal; a null contactId is omitted.
     */
    @GET("messenger/v1/canned-responses/{templateId}?isRawData=false")
    Observable<CannedResponsesTemplateBodyRes> getCannedResponseBody(@Path("templateId") String cid, @Query("contactId") String contactId);

    @GET("messenger/v1/canned-responses/{templateId}?isRawData=false")
    Observable<CannedResponsesTemplateBodyRes> getCannedResponseBodyWithoutContact(@Path("templateId") String templateId);

    /**
     * The argument named cid fills {productId}.
     */
    @GET("v1/products/{productId}/price")
    Observable<ProductPriceRes> getProductPrice(@Path("productId") String cid);

    /**
     * Same naming as getProductPrice.
     */
    @GET("v1/products/{productId}/variations")
    Observable<ProductVariationRes> getProductVariation(@Path("productId") String cid);

    /**
     * The argument named creationDate fills sortBy and row fills rows; pages by pageNo.
     */
    @POST("v1/products/search")
    Observable<ProductSearchRes> searchProduct(@Body com.zalbezo.salesmate.webservices.models.query.Query query,
                                               @Query("selectedCustomViewId") String viewId,
                                               @Query("rows") int row,
                                               @Query("pageNo") int pageNo,
                                               @Query("sortBy") String creationDate,
                                               @Query("sortOrder") String order);


    @GET("v1/lookups/products")
    Observable<ProductSearchRes> lookupProducts(@Query("q") String name);

    /**
     * updateDealWithProduct and updateDealProducts are identical: same verb, path, body and
     * response class.
     */
    @PUT("v3/deals/{id}")
    Observable<ProductAssociatedRes> updateDealWithProduct(@Path("id") String id,
                                                           @Body AssociateProductReq data);

    /**
     * Same request as updateDealWithProduct.
     */
    @PUT("v3/deals/{id}")
    Observable<ProductAssociatedRes> updateDealProducts(@Path("id") String id,
                                                        @Body AssociateProductReq data);

    @GET("v1/deals/{id}/products")
    Observable<AssociatedProductRes> getAssociatedProducts(@Path("id") String id);

    @POST("v3/deals/salesPipeline/widget")
    Observable<SalesSummaryRes> getSalesSummary(@Body SalesSummaryReq data);

    /**
     * The pipeline name is a query value and the filters are in the raw body.
     */
    @POST("v3/deals/stageWiseSummary")
    Observable<DealStageSummaryRes> getDealStageSummary(@Query("pipeline") String pipelineName, @Body RequestBody data);

    @GET("v3/apps/dealPipeline")
    Observable<DealPipelineRes> getDealPipelines();

    @GET("v3/apps/clearbit")
    Observable<ClearBitRes> getClearBitData();

    /**
     * A null name drops companyName.
     */
    @GET("v1/apps/clearbit/companyLookup")
    Observable<ClearBitCompanyRes> getClearBitCompanyData(@Query("companyName") String name);

    /**
     * The argument named fromRecentSearch is sent as trackingRecentSearch.
     */
    @GET("v3/companies/{id}")
    Observable<CompanyInfoRes> getCompanyInfo(@Path("id") String companyId,
                                              @Query("trackingRecentSearch") boolean fromRecentSearch);

    /**
     * Fixed includeMultiValueLookupFields flag, no tracking key.
     */
    @GET("v3/companies/{id}?includeMultiValueLookupFields=true")
    Observable<CompanyInfoRes> getCompanyInfoWithLookups(@Path("id") String companyId);

    /**
     * Multipart PUT; each key names a part.
     */
    @Multipart
    @PUT("v1/companies/{companyId}/uploadProfilePic")
    Observable<CompanyUploadPictureRes> uploadCompanyProfilePicture(@Path("companyId") String id,
                                                                    @PartMap Map<String, RequestBody> data);

    /**
     * v1 PUT on the contact path, parsed as RemoveAssociatedContactRes.
     */
    @PUT("v1/contacts/{id}")
    Observable<RemoveAssociatedContactRes> updateContactInfo(@Path("id") String id,
                                                             @Body RequestBody data);

    /**
     * rows then from.
     */
    @GET("dashboard-and-report/v1/users/{userId}/dashboards")
    Observable<DashboardRes> getDashboards(@Path("userId") String userId,
                                           @Query("rows") int rows,
                                           @Query("from") int from);

    //Dashboard

    @PATCH("dashboard-and-report/v1/users/{userId}/dashboards/{dashboardId}/preferences")
    Observable<ResponseBody> updateDashboardPreferences(@Path("userId") String userId,
                                                        @Path("dashboardId") String dashboardId,
                                                        @Body RequestBody data);

    @GET("v3/fields/getAllVisibleFields")
    Observable<EditableFieldRes> getVisibleFieldsList();

    /**
     * A null status or sort value is omitted.
     */
    @GET("v3/sequences/list")
    Observable<SequenceInfoRes> getSequences(@Query("status") String status,
                                             @Query("rows") int rows,
                                             @Query("from") int from,
                                             @Query("sortBy") String sortBy,
                                             @Query("sortOrder") String sortOrder);

    /**
     * Same endpoint and query as getTrackingLogs, so the two send identical requests.
     */
    @GET("email/v1/{emailId}/tracking/logs")
    Observable<TrackLogRes> getEmailTrackingLogs(@Path("emailId") String emailId,
                                                 @Query("source") String source);

    /**
     * All three segments come from the caller, e.g. ("deals", "7", "notes", 20, 40) gives
     * v3/deals/7/notes?rows=20&from=40.
     */
    @GET("v3/{modulePlural}/{objectId}/{entryType}")
    Observable<ActivitiesRes> getEntries(@Path("modulePlural") String module,
                                         @Path("objectId") String id,
                                         @Path("entryType") String tabType,
                                         @Query("rows") int rows,
                                         @Query("from") int from);

    /**
     * Same generic path plus activitiesToQuery and filterBy, each dropped when null.
     */
    @GET("v3/{modulePlural}/{objectId}/{entryType}")
    Observable<ActivitiesRes> getEntriesFiltered(@Path("modulePlural") String module,
                                                 @Path("objectId") String id,
                                                 @Path("entryType") String tabType,
                                                 @Query("activitiesToQuery") String queryFields,
                                                 @Query("filterBy") String filterBy,
                                                 @Query("rows") int rows,
                                                 @Query("from") int from);

    @GET("v1/teamInboxes/smtps")
    Observable<SMTPConfigRes> getTeamInboxSMTP();

    /**
     * Per-user SMTP settings; getTeamInboxSMTP covers team inboxes.
     */
    @GET("v3/users/{userId}/smtps")
    Observable<SMTPConfigRes> getSMTPForUser(@Path("userId") String userId);

    @GET("v3/teamInboxes/unreadCounts")
    Observable<TeamInboxUnreadCountRes> getTeamInboxUnreadCounts();

    @GET("email/v1/team-inboxes/filters")
    Observable<TeamInboxFilterRes> getTeamInboxFilters();

    @GET("v1/activityTypes")
    Observable<ActivityTypesRes> getActivityTypes();

    /**
     * Deletes every tracking log of the contact in one call.
     */
    @DELETE("v1/contacts/{contactId}/trackingLogs")
    Observable<DeleteTrackingLogRes> deleteTrackingLogs(@Path("contactId") String contactId);

    /**
     * Duplicate of getEmailTrackingLogs with a differently named first argument.
     */
    @GET("email/v1/{emailId}/tracking/logs")
    Observable<TrackLogRes> getTrackingLogs(@Path("emailId") String id,
                                            @Query("source") String source);

    /**
     * Same endpoint as searchCompanyForDefaultView plus selectedCustomViewId, which is dropped
     * when null.
     */
    @POST("v3/companies/search")
    Observable<CompanySearchByViewRes> searchCompanyByCustomViewId(@Body RequestBody query,
                                                                   @Query("selectedCustomViewId") String viewId,
                                                                   @Query("rows") int rows,
                                                                   @Query("from") int from,
                                                                   @Query("sortBy") String sortField,
                                                                   @Query("sortOrder") String sortOrder);

    /**
     * Company default-view search with rows, from, sortBy, sortOrder.
     */
    @POST("v3/companies/search")
    Observable<CompanySearchByViewRes> searchCompanyForDefaultView(@Body RequestBody query,
                                                                   @Query("rows") int rows,
                                                                   @Query("from") int from,
                                                                   @Query("sortBy") String sortField,
                                                                   @Query("sortOrder") String sortOrder);

    @GET("v1/lookups/recent-searches")
    Observable<RecentSearchRes> getRecentSearches();

    @GET("v1/lookups/recently-viewed-records")
    Observable<RecentViewedRecordRes> getRecentlyViewedRecords();

    /**
     * Personal unread count; team inbox counts come from getTeamInboxUnreadCounts.
     */
    @GET("v3/users/unreadEmailCount")
    Observable<UnreadEmailCountRes> getUnreadEmailCount();

    @GET("v3/teamInboxes/following/unreadCount")
    Observable<FollowingUnreadEmailCountRes> getFollowingUnreadEmailCount();

    @GET("v3/emails/{emailId}")
    Observable<EmailInfoRes> getEmailInfo(@Path("emailId") String emailId);

    /**
     * The argument named emailId fills {threadId}; a null folderId is omitted.
     */
    @PUT("v1/emails/thread/{threadId}/archive")
    Observable<EmailArchiveRes> archiveEmailThread(@Path("threadId") String emailId,
                                                   @Query("folderId") String folderId);

    /**
     * Same path as archiveEmailThread without folderId.
     */
    @PUT("v1/emails/thread/{threadId}/archive")
    Observable<EmailArchiveRes> archiveEmailThreadById(@Path("threadId") String threadId);

    @GET("v3/users/teamInboxes")
    Observable<TeamInboxRes> getTeamInboxes();

    /**
     * Sequence instance actions are empty-body PUTs that differ only in the last segment.
     */
    @PUT("v3/sequences/{sequenceId}/automationInstances/{automationInstanceId}/pause")
    Observable<SequenceActionRes> pauseSequenceAutomationInstance(@Path("sequenceId") String sequenceId,
                                                                  @Path("automationInstanceId") String automationInstanceId);

    /**
     * Reverses pauseSequenceAutomationInstance.
     */
    @PUT("v3/sequences/{sequenceId}/automationInstances/{automationInstanceId}/resume")
    Observable<SequenceActionRes> resumeSequenceAutomationInstance(@Path("sequenceId") String sequenceId,
                                                                   @Path("automationInstanceId") String automationInstanceId);


    @GET
    Observable<DriveLinkRes> getDriveLink(@Url String url);

    @GET
    Observable<ResponseBody> fetchByUrlRaw(@Url String driveLinkUrl);

    /**
     * Same path pattern, unenroll segment.
     */
    @PUT("v3/sequences/{sequenceId}/automationInstances/{automationInstanceId}/unenroll")
    Observable<SequenceActionRes> unenrollSequenceAutomationInstance(@Path("sequenceId") String sequenceId,
                                                                     @Path("automationInstanceId") String automationInstanceId);

    /**
     * Same path pattern, reEnroll segment.
     */
    @PUT("v3/sequences/{sequenceId}/automationInstances/{automationInstanceId}/reEnroll")
    Observable<SequenceActionRes> reEnrollSequenceAutomationInstance(@Path("sequenceId") String sequenceId,
                                                                     @Path("automationInstanceId") String automationInstanceId);

    /**
     * Ends the instance on finishedWithNoReply.
     */
    @PUT("v3/sequences/{sequenceId}/automationInstances/{automationInstanceId}/finishedWithNoReply")
    Observable<SequenceActionRes> finishWithNoReplySequenceAutomationInstance(@Path("sequenceId") String sequenceId,
                                                                              @Path("automationInstanceId") String automationInstanceId);

    /**
     * Ends the instance on finishedWithReply.
     */
    @PUT("v3/sequences/{sequenceId}/automationInstances/{automationInstanceId}/finishedWithReply")
    Observable<SequenceActionRes> finishWithReplySequenceAutomationInstance(@Path("sequenceId") String sequenceId,
                                                                            @Path("automationInstanceId") String automationInstanceId);

    /**
     * The sequence definition is read before enrolling.
     */
    @GET("v3/sequences/{sequenceId}")
    Observable<EnrollSequenceStageRes> getEnrollSequenceStageRes(@Path("sequenceId") String sequenceId);

    /**
     * The enroll request travels in the body.
     */
    @POST("v3/sequences/{sequenceId}/enroll")
    Observable<EnrollSequenceRes> enrollSequenceStageRes(@Path("sequenceId") String sequenceId,
                                                         @Body EnrollSequenceReq req);

    /**
     * The arguments are named startSequenceProcessId and finishSequenceProcessId but fill
     * {fromStageId} and {toStageId}; all four ids are required path segments.
     */
    @PUT("v3/sequences/{sequenceId}/automationInstances/{automationInstanceId}/moveStage/{fromStageId}/{toStageId}")
    Observable<SequenceStageMoveActionRes> sequenceStageMove(@Path("sequenceId") String sequenceId, @Path("automationInstanceId") String automationInstanceId,
                                                             @Path("fromStageId") String startSequenceProcessId,
                                                             @Path("toStageId") String finishSequenceProcessId);

    /**
     * Contacts use the v3 route, deals the deal/v1 route below.
     */
    @GET("v3/contacts/{objectId}/sequences")
    Observable<SequenceRes> getContactSequences(@Path("objectId") String id);

    /**
     * Deal counterpart of getContactSequences.
     */
    @GET("deal/v1/{objectId}/sequences")
    Observable<SequenceRes> getDealSequences(@Path("objectId") String id);

    /**
     * deleteEmailById and deleteEmailFromFolder share a path; the second adds folderId, which is
     * omitted when null.
     */
    @DELETE("v1/emails/{emailId}")
    Observable<DeleteEmailRes> deleteEmailById(@Path("emailId") String emailId);

    /**
     * Same DELETE as deleteEmailById plus folderId.
     */
    @DELETE("v1/emails/{emailId}")
    Observable<DeleteEmailRes> deleteEmailFromFolder(@Path("emailId") String emailId,
                                                     @Query("folderId") String folderId);

    /**
     * Automation-scoped delete; the argument named emailId fills {id}.
     */
    @DELETE("v3/automations/{automationId}/emails/{id}")
    Observable<DeleteEmailRes> deleteTeamInBoxEmail(@Path("automationId") String automationId,
                                                    @Path("id") String emailId);


}
