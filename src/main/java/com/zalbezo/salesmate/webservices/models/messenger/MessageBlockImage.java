/*
 * Adds one attachment to a message block. The attachment stays null until set, and the inherited
 * type keeps its default unless setType is called.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

public class MessageBlockImage extends MessageBlock{
    private MessageAttachment attachment;
    public MessageAttachment getAttachment() {
        return attachment;
    }
    public void setAttachment(MessageAttachment attachment) {
        this.attachment = attachment;
    }
}
