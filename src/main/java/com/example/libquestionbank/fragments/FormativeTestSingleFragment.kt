package com.example.libquestionbank.fragments

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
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
import com.example.basecomponment.utils.AppUtils
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.R
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.FormativeTestSingleFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.utils.HtmlUtils
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libquestionbank.views.MySingleChooseView
import com.zzhoujay.richtext.RichText
import java.util.regex.Pattern
import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText

class FormativeTestSingleFragment :
    BaseDataFragment() {

    private lateinit var formativeTestSingleFragmentBinding: FormativeTestSingleFragmentBinding

    private var size = 0
    private val drawables = ArrayList<Drawable>()
    private var currentCheckId = -1

    private val imgExHtml = "< *[img][^>]*[src] *= *[\"']{0,1}([^\"' >]*)"
    private val regExHtml = "<[^>]+>"
    private val br = "<br>"
    private val _br = "</br>"
    private val p = "/<p.*>/"
    private val _p = "/</p.*>/"
    private val nbsp = "&nbsp;"

    protected var imgHtml: Pattern =
        Pattern.compile(imgExHtml, Pattern.CASE_INSENSITIVE)
    protected var pHtml: Pattern =
        Pattern.compile(regExHtml, Pattern.CASE_INSENSITIVE)
    protected var brHtml: Pattern = Pattern.compile(br, Pattern.CASE_INSENSITIVE)
    protected var _brHtml: Pattern = Pattern.compile(_br, Pattern.CASE_INSENSITIVE)
    protected var nbspHtml: Pattern = Pattern.compile(nbsp, Pattern.CASE_INSENSITIVE)
    protected var ppHtml: Pattern = Pattern.compile(p, Pattern.CASE_INSENSITIVE)
    protected var _pHtml: Pattern = Pattern.compile(_p, Pattern.CASE_INSENSITIVE)

    private lateinit var title: String

    companion object {
        fun newInstance(
            question: Question?,
            title: String = "",
            categoryGroup: Int = -1,
            currentIndex: Int = -1,
            answerAnalysis: Boolean = false,
            paperCourseType: Int = 0,
        ): FormativeTestSingleFragment {
            val bundle = Bundle()
            bundle.putParcelable("question", question)
            bundle.putInt("categoryGroup", categoryGroup)
            bundle.putString("title", title)
            bundle.putInt("currentIndex", currentIndex)
            bundle.putBoolean("answerAnalysis", answerAnalysis)
            bundle.putInt("paperCourseType", paperCourseType)
            val fragment = FormativeTestSingleFragment()

            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments!!.getString("title", "")

        size = resources.getDimensionPixelOffset(R.dimen.dp_40)

        drawables.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        formativeTestSingleFragmentBinding = FormativeTestSingleFragmentBinding.inflate(inflater)
        return formativeTestSingleFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        formativeTestSingleFragmentBinding.rightAnswer.visibility = if (answerAnalysis) View.VISIBLE else View.GONE
        if (answerAnalysis && question != null) {
            formativeTestSingleFragmentBinding.rightAnswer.initData(
                categoryGroup, question!!, activity is RealQuestionTestAnswerActivity,
                (activity as FormativeTestHeadActivity).getPaperClassType1() == 3,
                (activity as FormativeTestHeadActivity).getPaperType1(),
                (activity as FormativeTestHeadActivity).getPaperClassType1()
            )
        }

        if (question == null) {
            return
        }
        val question = question!!


        if (activity is RealQuestionTestAnswerActivity) {
            formativeTestSingleFragmentBinding.questionTitle.visibility = View.VISIBLE
        } else {
            if (TextUtils.isEmpty(title)) {
                formativeTestSingleFragmentBinding.questionTitle.visibility = View.GONE
            } else {
                formativeTestSingleFragmentBinding.questionTitle.visibility = View.VISIBLE
            }
        }

        formativeTestSingleFragmentBinding.questionTitle.text =
            if (activity is RealQuestionTestAnswerActivity) {
                if ((activity as RealQuestionTestAnswerActivity).getPrompData() != null) {
                    questionPromptLayoutBinding.content.text = questionPromptString
                    val prompData = (activity as RealQuestionTestAnswerActivity).getPrompData()!!
                    var promptTitle = prompData.promptTitle
                    if (promptTitle.contains("、")) {
                        promptTitle = promptTitle.substring(
                            promptTitle.indexOf("、") + 1,
                            promptTitle.length
                        )
                    }
                    promptTitle
                } else {
                    title
                }
            } else {
                title
            }

        if (paperCourseType == 3 || paperCourseType == 5) {
            formativeTestSingleFragmentBinding.questionPrompt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            formativeTestSingleFragmentBinding.questionPrompt.visibility =
                if (activity is RealQuestionTestAnswerActivity) View.VISIBLE else View.GONE
            formativeTestSingleFragmentBinding.questionPrompt.text = question.questionCount
        } else if (paperCourseType == 1 || paperCourseType == 2) {
            formativeTestSingleFragmentBinding.questionPrompt.visibility =
                if (activity is RealQuestionTestAnswerActivity && (activity as RealQuestionTestAnswerActivity).getPrompData() != null)
                    View.VISIBLE else View.GONE
            formativeTestSingleFragmentBinding.questionPrompt.setOnClickListener {
                if (popupWindow != null) {
                    if (popupWindow!!.isShowing) {
                        popupWindow!!.dismiss()
                    } else {
                        popupWindow!!.showAsDropDown(formativeTestSingleFragmentBinding.questionPrompt)
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(question.subStem)) {
            if (activity is RealQuestionTestAnswerActivity) {
                question.subStem = question.subStem.replace("<p>", "").replace("</p>", "")
            }
        }
        if (paperCourseType == 3) {

            val mLp = formativeTestSingleFragmentBinding.single.layoutParams as LinearLayout.LayoutParams
            mLp.setMargins(
                resources.getDimensionPixelOffset(R.dimen.dp_20),
                0,
                resources.getDimensionPixelOffset(R.dimen.dp_20),
                0
            )
            formativeTestSingleFragmentBinding.single.layoutParams = mLp
            question.option?.forEach {
                if (it.label.contains("$\$")) {
                    isContainLatex = true
                    return@forEach
                }
            }
            formativeTestSingleFragmentBinding.tvContent.visibility =
                if (question.subStem.contains("$\$")) View.GONE else View.VISIBLE
            formativeTestSingleFragmentBinding.llContent.visibility =
                if (question.subStem.contains("$\$")) View.VISIBLE else View.GONE

            if (question.subStem.contains("$\$")) {
                val mLatextStr = HtmlUtils.getLatexStr(question.subStem)
                when {
                    mLatextStr?.list != null -> {
                        formativeTestSingleFragmentBinding.llContent.setText(
                            "[c=black]" + mLatextStr.str + "[/c]",
                            mLatextStr.list
                        )
                    }
                    else -> {
                        formativeTestSingleFragmentBinding.llContent.setText("[c=black]" + mLatextStr!!.str + "[/c]")
                    }
                }
            } else {

                HtmlText.from(question.subStem).setImageLoader(object : HtmlImageLoader {
                    override fun getErrorDrawable(): Drawable {
                        return ContextCompat.getDrawable(context!!, R.drawable.ic_back)!!
                    }

                    override fun getDefaultDrawable(): Drawable {
                        return ContextCompat.getDrawable(context!!, R.drawable.ic_back)!!
                    }

                    override fun loadImage(url: String, callback: HtmlImageLoader.Callback) {
                        Glide.with(context!!)
                            .asBitmap()
                            .load(url)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    callback.onLoadComplete(resource)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    callback.onLoadFailed()
                                }
                            })
                    }

                    override fun fitWidth(): Boolean {
                        return false
                    }

                    override fun getMaxWidth(): Int {
                        return 1000
                    }
                }).into(formativeTestSingleFragmentBinding.tvContent)
            }
            for (i in 0 until question.option!!.size) {
                val option = question.option!![i]
                if (isContainLatex) {
                    val mySingleChooseView = MySingleChooseView(context!!)

                    mySingleChooseView.tag = false

                    val mText = pHtml.matcher(option.label).replaceAll("")
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    mySingleChooseView.setPadding(
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16),
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16)
                    )
                    mySingleChooseView.gravity = Gravity.CENTER_VERTICAL
                    lp.setMargins(
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp_10),
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp_10)
                    )
                    mySingleChooseView.layoutParams = lp
                    if (answerAnalysis) {
                        //展示做题解析逻辑,正确为绿色，错误为红色
                        val drawable: Int
                        val textColor: String
                        if (!TextUtils.isEmpty(question.recordInfo?.answer) && !TextUtils.isEmpty(
                                question.answer
                            )
                            && question.recordInfo?.answer == question.answer
                        ) {  //判断答案是否正确
                            if (question.recordInfo?.answer == option.value) {
                                drawable = AppUtils.getDrawableResource(
                                    context, option.value.lowercase() + "_correct"
                                )
                                textColor = "#0CCCBD"
                            } else {
                                drawable =
                                    AppUtils.getDrawableResource(
                                        context,
                                        option.value.lowercase() + "_off"
                                    )
                                textColor = "#888888"
                            }
                        } else if (!TextUtils.isEmpty(question.recordInfo?.answer)
                            && question.recordInfo?.answer == option.value
                        ) {
                            drawable =
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase() + "_incorrect"
                                )
                            textColor = "#FF6A70"
                        } else if (!TextUtils.isEmpty(question.answer) && question.answer == option.value) {
                            drawable = AppUtils.getDrawableResource(
                                context,
                                option.value.lowercase() + "_correct"
                            )
                            textColor = "#0CCCBD"
                        } else {
                            drawable =
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase() + "_off"
                                )
                            textColor = "#888888"
                        }
                        if (textColor == "#888888") {
                            mySingleChooseView.setStatus(
                                option.value.lowercase(),
                                "[c=#4B4B4B]$mText[/c]",
                                true,
                                drawable
                            )
                        } else {
                            mySingleChooseView.setStatus(
                                option.value.lowercase(),
                                "[c=$textColor]$mText[/c]",
                                true,
                                drawable
                            )
                        }
                    } else {
                        mySingleChooseView.setBackgroundResource(R.drawable.question_choose_selector)
                        if (TextUtils.isEmpty(currentChoose) || currentChoose != option.value) {
                            mySingleChooseView.setStatus(
                                option.value.lowercase(),
                                "[c=#4B4B4B]" + mText + "[/c]"
                            )
                        } else {
                            mySingleChooseView.setStatus(
                                option.value.lowercase(),
                                "[c=#5E99FF]" + mText + "[/c]"
                            )
                        }
                    }

                    mySingleChooseView.setOnClickListener {
                        if (answerAnalysis) {
                            return@setOnClickListener
                        }

                        for (i in 0 until formativeTestSingleFragmentBinding.single.childCount) {
                            val childAt =
                                formativeTestSingleFragmentBinding.single.getChildAt(i) as MySingleChooseView
                            if (childAt == it) {
                                childAt.tag = true
                                childAt.changeStatus(true)
                            } else {
                                childAt.tag = false
                                childAt.changeStatus(false)
                            }
                        }

                        if (currentChoose != option.value) {
                            viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(
                                categoryGroup, currentIndex, question.questionIndex, option
                            )
                            viewModel.getAnswerSectionItemIndexLiveData().value =
                                Point(currentIndex, question.questionIndex)
                        }
                        currentChoose = option.value
                    }
                    formativeTestSingleFragmentBinding.single.addView(mySingleChooseView)

                    if (option.value == currentChoose) {
                        mySingleChooseView.changeStatus(true)
                    }
                } else {

                    val radioButton = RadioButton(context)
                    radioButton.id = i
                    //按钮
                    radioButton.buttonDrawable = null
                    //字体颜色
                    radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                    radioButton.setBackgroundResource(R.drawable.question_choose_selector)
                    radioButton.textSize = 16f
                    radioButton.gravity = Gravity.CENTER_VERTICAL

                    HtmlText.from(
                        option.label.toString().replace("<p>", "").replace("</p>", "")
                    )
                        .setImageLoader(object : HtmlImageLoader {
                            override fun loadImage(
                                url: String,
                                callback: HtmlImageLoader.Callback
                            ) {
                                Glide.with(context!!)
                                    .asBitmap()
                                    .load(url)
                                    .into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            callback.onLoadComplete(resource)
                                        }

                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            callback.onLoadFailed()
                                        }
                                    })
                            }

                            override fun fitWidth(): Boolean {
                                return false
                            }

                            override fun getDefaultDrawable(): Drawable {
                                return ContextCompat.getDrawable(
                                    context!!,
                                    R.drawable.ic_back
                                )!!
                            }

                            override fun getMaxWidth(): Int {
                                return 1000
                            }

                            override fun getErrorDrawable(): Drawable {
                                return ContextCompat.getDrawable(
                                    context!!,
                                    R.drawable.ic_back
                                )!!
                            }
                        }
                        ).into(radioButton)

                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    radioButton.setPadding(
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16),
                        resources.getDimensionPixelOffset(R.dimen.dp_20),
                        resources.getDimensionPixelOffset(R.dimen.dp_16)
                    )
                    lp.setMargins(
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp_10),
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp_10)
                    )
                    radioButton.layoutParams = lp
                    if (answerAnalysis) {
                        //展示做题解析逻辑,正确为绿色，错误为红色
                        val drawable: Int
                        val textColor: Int
                        if (!TextUtils.isEmpty(question.recordInfo?.answer) && !TextUtils.isEmpty(
                                question.answer
                            )
                            && question.recordInfo?.answer == question.answer
                        ) {  //判断答案是否正确
                            if (question.recordInfo?.answer == option.value) {
                                drawable = AppUtils.getDrawableResource(
                                    context, option.value.lowercase() + "_correct"
                                )
                                textColor = Color.parseColor("#0CCCBD")
                            } else {
                                drawable =
                                    AppUtils.getDrawableResource(
                                        context,
                                        option.value.lowercase() + "_off"
                                    )
                                textColor = Color.parseColor("#888888")
                            }
                        } else if (!TextUtils.isEmpty(question.recordInfo?.answer)
                            && question.recordInfo?.answer == option.value
                        ) {
                            drawable =
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase() + "_incorrect"
                                )
                            textColor = Color.parseColor("#FF6A70")
                        } else if (!TextUtils.isEmpty(question.answer) && question.answer == option.value) {
                            drawable = AppUtils.getDrawableResource(
                                context,
                                option.value.lowercase() + "_correct"
                            )
                            textColor = Color.parseColor("#0CCCBD")
                        } else {
                            drawable =
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase() + "_off"
                                )
                            textColor = Color.parseColor("#888888")
                        }




                        radioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
                        radioButton.compoundDrawablePadding =
                            resources.getDimensionPixelOffset(R.dimen.dp_20)
                        if (textColor == Color.parseColor("#888888")) {
                            radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                        } else {
                            radioButton.setTextColor(textColor)
                        }

                    } else {
                        radioButton.setCompoundDrawablesWithIntrinsicBounds(
                            AppUtils.getDrawableResource(
                                context,
                                option.value.lowercase() + "_selector"
                            ), 0, 0, 0
                        )
                        radioButton.compoundDrawablePadding =
                            resources.getDimensionPixelOffset(R.dimen.dp_20)
                        radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                    }

                    formativeTestSingleFragmentBinding.single.addView(radioButton)
                    if (option.value == currentChoose) {
                        formativeTestSingleFragmentBinding.single.check(i)
                    }
                }
            }
            if (!isContainLatex && !answerAnalysis) {
                formativeTestSingleFragmentBinding.single.setOnCheckedChangeListener { group, checkedId ->
                    if (question == null) {
                        return@setOnCheckedChangeListener
                    }
                    formativeTestSingleFragmentBinding.single.check(checkedId)

                    if (currentChoose != question.option!![checkedId].value) {
                        viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(
                            categoryGroup,
                            currentIndex,
                            question.questionIndex,
                            question.option!![checkedId]
                        )
                        viewModel.getAnswerSectionItemIndexLiveData().value =
                            Point(currentIndex, question.questionIndex)
                    }
                    currentChoose = question.option!![checkedId].value
                }
            }

            if (!answerAnalysis) {
                formativeTestSingleFragmentBinding.single.setOnCheckedChangeListener { group, checkedId ->
                    if (question == null) {
                        return@setOnCheckedChangeListener
                    }
                    question.myAnswer = question.option!![checkedId].label
                    formativeTestSingleFragmentBinding.single.check(checkedId)

                    if (currentCheckId != checkedId) {
                        viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(
                            categoryGroup,
                            currentIndex,
                            question.questionIndex,
                            question.option!![checkedId]
                        )
                        viewModel.getAnswerSectionItemIndexLiveData().value =
                            Point(currentIndex, question.questionIndex)
                    }
                    currentCheckId = checkedId
                }
            }


        } else {  //形考


            formativeTestSingleFragmentBinding.tvContent.visibility = View.VISIBLE
            formativeTestSingleFragmentBinding.llContent.visibility = View.GONE
            formativeTestSingleFragmentBinding.tvContent.run {
                if (activity is RealQuestionTestAnswerActivity) {
                    RichText.from(question.subStem).singleLoad(false).into(formativeTestSingleFragmentBinding.tvContent)
                } else {
                    RichText.from("($currentIndex) ${question.subStem}").singleLoad(false)
                        .into(formativeTestSingleFragmentBinding.tvContent)
                }
            }
            for (i in 0 until question.option!!.size) {
                val option = question.option!![i]
                val radioButton = RadioButton(context)
                radioButton.id = i
                //按钮
                radioButton.buttonDrawable = null
                //字体颜色
                radioButton.setTextColor(Color.parseColor("#4B4B4B"))

                radioButton.textSize = 16f
                radioButton.gravity = Gravity.CENTER_VERTICAL
                if (answerAnalysis) {
                    //展示做题解析逻辑,正确为绿色，错误为红色
                    val drawable: Int
                    val textColor: Int
                    if (!TextUtils.isEmpty(question.recordInfo?.answer) && !TextUtils.isEmpty(
                            question.answer
                        )
                        && question.recordInfo?.answer == question.answer
                    ) {  //判断答案是否正确
                        if (question.recordInfo?.answer == option.value) {
                            drawable = AppUtils.getDrawableResource(
                                context, option.value.lowercase() + "_correct"
                            )
                            textColor = Color.parseColor("#0CCCBD")
                        } else {
                            drawable =
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase() + "_off"
                                )
                            textColor = Color.parseColor("#888888")
                        }
                    } else if (!TextUtils.isEmpty(question.recordInfo?.answer)
                        && question.recordInfo?.answer == option.value
                    ) {
                        drawable =
                            AppUtils.getDrawableResource(
                                context,
                                option.value.lowercase() + "_incorrect"
                            )
                        textColor = Color.parseColor("#FF6A70")
                    } else if (!TextUtils.isEmpty(question.answer) && question.answer == option.value) {
                        drawable = AppUtils.getDrawableResource(
                            context,
                            option.value.lowercase() + "_correct"
                        )
                        textColor = Color.parseColor("#0CCCBD")
                    } else {
                        drawable =
                            AppUtils.getDrawableResource(
                                context,
                                option.value.lowercase() + "_off"
                            )
                        textColor = Color.parseColor("#888888")
                    }
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
                    radioButton.compoundDrawablePadding =
                        resources.getDimensionPixelOffset(R.dimen.dp_20)
                    if (textColor == Color.parseColor("#888888")) {
                        radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                    } else {
                        radioButton.setTextColor(textColor)
                    }
                } else {
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(
                        AppUtils.getDrawableResource(
                            context,
                            option.value.lowercase() + "_selector"
                        ), 0, 0, 0
                    )
                    radioButton.compoundDrawablePadding =
                        resources.getDimensionPixelOffset(R.dimen.dp_20)
                    radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                }
                radioButton.setBackgroundResource(R.drawable.question_choose_selector)

                RichText.from(option.label.toString().replace("<p>", "").replace("</p>", ""))
                    .singleLoad(false).into(radioButton)
                val height = resources.getDimensionPixelOffset(R.dimen.dp_45)
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )


                radioButton.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_20),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_20),
                    0
                )
                lp.setMargins(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_7),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_7)
                )
                radioButton.layoutParams = lp
                formativeTestSingleFragmentBinding.single.addView(radioButton)
                if (option.value == currentChoose) {
                    formativeTestSingleFragmentBinding.single.check(i)
                }
            }

            if (!answerAnalysis) {
                formativeTestSingleFragmentBinding.single.setOnCheckedChangeListener { group, checkedId ->
                    if (question == null) {
                        return@setOnCheckedChangeListener
                    }
                    question.myAnswer = question.option!![checkedId].label
                    formativeTestSingleFragmentBinding.single.check(checkedId)

                    if (currentCheckId != checkedId) {
                        viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(
                            categoryGroup,
                            currentIndex,
                            question.questionIndex,
                            question.option!![checkedId]
                        )
                        viewModel.getAnswerSectionItemIndexLiveData().value =
                            Point(currentIndex, question.questionIndex)
                    }
                    currentCheckId = checkedId

                }
            }

        }

    }

    override fun updateTitle() {
        val prompData = (activity as RealQuestionTestAnswerActivity).getPrompData()!!
        var promptTitle = prompData.promptTitle
        if (promptTitle.contains("、")) {
            promptTitle = promptTitle.substring(promptTitle.indexOf("、") + 1, promptTitle.length)
        }
        formativeTestSingleFragmentBinding.questionTitle.setText(promptTitle)
        questionPromptLayoutBinding.content.text = questionPromptString

    }
}
