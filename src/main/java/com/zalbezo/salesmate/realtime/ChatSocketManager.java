/*
 * Keeps one SocketCluster connection for the messenger and turns what arrives on its channels into
 * event objects posted on a shared EventBus, where subscribers do the actual UI work. connect()
 * builds the socket from the stored host and token, and once the server confirms authentication it
 * subscribes the workspace, user and availability channels. Each channel listener parses the
 * payload as JSON, branches on its "type" value, deserializes "data" with the shared Gson and
 * posts the matching event. The socket field is shared state: the disconnect callback clears it
 * and calls connect() again to rebuild, while disconnect() clears it without a rebuild.
 * sendTypingStatus is the one outgoing path, emitting to the server.
 */
package com.zalbezo.salesmate.realtime;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;
import com.zalbezo.salesmate.webservices.events.messenger.AssigneeChangedEvent;
import com.zalbezo.salesmate.webservices.events.messenger.ChatMessageTypingEvent;
import com.zalbezo.salesmate.webservices.events.messenger.ConversationHasReadEvent;
import com.zalbezo.salesmate.webservices.events.messenger.DeleteMessageEvent;
import com.zalbezo.salesmate.webservices.events.messenger.MentionUserEvent;
import com.zalbezo.salesmate.webservices.events.messenger.NewMessageEvent;
import com.zalbezo.salesmate.webservices.events.messenger.PriorityChangedEvent;
import com.zalbezo.salesmate.webservices.events.messenger.TitleChangedEvent;
import com.zalbezo.salesmate.webservices.events.messenger.UpdateConversationEvent;
import com.zalbezo.salesmate.webservices.events.messenger.UpdateConversationStatusEvent;
import com.zalbezo.salesmate.webservices.events.messenger.UserAvailabilityEvent;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.models.messenger.MessageType;
import com.zalbezo.salesmate.webservices.models.messenger.socket.AssigneeChanged;
import com.zalbezo.salesmate.webservices.models.messenger.socket.ChatMessageTyping;
import com.zalbezo.salesmate.webservices.models.messenger.socket.ChatNewMessage;
import com.zalbezo.salesmate.webservices.models.messenger.socket.ConversationHasRead;
import com.zalbezo.salesmate.webservices.models.messenger.socket.PayLoadType;
import com.zalbezo.salesmate.webservices.models.messenger.socket.TitleChanged;
import com.zalbezo.salesmate.webservices.models.messenger.socket.UpdateConversation;
import com.zalbezo.salesmate.webservices.models.messenger.socket.UserAvailability;
import com.garlevia.uicomponents.drawable.EventBusHolder;

