/*
 * Runs a paper-answering screen: it loads a paper's detail from AnswerService, turns each returned
 * entity into an optional stem page followed by one page per question of a supported category, and
 * shows the pages in a ViewPager. The fragments list is the shared state: getData rebuilds it, the
 * adapter reads it, and the navigation members map the pager's current item back to a fragment.
 * onCreate reads the intent extras, calls the base onCreate, and only then calls getData. Moving
 * past the last page submits the paper through commitPaper.
 */
package com.example.libquestionbank

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.api.service.AnswerService
import com.example.libquestionbank.databinding.ActivityAnswerBinding
import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.ErrorFeedbackEntity
import com.example.libquestionbank.fragments.AnswerQuestionFragment
import com.example.libquestionbank.fragments.BaseFragment
import com.example.libquestionbank.fragments.DoubleChooseQuestionFragment
import com.example.libquestionbank.fragments.SingleChooseQuestionFragment
import com.example.libquestionbank.fragments.StemFragment
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.RetrofitManager
import com.zenlatia.baselibrary.util.LogUtil
import com.trello.rxlifecycle4.android.ActivityEvent
import com.zzhoujay.richtext.RichText
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class AnswerActivty : AnswerBaseActivty() {
    private lateinit var activityAnswerBinding: ActivityAnswerBinding
    /**
     * The adapter is built from this same list instance, so getData clears and refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private var fragments = ArrayList<Fragment>()
    var isShowToast = false
    /**
     * Lazy, so the adapter is created on first use in layoutInitView, by which point
     * supportFragmentManager is available.
     */
    private val adapter by lazy { Adapter(supportFragmentManager, fragments) }
    /**
     * Only BaseFragment pages get showAnswer; a stem page, or no page when the list is empty, is
     * ignored.
     */
    override fun showAnswer() {
        val fragment = currentFragment
        if (fragment != null && fragment is BaseFragment) {
            fragment.showAnswer()
        }
    }

    /**
     * 判断当前的Fragment是否是最后一个
     */
    public override val isLastQuestion: Boolean
        get() = activityAnswerBinding.viewPager.currentItem == fragments.size - 1

    /**
     * 去下一题页面
     */
    public override fun nextQuestion() {
        // On the last page nothing is left to advance to, so the paper is committed with paperId
        // sent as a string.
        if (isLastQuestion) { //最后一题了
            commitPaper(paperId.toString())
        } else {
            activityAnswerBinding.viewPager.currentItem = activityAnswerBinding.viewPager.currentItem + 1
        }
    }

    /**
     * 获取当前Fragment
     */
    public override val currentFragment: Fragment?
        get() {
            // Guards the empty list, which is the state before data arrives or after a failed
            // load; currentItem is then 0 and the result is null.
            if (activityAnswerBinding.viewPager.currentItem >= 0 && activityAnswerBinding.viewPager.currentItem < fragments.size) {
                return fragments[activityAnswerBinding.viewPager.currentItem]
            }
            return null
        }

    public override fun hideAnswer() {
        val fragment = currentFragment
        if (fragment != null && fragment is BaseFragment) {
            fragment.hideAnswer()
        }
    }

    override fun layoutInitView() {
        activityAnswerBinding.viewPager.adapter = adapter
        activityAnswerBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps isStemQuestion in step with the visible page and tells the base class whether
            // it is the last one; for example, with 5 pages, position 4 passes true.
            override fun onPageSelected(position: Int) {
                if (position >= 0 && position < fragments.size) {
                    val fragment = fragments[position]
                    isStemQuestion = fragment is StemFragment
                    updateQuestion(position == fragments.size - 1)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    public override val contentLayoutId: Any
        get() {
            // Reading this property inflates a new binding and stores it. The lateinit binding is
            // assigned only here, so this must be read before anything touches viewPager.
            activityAnswerBinding = ActivityAnswerBinding.inflate(layoutInflater)
            return activityAnswerBinding.root
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // -1 marks a missing paperId. The two string extras below use !!, so a missing one throws
        // before the check is reached.
        paperId = intent.getIntExtra("paperId", -1)
        paperName = intent.getStringExtra("paperName")!!
        courseType = intent.getStringExtra("courseType")!!
        if (paperId == -1) {
            // super.onCreate is still called before finish, because an Activity must call through
            // to it even when it closes at once.
            super.onCreate(savedInstanceState)
            ToastNewUtils.OnlyTextToast(this, "paperId is null!")
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        getData()
    }

    override fun goBack(view: View) {
        showCommitPaperDialog()
    }

    fun rightTextClick(view: View) {
        val fragment = currentFragment
        val intent = Intent(this, QuestionFeedbackActivity::class.java)
        if (fragment != null) {
            if (fragment is BaseFragment) {
                // A question page reports its own index. The last argument is "1" while the
                // visible page is a stem.
                val feedbackEntity = ErrorFeedbackEntity(paperId.toString(),
                        paperName,
                        fragment.currentChapterId.toString(),
                        "",
                        fragment.questionDesc,
                        fragment.currentQuestionId,
                        fragment.questionIndex.toString(),
                        if (isStemQuestion) "1" else "0")
                intent.putExtra("errorFeedbackEntity", feedbackEntity)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else if (fragment is StemFragment) {
                // A stem page has no question index of its own, so "-1" is sent in its place.
                val feedbackEntity = ErrorFeedbackEntity(paperId.toString(),
                        paperName,
                        fragment.currentChapterId.toString(),
                        "",
                        fragment.questionDesc,
                        fragment.currentQuestionId,
                        "-1",
                        if (isStemQuestion) "1" else "0")
                intent.putExtra("errorFeedbackEntity", feedbackEntity)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
        }
    }

    /**
     * Line height in pixels for 15px text, rounded up; for example, ascent -14.1 and descent 3.7
     * give 17.8, which rounds to 18.
     */
    val scale: Int
        get() {
            val extraTextPaint = Paint()
            extraTextPaint.textSize = 15f
            val fontMetrics = extraTextPaint.fontMetrics
            return Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toInt()
        }

    override fun getData() {
        val scale = scale
        answerService = RetrofitManager.getInstance().createReq(AnswerService::class.java)
        // For courseType "3" the second argument is twice the line height; any other type sends
        // 100. bindUntilEvent disposes the request when the activity is destroyed, so the
        // callbacks do not run after that.
        answerService.paperDetailForApp(paperId, if (courseType == "3") scale * 2 else 100).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<BaseResponse<AnswerAllEntity>>(ActivityEvent.DESTROY)).subscribe(Consumer<BaseResponse<AnswerAllEntity>> { baseResult ->
            if (baseResult.isSuccess) {
                answerAllEntity = baseResult.data
                // Clearing first stops a repeated getData call from adding a second copy of every
                // page.
                fragments.clear()
                var currentPage = 0
                RichText.initCacheDir(this)
                if (answerAllEntity != null && answerAllEntity!!.list.isNotEmpty()) {
                    val entities = answerAllEntity!!.list
                    for (i in entities.indices) {
                        // An entity's stem page is added before its questions, so it comes first
                        // among that entity's pages.
                        if (!TextUtils.isEmpty(entities[i].stem)) {
                            fragments.add(StemFragment.newInstance(
                                    entities[i].stem, entities[i].id, entities[i].chapterId))
                        }
                        if (entities[i].questions != null && entities[i].questions!!.isNotEmpty()) {
                            val size = entities[i].questions!!.size
                            for (j in 0 until size) {
                                val question = entities[i].questions!![j]
                                if (question != null) {
                                    // ANALYSIS, FULLINTHEBLANK and CLOZE all share
                                    // AnswerQuestionFragment. A question of any other category
                                    // adds no page, yet the resume check below still runs for it
                                    // and would select the last page added.
                                    if (question.category == CategoryNumber.SINGLECHOICE.type) {
                                        fragments.add(SingleChooseQuestionFragment.newInstance(
                                                question, entities[i].id, entities[i].chapterId,
                                                entities[i].attribute!!.groupCategory, entities[i].questions!!.size))
                                    } else if (question.category == CategoryNumber.MULTIPLECHOICE.type) {
                                        fragments.add(DoubleChooseQuestionFragment.newInstance(
                                                question, entities[i].id, entities[i].chapterId,
                                                entities[i].attribute!!.groupCategory, entities[i].questions!!.size))
                                    } else if (question.category == CategoryNumber.ANALYSIS.type) {
                                        fragments.add(AnswerQuestionFragment.newInstance(
                                                question, entities[i].id, entities[i].chapterId,
                                                entities[i].attribute!!.groupCategory, entities[i].questions!!.size))
                                    } else if (question.category == CategoryNumber.FULLINTHEBLANK.type) {
                                        fragments.add(AnswerQuestionFragment.newInstance(
                                                question, entities[i].id, entities[i].chapterId,
                                                entities[i].attribute!!.groupCategory, entities[i].questions!!.size))
                                    } else if (question.category == CategoryNumber.CLOZE.type) {
                                        fragments.add(AnswerQuestionFragment.newInstance(
                                                question, entities[i].id, entities[i].chapterId,
                                                entities[i].attribute!!.groupCategory, entities[i].questions!!.size))
                                    }
                                    // Resume point: the record's questionId is matched against the
                                    // entity's id, and its questionIndex against the question's.
                                    // For example, with a stem plus two questions where the second
                                    // matches, currentPage becomes 2.
                                    if (answerAllEntity!!.latestRecord != null && answerAllEntity!!.latestRecord!!.questionId == entities[i].id && answerAllEntity!!.latestRecord!!.questionIndex == question.questionIndex) {
                                        currentPage = fragments.size - 1
                                    }
                                }
                            }
                        }
                    }
                }
                updateShowLayout(true)
                adapter.notifyDataSetChanged()
                // currentPage starts at 0 and is only ever set to an existing index, so the else
                // branch runs only when no pages were built.
                if (currentPage <= fragments.size - 1) {
                    activityAnswerBinding.viewPager.currentItem = currentPage
                } else {
                    activityAnswerBinding.viewPager.currentItem = fragments.size - 1
                }
                // getOrNull makes an empty list count as not a stem.
                isStemQuestion = fragments.getOrNull(currentPage) is StemFragment
                // With an empty list, 0 >= -1, so the base class is told this is the last
                // question.
                updateQuestion(currentPage >= fragments.size - 1)
            } else {
                updateShowLayout(false)
                // An unsuccessful response and a thrown error both switch to the error layout and
                // call errorPaper.
                errorPaper()
            }
        }, Consumer { throwable ->
            updateShowLayout(false)
            errorPaper()
            LogUtil.i(throwable.message)
        })
    }

    /**
     * Back, like goBack, opens the commit dialog instead of simply closing the screen.
     */
    override fun onBackPressed() {
        showCommitPaperDialog()
    }

    override fun updateRightName(): String {
        // Title of the right-hand action, which opens error feedback through rightTextClick.
        return "错题反馈"
    }

    /**
     * Serves the prebuilt fragment instances in list order. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    class Adapter(fm: FragmentManager, var fragments: List<Fragment>) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
