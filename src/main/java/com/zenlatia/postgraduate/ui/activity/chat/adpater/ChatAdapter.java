/*
 * Shows chat messages in a list. Each message's type picks a sent or a received row layout, and
 * the row's text view gets the content, link handling and a click action. Rows are recycled, so
 * every bind resets the click state that an earlier message may have left.
 */
package com.zenlatia.postgraduate.ui.activity.chat.adpater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.chat.entity.Message;

import java.util.List;

/**
 * 聊天列表：机器人的回复在左侧，用户的消息在右侧
 */
public class ChatAdapter extends BaseAdapter {
    private final List<Message> mMsgList;
    private final Context mContext;

    public ChatAdapter(List<Message> msgList, Context context) {
        this.mMsgList = msgList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Message getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 or 1, inside the range of two set by getViewTypeCount. A recycled row
        // therefore always comes from a message on the same side, so the layout chosen when it was
        // inflated still fits.
        return mMsgList.get(position).getType() == Message.TYPE_SENT ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        if (convertView == null) {
            int layout = message.getType() == Message.TYPE_SENT ? R.layout.item_chat_sent : R.layout.item_chat_received;
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        TextView content = convertView.findViewById(R.id.chat_item_content);
        content.setText(message.getContent());
        // Setting null removes link handling that a recycled row may still carry from an earlier
        // message.
        content.setMovementMethod(message.isSetMovementMethod() ? LinkMovementMethod.getInstance() : null);
        final String url = message.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // 带链接的回复点击后用浏览器打开
            content.setOnClickListener(v -> mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        } else {
            // setOnClickListener makes a view clickable even when given null, so clickability is
            // set again right after, from the message's flag.
            content.setOnClickListener(null);
            content.setClickable(message.isSetMovementMethod());
        }
        return convertView;
    }
}
