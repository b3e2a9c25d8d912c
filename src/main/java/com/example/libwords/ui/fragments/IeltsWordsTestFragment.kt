/*
 * Runs one quiz page: it shows a word with four choices, each a part of speech and a definition,
 * takes one tap, marks it right or wrong, reports the result to the host activity and then asks
 * the host to move to the next page. setArguments copies the serialized word bean and date into
 * plain fields. onViewCreated then wires the clicks, fills the text views and builds the drop
 * animators, all through requireView(). A tap goes through isSelectAnswer, which compares the
 * tapped index with answer_type, restyles the options, reports the result and starts a timer that
 * ends in setNextPager. Both timers are disposed in onDestroyView, and subclasses can change any
 * step through the open methods.
 */
package com.example.libwords.ui.fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.libwords.R
import com.example.libwords.mvp.model.entity.IeltsTestBean
import com.example.libwords.ui.activitys.IeltsWordsTestActivity
import com.jess.arms.utils.ArmsUtils
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit

/**
 * Abstract base for quiz pages; option index 0, 1, 2 and 3 maps to layout_a, layout_b, layout_c
 * and layout_d and to the text views with suffix 11, 12, 13 and 14 throughout.
 */
abstract  class IeltsWordsTestFragment : Fragment() {

    /**
     * Bean read from the "testBean" argument; its fields are copied into the vars below, and the
     * views read those copies, not the bean.
     */
    var wordBean: IeltsTestBean.WordsBean? = null

    /**
     * Duration in ms of each option's downward slide in startAnimator.
     */
    val translationTime : Long = 1000

    /**
     * Duration in ms of each option's 30 degree tilt, so the tilt ends 200 ms before the slide.
     */
    val rotationTime : Long = 800

    /**
     * One slide animator per option, built in initAnimator; they stay null until the view exists,
     * hence the safe calls in startAnimator.
     */
    var translationAY : ObjectAnimator ?= null
    var translationBY : ObjectAnimator ?= null
    var translationCY : ObjectAnimator ?= null
    var translationDY : ObjectAnimator ?= null

    var rotationA : ObjectAnimator ?= null
    var rotationB : ObjectAnimator ?= null
    var rotationC : ObjectAnimator ?= null
    var rotationD : ObjectAnimator ?= null

    /**
     * Delay in ms before the host is asked for the next page; isSelectAnswer sets it to 1500 in
     * both branches before scheduling nextTimer.
     */
    var pageTime : Long = 1000
    /**
     * Index 0–3 of the correct choice; a tap counts as right only when its index equals this
     * value, so a null here makes every tap wrong.
     */
    var answer_type : Int?= 0
    var bookId = 0
    var wordId = 0
    var date : String = ""

    /**
     * Default texts shown only if addDesc runs before setArguments has replaced them.
     */
    var words = "abstract"
    var words_a_a : String? = "adj."
    var words_b_a : String? = "抽象的，不具体的抽象的，不具体的抽的，不具体的"
    var words_a_b : String? = "n."
    var words_b_b : String? = "摘要， 提要"
    var words_a_c : String? = "n."
    var words_b_c : String? = "摘要， 提要"
    var words_a_d : String? = "n."
    var words_b_d : String? = "英语字母表的第4个字母; D音(C大调的第2音或音符); (学业成绩)第四等，差; "

