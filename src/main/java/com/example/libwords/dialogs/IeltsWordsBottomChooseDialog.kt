/*
 * Bottom dialog showing a title and a grid of string options, with the option at currentIndex
 * highlighted. The adapter and view holder are inner classes, so they share the dialog's
 * currentIndex and adapter. Tapping a cell sets the index, redraws every cell, passes the index to
 * selectListener and then posts the dismissal.
 */
package com.example.libwords.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.libwords.R

class IeltsWordsBottomChooseDialog(context: Context,
                                   override var width: Int,
                                   var title:String,
                                   var selectListener:((Int)->Unit)? = null,
                                   selectList: List<String>,
                                   defaultIndex:Int,
                                   override var viewListener: (() -> Unit)? = null
): HomeBottomDialog(context, R.layout.dialog_ielts_words_bottom_choose,width,viewListener) {
    /**
     * Starts at defaultIndex without a range check. A value outside the list simply leaves no cell
     * highlighted.
     */
    var currentIndex = defaultIndex
    var adapter: IeltsWordsBottomChooseAdapter
    init {
        this.findViewById<TextView>(R.id.text_title).text = title
        adapter = IeltsWordsBottomChooseAdapter(selectList)
        this.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        //网格布局
        val spanCount = if (selectList.size in 1..3) selectList.size else 4
        this.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(context, spanCount,
            GridLayoutManager.VERTICAL, false)
    }


    inner class IeltsWordsBottomChooseAdapter internal constructor(var selectList: List<String>) : RecyclerView.Adapter<IeltsWordsBottomChooseViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IeltsWordsBottomChooseViewHolder {
            return IeltsWordsBottomChooseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_ielts_words_bottom_select, parent, false)
            )
        }
        override fun onBindViewHolder(holder: IeltsWordsBottomChooseViewHolder, position: Int) {
            holder.setView(selectList[position],position)
        }
        override fun getItemCount(): Int {
            return selectList.size
        }
    }

    inner class IeltsWordsBottomChooseViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun setView(item:String,position:Int){
            this.itemView?.findViewById<TextView>(R.id.grid_text)?.text = item
            // The highlight is recomputed on every bind, so a recycled holder never keeps the look
            // of its previous position.
            setSelection(currentIndex == position)
            // The click listener is replaced on each bind, so it always captures the position
            // currently bound to this holder.
            this.itemView?.setOnClickListener{
                currentIndex = position
                // A full refresh is needed so the previously selected cell loses its highlight as
                // well.
                adapter.notifyDataSetChanged()
                selectListener?.invoke(currentIndex)
                // Posting runs dismiss() after this click handler has finished, so the refresh and
                // the callback both happen before the dialog closes.
                this.itemView.post { dismiss() }
            }
        }

        /**
         * Applies either the selected style (bold text on the filled rounded background) or the
         * unselected style (regular text on the bordered background) to the same grid_text view.
         */
        fun setSelection(selection:Boolean){
            if (selection){
                this.itemView?.findViewById<TextView>(R.id.grid_text)?.setTextColor(Color.parseColor("#FFFFFF"))
                this.itemView?.findViewById<TextView>(R.id.grid_text)?.typeface = Typeface.DEFAULT_BOLD
                this.itemView?.findViewById<TextView>(R.id.grid_text)?.setBackgroundResource(R.drawable.bg_radius_6_1677ff)
            }else{
                this.itemView?.findViewById<TextView>(R.id.grid_text)?.setTextColor(Color.parseColor("#333333"))
                this.itemView?.findViewById<TextView>(R.id.grid_text)?.typeface = Typeface.DEFAULT
                this.itemView?.findViewById<TextView>(R.id.grid_text)?.setBackgroundResource(R.drawable.bg_ffffff_radius_6_border_1_d9e9ff)
            }
        }
    }
}
