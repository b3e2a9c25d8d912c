package com.example.libwords.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Used as-is for header and footer views. setView does nothing unless overridden.
 */
open class RecyclerViewHeaderFooterViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * set data in holder view
     *
     * @param data the item to show
     */
    open fun setView(data: T, positionType: Int){}
}
