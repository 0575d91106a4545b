// Stand-in for RongCloud IMLib's Message: one message kept in the in-memory IM store.
package io.rong.imlib.model;

public class Message {
    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String senderUserId;
    private final String targetId;
    private final MessageContent content;
    private final long sentTime;

    /**
     * RongCloud's Message has setters for these fields; here they are final and set only by this
     * constructor.
     */
    public Message(int messageId, Conversation.ConversationType conversationType, String senderUserId, String targetId,
                   MessageContent content, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.senderUserId = senderUserId;
        this.targetId = targetId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /** The user the message was sent to. */
    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
