/*
 * Binds chat messages to rows of the portrait chat item layout, turning each UserMessage into one
 * line "name message" whose name and following space are colored. It holds the caller's list by
 * reference and has no way to replace it, so rows show whatever that list holds when RecyclerView
 * asks for a count or a binding.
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

public class ChatMessPortraitAdapter extends RecyclerView.Adapter<ChatMessPortraitAdapter.ViewHolder> {

    ArrayList<UserMessage> mList;

    public ChatMessPortraitAdapter(ArrayList<UserMessage> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_portrait_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = mList.get(position).getName();
        String text = name + " " + mList.get(position).getMess();

        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#B2CEFE"));
        // End index name.length()+1 takes in the separating space, so for name "Bo" the colored
        // range is [0,3). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        spannableString.setSpan(colorSpan, 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.desc.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayoutRoot;
        TextView desc;

        /**
         * The item layout must supply root_layout and text_chat_mess; the casts expect a
         * RelativeLayout and a TextView.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mLayoutRoot = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            desc = (TextView) itemView.findViewById(R.id.text_chat_mess);
        }
    }
}
