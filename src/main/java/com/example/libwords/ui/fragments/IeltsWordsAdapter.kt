/*
 * Shows each IeltsWordBean in dataList as an item_ielts_words row and leaves binding to
 * IeltsWordsViewHolder.setView.
 */
package com.example.libwords.ui.fragments

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.libwords.R
import com.example.libwords.entitys.IeltsWordBean

class IeltsWordsAdapter(
    var type: String,
    var subType: String,
    var dataList: ArrayList<IeltsWordBean>
) :
    RecyclerView.Adapter<IeltsWordsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IeltsWordsViewHolder {
        return IeltsWordsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ielts_words, parent, false)
        )
    }

    override fun onBindViewHolder(holder: IeltsWordsViewHolder, position: Int) {
        holder.setView(dataList[position])
    }

    /**
     * Returns the default of 0, so all rows share one view type and one pool of recycled holders.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * Reads the current list size; changes to dataList need a notify call before they show.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }
}
