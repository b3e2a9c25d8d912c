/*
 * Shows a question where several options may be picked, and keeps the picked option values in one
 * list that drives the "my answer" line, the grading check and the answer string handed back.
 * onCreate reads the question from the arguments and seeds the list from a recorded answer.
 * onCreateView inflates the layout and binds the option container once its ViewStub inflates.
 * onViewCreated then inflates that stub and builds one row per option, either a click-toggled
 * rich-text view when isContainLatex is set or a checkbox with an HTML label. Both kinds of row
 * edit the same list, keep it sorted by first character and refresh the answer text.
 */
package com.example.libquestionbank.fragments

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.libquestionbank.R
import com.example.libquestionbank.databinding.FragmentQuestionBinding
import com.example.libquestionbank.databinding.QuestionDoubleLayoutBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.views.MyFlexibleRichTextView
import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText

/**
 * The question, isContainLatex, isShowAnswer, pHtml and fragmentQuestionBinding come from
 * BaseFragment; this class adds the option rows and the selection list.
 */
class DoubleChooseQuestionFragment : BaseFragment() {
    private lateinit var questionDoubleLayoutBinding: QuestionDoubleLayoutBinding
    /**
     * Holds the selected option values, such as ["A", "C"]. The row listeners add a value only
     * when it is absent and remove it only when it is present, and they re-sort the list after
     * each change.
     */
    private val doubleChoose = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        question = arguments?.getParcelable("question")
        question?.let {
            val recordAnswer = it.recordInfo
            recordAnswer?.let {
                if (!TextUtils.isEmpty(recordAnswer.answer)) {
                    // A recorded answer "A,C" seeds ["A", "C"]. The parts are not trimmed, so each
                    // part must match an option value exactly for its row to start out selected.
                    doubleChoose.addAll(recordAnswer.answer.split(","))
                }
            }
        }
        updateShowPromptStatus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentQuestionBinding = FragmentQuestionBinding.inflate(inflater)
        // questionDoubleLayoutBinding is lateinit and is assigned only here, when the stub
        // inflates. Reading it before the stub is inflated throws
        // UninitializedPropertyAccessException.
        fragmentQuestionBinding.doubleChoose.setOnInflateListener { stub: ViewStub, inflated: View -> questionDoubleLayoutBinding = QuestionDoubleLayoutBinding.bind(inflated) }
        return fragmentQuestionBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fires the inflate listener above, so the container binding exists before the loop
        // below adds rows to it.
        fragmentQuestionBinding.doubleChoose.inflate()

