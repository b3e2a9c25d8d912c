/*
 * Shows one single-choice question and keeps the chosen option's value in currentChoose, which
 * getAnswer returns. onCreate reads the question from the arguments and seeds currentChoose from
 * its saved answer. onCreateView and onViewCreated then inflate the single-choice stub. When
 * isContainLatex is set, each option becomes a rich-text view in chooseContentRoot; otherwise it
 * becomes a RadioButton in the stub's RadioGroup. Every click or check writes currentChoose,
 * refreshes the answer label, and calls updateMyAnswer when isShowAnswer is set.
 */
package com.example.libquestionbank.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.libquestionbank.R
import com.example.libquestionbank.databinding.FragmentQuestionBinding
import com.example.libquestionbank.databinding.QuestionSingleLayoutBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.views.MyFlexibleRichTextView
import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText

class SingleChooseQuestionFragment : BaseFragment() {

    /**
     * Assigned only by the stub's inflate listener, so it may be read only after
     * singleChoose.inflate() has run in onViewCreated.
     */
    private lateinit var questionSingleLayoutBinding: QuestionSingleLayoutBinding

    /**
     * Holds the value of the selected option; it is empty when nothing is chosen.
     */
    private var currentChoose = ""


    companion object {
        /**
         * Stores all five values in the argument bundle, but the code here reads back only
         * "question".
         */
        fun newInstance(
            question: Question?, questionId: String?, chapterId: Int, groupCategory: Int,
            countQuestion: Int
        ): SingleChooseQuestionFragment {
            val args = Bundle()
            args.putParcelable("question", question)
            args.putString("questionId", questionId)
            args.putInt("chapterId", chapterId)
            args.putInt("groupCategory", groupCategory)
            args.putInt("countQuestion", countQuestion)
            val fragment = SingleChooseQuestionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The question and the choice are read here rather than in onCreateView, so they are set
        // before any view is built. updateShowPromptStatus runs only after question is assigned.
        question = arguments?.getParcelable<Question>("question")
        // Restores a previously recorded answer. A null question, recordInfo or answer leaves the
        // choice empty.
        currentChoose = question?.recordInfo?.answer ?: ""
        updateShowPromptStatus()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentQuestionBinding.inflate(inflater).also {
            fragmentQuestionBinding = it
            // The listener binds the inflated stub layout. It runs synchronously inside inflate(),
            // which sets questionSingleLayoutBinding.
            fragmentQuestionBinding.singleChoose.setOnInflateListener { stub, inflated ->
                questionSingleLayoutBinding = QuestionSingleLayoutBinding.bind(inflated)
            }
        }.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the option loop, because the radio branch adds views to
        // questionSingleLayoutBinding.chooseContent. The stub is inflated in the LaTeX branch as
        // well.
        fragmentQuestionBinding.singleChoose.inflate()
        question?.let { question ->
            val latexLabels = mutableMapOf<View, String>()
            question.option.forEachIndexed { index, option ->
                if (isContainLatex) {
                    val myFlexibleRichTextView = MyFlexibleRichTextView(context!!)
                    // The tag records selection: false here, and set to true for the clicked view.
                    myFlexibleRichTextView.tag = false
                    val source = pHtml.matcher(option.label).replaceAll("")
                    // For value "A" and a cleaned label "x", the stored label is "A   x", with
                    // three spaces.
                    latexLabels[myFlexibleRichTextView] = option.value + "   " + source

                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    myFlexibleRichTextView.setPadding(
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16),
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16)
                    )
                    myFlexibleRichTextView.gravity = Gravity.CENTER_VERTICAL
                    layoutParams.setMargins(
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp_10),
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp_10)
                    )
                    myFlexibleRichTextView.layoutParams = layoutParams

                    // An option shows as selected only when a choice exists and its value matches
                    // this option.
                    if (!TextUtils.isEmpty(currentChoose) && currentChoose == option.value) {
                        myFlexibleRichTextView.text =
                            "[c=#5E99FF]" + option.value + "   " + source + "[/c]"
                        myFlexibleRichTextView.setBackgroundResource(R.drawable.question_choose_select_bg)
                    } else {
                        myFlexibleRichTextView.text =
                            "[c=#4B4B4B]" + option.value + "   " + source + "[/c]"
                        myFlexibleRichTextView.setBackgroundResource(R.drawable.question_choose_unselect_bg)
                    }

                    myFlexibleRichTextView.setOnClickListener {
                        currentChoose = option.value
                        // Walks every child of chooseContentRoot, so clicking one option deselects
                        // all the others. A child missing from latexLabels keeps its text but
                        // still gets its tag and background reset.
                        for (index in 0 until fragmentQuestionBinding.chooseContentRoot.childCount) {
                            val view = fragmentQuestionBinding.chooseContentRoot.getChildAt(index)
                            if (view == it) {
                                view.tag = true
                                latexLabels[view]?.let { label -> (view as MyFlexibleRichTextView).text = "[c=#5E99FF]$label[/c]" }
                                view.setBackgroundResource(R.drawable.question_choose_select_bg)
                            } else {
                                view.tag = false
                                latexLabels[view]?.let { label -> (view as MyFlexibleRichTextView).text = "[c=#4B4B4B]$label[/c]" }
                                view.setBackgroundResource(R.drawable.question_choose_unselect_bg)
                            }
                        }
                        // Updates the label at once on every click, whether or not the answer
                        // section is shown.
                        fragmentQuestionBinding.myAnswer.text = "我的答案：$currentChoose"
                        if (isShowAnswer) {
                            updateMyAnswer()
                        }
                    }

                    fragmentQuestionBinding.chooseContentRoot.addView(myFlexibleRichTextView)
                } else {
                    val radioBtn = RadioButton(context)
                    // The option index is used as the view id. The checked-change listener relies
                    // on this to find the option by checkedId.
                    radioBtn.id = index
                    radioBtn.buttonDrawable = null
                    radioBtn.setTextColor(
                        context!!.resources.getColorStateList(
                            R.drawable.question_choose_item_textcolor,
                            context!!.theme
                        )
                    )
                    radioBtn.setBackgroundResource(R.drawable.question_choose_item_bg)
                    radioBtn.textSize = 16F
                    radioBtn.gravity = Gravity.CENTER_VERTICAL

                    // Removes paragraph tags and prefixes the value. For value "B" and label
                    // "<p>y</p>", the button text becomes "B.  y".
                    HtmlText.from((option.value + ".  " + option.label).replace("<p>", "").replace("</p>", ""))
                        .setImageLoader(object :
                            HtmlImageLoader {
                            override fun loadImage(
                                url: String?,
                                callback: HtmlImageLoader.Callback?
                            ) {
                                // Loads each embedded image as a bitmap through Glide. Success or
                                // failure is forwarded to HtmlText's callback, if one is given.
                                Glide.with(context!!).asBitmap()
                                    .load(url)
                                    .into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            callback?.onLoadComplete(resource)
                                        }

                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            callback?.onLoadFailed()
                                        }
                                    });
                            }

                            // ic_back is returned both as the placeholder while loading and as the
                            // drawable on error.
                            override fun getDefaultDrawable(): Drawable {
                                return ContextCompat.getDrawable(
                                    context!!,
                                    R.drawable.ic_back
                                )!!
                            }

                            override fun getErrorDrawable(): Drawable {
                                return ContextCompat.getDrawable(
                                    context!!,
                                    R.drawable.ic_back
                                )!!
                            }

                            // With fitWidth false, images are not stretched to the view width.
                            // getMaxWidth returns a fixed cap of 1000.
                            override fun fitWidth(): Boolean {
                                return false
                            }

                            override fun getMaxWidth(): Int {
                                return 1000
                            }
                        }).into(radioBtn!!)

                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    radioBtn.setPadding(
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16),
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16)
                    )
                    layoutParams.setMargins(
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp_10),
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp_10)
                    )
                    radioBtn.layoutParams = layoutParams

                    questionSingleLayoutBinding.chooseContent.addView(radioBtn)

                    TextUtils.isEmpty(currentChoose)
                    // Pre-checks the restored choice. This runs before the listener below is
                    // attached, so restoring does not trigger the listener.
                    if (option.value == currentChoose) {
                        questionSingleLayoutBinding.chooseContent.check(index)
                    }
                }
            }
            if (!isContainLatex) {
                // The radio button ids are the option indexes
                questionSingleLayoutBinding.chooseContent.setOnCheckedChangeListener { group, checkedId ->
                    this@SingleChooseQuestionFragment.question?.let {
                        // checkedId equals the option index (see the id assignment). For the third
                        // button, checkedId is 2 and the value comes from option[2].
                        currentChoose = it.option[checkedId].value
                        questionSingleLayoutBinding.chooseContent.check(checkedId)
                        fragmentQuestionBinding.myAnswer.text = "我的答案：$currentChoose"
                        if (isShowAnswer) {
                            updateMyAnswer()
                        }
                    }
                }
            }
            // Sets the label once after building the options. With no restored choice, it shows
            // the prefix followed by an empty value.
            fragmentQuestionBinding.myAnswer.text = "我的答案：$currentChoose"
        }

    }

    /**
     * Shows the answer label only when a choice exists, and hides it with GONE otherwise.
     */
    override fun updateMyAnswer() {
        if (!TextUtils.isEmpty(currentChoose)) {
            fragmentQuestionBinding.myAnswer.visibility = View.VISIBLE
        } else {
            fragmentQuestionBinding.myAnswer.visibility = View.GONE
        }
    }

    /**
     * Returns the selected option's value. With no selection, it defers to the base fragment's
     * answer.
     */
    override fun getAnswer(): String {
        if (!TextUtils.isEmpty(currentChoose)) {
            return currentChoose
        }
        return super.getAnswer()
    }

}