    /**
     * Set once the page first becomes visible, so onFragmentFirstVisible fires a single time per
     * fragment instance.
     */
    private var isFirstVisible = false
    /**
     * Handle for the delayed move to the next page; kept so onDestroyView can cancel it.
     */
    var nextTimer : Disposable ?= null
    /**
     * Handle for the short delay before the correct answer is revealed after a wrong tap.
     */
    var diTimer : Disposable ?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_words_test, container, false)
    }
    /**
     * Requires a bean with non-null id, word, answer and choices and at least four choices; any
     * null field throws NullPointerException through !!, and fewer than four choices throws
     * IndexOutOfBoundsException.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A null bundle yields null here and then fails at the first !! below; a value of another
        // type throws ClassCastException.
        wordBean = args?.getSerializable("testBean") as IeltsTestBean.WordsBean?
        date = args?.getString("date") ?: ""

        bookId = wordBean?.userIeltsBookId!!

        wordId = wordBean?.wordId!!

        words = wordBean?.word!!

        answer_type = wordBean?.answer!!

        // Choice order is display order: choices[0] fills option a, choices[3] fills option d.
        words_a_a = wordBean?.choices!!.get(0).pos

        words_b_a = wordBean?.choices!!.get(0).chineseDefinition

        words_a_b = wordBean?.choices!!.get(1).pos

        words_b_b = wordBean?.choices!!.get(1).chineseDefinition

        words_a_c = wordBean?.choices!!.get(2).pos

        words_b_c = wordBean?.choices!!.get(2).chineseDefinition

        words_a_d = wordBean?.choices!!.get(3).pos

        words_b_d = wordBean?.choices!!.get(3).chineseDefinition
    }
    /**
     * All three steps call requireView(), which is valid here because onCreateView has returned
     * the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickEvent()

        addDesc()

        initAnimator()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Writes the word and each choice's part of speech and definition into its slot.
     */
    open fun addDesc() {

        requireView().findViewById<TextView>(R.id.text_word).setText(words)

        requireView().findViewById<TextView>(R.id.tv_cixing_11).setText(words_a_a)

        requireView().findViewById<TextView>(R.id.tv_desc_11).setText(words_b_a)

        requireView().findViewById<TextView>(R.id.tv_cixing_12).setText(words_a_b)

        requireView().findViewById<TextView>(R.id.tv_desc_12).setText(words_b_b)

        requireView().findViewById<TextView>(R.id.tv_cixing_13).setText(words_a_c)

        requireView().findViewById<TextView>(R.id.tv_desc_13).setText(words_b_c)

        requireView().findViewById<TextView>(R.id.tv_cixing_14).setText(words_a_d)

        requireView().findViewById<TextView>(R.id.tv_desc_14).setText(words_b_d)

    }

    /**
     * Each option's listener passes its own index and views to isSelectAnswer, then calls
     * unableClick so only the first tap on the page is scored.
     */
    open fun setClickEvent(){
        requireView().findViewById<RelativeLayout>(R.id.layout_a).setOnClickListener {
            var layout = requireView().findViewById<RelativeLayout>(R.id.layout_a)
            var image = requireView().findViewById<ImageView>(R.id.image_answer_a)
            isSelectAnswer(0, layout, image)
            unableClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_b).setOnClickListener {
            var layout = requireView().findViewById<RelativeLayout>(R.id.layout_b)
            var image = requireView().findViewById<ImageView>(R.id.image_answer_b)
            isSelectAnswer(1, layout, image)
            unableClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_c).setOnClickListener {
            var layout = requireView().findViewById<RelativeLayout>(R.id.layout_c)
            var image = requireView().findViewById<ImageView>(R.id.image_answer_c)
            isSelectAnswer(2, layout, image)
            unableClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_d).setOnClickListener {
            var layout = requireView().findViewById<RelativeLayout>(R.id.layout_d)
            var image = requireView().findViewById<ImageView>(R.id.image_answer_d)
            isSelectAnswer(3, layout, image)
            unableClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Turns off clicks on all four options; the listeners stay attached, but a view that is not
     * clickable does not call them.
     */
    open fun unableClick(){
        requireView().findViewById<RelativeLayout>(R.id.layout_a).setClickable(false)
        requireView().findViewById<RelativeLayout>(R.id.layout_b).setClickable(false)
        requireView().findViewById<RelativeLayout>(R.id.layout_c).setClickable(false)
        requireView().findViewById<RelativeLayout>(R.id.layout_d).setClickable(false)

    }

    /**
     * Turns the tapped option's texts white so they stand out on the colored background that
     * isSelectAnswer sets; indexes outside 0–3 change nothing.
     */
    open fun changeColor(answer : Int){
        when(answer){
            0->{
                requireView().findViewById<TextView>(R.id.tv_cixing_11).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

                requireView().findViewById<TextView>(R.id.tv_desc_11).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

            }
            1->{
                requireView().findViewById<TextView>(R.id.tv_cixing_12).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

                requireView().findViewById<TextView>(R.id.tv_desc_12).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

            }
            2->{
                requireView().findViewById<TextView>(R.id.tv_cixing_13).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

                requireView().findViewById<TextView>(R.id.tv_desc_13).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

            }
            3->{
                requireView().findViewById<TextView>(R.id.tv_cixing_14).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

                requireView().findViewById<TextView>(R.id.tv_desc_14).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

            }
        }
    }

    /**
     * Example: answer_type 2 and a tap on option 0 gives option a a red background and error icon,
     * reports false, and 2 ms later promptAnswer shows option c in green; a tap on option 2
     * instead shows green, drops a, b and d, calls selectRight and reports true. Either way
     * setNextPager follows after 1500 ms.
     */
    fun isSelectAnswer(answer : Int, layout : RelativeLayout, image : ImageView, isBase : Boolean = false) {
        changeColor(answer)
        if (answer_type != answer) {
            (activity as? IeltsWordsTestActivity)?.setWordAnswer(bookId, wordId, false, date)
            pageTime = 1500
            layout.setBackgroundResource(R.drawable.bg_radius_6_ff6767)
            image.setBackgroundResource(R.drawable.ico_ielts_word_test_error)
            // Uses observeOn(mainThread) because promptAnswer touches views, and the timer emits
            // on a background scheduler.
            diTimer = Flowable.timer(2, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onNext(t: Long?) {
                        promptAnswer()
                    }

                    override fun onError(t: Throwable?) {
                    }

                    override fun onComplete() {
                    }

                })
        } else {

            // Right pick: green background and check icon on the tapped option itself.
            layout.setBackgroundResource(R.drawable.bg_radius_6_14cc80)
            image.setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            startAnimator(answer)
            (activity as? IeltsWordsTestActivity)?.selectRight()
            (activity as? IeltsWordsTestActivity)?.setWordAnswer(bookId, wordId, true, date)
            pageTime = 1500
        }

        // Scheduled after the branch, so it uses the pageTime just set there; the host's
        // setNextPager runs on the main thread once.
        nextTimer = Flowable.timer(pageTime, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onNext(t: Long?) {
                        (activity as? IeltsWordsTestActivity)?.setNextPager()
                    }

                    override fun onError(t: Throwable?) {

                    }

                    override fun onComplete() {

                    }

                })

    }

    /**
     * Turns the correct option's texts white, keyed by answer_type rather than by the tapped
     * index.
     */
    open fun changeAnswerColor(){

        when(answer_type) {
            0->{
                requireView().findViewById<TextView>(R.id.tv_cixing_11).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

                requireView().findViewById<TextView>(R.id.tv_desc_11).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

            }
            1->{
                requireView().findViewById<TextView>(R.id.tv_cixing_12).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

                requireView().findViewById<TextView>(R.id.tv_desc_12).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

            }
            2->{
                requireView().findViewById<TextView>(R.id.tv_cixing_13).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

                requireView().findViewById<TextView>(R.id.tv_desc_13).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

            }
            3->{
                requireView().findViewById<TextView>(R.id.tv_cixing_14).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

                requireView().findViewById<TextView>(R.id.tv_desc_14).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))

            }
        }
    }

    /**
     * Reveals the correct option after a wrong tap: white texts, then a green background and check
     * icon on the option given by answer_type.
     */
    fun promptAnswer() {
        changeAnswerColor()
        changeState()

    }

    /**
     * Gives the option at answer_type the same green background and check icon that a right tap
     * gets.
     */
    open fun changeState(){
        when(answer_type){
            0->{
                requireView().findViewById<RelativeLayout>(R.id.layout_a).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_a).setBackgroundResource(R.drawable.ico_ielts_word_test_right)

            }
            1->{
                requireView().findViewById<RelativeLayout>(R.id.layout_b).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_b).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            2->{
                requireView().findViewById<RelativeLayout>(R.id.layout_c).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_c).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            3->{
                requireView().findViewById<RelativeLayout>(R.id.layout_d).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_d).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
        }

    }


    // Drops the three non-chosen options one after another
    fun startAnimator(answer : Int){
        // Only translations get a start delay, so the three rotations start at once; for answer 0,
        // option d slides at 0 ms, c at 100 ms and b at 200 ms, and the tapped option stays in
        // place.
        when(answer){
            0 ->{
                translationBY?.startDelay = 200
                translationBY?.start()
                rotationB?.start()

                translationCY?.startDelay = 100
                translationCY?.start()
                rotationC?.start()

                translationDY?.startDelay = 0
                translationDY?.start()
                rotationD?.start()

            }
            1->{
                translationAY?.startDelay = 200
                translationAY?.start()
                rotationA?.start()

                translationCY?.startDelay = 100
                translationCY?.start()
                rotationC?.start()

                translationDY?.startDelay = 0
                translationDY?.start()
                rotationD?.start()

            }
            2->{
                translationAY?.startDelay = 200
                translationAY?.start()
                rotationA?.start()

                translationBY?.startDelay = 100
                translationBY?.start()
                rotationB?.start()

                translationDY?.startDelay = 0
                translationDY?.start()
                rotationD?.start()

            }

            3->{
                translationAY?.startDelay = 200
                translationAY?.start()
                rotationA?.start()

                translationBY?.startDelay = 100
                translationBY?.start()
                rotationB?.start()

                translationCY?.startDelay = 0
                translationCY?.start()
                rotationC?.start()

            }
        }
    }

    /**
     * Each option slides down by 600 dp, converted to pixels for the current screen, while tilting
     * from 0 to 30 degrees.
     */
    open fun initAnimator(){
        translationAY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_a), "translationY", 0f, (ArmsUtils.dip2px(context, 600f).toFloat() * 1f))
        translationAY?.duration = translationTime

        rotationA = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_a), "rotation", 0f, 30f)
        rotationA?.duration = rotationTime
        // Pivot at the top-left corner, so the rotation swings the option around that corner
        // instead of its center.
        requireView().findViewById<RelativeLayout>(R.id.layout_a)!!.pivotX = 0f
        requireView().findViewById<RelativeLayout>(R.id.layout_a)!!.pivotY = 0f

        translationBY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_b), "translationY", 0f, (ArmsUtils.dip2px(context, 600f).toFloat() * 1f))
        translationBY?.duration = translationTime

        rotationB = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_b), "rotation", 0f, 30f)
        rotationB?.duration = rotationTime
        requireView().findViewById<RelativeLayout>(R.id.layout_b)!!.pivotX = 0f
        requireView().findViewById<RelativeLayout>(R.id.layout_b)!!.pivotY = 0f

        translationCY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_c), "translationY", 0f, (ArmsUtils.dip2px(context, 600f).toFloat() * 1f))
        translationCY?.duration = translationTime

        rotationC = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_c), "rotation", 0f, 30f)
        rotationC?.duration = rotationTime
        requireView().findViewById<RelativeLayout>(R.id.layout_c)!!.pivotX = 0f
        requireView().findViewById<RelativeLayout>(R.id.layout_c)!!.pivotY = 0f

        translationDY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_d), "translationY", 0f, (ArmsUtils.dip2px(context, 600f).toFloat() * 1f))
        translationDY?.duration = translationTime

        rotationD = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_d), "rotation", 0f, 30f)
        rotationD?.duration = rotationTime
        requireView().findViewById<RelativeLayout>(R.id.layout_d)!!.pivotX = 0f
        requireView().findViewById<RelativeLayout>(R.id.layout_d)!!.pivotY = 0f

    }
    /**
     * Disposing both timers stops promptAnswer or setNextPager from running after the view is
     * gone, where requireView() would throw IllegalStateException.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        diTimer?.dispose()
        nextTimer?.dispose()
    }

    /**
     * Hook for pagers that report visibility through this call; the hint forwarded to the
     * analytics helper is sent on every call, first time or not.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible()
            isFirstVisible = true
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Empty by default; subclasses override it for work that should happen only on first display.
     */
    open fun onFragmentFirstVisible() {

    }

    /**
     * Passes hide and show changes to the analytics helper so page views are counted.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * Marks the page as paused for the analytics helper; onResume below marks it resumed.
     */
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

}