        question?.let {
            for (index in 0 until it.option.size) {
                var option = it.option[index]
                // Rich-text rows carry their selected state in a Boolean tag and change their
                // background on click. The other branch uses CheckBox state instead.
                if (isContainLatex) {
                    val tv = MyFlexibleRichTextView(context!!)
                    // The tag holds whether this option is currently selected
                    tv.setTag(doubleChoose.contains(option.value))
                    tv.text = option.label
                    var layoutparams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    tv.gravity = Gravity.CENTER_VERTICAL
                    tv.setPadding(
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16),
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16)
                    )
                    layoutparams.setMargins(0, resources.getDimensionPixelOffset(R.dimen.dp_10), 0, resources.getDimensionPixelOffset(R.dimen.dp_10))
                    tv.layoutParams = layoutparams
                    if (doubleChoose != null) {
                        if (doubleChoose.contains(option.value)) {
                            tv.setBackgroundResource(R.drawable.question_choose_select_bg)
                        } else {
                            tv.setBackgroundResource(R.drawable.question_choose_unselect_bg)
                        }
                    } else {
                        tv.setBackgroundResource(R.drawable.question_choose_unselect_bg)
                    }

                    // The tag is read before it is flipped, so select is the old state. If it was
                    // false, the row becomes selected, gets the selected background and its value
                    // is added. If it was true, the row is cleared and its value is removed.
                    tv.setOnClickListener { view ->
                        val select = view.tag as Boolean
                        view.tag = !select
                        if (!select) {
                            tv.setBackgroundResource(R.drawable.question_choose_select_bg)
                            if (!doubleChoose.contains(option.value)) {
                                doubleChoose.add(option.value)
                            }
                        } else {
                            tv.setBackgroundResource(R.drawable.question_choose_unselect_bg)
                            if (doubleChoose.contains(option.value)) {
                                doubleChoose.remove(option.value)
                            }
                        }
                        if (doubleChoose.size > 1) {
                            // Sorts by first character, so ["C", "A"] becomes ["A", "C"]. first()
                            // needs every value to be non-empty.
                            doubleChoose.sortBy { it.first() }
                        }
                        // The text is a fixed label followed by the list's toString, for example
                        // "[A, C]".
                        fragmentQuestionBinding.myAnswer.setText("我的答案：$doubleChoose")
                        // updateMyAnswer only toggles visibility, and it is used only while
                        // answers are being shown.
                        if (isShowAnswer) {
                            updateMyAnswer()
                        }
                    }
                    questionDoubleLayoutBinding.doubleContent.addView(tv)
                } else {
                    // The transparent button drawable hides the check mark, so the background and
                    // the text color state list are what show whether a row is checked.
                    var tv = CheckBox(context)
                    tv.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
                    var csl = context!!.resources.getColorStateList(R.drawable.question_choose_item_textcolor, context!!.theme)
                    tv.setTextColor(csl)
                    tv.setBackgroundResource(R.drawable.question_choose_item_bg)
                    tv.setTextSize(16f)
                    // A label reads like "B.  text". The <p> tags are stripped so the HTML renders
                    // inline in the checkbox.
                    var valueText = option.value + ".  " + option.label
                    HtmlText.from(valueText.replace("<p>", "").replace("</p>", ""))
                        .setImageLoader(object :HtmlImageLoader {
                            override fun getDefaultDrawable(): Drawable {
                                return ContextCompat.getDrawable(context!!, R.drawable.ic_back)!!
                            }

                            override fun getErrorDrawable(): Drawable {
                                return ContextCompat.getDrawable(context!!, R.drawable.ic_back)!!
                            }

                            // Glide loads each image in the label as a bitmap and passes the
                            // result, or the failure, to HtmlText's callback.
                            override fun loadImage(url: String?, callback: HtmlImageLoader.Callback?) {
                                Glide.with(context!!).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        callback?.onLoadComplete(resource)
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        callback?.onLoadFailed()
                                    }
                                })
                            }

                            override fun fitWidth(): Boolean {
                                return false
                            }

