// Stand-in for RongCloud IMKit's ConversationListFragment: the connected user's conversations; tapping one opens it.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/** Lists the conversations whose type is named in its Uri's query (all when no Uri is set). */
public class ConversationListFragment extends Fragment implements RongIM.OnMessagesChangedListener {
    private Uri mUri;
    private final List<Conversation> mConversations = new ArrayList<>();
    private RecyclerView mList;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mList = new RecyclerView(requireContext());
        mList.setLayoutManager(new LinearLayoutManager(requireContext()));
        mList.setAdapter(new ConversationAdapter());
        return mList;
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
        if (mList == null) {
            return;
        }
        mConversations.clear();
        for (Conversation conversation : RongIM.getConversationList()) {
            // Any value of the query parameter lets that type through; IMKit reads the value to
            // choose aggregated display, which this stub ignores.
            if (mUri == null || mUri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                mConversations.add(conversation);
            }
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    private class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            TextView summary = new TextView(context);
            summary.setTextColor(Color.GRAY);
            summary.setSingleLine(true);
            row.addView(title);
            row.addView(summary);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Conversation conversation = mConversations.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(conversation.getConversationTitle());
            ((TextView) row.getChildAt(1)).setText(conversation.getLatestMessage().getContent().getSummary());
            // Every row opens a private chat, whatever the conversation's type, whereas IMKit
            // opens the conversation with its own type.
            row.setOnClickListener(v -> RongIM.startPrivateChat(v.getContext(),
                    conversation.getTargetId(), conversation.getConversationTitle()));
        }

        @Override
        public int getItemCount() {
            return mConversations.size();
        }
    }
}
