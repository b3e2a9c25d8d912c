/*
 * Shows a two-level picker at the bottom of the screen. The first wheel lists type0List, and the
 * second lists the row of type1List at the first wheel's index, so the two arrays run in parallel.
 * Construction builds both adapters from the starting selections. show() wires the buttons, sizes
 * the window and, in a posted block, restores both selections and starts refilling the second
 * wheel whenever the first changes. The start button opens IeltsWordCardActivity with the lists
 * and the chosen entries, dismisses the dialog, then calls completeListener.
 */
package com.example.libwords.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.libwords.R
import com.example.libwords.ui.activitys.IeltsWordCardActivity
import com.example.libwords.ui.views.wheelview.AbstractWheelTextAdapter1
import com.example.libwords.ui.views.wheelview.WheelView
import com.example.libwords.utils.aboveWith
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.Serializable

class IeltsWordsSelectUnitDialog(
    context: Context,
    var width: Int,
    var bookId: Int,
    var title: String?,
    var type0Title: String?,
    var type0List: Array<String>,
    selection0: String? = null,
    var type1Title: String?,
    var type1List: Array<Array<String>>,
    selection1: Int? = 0,
) :
    Dialog(context, R.style.ielts_pact) {

    /**
     * Position of selection0 in type0List, passed through aboveWith with 0 before use as a row
     * index into type1List; indexOfFirst yields -1 when selection0 is null or absent.
     */
    val selection0Index: Int
    val selection1Index: Int
    private lateinit var type0Adapter: WordTypeAdapter
    private lateinit var type1Adapter: WordTypeAdapter
    /**
     * Set by showWithListener; invoked only from the start button, not when the dialog is
     * cancelled.
     */
    var completeListener: (() -> Unit)? = null

    init {
        selection0Index = aboveWith(type0List.indexOfFirst { it == selection0 }, 0)
        this.selection1Index = aboveWith(selection1, 0)
        setContentView(R.layout.dialog_ielts_words_select_unit)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<TextView>(R.id.title_tv).text = this.title
        findViewById<TextView>(R.id.word_type0_hint).text = this.type0Title
        findViewById<TextView>(R.id.word_type1_hint).text = this.type1Title
        type0Adapter = WordTypeAdapter(context, this.type0List, 0, 16, 16)
        // The second wheel starts with the entries that belong to the initially selected
        // first-level item.
        type1Adapter = WordTypeAdapter(context, type1List[selection0Index], 0, 16, 16)
        this.findViewById<WheelView>(R.id.word_type0_wheel).apply {
            this.visibleItems = 5
            this.viewAdapter = type0Adapter
        }
        this.findViewById<WheelView>(R.id.word_type1_wheel).apply {
            this.visibleItems = 5
            this.viewAdapter = type1Adapter
        }
    }

    /**
     * Applies both positions without animation and turns nulls into 0. The work is queued on the
     * first wheel, so it runs after the current main-thread work.
     */
    fun setSelection(type0Selection: Int?, type1Selection: Int?) {
        findViewById<WheelView>(R.id.word_type0_wheel)?.post {
            findViewById<WheelView>(R.id.word_type0_wheel)
                ?.setCurrentItem(type0Selection ?: 0, false)
            findViewById<WheelView>(R.id.word_type1_wheel)
                ?.setCurrentItem(type1Selection ?: 0, false)
        }
    }

    fun showWithListener(f: () -> Unit) {
        completeListener = f
        this.show()
    }

    override fun show() {
        super.show()
        findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            this@IeltsWordsSelectUnitDialog.cancel()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ConstraintLayout>(R.id.root_container_layout).let {
            it.setOnClickListener { view ->
                this.cancel()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        setCanceledOnTouchOutside(true)
        try {
            // If window is null, the !! throws and the catch only logs it, leaving the window's
            // default width and gravity.
            this@IeltsWordsSelectUnitDialog.window!!.let { window ->
                val lp: WindowManager.LayoutParams = window.attributes
                lp.width = width
                window.setGravity(Gravity.BOTTOM)
                window.attributes = lp
                window.setWindowAnimations(R.style.ielts_pact)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both choices are read from the wheels at tap time. For example, positions 2 and 3 send
        // type0List[2] as firstLevelChoice and type1List[2][3] as secondLevelChoice. The
        // Serializable cast selects that putExtra overload for the nested array.
        findViewById<Button>(R.id.start_button).setOnClickListener { view ->
            context.startActivity(Intent(context, IeltsWordCardActivity::class.java)
                .putExtra("bookId", bookId)
                .putExtra("title", title)
                .putExtra("type0Title", type0Title)
                .putExtra("type1Title", type1Title)
                .putExtra("type0List", type0List)
                .putExtra("type1List", type1List as Serializable)
                .putExtra("firstLevelChoice",
                    type0List[findViewById<WheelView>(R.id.word_type0_wheel).currentItem])
                .putExtra("secondLevelChoice",
                    type1List[findViewById<WheelView>(R.id.word_type0_wheel).currentItem][findViewById<WheelView>(
                        R.id.word_type1_wheel).currentItem])
                .putExtra("secondLevelIndex",
                    findViewById<WheelView>(R.id.word_type1_wheel).currentItem)
            )
            dismiss()
            completeListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The first wheel is positioned before the changing listener is added, so restoring
        // selection0Index does not rebuild the second wheel and reset it to 0. The second wheel is
        // then set to selection1Index against the adapter built in init.
        findViewById<WheelView>(R.id.word_type0_wheel).post {
            findViewById<WheelView>(R.id.word_type0_wheel).setCurrentItem(selection0Index, false)
            findViewById<WheelView>(R.id.word_type0_wheel)
                .addChangingListener { wheel: WheelView, _: Int, _: Int ->
                    // Refill the second wheel with the entries of the newly chosen first-level item
                    val currentItemIndex = wheel.currentItem
                    findViewById<WheelView>(R.id.word_type1_wheel).let {
                        // Each change builds a fresh adapter. For example, moving to first-level
                        // item 2 loads type1List[2] and moves the second wheel back to its first
                        // entry.
                        it.viewAdapter = WordTypeAdapter(context, type1List[currentItemIndex], 0, 16, 16)
                        findViewById<WheelView>(R.id.word_type1_wheel).setCurrentItem(0)

                    }
                }
            findViewById<WheelView>(R.id.word_type1_wheel).setCurrentItem(selection1Index, false)
        }
    }

    /**
     * Sets the text of the view at currentItemIndex to 16sp and every other testViews entry to
     * 14sp. With three views and index 1, view 1 gets 16sp and views 0 and 2 get 14sp.
     */
    fun setTextViewSize(currentItemIndex: Int, adapter: WordTypeAdapter?) {
        val arrayList: ArrayList<View?> = adapter!!.testViews
        val size = arrayList.size
        for (index in 0 until size) {
            val textView = arrayList[index] as TextView
            if (currentItemIndex == index) {
                textView.textSize = 16f
            } else {
                textView.textSize = 14f
            }
        }
    }

    /**
     * Serves list to a wheel, drawing each string into the count_value text view of the shared
     * item_ielts_words_daily_count layout.
     */
    inner class WordTypeAdapter(
        context: Context,
        internal var list: Array<String>,
        currentItem: Int,
        maxsize: Int,
        minsize: Int,
    ) :
        AbstractWheelTextAdapter1(context,
            R.layout.item_ielts_words_daily_count,
            0,
            currentItem,
            maxsize,
            minsize) {
        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
            return super.getItem(index, cachedView, parent)

        }

        override fun getItemsCount(): Int {
            return list.size
        }

        override fun getItemText(index: Int): CharSequence? {
            return list[index]
        }

        init {
            setItemTextResource(R.id.count_value)
        }
    }
}
