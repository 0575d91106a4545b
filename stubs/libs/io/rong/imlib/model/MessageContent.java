// Stand-in for RongCloud IMLib's MessageContent: the body of a message, with a free extra (JSON) payload.
package io.rong.imlib.model;

public abstract class MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The text that shows this message in a conversation and in the conversation list. */
    public abstract String getSummary();
}
