package com.example.libquestionbank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.example.basecomponment.utils.AppUtils
import com.example.libquestionbank.RealQuestionTestAnswerActivity.PromptData
import com.example.libquestionbank.api.service.AnswerResultService
import com.example.libquestionbank.databinding.ActivityFormativeTestAnswerResultBinding
import com.example.libquestionbank.databinding.NoNetWorkBinding
import com.example.libquestionbank.entitys.AnswerResultChapterEntity
import com.example.libquestionbank.entitys.AnswerResultChapterItemEntity
import com.example.libquestionbank.entitys.AnswerResultEntity
import com.example.libquestionbank.entitys.AnswerResultExaminationSituationEntity
import com.example.libquestionbank.entitys.AnswerState
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.views.NoLinearRecyclerView
import com.example.libquestionbank.views.NoScrollGridLayoutManager
import com.example.libwords.utils.ProgressDialogUtil
import com.zenlatia.baselibrary.http.RetrofitManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.FormBody

class FormativeTestAnswerResultActivity : RxAppCompatActivity() {

  private var text = "正确率"

  private lateinit var paperName: String
  private lateinit var paperTime: String
  private lateinit var paperDifficulty: String
  private lateinit var paperInfo: String
  private lateinit var courseType: String
  private var paperClassType: Int = 0
  private var isRealQuestion = false
  private var promptData: SparseArray<PromptData>? = null
  private lateinit var paperId: String

  private val bodyAdapter: BodyAdapter by lazy { FormativeTestAnswerResultActivity.BodyAdapter(this) }
  private val examinationSituationAdapter: FormativeTestAnswerResultActivity.ExaminationSituationAdapter by lazy {
    FormativeTestAnswerResultActivity.ExaminationSituationAdapter(R.layout.examination_situation_item,
        this)
  }

  private lateinit var answerResultEntity: AnswerResultEntity

  private lateinit var activityFormativeTestAnswerResultBinding: ActivityFormativeTestAnswerResultBinding

  private var answerResultExaminationSituationEntitys: ArrayList<AnswerResultExaminationSituationEntity>? =
      null

