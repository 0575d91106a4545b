// Stand-in for RongCloud IMLib's RichContentMessage: a card message (title and text) whose extra carries the app's data.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private final String title;
    private final String content;

    private RichContentMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * IMLib's obtain also takes an image URL.
     */
    public static RichContentMessage obtain(String title, String content) {
        return new RichContentMessage(title, content);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getSummary() {
        return content == null || content.isEmpty() ? "[" + title + "]" : "[" + title + "] " + content;
    }
}
