/*
 * Declares the chat widget's HTTP endpoints as a Retrofit interface. Each method takes a
 * Continuation as its last parameter, so Retrofit treats it as a Kotlin suspend call whose result
 * is a Response wrapping the listed body type. Most write endpoints send their input as a string
 * map, serialized by whatever converter the Retrofit instance is built with. Two methods take
 * their whole target URL from the caller rather than from a fixed relative path.
 */
package chat.api;

import chat.request.MessageRequest;
import chat.response.ConversationDetailRes;
import chat.response.ConversationDetails;
import chat.response.ConversationRes;
import chat.response.DownloadTranscriptRes;
import chat.response.EmptyRes;
import chat.response.GenerateTokenRes;
import chat.response.MessageListRes;
import chat.response.SendMessageRes;
import response.UploadedFile;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ChatApi {

    /**
     * Same path as listConversationsPage, but also sends the contact_has_read and messages_blocks
     * flags for servers that filter or expand on them.
     */
    @GET("v1/widget/conversations")
    Object listConversations(
        @Query("rows") int rows,
        @Query("offset") int offset,
        @Query("contact_has_read") boolean contactHasRead,
        @Query("messages_blocks") boolean messagesBlocks,
        Continuation<? super Response<ConversationRes>> continuation
    );

    @GET("v1/widget/conversations")
    Object listConversationsPage(
        @Query("rows") int rows,
        @Query("offset") int offset,
        Continuation<? super Response<ConversationRes>> continuation
    );

    @POST
    Object createConversation(
        @Url String baseUrl,
        @Body Map<String, String> body,
        Continuation<? super Response<EmptyRes>> continuation
    );

    /**
     * The messages flag goes out as a query parameter, asking whether the detail response should
     * include the conversation's messages.
     */
    @GET("v1/widget/conversations/{conversationId}")
    Object getWidgetConversation(
        @Path("conversationId") String conversationId,
        @Query("messages") boolean messages,
        Continuation<? super Response<ConversationDetailRes>> continuation
    );

    @POST("v1/widget/read-conversation-for-visitor")
    Object readConversation(
        @Body Map<String, String> body,
        Continuation<? super Response<ConversationDetailRes>> continuation
    );

    /**
     * The user-agent and sdk-version headers are set per call from the arguments, alongside the
     * JSON-converted MessageRequest body.
     */
    @POST("v1/conversations/{conversationId}/message")
    Object sendMessage(
        @Header("user-agent") String userAgent,
        @Header("sdk-version") String sdkVersion,
        @Path("conversationId") String conversationId,
        @Body MessageRequest mpartBody,
        Continuation<? super Response<SendMessageRes>> continuation
    );

    @GET("v1/widget/conversations/{conversationId}/messages")
    Object listMessages(
        @Path("conversationId") String conversationId,
        @Query("rows") int rows,
        @Query("offset") int offset,
        @Query("lastMessageDate") String lastMessageDate,
        Continuation<? super Response<MessageListRes>> continuation
    );

    @POST("v1/conversations/{conversationId}/download-transcript")
    Object downloadTranscript(
        @Path("conversationId") String conversationId,
        Continuation<? super Response<DownloadTranscriptRes>> continuation
    );

    @POST("v1/widget/generate-token")
    Object generateToken(
        @Body Map<String, String> body,
        Continuation<? super Response<GenerateTokenRes>> continuation
    );

    /**
     * Multipart upload with a single file part; make_public travels in the query string, not in
     * the multipart body.
     */
    @Multipart
    @POST("v1/upload-file")
    Object uploadFile(
        @Query("make_public") boolean makePublic,
        @Part MultipartBody.Part file,
        Continuation<? super Response<UploadedFile>> continuation
    );

    @POST("v1/widget/ping")
    Object ping(
        @Body Map<String, String> body,
        Continuation<? super Response<ConversationDetails>> continuation
    );

    /**
     * A Unit response type means the caller only checks the Response status and headers, since no
     * body is mapped.
     */
    @POST("v1/conversations/{conversationId}/remark")
    Object postRemark(
        @Path("conversationId") String conversationId,
        @Body Map<String, String> body,
        Continuation<? super Response<Unit>> continuation
    );

    @POST("v1/conversations/{conversationId}/rating")
    Object postRating(
        @Path("conversationId") String conversationId,
        @Body Map<String, String> body,
        Continuation<? super Response<Unit>> continuation
    );

    @POST("v1/contact")
    Object postContact(
        @Body Map<String, String> body,
        Continuation<? super Response<Unit>> continuation
    );

    /**
     * Form-url-encoded POST to a caller-supplied URL; each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST
    Object postWithHeaders(
        @Url String fullUrl,
        @Header("user-agent") String userAgent,
        @FieldMap Map<String, String> params,
        Continuation<? super Response<Unit>> continuation
    );
}
