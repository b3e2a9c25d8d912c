/*
 * Shows a bottom dialog with one wheel of preset text entries under a title and a prompt. The
 * wheel starts at defaultIndex, and a changing listener keeps currentIndex and dayCount in step
 * with the scrolled item. Confirming hands currentIndex, as a Float, to selectListener and then
 * dismisses the dialog. Cancelling only dismisses it. Both buttons report the click to the
 * analytics tracker.
 */
package com.example.libwords.dialogs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.libwords.R
import com.example.libwords.ui.views.wheelview.AbstractWheelTextAdapter1
import com.example.libwords.ui.views.wheelview.WheelView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class IeltsWordsBottomWheelsDialog(
    context: Context,
    override var width: Int,
    var title: String,
    var prompt: String,
    var selectListener: ((Float) -> Unit)? = null,
    selectList: MutableList<String>,
    defaultIndex: Int,
    override var viewListener: (() -> Unit)? = null,
) :
    HomeBottomDialog(
        context,
        R.layout.dialog_ielts_words_bottom_wheels,
        width,
        viewListener
    ) {
    /**
     * Index of the wheel item last reached; it starts at defaultIndex, so confirming without
     * scrolling returns the default.
     */
    var currentIndex = defaultIndex

    /**
     * Stays 0 until the wheel first changes, because the listener is attached only after the
     * initial setCurrentItem call.
     */
    var dayCount = 0

    init {
        findViewById<TextView>(R.id.text_title).text = title
        findViewById<TextView>(R.id.tv_prompt).text = prompt

        // The trailing 0, 16, 16 are passed as the adapter's currentItem, maxsize and minsize.
        val adapter: DailyCountAdapter =
            DailyCountAdapter(context, selectList.toTypedArray(), 0, 16, 16)
        findViewById<WheelView>(R.id.word_count_wheel).let { wheelView ->
            wheelView.setVisibleItems(5)
            wheelView.viewAdapter = adapter
            wheelView.setCurrentItem(defaultIndex)
            wheelView.addChangingListener { wheelView1: WheelView, _: Int, _: Int ->
                // The item text starts with the count, followed by "分"; fall back to 5
                dayCount =
                    adapter.getItemText(wheelView1.currentItem).toString().substringBefore("分")
                        .toIntOrNull() ?: 5
                currentIndex = wheelView1.currentItem
            }
        }
        findViewById<TextView>(R.id.sure).let { sure ->
            sure.setOnClickListener { view ->
                this.selectListener?.invoke(currentIndex.toFloat())
                // Dismissal is posted, so it runs after this click handler returns and the
                // tracking call below still runs while the dialog is shown.
                view.post {
                    this.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        findViewById<TextView>(R.id.cancel).let { cancel ->
            cancel.setOnClickListener { view ->
                view.post {
                    this.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    /**
     * Serves the given string array to the wheel, drawing each entry into the count_value text
     * view of item_ielts_words_daily_count.
     */
    internal inner class DailyCountAdapter(
        context: Context,
        internal var list: Array<String>,
        currentItem: Int,
        maxsize: Int,
        minsize: Int
    ) : AbstractWheelTextAdapter1(
        context,
        R.layout.item_ielts_words_daily_count,
        0,
        currentItem,
        maxsize,
        minsize
    ) {
        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
            return super.getItem(index, cachedView, parent)
        }

        override fun getItemsCount(): Int {
            return list.size
        }

        override fun getItemText(index: Int): CharSequence {
            return list[index]
        }

        init {
            setItemTextResource(R.id.count_value)
        }
    }
}
