// Stand-in for RongCloud IMKit's RongIM: an IM kept in memory on this device, with no server.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Every user of this device shares one message store. A token "im-token-&lt;userId&gt;" connects as userId.
 * Messages are sent by the connected user; {@link #deliverMessage} brings in a message sent by another user.
 */
public final class RongIM {
    private static final String TOKEN_PREFIX = "im-token-";

    private static final List<Message> sMessages = new ArrayList<>();
    private static final Map<String, String> sUserNames = new HashMap<>();
    private static final List<OnMessagesChangedListener> sListeners = new CopyOnWriteArrayList<>();
    private static String sCurrentUserId;
    private static int sNextMessageId = 1;
    private static IExtensionModule sExtensionModule;
    private static ConversationClickListener sConversationClickListener;

    private RongIM() {
    }

    /**
     * Unlike the library's callback, onError here takes no error code.
     */
    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError();
    }

    public interface ConversationClickListener {
        /** A message of a conversation was tapped; true when handled. */
        boolean onMessageClick(Context context, View view, Message message);
    }

    public interface OnMessagesChangedListener {
        void onMessagesChanged();
    }

    /** Answers on the main thread: the token's user is connected, or an error for any other token. */
    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // No server is asked. Only the token's form is checked, and whatever text follows the
            // prefix becomes the user id.
            if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
                callback.onError();
                return;
            }
            String userId = token.substring(TOKEN_PREFIX.length());
            synchronized (RongIM.class) {
                sCurrentUserId = userId;
            }
            callback.onSuccess(userId);
            notifyChanged();
        });
    }

    public static void disconnect() {
        synchronized (RongIM.class) {
            sCurrentUserId = null;
        }
        notifyChanged();
    }

    /** The connected user's id, or null. */
    public static synchronized String getCurrentUserId() {
        return sCurrentUserId;
    }

    /** Opens the private conversation with targetId: rong://&lt;package&gt;/conversation/private?targetId=..&amp;title=.. */
    public static void startPrivateChat(Context context, String targetId, String title) {
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName());
        if (targetId != null) {
            uri.appendQueryParameter("targetId", targetId);
            if (title != null) {
                synchronized (RongIM.class) {
                    sUserNames.put(targetId, title);
                }
            }
        }
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends content from the connected user to targetId; null when no user is connected. */
    public static Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        // Nothing leaves the device. The message goes into the shared in-memory list and is
        // returned at once, whereas the library's sendMessage reports through callbacks.
        String sender = getCurrentUserId();
        if (sender == null || targetId == null) {
            return null;
        }
        return store(type, sender, targetId, content);
    }

    /** Another user (senderUserId, named senderName when not null) sends content to targetId. */
    public static Message deliverMessage(String senderUserId, String senderName, String targetId, MessageContent content) {
        if (senderName != null) {
            synchronized (RongIM.class) {
                sUserNames.put(senderUserId, senderName);
            }
        }
        return store(Conversation.ConversationType.PRIVATE, senderUserId, targetId, content);
    }

    /** The messages between the two users, oldest first. */
    public static synchronized List<Message> getMessages(Conversation.ConversationType type, String userId, String otherUserId) {
        List<Message> result = new ArrayList<>();
        for (Message message : sMessages) {
            if (message.getConversationType() == type && isBetween(message, userId, otherUserId)) {
                result.add(message);
            }
        }
        return result;
    }

    /** The connected user's conversations, the latest first. */
    public static synchronized List<Conversation> getConversationList() {
        // The list is rebuilt from the in-memory messages on each call and returned directly,
        // whereas the library hands conversations to a callback.
        Map<String, Message> latest = new LinkedHashMap<>();
        if (sCurrentUserId != null) {
            for (Message message : sMessages) {
                if (sCurrentUserId.equals(message.getSenderUserId())) {
                    latest.remove(message.getTargetId());
                    latest.put(message.getTargetId(), message);
                } else if (sCurrentUserId.equals(message.getTargetId())) {
                    latest.remove(message.getSenderUserId());
                    latest.put(message.getSenderUserId(), message);
                }
            }
        }
        List<Conversation> result = new ArrayList<>();
        for (Map.Entry<String, Message> entry : latest.entrySet()) {
            result.add(new Conversation(entry.getValue().getConversationType(), entry.getKey(),
                    getUserName(entry.getKey()), entry.getValue()));
        }
        Collections.reverse(result);
        return result;
    }

    /** The name last seen for this user, or the id. */
    public static synchronized String getUserName(String userId) {
        String name = sUserNames.get(userId);
        return name == null || name.isEmpty() ? userId : name;
    }

    public static void setExtensionModule(IExtensionModule module) {
        sExtensionModule = module;
    }

    public static IExtensionModule getExtensionModule() {
        return sExtensionModule;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        sConversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return sConversationClickListener;
    }

    public static void addOnMessagesChangedListener(OnMessagesChangedListener listener) {
        sListeners.add(listener);
    }

    public static void removeOnMessagesChangedListener(OnMessagesChangedListener listener) {
        sListeners.remove(listener);
    }

    /** Forgets every message, name and the connected user. */
    public static void reset() {
        synchronized (RongIM.class) {
            sMessages.clear();
            sUserNames.clear();
            sCurrentUserId = null;
        }
        notifyChanged();
    }

    private static Message store(Conversation.ConversationType type, String sender, String target, MessageContent content) {
        Message message;
        synchronized (RongIM.class) {
            message = new Message(sNextMessageId++, type, sender, target, content, System.currentTimeMillis());
            sMessages.add(message);
        }
        notifyChanged();
        return message;
    }

    private static boolean isBetween(Message message, String userId, String otherUserId) {
        String sender = message.getSenderUserId();
        String target = message.getTargetId();
        return (sender.equals(userId) && target.equals(otherUserId)) || (sender.equals(otherUserId) && target.equals(userId));
    }

    private static void notifyChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(RongIM::notifyChanged);
            return;
        }
        for (OnMessagesChangedListener listener : sListeners) {
            listener.onMessagesChanged();
        }
    }
}
