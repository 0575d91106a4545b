// Stand-in for RongCloud IMKit's ConversationFragment: a conversation's messages, an input with a send button and the plugin buttons.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Shows the conversation named by its Uri (rong://pkg/conversation/&lt;type&gt;?targetId=..). View tags:
 * "rc_message_list", "rc_edit_text", "rc_send", "rc_plugin_toggle" and "rc_plugin" on each plugin button.
 */
public class ConversationFragment extends Fragment implements RongIM.OnMessagesChangedListener {
    private Uri mUri;
    private Conversation.ConversationType mType = Conversation.ConversationType.PRIVATE;
    private String mTargetId;
    private final List<Message> mMessages = new ArrayList<>();
    private RecyclerView mMessageList;
    private EditText mInput;

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        if (mUri != null) {
            Conversation.ConversationType type = Conversation.ConversationType.fromName(mUri.getLastPathSegment());
            if (type != null) {
                mType = type;
            }
            mTargetId = mUri.getQueryParameter("targetId");
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mMessageList = new RecyclerView(context);
        mMessageList.setTag("rc_message_list");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        mMessageList.setLayoutManager(layoutManager);
        mMessageList.setAdapter(new MessageAdapter());
        root.addView(mMessageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        final LinearLayout pluginBoard = new LinearLayout(context);
        pluginBoard.setOrientation(LinearLayout.HORIZONTAL);
        pluginBoard.setVisibility(View.GONE);
        IExtensionModule module = RongIM.getExtensionModule();
        List<IPluginModule> plugins = module == null ? null : module.getPluginModules(mType);
        if (plugins != null) {
            for (final IPluginModule plugin : plugins) {
                Button button = new Button(context);
                button.setTag("rc_plugin");
                button.setText(plugin.obtainTitle(context));
                button.setOnClickListener(v -> {
                    pluginBoard.setVisibility(View.GONE);
                    // Here the plugin gets the fragment and the target id; in the library, a
                    // plugin's onClick gets the fragment and the RongExtension.
                    plugin.onClick(this, mTargetId);
                });
                pluginBoard.addView(button);
            }
        }

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        mInput = new EditText(context);
        mInput.setTag("rc_edit_text");
        inputBar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (pluginBoard.getChildCount() > 0) {
            Button toggle = new Button(context);
            toggle.setTag("rc_plugin_toggle");
            toggle.setText("+");
            toggle.setOnClickListener(v -> pluginBoard.setVisibility(
                    pluginBoard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            inputBar.addView(toggle);
        }
        Button send = new Button(context);
        send.setTag("rc_send");
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputBar.addView(send);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pluginBoard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIM.addOnMessagesChangedListener(this);
        onMessagesChanged();
    }

    @Override
    public void onStop() {
        RongIM.removeOnMessagesChangedListener(this);
        super.onStop();
    }

    @Override
    public void onMessagesChanged() {
        if (mMessageList == null) {
            return;
        }
        mMessages.clear();
        String userId = RongIM.getCurrentUserId();
        if (userId != null && mTargetId != null) {
            mMessages.addAll(RongIM.getMessages(mType, userId, mTargetId));
        }
        mMessageList.getAdapter().notifyDataSetChanged();
        if (!mMessages.isEmpty()) {
            mMessageList.scrollToPosition(mMessages.size() - 1);
        }
    }

    private void sendText() {
        String text = mInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (RongIM.sendMessage(mType, mTargetId, TextMessage.obtain(text)) != null) {
            mInput.setText("");
        }
    }

    /**
     * Every message is shown only as its content's summary in a plain bubble, with no portrait,
     * name, time or per-type message view as the library's message list draws.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = dp(parent.getContext(), 8);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            TextView bubble = new TextView(parent.getContext());
            bubble.setPadding(padding, padding, padding, padding);
            bubble.setTextColor(Color.BLACK);
            row.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Message message = mMessages.get(position);
            boolean mine = message.getSenderUserId().equals(RongIM.getCurrentUserId());
            TextView bubble = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
            bubble.setText(message.getContent().getSummary());
            ((FrameLayout.LayoutParams) bubble.getLayoutParams()).gravity = mine ? Gravity.END : Gravity.START;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(bubble.getContext(), 6));
            background.setColor(mine ? 0xFFB8D8FF : 0xFFEEEEEE);
            bubble.setBackground(background);
            bubble.setOnClickListener(v -> {
                RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                if (listener != null) {
                    listener.onMessageClick(v.getContext(), v, message);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