  /**
   * 没网的root view
   */
  private var noNetWorkBinding: NoNetWorkBinding? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    activityFormativeTestAnswerResultBinding =
        ActivityFormativeTestAnswerResultBinding.inflate(layoutInflater)
    // The stub can be inflated only once. This listener binds it the first time, and later
    // failures only toggle visibility in the error handler of getData. It must be set before any
    // inflate() call.
    activityFormativeTestAnswerResultBinding.noNetError.setOnInflateListener { stub, rootview ->
      noNetWorkBinding = NoNetWorkBinding.bind(rootview)
      noNetWorkBinding!!.root.visibility = View.VISIBLE
      activityFormativeTestAnswerResultBinding.rootLayout.visibility = View.GONE
      // Retry swaps the views back and reloads.
      noNetWorkBinding!!.netErrorTryAgain.setOnClickListener {
        noNetWorkBinding!!.root.visibility = View.GONE
        activityFormativeTestAnswerResultBinding.rootLayout.visibility = View.VISIBLE
        getData()
      }
    }
    setContentView(activityFormativeTestAnswerResultBinding.root)
    initView()

  }

  fun initView() {
    StatusBarUtils.setTransparent(this)
    // The transparent status bar draws over the content, so the root is pushed down by its height.
    activityFormativeTestAnswerResultBinding.root.setPadding(0,
        StatusBarUtils.getHeight(this),
        0,
        0)
    activityFormativeTestAnswerResultBinding.goBack.apply {
      // Posted so that goBack has been measured, and the two titles then take its height.
      post {
        activityFormativeTestAnswerResultBinding.centerTitle.layoutParams = run {
          (activityFormativeTestAnswerResultBinding.centerTitle.layoutParams as RelativeLayout.LayoutParams).apply {
            height = activityFormativeTestAnswerResultBinding.goBack.height
          }
        }
        activityFormativeTestAnswerResultBinding.rightTitle.layoutParams = run {
          (activityFormativeTestAnswerResultBinding.rightTitle.layoutParams as RelativeLayout.LayoutParams).apply {
            height = activityFormativeTestAnswerResultBinding.goBack.height
          }
        }
      }
    }

    // toString() turns a missing extra into the text "null", unlike the ?: "" used for the other
    // strings.
    paperTime = intent?.getStringExtra("paperTime").toString()
    paperClassType = intent?.getIntExtra("paperClassType", 0) ?: 0
    paperInfo = intent?.getStringExtra("paperInfo") ?: ""
    courseType = intent?.getStringExtra("paperCourseType") ?: ""

    isRealQuestion = intent?.getBooleanExtra("isRealQuestion", false) ?: false

    if (isRealQuestion) {
      // In real-question mode this extra is required, and !! throws if it is absent.
      answerResultExaminationSituationEntitys =
          intent?.getParcelableArrayListExtra<AnswerResultExaminationSituationEntity>("answerResultExaminationSituationEntitys")!!

      intent.getBundleExtra("bundlePromptData")?.let {
        promptData = it.getSparseParcelableArray<PromptData>("promptData");
      }
    }
    paperDifficulty = intent?.getStringExtra("paperDifficulty") ?: ""
    // paperId and paperName are required. paperId is later parsed with toInt() in several places,
    // which throws if it is not numeric.
    paperId = intent.getStringExtra("paperId")!!
    paperName = intent.getStringExtra("paperName")!!
    activityFormativeTestAnswerResultBinding.recyclerviewExaminationSituation.visibility =
        if (isRealQuestion) View.VISIBLE else View.GONE;
    activityFormativeTestAnswerResultBinding.examinationSituationTitle.visibility =
        if (!isRealQuestion) View.GONE else View.VISIBLE

    activityFormativeTestAnswerResultBinding.examinationSituationTitle.text = "答题卡"
    activityFormativeTestAnswerResultBinding.title.text = "${paperName}"

    activityFormativeTestAnswerResultBinding.rightTitle.setOnClickListener {
      // answerResultEntity is set only by a successful response in getData. The real-question
      // branch reads its uuid, so the tap is ignored until then.
      if (isRealQuestion && !::answerResultEntity.isInitialized) return@setOnClickListener
      val mIntent = if (isRealQuestion) {
        Intent(this, RealQuestionAnswerRecondActivity::class.java).apply {
          putExtra("uuid", answerResultEntity.uuid)
        }
      } else {
        Intent(this, FormativeTestAnswerRecondActivity::class.java)
      }
      mIntent.putExtra("paperId", paperId)
      mIntent.putExtra("paperName", paperName)
      startActivity(mIntent)
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    activityFormativeTestAnswerResultBinding.goBack.setOnClickListener {
      startActivity(Intent(this,
          if (isRealQuestion) QuestionBankListActivity::class.java else FormativeTestActivity::class.java))
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    getData()
  }

  /**
   * isRealQuestion and paperClassType keep their values from the first launch. Only the fields
   * below are refreshed before reloading.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    if (intent != null) {
      answerResultExaminationSituationEntitys =
          intent.getParcelableArrayListExtra<AnswerResultExaminationSituationEntity>("answerResultExaminationSituationEntitys")
      // Refreshes the situation list at once, before the new request returns.
      answerResultExaminationSituationEntitys?.let { examinationSituationAdapter.setList(it) }
      intent.getBundleExtra("bundlePromptData")?.let {
        promptData = it.getSparseParcelableArray<PromptData>("promptData");
      }
      paperTime = intent.getStringExtra("paperTime").toString()
      paperInfo = intent.getStringExtra("paperInfo") ?: ""
      courseType = intent.getStringExtra("paperCourseType") ?: ""
      paperDifficulty = intent.getStringExtra("paperDifficulty") ?: ""
      paperId = intent.getStringExtra("paperId")!!
      paperName = intent.getStringExtra("paperName")!!
      getData();
    }

  }

  /**
   * super is not called, so back does not finish this activity; it opens the list screen instead.
   */
  override fun onBackPressed() {
    startActivity(Intent(this,
        if (isRealQuestion) QuestionBankListActivity::class.java else FormativeTestActivity::class.java))

  }

  fun getData() {
    ProgressDialogUtil.show(this)

    // The literal text "null" is skipped as well as an empty value.
    if (!TextUtils.isEmpty(paperDifficulty) && paperDifficulty != "null") {
      val size = activityFormativeTestAnswerResultBinding.difficulty.childCount
      for (index in 0..size - 1) {
        // Turns on the first paperDifficulty images and turns off the rest, so "3" with 5 images
        // lights 3. A value that is not an integer throws NumberFormatException here.
        if (index < paperDifficulty.toInt()) {
          (activityFormativeTestAnswerResultBinding.difficulty[index] as ImageView).setImageResource(
              R.drawable.difficulty_on)
        } else {
          (activityFormativeTestAnswerResultBinding.difficulty[index] as ImageView).setImageResource(
              R.drawable.difficulty_off)
        }
      }
    }
    val answerResultService = RetrofitManager.getInstance()
        .createReq(AnswerResultService::class.java)
    answerResultService.getNewRecordLast(FormBody.Builder().add("paperId", paperId).build())
        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe({ answerResultEntityBaseResponse ->
          if (answerResultEntityBaseResponse.isSuccess) {
            answerResultEntity = answerResultEntityBaseResponse.data
            // Cleared first because getData runs again on retry and from onNewIntent, and the
            // spans below are appended.
            activityFormativeTestAnswerResultBinding.progressCircular.text = ""
            // Whole-number percentage of correct answers, so 7 of 10 gives 70. With allCount 0 the
            // division is NaN, and NaN.toInt() is 0.
            activityFormativeTestAnswerResultBinding.progress.setProgress((answerResultEntity.allRightCount / answerResultEntity.allCount.toFloat() * 100).toInt())
            // Shown as "right/total" above the label, with the "/total" part and the label at 0.6
            // of the text size.
            SpannableString(answerResultEntity.allRightCount.toString()).apply {
              setSpan(ForegroundColorSpan(Color.parseColor("#337CFE")), 0, length,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
              setSpan(RelativeSizeSpan(1f), 0, length,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
              activityFormativeTestAnswerResultBinding.progressCircular.append(this)
            }
            SpannableString("/${answerResultEntity.allCount}").apply {
              setSpan(ForegroundColorSpan(Color.parseColor("#337CFE")), 0, length,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
              setSpan(RelativeSizeSpan(0.6f), 0, length,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
              activityFormativeTestAnswerResultBinding.progressCircular.append(this)
            }
            activityFormativeTestAnswerResultBinding.progressCircular.append("\n")
            SpannableString(text).apply {
              setSpan(ForegroundColorSpan(Color.parseColor("#337CFE")), 0, length,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
              setSpan(RelativeSizeSpan(0.6f), 0, length,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
              activityFormativeTestAnswerResultBinding.progressCircular.append(this)
            }
            //鼓励语
            activityFormativeTestAnswerResultBinding.prompt.text = answerResultEntity.sloganInfo
            activityFormativeTestAnswerResultBinding.date.text = answerResultEntity.time
            // The first successful response sets up the adapter, layout manager and decoration.
            // Later responses only replace the data, so the decoration is never added twice.
            if (activityFormativeTestAnswerResultBinding.recyclerviewBody.adapter == null) {
              activityFormativeTestAnswerResultBinding.recyclerviewBody.adapter = bodyAdapter
              bodyAdapter.setList(answerResultEntity.chapterList!!, isRealQuestion, promptData);
              activityFormativeTestAnswerResultBinding.recyclerviewBody.layoutManager = NoScrollGridLayoutManager(
                  this@FormativeTestAnswerResultActivity,
                  6).apply {
                // A head spans all 6 columns, so each chapter's items start at column 0 of a new
                // row. BodyItemDecoration relies on this when it uses the index within the chapter
                // as the column.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                  override fun getSpanSize(position: Int): Int {
                    return if (bodyAdapter.isHead(position)) 6 else 1;
                  }
                }
              }
              activityFormativeTestAnswerResultBinding.recyclerviewBody.addItemDecoration(
                  FormativeTestAnswerResultActivity.BodyItemDecoration(this@FormativeTestAnswerResultActivity,
                      bodyAdapter.datas))
            } else {
              bodyAdapter.setList(answerResultEntity.chapterList!!, isRealQuestion, promptData);
              bodyAdapter.notifyDataSetChanged();
            }
            //真题考情
            if (answerResultExaminationSituationEntitys != null && isRealQuestion) {
              if (activityFormativeTestAnswerResultBinding.recyclerviewExaminationSituation.adapter == null) {
                activityFormativeTestAnswerResultBinding.recyclerviewExaminationSituation.adapter =
                    examinationSituationAdapter;
                examinationSituationAdapter.setList(answerResultExaminationSituationEntitys);
                activityFormativeTestAnswerResultBinding.recyclerviewExaminationSituation.layoutManager =
                    NoLinearRecyclerView(this)
              } else {
                examinationSituationAdapter.setList(answerResultExaminationSituationEntitys);
                examinationSituationAdapter.notifyDataSetChanged();
              }

            }
            activityFormativeTestAnswerResultBinding.time.text = answerResultEntity.usedTime + "min"
          }
          ProgressDialogUtil.hide()
        }, {
          // Any request error shows the no-network view.
          ProgressDialogUtil.hide()

          // noNetWorkBinding stays null until the stub has been inflated once.
          if (noNetWorkBinding == null) {
            activityFormativeTestAnswerResultBinding.noNetError.inflate()
          } else {
            noNetWorkBinding!!.root.visibility = View.VISIBLE
            activityFormativeTestAnswerResultBinding.rootLayout.visibility = View.GONE
          }
        })
  }

  /**
   * 重新做题
   */
  fun restartAnswer(view: View) {
    val mIntent = Intent(this,
        if (isRealQuestion) RealQuestionTestPaperInfoActivity::class.java else FormativeTestPaperInfoActivity::class.java)
    mIntent.putExtra("isRealQuestion", isRealQuestion)
    // The paper-info screens are given snake_case keys and an Int paper_id, unlike the camelCase
    // keys passed to the answer screens.
    mIntent.putExtra("paper_id", paperId.toInt())
    mIntent.putExtra("paperDifficulty", paperDifficulty)
    mIntent.putExtra("paperTime", paperTime)
    mIntent.putExtra("paper_name", paperName)
    mIntent.putExtra("paper_info", paperInfo)
    mIntent.putExtra("paper_course_type", courseType)
    startActivity(mIntent)
  }

  /**
   * 错题分析
   */
  fun errorAnalysisAnswer(view: View) {
    val intent = Intent(this,
        if (isRealQuestion) RealQuestionTestAnswerActivity::class.java else FormativeTestAnswerActivity::class.java)
    intent.putExtra("isRealQuestion", isRealQuestion)
    intent.putExtra("paperClassType", paperClassType)
    intent.putExtra("paperId", paperId.toInt())
    intent.putExtra("paperType", 2)
    intent.putExtra("paperName", paperName)
    startActivity(intent)
  }

  fun goScore(item: AnswerResultExaminationSituationEntity, index: Int) {
    // Nothing happens when section is null or empty.
    if (item.section?.isNotEmpty() == true) {
      val intent = Intent(this, RealQuestionTestAnswerActivity::class.java)
      intent.putParcelableArrayListExtra("answerResultExaminationSituationEntitys",
          answerResultExaminationSituationEntitys)
      intent.putExtra("answerResultExaminationSituationEntityIndex", index);
      intent.putExtra("uuid", answerResultEntity.uuid)
      intent.putExtra("isRealQuestion", isRealQuestion)
      intent.putExtra("paperClassType", paperClassType)
      intent.putExtra("paperId", paperId.toInt())
      intent.putExtra("paperType", 3)
      intent.putExtra("paperName", paperName)
      intent.putExtra("sections", item.section)
      intent.putExtra("currentPromptData", item.promptData)
      startActivity(intent)

    }
  }

  /**
   * 整套试卷分析
   */
  fun allAnalysisAnswer(view: View) {
    val intent = Intent(this,
        if (isRealQuestion) RealQuestionTestAnswerActivity::class.java else FormativeTestAnswerActivity::class.java)
    intent.putExtra("paperClassType", paperClassType)
    intent.putExtra("isRealQuestion", isRealQuestion)
    intent.putExtra("paperId", paperId.toInt())
    intent.putExtra("paperType", 1)
    intent.putExtra("paperName", paperName)
    startActivity(intent)
  }

  class BodyItemDecoration(var context: Context, var datas: List<AnswerResultChapterEntity>) :
      RecyclerView.ItemDecoration() {

    /**
     * Spare width per column: the screen width, minus a dp_25 margin on each side, minus six dp_36
     * cells, divided by the 6 columns. The 6 here must match the span count set in getData.
     */
    private val leftRight = (AppUtils.getScreenWidth(context) - context.resources.getDimensionPixelOffset(
        R.dimen.dp_25) * 2 - context.resources.getDimensionPixelOffset(R.dimen.dp_36) * 6) / 6

    /**
     * Retrieve any offsets for the given item. Each field of `outRect` specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     * The default implementation sets the bounds of outRect to 0 and returns.
     *
     *
     * If this ItemDecoration does not affect the positioning of item views, it should set
     * all four fields of `outRect` (left, top, right, bottom) to zero
     * before returning.
     *
     *
     * If you need to access Adapter for additional data, you can call
     * [RecyclerView.getChildAdapterPosition] to get the adapter position of the
     * View.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State) {
      val position = parent.getChildAdapterPosition(view)
      val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
      var spanCount = (parent.layoutManager as GridLayoutManager).spanCount
      // Heads span the whole row and get no offsets.
      if (layoutParams.spanSize != spanCount) {
        val relativePosition = getReleative(position)
        if (relativePosition >= 0) {
          // Spreads the spare width so every gap between neighbouring cells equals leftRight and
          // the outer edges get none. With leftRight 60 and 6 columns, itemW is 50 and the step is
          // 10. Column 0 gets left 0 and right 50, column 1 gets 10 and 40, and column 5 gets 50
          // and 0, so each neighbouring pair adds up to 60.
          val itemW = (spanCount - 1) * leftRight / spanCount
          val offsetLeft = relativePosition % spanCount * (leftRight - itemW)
          val offsetRight = itemW - offsetLeft
          outRect.set(offsetLeft, 0, offsetRight, 0)
        }
      }
    }

    /**
     * Same walk as BodyAdapter.getSectionAndPosition, over the list given at construction. Returns
     * the item index within its chapter, -1 for a head and 0 when the position is past the end.
     */
    private fun getReleative(_position: Int): Int {
      var count = 0
      for (index in 0..datas.size - 1) {
        val answerResultChapterEntity = datas[index]
        val lastPostion = count
        count += answerResultChapterEntity.recordInfo.list.size + 1
        if (lastPostion <= _position && _position < count) {
          return _position - lastPostion - 1
        }
      }
      return 0;
    }
  }

  class ExaminationSituationAdapter(layoutResId: Int,
      var formativeTestAnswerResultActivity: FormativeTestAnswerResultActivity) :
      BaseQuickAdapter<AnswerResultExaminationSituationEntity, BaseViewHolder>(layoutResId) {
    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: AnswerResultExaminationSituationEntity) {
      var title: String = item.title!!
      // Drops everything up to and including the first "、", so "X、Y" is shown as "Y". Titles
      // without it are shown whole. item.title must not be null.
      if (title.contains("、")) {
        title = title.substring(title.indexOf("、") + 1, title.length)
      }
      helper.setText(R.id.examination_situation_head, title)
      helper.setText(R.id.examination_situation_count_question, item.count.toString())
      helper.setText(R.id.examination_situation_right, item.rightCount.toString())
      helper.setText(R.id.examination_situation_right_precent, item.present)
      helper.setText(R.id.examination_situation_score, item.score.toString())
      helper.getView<ImageView>(R.id.iv_go_score)
          .setOnClickListener { v ->
            formativeTestAnswerResultActivity.goScore(item, getItemPosition(item));
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
          }
      helper.getView<TextView>(R.id.tv_go_score)
          .setOnClickListener { v ->
            formativeTestAnswerResultActivity.goScore(item, getItemPosition(item));
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
          }
      // Subjective parts hide the right-count and percentage rows. A part holding written answers
      // (its section list) shows the scoring buttons only while isScore is 0.
      if (isSubjectiveQuestion(item.partKind)) {
        helper.getView<LinearLayout>(R.id.examination_situation_right_root).visibility = View.GONE
        helper.getView<LinearLayout>(R.id.examination_situation_right_precent_root).visibility = View.GONE
      } else {
        helper.getView<LinearLayout>(R.id.examination_situation_right_root).visibility =
            View.VISIBLE
        helper.getView<LinearLayout>(R.id.examination_situation_right_precent_root).visibility =
            View.VISIBLE
      }
      val goScore = if (item.section.isNotEmpty() && item.isScore == 0) View.VISIBLE else View.GONE
      helper.getView<ImageView>(R.id.iv_go_score).visibility = goScore
      helper.getView<TextView>(R.id.tv_go_score).visibility = goScore

    }

    private fun isSubjectiveQuestion(categroyGroup: Int): Boolean {
      return categroyGroup == CategoryNumber.ANALYSIS.type ||
          categroyGroup == CategoryNumber.FULLINTHEBLANK.type ||
          categroyGroup == CategoryNumber.TRANSLATION.type ||
          categroyGroup == CategoryNumber.TRANSLATIONII.type ||
          categroyGroup == CategoryNumber.SHORTCOMPOSITION.type ||
          categroyGroup == CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING.type ||
          categroyGroup == CategoryNumber.ANSWERED.type ||
          categroyGroup == CategoryNumber.CORRECTION.type
    }
  }

  class BodyAdapter(var context: Context,
      var datas: ArrayList<AnswerResultChapterEntity> = ArrayList()) :
      RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val VIEW_TYPE_HEAD = -1

    private val VIEW_TYPE_ITEM = -2

    private val layoutInflater = LayoutInflater.from(context);

    init {
      datas.size
    }

    /**
     * Rebuilds the chapter list from scratch. In real-question mode a chapter whose groupCategory
     * has an entry in promptData is kept and renamed to that entry's promptTitle, and any other
     * chapter has its items appended to the last kept chapter. If promptData is null in that mode,
     * the list is left empty.
     */
    fun setList(_datas: List<AnswerResultChapterEntity>, isRealQuestion: Boolean,
        promptData: android.util.SparseArray<PromptData>?) {
      datas.clear()
      var index = 0;
      if (isRealQuestion) {
        promptData?.apply {
          val iterator = _datas.iterator()
          val tampDatas = ArrayList<AnswerResultChapterEntity>();
          iterator.forEach {
            val data = get(it.groupCategory);
            if (data != null) {
              it.name = data.promptTitle
              tampDatas.add(it)
            } else {
              // chapters without their own prompt are merged into the previous chapter
              val tampAnswerResultChapterItemEntitys = ArrayList<AnswerResultChapterItemEntity>();
              // The first chapter must have a prompt entry, otherwise tampDatas is still empty
              // here and get(-1) throws IndexOutOfBoundsException. The merged items go into a new
              // list, and the list object the kept chapter held before is left unchanged.
              tampAnswerResultChapterItemEntitys.addAll(tampDatas.get(tampDatas.size - 1).recordInfo.list)
              tampAnswerResultChapterItemEntitys.addAll(it.recordInfo.list)
              tampDatas.get(tampDatas.size - 1).recordInfo.list = tampAnswerResultChapterItemEntitys
            }
          }
          // startIndex is the number of items in all earlier chapters, so question numbers run on
          // across chapters. Item counts 3, 2 and 4 give startIndex 0, 3 and 5, and numbers 1–3,
          // 4–5 and 6–9. This runs after merging because merging changes the counts.
          val iterator0 = tampDatas.iterator()
          var tampTabel = 0;
          iterator0.forEach {
            if (index != 0) {
              tampTabel += tampDatas[index - 1].recordInfo.list.size
            }
            it.startIndex = tampTabel;
            index++;
          }
          datas.addAll(tampDatas);
        }

      } else {
        // Same running total for the chapters as received, with no merging.
        val iterator = _datas.iterator()
        var tampTabel = 0;
        iterator.forEach {
          if (index != 0) {
            tampTabel += _datas[index - 1].recordInfo.list.size
          }
          it.startIndex = tampTabel;
          index++;
        }
        datas.addAll(_datas)
      }
    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return if (viewType == VIEW_TYPE_HEAD) {
        HeadViewHolder(
            layoutInflater.inflate(R.layout.answer_result_body_item_head, parent, false))
      } else {
        BodyViewHolder(
            layoutInflater.inflate(R.layout.answer_result_body_item_body, parent, false))
      }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

      val positionData: SectionAndPosition? = getSectionAndPosition(position)
      if (positionData != null) {
        if (holder is HeadViewHolder) {
          val answerResultChapterEntity: AnswerResultChapterEntity = datas[positionData.section]
          val layoutParams = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
          // The first head sits closer to the top (dp_16) than later heads (dp_25).
          if (position == 0) {
            layoutParams.topMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_16)
          } else {
            layoutParams.topMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_25)
          }
          holder.itemView.layoutParams = layoutParams
          holder.section_title.text = answerResultChapterEntity.name
          return
        }
        if (holder is BodyViewHolder) {
          val answerResultChapterEntity: AnswerResultChapterEntity = datas[positionData.section]
          val answerResultChapterItemEntity: AnswerResultChapterItemEntity? = answerResultChapterEntity.recordInfo.list[positionData.position]
          if (answerResultChapterItemEntity != null) {
            // Question number is startIndex + 1 + the index within the chapter. The second item of
            // a chapter with startIndex 3 shows 5.
            holder.question_body.text = (answerResultChapterEntity.startIndex + 1 + positionData.position).toString()
            val state = answerResultChapterItemEntity.state.toInt()
            if (state == AnswerState.CORRECT.state) {
              holder.question_body.setBackgroundResource(R.drawable.correct_bg)
              holder.question_body.setTextColor(Color.parseColor("#FFFFFF"))
            } else if (state == AnswerState.INCORRECT.state) {
              holder.question_body.setBackgroundResource(R.drawable.incorrect_bg)
              holder.question_body.setTextColor(Color.parseColor("#FFFFFF"))
            } else if (state == AnswerState.NOANSWER.state) {
              holder.question_body.setBackgroundResource(R.drawable.noanswer_bg)
              holder.question_body.setTextColor(Color.parseColor("#4B4B4B"))
            } else if (state == AnswerState.DISANSWER.state) {
              holder.question_body.setBackgroundResource(R.drawable.disanswer_bg)
              holder.question_body.setTextColor(Color.parseColor("#FFFFFF"))
            }
          }

          return
        }

      }
    }

    /**
     * Return the view type of the item at `position` for the purposes
     * of view recycling.
     *
     *
     * The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     *
     * @return integer value identifying the type of the view needed to represent the item at
     * `position`. Type codes need not be contiguous.
     */
    override fun getItemViewType(position: Int): Int {
      if (isHead(position)) return VIEW_TYPE_HEAD;
      return VIEW_TYPE_ITEM;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
      return count();
    }

    /**
     * Maps an adapter position to a chapter index and an item index within that chapter. A head
     * row maps to item index -1: position 4 above gives section 1 and position -1, and position 5
     * gives section 1 and position 0. Positions past the end give null.
     */
    private fun getSectionAndPosition(_position: Int): SectionAndPosition? {
      var count = 0
      for (index in 0..datas.size - 1) {
        val answerResultChapterEntity = datas[index]
        val lastPostion = count
        count += answerResultChapterEntity.recordInfo.list.size + 1
        if (lastPostion <= _position && _position < count) {
          return SectionAndPosition(index, _position - lastPostion - 1)
        }
      }
      return null
    }

    /**
     * True only for the first row of a chapter. Walks the chapters on every call, so the cost
     * grows with the number of chapters.
     */
    fun isHead(_position: Int): Boolean {
      var count = 0
      for (index in 0..datas.size - 1) {
        val answerResultChapterEntity = datas[index]
        val lastPostion = count
        count += answerResultChapterEntity.recordInfo.list.size + 1
        if (lastPostion <= _position && _position < count) {
          if (_position == lastPostion)
            return true
          return false
        }
      }
      return false
    }

    /**
     * Each chapter takes one head row plus one row per item. Chapters with 3 and 2 items give 7
     * rows: a head at 0, items at 1–3, a head at 4 and items at 5–6.
     */
    private fun count(): Int {
      var count = 0
      datas.forEach { answerResultChapterEntity ->
        count += answerResultChapterEntity.recordInfo.list.size
      }
      return count + datas.size;
    }

    class HeadViewHolder(item: View) : RecyclerView.ViewHolder(item) {
      var section_title: TextView = item.findViewById(R.id.section_title);
    }

    class BodyViewHolder(item: View) : RecyclerView.ViewHolder(item) {
      var question_body: TextView = item.findViewById(R.id.question_body)
    }

    class SectionAndPosition(var section: Int, var position: Int);
  }


}
