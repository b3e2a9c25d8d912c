/*
 * Shows the answer history for one paper. initView reads paperId and paperName from the launching
 * Intent and wires the RecyclerView, then getData posts paperId as a form to
 * RecordListService.recordHisList. On success, the returned records fill a BaseQuickAdapter below
 * a header that shows the paper name. Each row's views are built in code by Adapter.convert, and
 * MyItemDecoration draws the theme's list divider under every visible child. Order matters: the
 * lazy adapter inflates viewHead, so the adapter must be touched before viewHead is read.
 */
package com.example.libquestionbank

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basecomponment.views.CircularProgressView
import com.example.libquestionbank.api.service.RecordListService
import com.example.libquestionbank.databinding.ActivityAnswerRecondBinding
import com.example.libquestionbank.entitys.AnswerRecordEntity
import com.zenlatia.baselibrary.http.RetrofitManager
import com.trello.rxlifecycle4.android.ActivityEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.FormBody

class AnswerRecondActivity : BaseHeadActivity() {

  private lateinit var activityAnswerRecondBinding: ActivityAnswerRecondBinding
  private lateinit var paperId: String
  private lateinit var paperName: String
  private lateinit var viewHead: View
  private lateinit var titleTv: TextView
  private lateinit var answerRecordEntitys: MutableList<AnswerRecordEntity>

  private val adapter: Adapter by lazy {
    val adapter = Adapter(R.layout.answer_recond_item)
    viewHead = layoutInflater.inflate(R.layout.answer_recond_item_head, null)
    adapter.addHeaderView(viewHead)
    setOnItemClickListener(this)
    adapter
  }

  /**
   * initView uses activityAnswerRecondBinding, so this must have run before initView; the
   * binding's root is returned as the activity content.
   */
  override fun getLayoutId(): Any {
    activityAnswerRecondBinding = ActivityAnswerRecondBinding.inflate(layoutInflater)
    return activityAnswerRecondBinding.root
  }

  override fun updateCenterName(): String = "答题记录"

  override fun updateRightName(): String = ""

  override fun initView() {
    // The !! makes a missing "paperId" or "paperName" extra throw immediately instead of sending
    // an empty form field.
    paperId = intent.getStringExtra("paperId")!!
    paperName = intent.getStringExtra("paperName")!!
    activityAnswerRecondBinding.recyclerview.adapter = adapter
    activityAnswerRecondBinding.recyclerview.layoutManager = LinearLayoutManager(this)
    activityAnswerRecondBinding.recyclerview.addItemDecoration(MyItemDecoration(this))
    titleTv = viewHead.findViewById(R.id.title)
    titleTv.text = paperName
    getData()
  }

  override fun getData() {
    val service    =
      RetrofitManager.getInstance().createReq(RecordListService::class.java)
    val formBody = FormBody.Builder()
      .add("paperId", paperId)
      .build()
    // The network call runs on the IO scheduler and the result is delivered on the main thread,
    // because the callbacks touch adapter views.
    service.recordHisList(formBody)
      .subscribeOn(Schedulers.io())
      .unsubscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .compose(bindUntilEvent(ActivityEvent.DESTROY))
      .subscribe(Consumer {
        if (it.isSuccess) {
          // Each successful response replaces the whole list rather than appending to it.
          answerRecordEntitys = it.data.toMutableList()
          if (answerRecordEntitys.size >= 0) {
            adapter.setList(answerRecordEntitys)
          }
        }
      }, Consumer {
        // Any error from the request or the success callback lands here.
        errorPaper()
      })
  }

  private fun setOnItemClickListener(listener: AnswerRecondActivity) {

  }

  @SuppressLint("NonConstantResourceId")
  fun rightTextClick(view: View) {

  }

