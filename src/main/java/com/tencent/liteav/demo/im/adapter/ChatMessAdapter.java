/*
 * Shows chat messages in a RecyclerView, one row per UserMessage, each reading "name message" with
 * the name and its following space in a fixed color. The adapter keeps the caller's list by
 * reference, so getItemCount and binding read that list's current contents. setList swaps in
 * another list, and getMessList hands the current one back.
 */
package com.tencent.liteav.demo.im.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.trtc.R;

import java.util.ArrayList;

public class ChatMessAdapter extends RecyclerView.Adapter<ChatMessAdapter.ViewHolder> {

    /**
     * Backing list shared with the caller; row positions index straight into it.
     */
    ArrayList<UserMessage> mList;

    public ChatMessAdapter(ArrayList<UserMessage> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = mList.get(position).getName();
        String text = name + " " + mList.get(position).getMess();

        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#B2CEFE"));
        // The span ends at name.length()+1 so it covers the name and the space: name "Ann" and
        // message "hi" give "Ann hi" with range [0,4) colored. A null name throws here because its
        // length is read.
        spannableString.setSpan(colorSpan, 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.desc.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ArrayList getMessList(){
        return mList;
    }
    public void setList(ArrayList<UserMessage> list){
        mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayoutRoot;
        TextView desc;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayoutRoot = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            desc = (TextView) itemView.findViewById(R.id.text_chat_mess);
        }
    }
}
