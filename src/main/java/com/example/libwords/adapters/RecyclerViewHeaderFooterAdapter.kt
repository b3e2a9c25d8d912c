/*
 * Maps a data list onto RecyclerView positions with an optional header at position 0 and an
 * optional footer at the last position. getItemCount adds one slot for each view that is set, and
 * getItemViewType labels each position. onCreateViewHolder wraps the stored header and footer
 * views in plain holders and hands other types to onCreateContentViewHolder. onBindViewHolder
 * skips header and footer rows and passes each data item with a first/last/middle marker to the
 * holder's setView.
 */
package com.example.libwords.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.libwords.utils.T

/**
 * Description: RecyclerView HeaderView FooterView Adapter
 *
 */
abstract class RecyclerViewHeaderFooterAdapter<VH : RecyclerViewHeaderFooterViewHolder<T>, T>(
    var data: List<T>
) : RecyclerView.Adapter<VH>() {
    //Type Of HeaderView
    var TYPE_HEADER = 0
        private set

    //Type Of FooterView
    val TYPE_FOOTER = 1

    //Type Of normal item
    val TYPE_NORMAL = 2

    //HeaderView
    private var mHeaderView: View? = null

    //FooterView
    private var mFooterView: View? = null

    /**
     * get HeaderView
     */
    fun getHeaderView(): View? {
        return mHeaderView
    }

    /**
     * set headerView
     */
    fun setHeaderView(headerView: View) {
        this.mHeaderView = headerView
        // Reports an insert at 0 so existing rows shift down one.
        notifyItemInserted(0)
    }

    /**
     * get FooterView
     */
    fun getFooterView(): View? {
        return mFooterView
    }

    /**
     * set footerView
     */
    fun setFooterView(footerView: View)  {
        this.mFooterView = footerView
        // itemCount already counts the new footer here, so itemCount - 1 is the footer's slot.
        notifyItemInserted(itemCount - 1)
    }

    override fun getItemViewType(position: Int): Int {
        // With neither view set, every position is a data row.
        return if (mHeaderView == null && mFooterView == null) {
            TYPE_NORMAL
        } else {
            if (position == 0 && mHeaderView != null) {
                //HeaderView type
                return TYPE_HEADER
            }
            // Example: 3 items with header and footer give itemCount 5, header at 0, footer at 4.
            if (position == itemCount - 1 && mFooterView != null) {
                //FooterView type
                return TYPE_FOOTER
            }
            TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The header and footer views themselves become the holders' item views; the type and
        // non-null checks must both hold.
        return if (mHeaderView != null && viewType == TYPE_HEADER) {
            RecyclerViewHeaderFooterViewHolder<T>(mHeaderView!!) as VH
        } else if (mFooterView != null && viewType == TYPE_FOOTER) {
            RecyclerViewHeaderFooterViewHolder<T>(mFooterView!!) as VH
        } else onCreateContentViewHolder(parent, viewType)
    }

    /**
     * Subclasses override this to build holders for data rows.
     */
    open fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): VH = null as VH

    /**
     * One extra slot per view that is set: 3 items give 3, 4 or 5.
     */
    override fun getItemCount(): Int {
        return if (mHeaderView == null && mFooterView == null) {
            data.size
        } else {
            if (mHeaderView == null && mFooterView != null) {
                data.size + 1
            } else if (mHeaderView != null && mFooterView == null) {
                data.size + 1
            } else {
                data.size + 2
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Header and footer rows are shown as given, with nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return
        }
        if (getItemViewType(position) == TYPE_FOOTER) {
            return
        }
        if (getItemViewType(position) == TYPE_NORMAL) {
            val pos = position - (mHeaderView == null).T(0).F(1)
            val obj = data[pos]
            //positionType 0 normal
            //-1 first
            //1 end
            var positionType = 0
            // For 3 items, pos 0 gives -1, pos 2 gives 1, pos 1 gives 0; a single item gives -1
            // because the first check wins.
            positionType = if (pos == 0) {
                -1
            } else if (pos == data.size - 1) {
                1
            } else {
                0
            }
            holder.setView(obj, positionType)
        }
    }
}