                            override fun getMaxWidth(): Int {
                                return 1000
                            }
                        }).into(tv)

                    var layoutparams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    tv.setPadding(
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16),
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16)
                    )
                    layoutparams.setMargins(0, resources.getDimensionPixelOffset(R.dimen.dp_10), 0, resources.getDimensionPixelOffset(R.dimen.dp_10))
                    tv.gravity = Gravity.CENTER_VERTICAL
                    tv.layoutParams = layoutparams
                    tv.setBackgroundResource(R.drawable.question_choose_item_bg)
                    questionDoubleLayoutBinding.doubleContent.addView(tv)

                    if (doubleChoose != null) {
                        // The checked state is set before the change listener is attached, so this
                        // initial state does not fire the listener and does not change the list.
                        tv.isChecked = doubleChoose.contains(option.value)
                    } else {
                        tv.isChecked = false
                    }

                    tv.setOnCheckedChangeListener { _, isChecked ->
                        question?.let { que ->
                            var option = que.option[index]
                            var value = option.value
                            if (isChecked) {
                                if (!doubleChoose.contains(value)) {
                                    doubleChoose.add(value)
                                }
                            } else {
                                if (doubleChoose.contains(value)) {
                                    doubleChoose.remove(value)
                                }
                            }
                            if (doubleChoose.size > 1) {
                                doubleChoose.sortBy { it.first() }
                            }
                            fragmentQuestionBinding.myAnswer.setText("我的答案：$doubleChoose")
                            if (isShowAnswer) {
                                updateMyAnswer()
                            }
                        }
                    }
                }
            }
            HtmlText.from(it.answer)
                .setImageLoader(object :HtmlImageLoader {
                    override fun getDefaultDrawable(): Drawable {
                        return ContextCompat.getDrawable(context!!, R.drawable.ic_back)!!
                    }

                    override fun getErrorDrawable(): Drawable {
                        return ContextCompat.getDrawable(context!!, R.drawable.ic_back)!!
                    }

                    // This uses the same image loading as the option labels. Images in the correct
                    // answer are fetched with Glide and handed to the HtmlText callback.
                    override fun loadImage(url: String?, callback: HtmlImageLoader.Callback?) {
                        Glide.with(context!!).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                callback?.onLoadComplete(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                callback?.onLoadFailed()
                            }
                        })
                    }

                    override fun fitWidth(): Boolean {
                        return false
                    }

                    override fun getMaxWidth(): Int {
                        return 1000
                    }
                }).into(fragmentQuestionBinding.correctAnswer)
            fragmentQuestionBinding.myAnswer.setText(doubleChoose.toString())
            // Every match of pHtml is removed from the answer text, and what remains is shown
            // after the correct-answer label.
            var p = pHtml
            var m = p.matcher(it.answer)
            var q = m.replaceAll("")
            fragmentQuestionBinding.correctAnswer.setText("正确答案：" + q)
            // Sorts the seeded list, so a recorded answer "C,A" is shown as [A, C].
            if (doubleChoose.size > 1) {
                doubleChoose.sortBy { it.first() }
            }
            fragmentQuestionBinding.myAnswer.setText("我的答案：$doubleChoose")
        }
    }

    /**
     * Called when answers are shown. The my-answer line is visible only when at least one option
     * is selected and is GONE when none is.
     */
    override fun updateMyAnswer() {
        if (doubleChoose.size > 0) {
            fragmentQuestionBinding.myAnswer.visibility = View.VISIBLE
        } else {
            fragmentQuestionBinding.myAnswer.visibility = View.GONE
        }
    }

    /**
     * Splits the correct answer on commas and trims each part when comparing. The result is true
     * only when the counts are equal and every selected value matches some part. For answer "A,
     * C", a selection of ["A", "C"] gives true, ["A"] fails on count, and ["A", "B"] fails because
     * "B" matches nothing.
     */
    fun isRight(): Boolean {
        question?.let {
            var answer = question!!.answer.split(",")
            if (answer.isNotEmpty() && doubleChoose.size == answer.size) {
                doubleChoose.forEach {
                    var isContain = answer.any { s -> s.trim() == it }
                    if (!isContain) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns the list's toString, such as "[A, C]", not the comma form that onCreate parses. With
     * no selection it falls back to the base class.
     */
    override fun getAnswer(): String {
        if (doubleChoose.size > 0) {
            return doubleChoose.toString()
        }
        return super.getAnswer()
    }

    companion object {
        /**
         * Packs the arguments into a Bundle under fixed keys. Of these keys, this class reads only
         * "question".
         */
        fun newInstance(
            question: Question?,
            questionId: String?,
            chapterId: Int,
            groupCategory: Int,
            countQuestion: Int
        ): DoubleChooseQuestionFragment {
            val args = Bundle().apply {
                putParcelable("question", question)
                putString("questionId", questionId)
                putInt("chapterId", chapterId)
                putInt("groupCategory", groupCategory)
                putInt("countQuestion", countQuestion)
            }
            return DoubleChooseQuestionFragment().apply {
                arguments = args
            }
        }
    }
}