  class Adapter(layoutResId: Int) :
    BaseQuickAdapter<AnswerRecordEntity, BaseViewHolder>(layoutResId) {

    /**
     * Rebuilds the entire row on every bind; nothing from the item layout's own children survives.
     */
    override fun convert(holder: BaseViewHolder, item: AnswerRecordEntity) {
      var params: ConstraintLayout.LayoutParams?
      val view = holder.itemView
      view.tag = R.id.constraintlayout_root
      val constraintlayout = view as ConstraintLayout
      // Giving the root this id lets children constrain to R.id.constraintlayout_root as if to
      // their parent.
      constraintlayout.id = R.id.constraintlayout_root
      // Recycled holders still carry the previous item's views, and without this they would stack
      // up with duplicate ids.
      constraintlayout.removeAllViews()
      val contextRootScope = this@Adapter.context
      val viewCircle = View(contextRootScope)
      viewCircle.id = R.id.constraintlayout_view_dot
      params = ConstraintLayout.LayoutParams(
        contextRootScope.resources.getDimensionPixelOffset(R.dimen.dp_8),
        contextRootScope.resources.getDimensionPixelOffset(R.dimen.dp_8)
      )
      // Top and bottom both point at the date view, which centres the dot vertically on the date
      // text. ConstraintLayout resolves ids at layout time, so the date being added later is fine.
      params.bottomToBottom = R.id.constraintlayout_view_date
      params.startToStart = R.id.constraintlayout_root
      params.topToTop = R.id.constraintlayout_view_date
      viewCircle.layoutParams = params
      viewCircle.setBackgroundResource(R.drawable.recond_dot)
      constraintlayout.addView(viewCircle)
      val dateTv = TextView(contextRootScope)
      dateTv.id = R.id.constraintlayout_view_date
      params = ConstraintLayout.LayoutParams(
        ConstraintLayout.LayoutParams.WRAP_CONTENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT
      )
      dateTv.gravity = Gravity.CENTER_VERTICAL
      dateTv.textSize = 18f
      dateTv.setTextColor(Color.parseColor("#ff808080"))
      params.marginStart = contextRootScope.resources.getDimensionPixelOffset(R.dimen.dp_10)
      params.startToEnd = R.id.constraintlayout_view_dot
      params.topToTop = R.id.constraintlayout_root
      dateTv.layoutParams = params
      constraintlayout.addView(dateTv)
      // parse reads only the leading yyyy-MM-dd and ignores the rest, so time and offset never
      // reach the shown text. A value that does not start with that pattern throws ParseException.
      // Parsing and formatting use the same default zone, so the displayed day matches the string.
      val formate = SimpleDateFormat("yyyy-MM-dd")
      // A trailing "Z" is turned into a numeric UTC offset before parsing
      val createdAt = if (item.updatedAt.contains("Z")) {
        item.updatedAt.replace("Z", "+0000")
      } else {
        item.updatedAt
      }
      val date = formate.parse(createdAt)
      dateTv.text = formate.format(date)
      // One text line per chapter, stacked vertically: the first sits under the date, and each
      // later one sits under the previous line.
      for (i in 0 until item.data.chapterList.size) {
        val chapterList = item.data.chapterList[i]
        val tvRecondItem = TextView(contextRootScope)
        // Ids are looked up by name, so a resource id named constraintlayout_view_<i> must be
        // declared for every index reached. getIdentifier returns 0 when the name is missing. For
        // example, i = 2 gives constraintlayout_view_2, which is placed below
        // constraintlayout_view_1.
        val id = contextRootScope.resources.getIdentifier(
          "constraintlayout_view_$i",
          "id",
          contextRootScope.packageName
        )
        tvRecondItem.id = id
        val layoutParams =
          ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
          )
        layoutParams.topMargin =
          contextRootScope.resources.getDimensionPixelOffset(R.dimen.dp_10)
        tvRecondItem.setGravity(Gravity.CENTER_VERTICAL)
        tvRecondItem.setTextSize(18f)
        tvRecondItem.setTextColor(Color.parseColor("#ff4b4b4b"))
        if (i == 0) {
          layoutParams.startToStart = R.id.constraintlayout_view_date
          layoutParams.topToBottom = R.id.constraintlayout_view_date
        } else {
          val topId = contextRootScope.resources.getIdentifier("constraintlayout_view_" + (i - 1), "id", context.packageName)
          layoutParams.topToBottom = topId
          layoutParams.startToStart = topId
        }
        tvRecondItem.layoutParams = layoutParams
        // Shows the chapter name directly followed by the correctness rate label and the rate
        // value.
        tvRecondItem.text = """${chapterList.name}正确率: ${chapterList.rate}"""
        constraintlayout.addView(tvRecondItem)
      }
        // The progress ring is pinned to the row's end edge and centred vertically within the row.
        val circleView = CircularProgressView(contextRootScope)
        // The same lookup-by-name rule applies to constraintlayout_circle_view_0.
        val resource = contextRootScope.resources.getIdentifier("constraintlayout_circle_view_0", "id", contextRootScope.packageName)
        circleView.id = resource
        params = ConstraintLayout.LayoutParams(
          contextRootScope.resources.getDimensionPixelOffset(R.dimen.dp_60),
          contextRootScope.resources.getDimensionPixelOffset(R.dimen.dp_60)
        )
        params.endToEnd = R.id.constraintlayout_root
        params.topToTop = R.id.constraintlayout_root
        params.bottomToBottom = R.id.constraintlayout_root
        circleView.setBackColor(R.color.answer_recond_back_color)
        circleView.setBackWidth(contextRootScope.resources.getDimensionPixelOffset(R.dimen.dp_3))
        circleView.setProgColor(R.color.answer_recond_prog_color)
        circleView.setProgWidth(contextRootScope.resources.getDimensionPixelOffset(R.dimen.dp_3))
        circleView.layoutParams = params
        constraintlayout.addView(circleView)
        // Rounds the percentage to the nearest integer. For example, 7 right out of 9 gives 700/9
        // ≈ 77.78, plus 0.5 is 78.28, which truncates to 78.
        val progress =
          (100f * item.data.allRightCount / item.data.allCount + 0.5).toInt()
        circleView.setProgress(progress)
        val textView = TextView(contextRootScope)

        params = ConstraintLayout.LayoutParams(
          ConstraintLayout.LayoutParams.WRAP_CONTENT,
          ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Start and end both point at the ring's id, which centres this label horizontally over
        // the ring.
        params.endToEnd = resource
        params.startToStart = resource
        params.topToTop = R.id.constraintlayout_root
        params.bottomToBottom = R.id.constraintlayout_root
        textView.gravity = Gravity.CENTER
        textView.textSize = 16f
        textView.layoutParams = params
        // Builds a label like "7/9" on one line and "正确率" on the next. The right count is drawn at
        // 1.2× size and "/total" at 0.8× in the same colour, then the caption at 0.6× in grey.
        val ss1 = SpannableString(item.data.allRightCount.toString())
        ss1.setSpan(
          ForegroundColorSpan(Color.parseColor("#7CDED8")),
          0,
          ss1.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ss1.setSpan(
          RelativeSizeSpan(1.2f),
          0,
          ss1.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.append(ss1)
        val ss2 = SpannableString("/" + item.data.allCount)
        ss2.setSpan(
          ForegroundColorSpan(Color.parseColor("#7CDED8")),
          0,
          ss2.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ss2.setSpan(
          RelativeSizeSpan(0.8f),
          0,
          ss2.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.append(ss2)
        textView.append("\n")
        val ss3 = SpannableString("正确率")
        ss3.setSpan(
          ForegroundColorSpan(Color.parseColor("#808080")),
          0,
          ss3.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ss3.setSpan(
          RelativeSizeSpan(0.6f),
          0,
          ss3.length,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.append(ss3)
        constraintlayout.addView(textView)
    }
  }

  /**
   * Draws a divider beneath each visible child, including the header, and reserves space for it.
   */
  class MyItemDecoration(var context: Context) : RecyclerView.ItemDecoration() {

    private var mDivider: Drawable

    init {
      // Reads android.R.attr.listDivider from the current theme. The !! throws if the theme
      // supplies no drawable, and the typed array is recycled once read.
      val a = context.obtainStyledAttributes(ATTRS)
      mDivider = a.getDrawable(0)!!
      a.recycle()
    }

    /**
     * For each child, the divider spans from the left padding plus dp_18 to the full width. It
     * starts just below the child's bottom margin and is as tall as the drawable's intrinsic
     * height.
     */
    fun drawVertical(c: Canvas, parent: RecyclerView) {
      val left = parent.paddingLeft + context.resources
        .getDimensionPixelOffset(R.dimen.dp_18)
      val right = parent.width
      val childCount = parent.childCount
      for (i in 0 until childCount) {
        val child = parent.getChildAt(i)
        val params = child.layoutParams as RecyclerView.LayoutParams
        val top = child.bottom + params.bottomMargin
        val bottom = top + mDivider.intrinsicHeight
        mDivider.setBounds(left, top, right, bottom)
        mDivider.draw(c)
      }
    }

    /**
     * Drawing happens before the children, in the space that getItemOffsets reserves.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
      drawVertical(c, parent)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      // This operator call is set(0, 0, 0, h): it adds a bottom offset equal to the divider
      // height, so the divider never overlaps the next item.
      outRect[0, 0, 0] = mDivider.intrinsicHeight
    }

    companion object {
      /**
       * Index 0 in this array is the index that a.getDrawable(0) reads in init.
       */
      private var ATTRS = intArrayOf(android.R.attr.listDivider)
    }
  }
}
