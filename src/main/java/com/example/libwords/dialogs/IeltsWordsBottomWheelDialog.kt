/*
 * Bottom dialog with a title, a wheel of string options and a start button. The wheel shows five
 * rows and starts at defaultIndex. Each change of the wheel updates currentIndex and parses
 * dayCount from the selected text. The button passes currentIndex to selectListener and posts the
 * dismissal.
 */
package com.example.libwords.dialogs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.example.libwords.R
import com.example.libwords.ui.views.wheelview.AbstractWheelTextAdapter1
import com.example.libwords.ui.views.wheelview.WheelView

class IeltsWordsBottomWheelDialog(context: Context,
                                   override var width: Int,
                                   var title:String,
                                   var selectListener:((Int)->Unit)? = null,
                                   selectList: List<String>,
                                   defaultIndex:Int,
                                   override var viewListener: (() -> Unit)? = null
) : HomeBottomDialog(context, R.layout.dialog_ielts_words_bottom_wheel,width,viewListener) {
    var currentIndex = defaultIndex
    private var adapter: DailyCountAdapter
    var dayCount : Int = 0

    init {
        this.findViewById<TextView>(R.id.text_title).text = title
        // The trailing 0, 16 and 16 are passed to the base adapter as its current item, max size
        // and min size.
        adapter = DailyCountAdapter(context = context, selectList.toTypedArray(),0,16,16)
        this.findViewById<WheelView>(R.id.word_count_wheel).setVisibleItems(5)
        this.findViewById<WheelView>(R.id.word_count_wheel).viewAdapter = adapter
        this.findViewById<WheelView>(R.id.word_count_wheel).currentItem = defaultIndex
        this.findViewById<WheelView>(R.id.word_count_wheel).addChangingListener { wheel, oldValue, newValue ->
            dayCount = adapter.getItemText(wheel.currentItem).toString().substringBefore("分").toIntOrNull() ?: 5
            currentIndex = wheel.currentItem
        }
        this.findViewById<Button>(R.id.start_button).setOnClickListener{
            // The index is reported only on this button press; scrolling the wheel alone never
            // calls selectListener.
            selectListener?.invoke(currentIndex)
            it.post { dismiss() }
        }
    }

    /**
     * Feeds the wheel from the string array. The constructor sets count_value as the view in each
     * row that receives the item text.
     */
    inner class DailyCountAdapter internal constructor(context: Context, internal var list: Array<String>, currentItem: Int, maxsize: Int, minsize: Int) : AbstractWheelTextAdapter1(context, R.layout.item_ielts_words_daily_count, 0, currentItem, maxsize, minsize) {

        init {
            setItemTextResource(R.id.count_value)
        }

        override fun getItem(index: Int, convertView: View?, parent: ViewGroup): View? {
            return super.getItem(index, convertView, parent)
        }

        override fun getItemsCount(): Int {
            return list.size
        }

        override fun getItemText(index: Int): CharSequence {
            return list[index]
        }
    }
}
