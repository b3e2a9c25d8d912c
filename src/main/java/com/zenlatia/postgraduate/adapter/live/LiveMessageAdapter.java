/*
 * Holds the live room's chat lines in its own list and shows each one as a name row and a text row
 * in a RecyclerView. Callers change the rows only through setData and addData, which update the
 * list first and then notify the view. onBindViewHolder and getItemCount read the same list, so
 * notifications have to run on the thread that drives the RecyclerView.
 */
package com.zenlatia.postgraduate.adapter.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.live.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's chat list: setData replaces the lines, addData appends one.
 */
public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.Holder> {
    /**
     * Owned by the adapter: setData copies the caller's elements in, so later changes to the
     * caller's list do not reach the rows.
     */
    private final List<MessageItem> items = new ArrayList<>();

    public void setData(List<MessageItem> list) {
        items.clear();
        items.addAll(list);
        // A full refresh, since any row may have changed.
        notifyDataSetChanged();
    }

    public void addData(MessageItem item) {
        items.add(item);
        // Index of the new last row: with three lines already shown, the added one sits at index
        // 3.
        notifyItemInserted(items.size() - 1);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MessageItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.text.setText(item.getText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both text views are looked up once per row view, so binding only sets text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.live_message_name);
            text = itemView.findViewById(R.id.live_message_text);
        }
    }
}