import io.github.sac.Ack;
import io.github.sac.BasicListener;
import io.github.sac.Emitter;
import io.github.sac.ReconnectStrategy;
import io.github.sac.Socket;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChatSocketManager {

	private final String tag = "SOCKET_TAG";
	/**
	 * Single shared instance, created on the first getInstance() call and kept for the life of the
	 * process.
	 */
	private static ChatSocketManager instance = null;
	private EventBus eventBus;
	/**
	 * Null until connect() builds it, and reset to null by onDisconnected and by disconnect();
	 * every method here checks it for null before using it.
	 */
	private Socket socket = null;

	private ChatSocketManager() {
		// The bus is fetched once here, and every event from every channel is posted through this
		// same instance.
		eventBus = EventBusHolder.getInstance().getEventBus();
	}

	public static ChatSocketManager getInstance() {
		if (instance == null) {
			instance = new ChatSocketManager();
		}
		return instance;
	}

	public void connect() {

		// Nothing happens until a messenger default workspace id is stored, because the workspace
		// channel name built later depends on it.
		if (AppPreferences.getInstance().getMessengerDefaultWorkspaceId().length() > 0) {
			// A socket that exists but is not connected is reused, keeping its listener, rather
			// than replaced; a socket that is already connected is left alone.
			if (socket != null && !socket.isconnected()) {
				socket.disconnect();
				socket.connectAsync();

			} else if (socket == null) {

				String endPoint = "wss://" + AppPreferences.getInstance().getServerHost() +
						"/socketcluster/";
				socket = new Socket(endPoint);
				socket.seturl(endPoint);
				// The library retries on its own with a delay of 30000 and at most 100 attempts,
				// separately from the rebuild that onDisconnected starts.
				socket.setReconnection(new ReconnectStrategy()
						.setDelay(30000)
						.setMaxAttempts(100));

				// The token goes with the handshake; the outcome arrives in onAuthentication,
				// which is the only place the channels get subscribed.
				socket.setAuthToken(AppPreferences.getInstance().getMessengerAccessToken());

				socket.connectAsync();

				socket.setListener(new BasicListener() {
					@Override
					public void onConnected(Socket websocket, Map<String, List<String>> headers) {

						Log.v(tag, "Connected to endpoint");
					}

					@Override
					public void onDisconnected(Socket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame,
								  boolean closedByServer) {
						Log.v(tag, "Disconnected from end-point");
						// Clearing the field first makes the following connect() take the socket
						// == null branch, so it builds a fresh Socket from the current host and
						// token and registers a new listener.
						socket = null;
						connect();
					}


					@Override
					public void onConnectError(Socket websocket,
								  WebSocketException cause) {
						Log.v(tag, "Got connect error " + cause);
					}

					@Override
					public void onAuthentication(
							Socket websocket,
							Boolean isAuthenticated) {

						// Channels are subscribed only after successful authentication, in the
						// order workspace, user, availability; if authentication fails, no channel
						// is subscribed and no events will flow.
						if (isAuthenticated) {

							subscribeWorkspaceChannel();
							subscribeUserChannel();
							subscribeAvailability();
						}
						if (isAuthenticated) {
							Log.v(tag, "socket is authenticated");
						} else {
							Log.v(tag, "Authentication is required (optional)");
						}
					}

					@Override
					public void onSetAuthToken(String token, Socket websocket) {
						Log.v(tag, "Token received");
					}
				});
			}
		}
	}

	public boolean isConnected() {
		// Returns false while a rebuild is in progress, because onDisconnected sets the field to
		// null before connect() creates the next socket.
		return (socket != null && socket.isconnected());
	}

	/**
	 * Closes the socket without the rebuild that a close from the server starts; the next
	 * connect() builds a new one.
	 */
	public void disconnect() {
		if (socket != null) {
			// Keeping a local reference lets the field be cleared first; the listener is then
			// removed before disconnect(), so its onDisconnected handler cannot call connect() for
			// this close.
			Socket closing = socket;
			socket = null;
			closing.setListener(null);
			closing.disconnect();
		}
	}

	/**
	 * Subscribes a channel named only from the trimmed host, so a host " h " gives "link-h". Only
	 * availability status updates on it are turned into events.
	 */
	public void subscribeAvailability() {

		if (socket != null && socket.isconnected()) {

			String myAddress = "link-" + AppPreferences.getInstance().getServerHost().trim();

			Socket.Channel chanelSubscribe = socket.getChannelByName(myAddress);
			// If a channel with this name already exists, for example after another
			// authentication, it is unsubscribed and subscribed again rather than a second channel
			// being created.
			if (chanelSubscribe == null) {
				chanelSubscribe = socket.createChannel(myAddress);
			} else {
				chanelSubscribe.unsubscribe();
			}

			chanelSubscribe.subscribe(new Ack() {
				@Override
				public void call(String channelName, Object error, Object data) {
					Log.v(tag, "Channel Name  ---> " + channelName + " Success fully");
				}
			});

			chanelSubscribe.onMessage(new Emitter.Listener() {
				@Override
				public void call(String channelName, Object data) {

					Log.v(tag, "Channel Name message ---> " + channelName);
					Log.v(tag, "Channel Name data ---> " + data.toString());

					// The payload's string form must be a JSON object; for anything else Gson's
					// getAsJsonObject throws and the message is not handled.
					JsonObject jsonObject = JsonParser.parseString(data.toString()).getAsJsonObject();

					if (JsonUtil.hasProperty(jsonObject, "type")) {
						PayLoadType payLoadType = PayLoadType.findEnumFromValue(jsonObject.get("type").getAsString());
						// Only USER_AVAILABILITY_STATUS_UPDATED with a "data" object leads to a
						// post; every other type is dropped without an event.
						if (payLoadType == PayLoadType.USER_AVAILABILITY_STATUS_UPDATED) {
							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
								UserAvailability userAvailability = ApiGson.getInstance().getGson()
										.fromJson(dataJsonObject, UserAvailability.class);

								UserAvailabilityEvent userAvailabilityEvent = new UserAvailabilityEvent();
								userAvailabilityEvent.setUserAvailability(userAvailability);
								eventBus.post(userAvailabilityEvent);
							}
						}
					}
				}
			});
		} else {
			Log.v(tag, "Your socket is not connected yet");
		}


	}

	public void subscribeUserChannel() {

		if (socket != null && socket.isconnected()) {

			// The user channel name adds the stored user id, so host "h" and user id "42" give
			// "link-h-42".
			String myAddress = "link-" + AppPreferences.getInstance().getServerHost().trim() + "-" + AppPreferences.getInstance()
					.getUserId();
			Socket.Channel chanelSubscribe = socket.getChannelByName(myAddress);
			if (chanelSubscribe == null) {
				chanelSubscribe = socket.createChannel(myAddress);
			} else {
				chanelSubscribe.unsubscribe();
			}

			chanelSubscribe.subscribe(new Ack() {
				@Override
				public void call(String channelName, Object error, Object data) {
					Log.v(tag, "Channel User subscribed ---> " + channelName + " Success fully");
				}
			});

			chanelSubscribe.onMessage(new Emitter.Listener() {
				@Override
				public void call(String channelName, Object data) {

					JsonObject jsonObject = JsonParser.parseString(data.toString()).getAsJsonObject();

					if (JsonUtil.hasProperty(jsonObject, "type")) {
						PayLoadType payLoadType = PayLoadType.findEnumFromValue(jsonObject.get("type").getAsString());
						// CONVERSATION_HAS_READ is the only type handled on the user channel.
						if (payLoadType == PayLoadType.CONVERSATION_HAS_READ) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
								ConversationHasRead conversationHasRead = new ConversationHasRead();

								// Each field is copied only if it is present; the event is still
								// posted when both fields are missing, leaving the
								// ConversationHasRead defaults in place.
								if (JsonUtil.hasProperty(dataJsonObject, "conversationId")) {
									conversationHasRead.setConversationId(dataJsonObject.get("conversationId").getAsString());
								}
								if (JsonUtil.hasProperty(dataJsonObject, "contactHasRead")) {
									conversationHasRead.setContactHasRead(dataJsonObject.get("contactHasRead").getAsBoolean());
								}
								ConversationHasReadEvent conversationHasReadEvent = new ConversationHasReadEvent();
								conversationHasReadEvent.setConversationHasRead(conversationHasRead);
								eventBus.post(conversationHasReadEvent);
							}
						}
					}

					// The logging runs after dispatch, so it is reached only if parsing and
					// posting did not throw.
					Log.v(tag, "Channel user message ---> " + channelName);
					Log.v(tag, "Channel user data ---> " + data.toString());
				}
			});

		} else {
			Log.v(tag, "Your socket is not connected yet");
		}


	}

	public void subscribeWorkspaceChannel() {

		if (socket != null && socket.isconnected()) {

			// The workspace channel is built from the same default workspace id that connect()
			// requires to be non-empty, for example "link-h-7" for workspace id "7".
			String myAddress = "link-" + AppPreferences.getInstance().getServerHost().trim() + "-" + AppPreferences.getInstance()
					.getMessengerDefaultWorkspaceId();
			Socket.Channel chanelSubscribe = socket.getChannelByName(myAddress);
			if (chanelSubscribe == null) {
				chanelSubscribe = socket.createChannel(myAddress);
			} else {
				chanelSubscribe.unsubscribe();
			}

			chanelSubscribe.subscribe(new Ack() {
				@Override
				public void call(String channelName, Object error, Object data) {
					Log.v(tag, "Channel subscribed ---> " + channelName + " Success fully");
				}
			});

			chanelSubscribe.onMessage(new Emitter.Listener() {
				@Override
				public void call(String channelName, Object data) {

					JsonObject jsonObject = JsonParser.parseString(data.toString()).getAsJsonObject();

					if (JsonUtil.hasProperty(jsonObject, "type")) {

						PayLoadType payLoadType = PayLoadType.findEnumFromValue(jsonObject.get("type").getAsString());
						// NEW_MESSAGE and ASSIGNMENT_ON_NEW_MESSAGE both produce an identical
						// NewMessageEvent, so subscribers cannot tell the two apart.
						if (payLoadType == PayLoadType.NEW_MESSAGE) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
								ChatNewMessage chatNewMessage = ApiGson.getInstance().getGson().fromJson(dataJsonObject,
										ChatNewMessage.class);

								NewMessageEvent newMessageEvent = new NewMessageEvent();
								newMessageEvent.setChatMessage(chatNewMessage);
								eventBus.post(newMessageEvent);
							}
						} else if (payLoadType == PayLoadType.CONVERSATION_HAS_READ) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
								ConversationHasRead conversationHasRead = new ConversationHasRead();

								if (JsonUtil.hasProperty(dataJsonObject, "conversationId")) {
									conversationHasRead.setConversationId(dataJsonObject.get("conversationId").getAsString());
								}
								if (JsonUtil.hasProperty(dataJsonObject, "contactHasRead")) {
									conversationHasRead.setContactHasRead(dataJsonObject.get("contactHasRead").getAsBoolean());
								}
								ConversationHasReadEvent conversationHasReadEvent = new ConversationHasReadEvent();
								conversationHasReadEvent.setConversationHasRead(conversationHasRead);
								eventBus.post(conversationHasReadEvent);
							}

						} else if (payLoadType == PayLoadType.ASSIGNMENT_ON_NEW_MESSAGE) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
								ChatNewMessage chatNewMessage = ApiGson.getInstance().getGson().fromJson(dataJsonObject,
										ChatNewMessage.class);

								NewMessageEvent newMessageEvent = new NewMessageEvent();
								newMessageEvent.setChatMessage(chatNewMessage);
								eventBus.post(newMessageEvent);
							}
						} else if (payLoadType == PayLoadType.CHANGE_ASSIGNEE) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
								AssigneeChanged assigneeChanged = ApiGson.getInstance().getGson().fromJson(dataJsonObject,
										AssigneeChanged.class);

								AssigneeChangedEvent assigneeChangedEvent = new AssigneeChangedEvent();
								assigneeChangedEvent.setAssigneeChanged(assigneeChanged);

								eventBus.post(assigneeChangedEvent);

							}

						} else if (payLoadType == PayLoadType.CHANGE_ASSIGNEE_AND_REOPEN) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
								AssigneeChanged assigneeChanged = ApiGson.getInstance().getGson().fromJson(dataJsonObject,
										AssigneeChanged.class);

								AssigneeChangedEvent assigneeChangedEvent = new AssigneeChangedEvent();
								assigneeChangedEvent.setAssigneeChanged(assigneeChanged);
								eventBus.post(assigneeChangedEvent);
							}

						} else if (payLoadType == PayLoadType.UPDATE_CONVERSATIONS_LIST) {

							// For this type, "data" is a whole ChatConversation, which subscribers
							// receive as the updated list entry.
							if (JsonUtil.hasProperty(jsonObject, "data")) {
								JsonObject j = jsonObject.get("data").getAsJsonObject();
								ChatConversation chatConversation = ApiGson.getInstance().getGson().fromJson(j,
										ChatConversation.class);

								UpdateConversationEvent updateConversationEvent = new UpdateConversationEvent();
								updateConversationEvent.setChatConversation(chatConversation);

								eventBus.post(updateConversationEvent);

							}

						} else if (payLoadType == PayLoadType.CONVERSATION_STATUS_UPDATE) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
								UpdateConversation updateConversation = ApiGson.getInstance().getGson().fromJson(dataJsonObject,
										UpdateConversation.class);


								UpdateConversationStatusEvent updateConversationStatusEvent = new UpdateConversationStatusEvent();
								updateConversationStatusEvent.setUpdateConversation(updateConversation);
								eventBus.post(updateConversationStatusEvent);

							}

						} else if (payLoadType == PayLoadType.MESSAGE_DELETED) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();

								// The deleted message is nested under data.messageData; if that
								// object is missing, nothing is posted.
								if (JsonUtil.hasProperty(dataJsonObject, "messageData")) {

									JsonObject messageData = dataJsonObject.get("messageData").getAsJsonObject();
									ChatMessage chatMessage = ApiGson.getInstance().getGson().fromJson(messageData,
											ChatMessage.class);

									DeleteMessageEvent deleteMessageEvent = new DeleteMessageEvent();
									deleteMessageEvent.setChatMessage(chatMessage);
									eventBus.post(deleteMessageEvent);
								}
							}

						} else if (payLoadType == PayLoadType.TITLE_CHANGE) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
								TitleChanged titleChanged = ApiGson.getInstance().getGson().fromJson(dataJsonObject,
										TitleChanged.class);

								TitleChangedEvent titleChangedEvent = new TitleChangedEvent();
								titleChangedEvent.setTitleChanged(titleChanged);

								eventBus.post(titleChangedEvent);
							}

						} else if (payLoadType == PayLoadType.MENTION_USER) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								// A mention arrives as a full ChatConversation in "data", not as a
								// message.
								JsonObject jsonObject1 = jsonObject.get("data").getAsJsonObject();
								ChatConversation chatConversation = ApiGson.getInstance().getGson().fromJson(jsonObject1,
										ChatConversation.class);

								MentionUserEvent mentionUserEvent = new MentionUserEvent();
								mentionUserEvent.setChatConversation(chatConversation);

								eventBus.post(mentionUserEvent);
							}
						} else if (payLoadType == PayLoadType.PRIORITY_CHANGE) {

							if (JsonUtil.hasProperty(jsonObject, "data")) {

								// The event carries only the conversation id, and it is posted
								// even when "conversationId" is absent.
								PriorityChangedEvent priorityChangedEvent = new PriorityChangedEvent();
								JsonObject jsonObject1 = jsonObject.get("data").getAsJsonObject();

								if (JsonUtil.hasProperty(jsonObject1, "conversationId")) {
									priorityChangedEvent.setConversationId(jsonObject1.get("conversationId").getAsString());
								}
								eventBus.post(priorityChangedEvent);
							}

						}
					} else {

						// Payloads without a type are typing notifications
						ChatMessageTyping chatMessageTyping = new ChatMessageTyping();

						// Every field is optional and is read with getAsString, so a numeric
						// userId of 42 is stored as the string "42"; messageType is kept as the
						// raw string and is not mapped to MessageType.
						if (JsonUtil.hasProperty(jsonObject, "conversationId")) {

							chatMessageTyping.setConversationId(jsonObject.get("conversationId").getAsString());
						}
						if (JsonUtil.hasProperty(jsonObject, "userId")) {

							chatMessageTyping.setUserId(jsonObject.get("userId").getAsString());
						}
						if (JsonUtil.hasProperty(jsonObject, "workspaceId")) {

							chatMessageTyping.setWorkspaceId(jsonObject.get("workspaceId").getAsString());
						}
						if (JsonUtil.hasProperty(jsonObject, "messageType")) {

							chatMessageTyping.setMessageType(jsonObject.get("messageType").getAsString());
						}
						if (JsonUtil.hasProperty(jsonObject, "visitorName")) {

							chatMessageTyping.setVisitorName(jsonObject.get("visitorName").getAsString());
						}

						ChatMessageTypingEvent chatMessageTypingEvent = new ChatMessageTypingEvent();
						chatMessageTypingEvent.setMessageTyping(chatMessageTyping);
						eventBus.post(chatMessageTypingEvent);
					}

					Log.v(tag, "Channel default workspace message ---> " + channelName);
					Log.v(tag, "Channel default workspace data ---> " + data.toString());

				}
			});

		} else {
			Log.v(tag, "Your socket is not connected yet");
		}


	}

	/**
	 * Builds a payload of the form
	 * {"ids":{"uniqueId":…},"conversationId":…,"userId":42,"workspaceId":…,"messageType":…} and
	 * emits it on "tenant-user-is-typing" only when the socket is connected; otherwise it is
	 * dropped without notice. Any exception raised while building or sending is caught and
	 * printed, so callers never see a failure.
	 */
	public void sendTypingStatus(ChatConversation chatConversation, MessageType messageType) {

		try {

			JSONObject obj = new JSONObject();
			JSONObject ids = new JSONObject();
			ids.put("uniqueId", chatConversation.getUniqueId());

			obj.put("ids", ids);
			obj.put("conversationId", chatConversation.getId());
			// The stored user id is sent as a number, so "42" becomes 42; an empty or non-numeric
			// id throws NumberFormatException here and nothing is emitted.
			obj.put("userId", Integer.parseInt(AppPreferences.getInstance().getUserId()));
			obj.put("workspaceId", chatConversation.getWorkspace_id());
			obj.put("messageType", messageType.value);

			// The print happens before the connection check, so it appears even when nothing is
			// sent.
			System.out.println("Prepared Json for typing  --> " + obj.toString());
			if (socket != null && socket.isconnected()) {
				socket.emit("tenant-user-is-typing", obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

}
