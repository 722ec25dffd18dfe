/*
 * Three message states, declared in ordinal order SEND, RECEIVE, FAIL.
 */
package app.chat;

public enum MessageSendStatus {
    SEND,
    RECEIVE,
    FAIL;
    MessageSendStatus() {
    }
}
