/*
 * Shows one group of a paper that has a shared stem: the heading, the stem, and a ViewPager with
 * one answer page per question under numbered tabs. The stem takes one of four forms, tested in
 * order: a view from attachView that implements AnswerCallback, a selectable text for correction
 * and sentence-analysis groups, a TextView from attachView, or a plain HTML TextView. Answers flow
 * back through the shared view model. Posted answers fill the stem's blanks, while answer-card
 * taps and answered questions move the pager.
 */
package com.example.libquestionbank.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.libquestionbank.databinding.FragmentDoubleQuestionHasstemBinding
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libquestionbank.views.inters.AnswerCallback
import com.example.libquestionbank.views.questionviews.correctionview.TextSlelectView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * A page of a group with a stem (reading, cloze, translation...): the group's title and stem on top
 * and its questions below, one answer page per question in a pager, chosen by the group's type. A
 * cloze, reading, fill-in or sentence-order stem numbers its blanks and fills them as answers are
 * given.
 */
class DoubleQuestionHasStemFragment : BaseDataFragment() {
    private lateinit var binding: FragmentDoubleQuestionHasstemBinding
    private lateinit var answerEntity: AnswerEntity
    /**
     * The group's position in the paper's list, matched against answer-card taps. The currentIndex
     * argument is instead the group's first question number.
     */
    private var index = 0
    private var paperType = 0
    /**
     * One answer page per question, rebuilt in each onViewCreated. The pager adapter, the tab
     * adapter and showKeyboard all read this list.
     */
    private val pages = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always stores answerEntity, so the !! fails only for a fragment built
        // without it.
        answerEntity = requireArguments().getParcelable("answerEntity")!!
        index = requireArguments().getInt("index")
        paperType = requireArguments().getInt("paperType")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDoubleQuestionHasstemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = categoryGroup
        // An explicit stemTitle wins; otherwise the category's title is used, e.g. 4 gives 完形填空. A
        // category with no matching type leaves the title empty.
        binding.stemTitle.text = answerEntity.stemTitle ?: CategoryNumber.values().firstOrNull { it.type == category }?.title
        binding.questionPrompt.text = answerEntity.questionCount
        if (category in STEM_VIEW_CATEGORIES) {
            attachView(category, binding.stemLayout)
        }
        // Null when attachView added nothing; then neither the AnswerCallback branch nor the
        // TextView branch matches.
        val stemView = binding.stemLayout.getChildAt(0)
        // Branch order matters. A stem view that is an AnswerCallback goes to showAnswers even if
        // it is also a TextView, and correction or sentence-analysis groups get a selectable stem
        // before the TextView test runs.
        when {
            stemView is AnswerCallback -> showAnswers(stemView)
            category == CategoryNumber.CORRECTION.type || category == CategoryNumber.ANALYSISOFSENTENCES.type ->
                binding.stemContent.addView(selectableStem(category))
            // a maths stem: attachView's text view
            stemView is TextView -> stemView.text = Html.fromHtml(answerEntity.stem ?: "")
            else -> binding.stemContent.addView(TextView(context).apply {
                text = Html.fromHtml(answerEntity.stem ?: "")
                setTextColor(Color.parseColor("#ff4b4b4b"))
                textSize = 16f
            })
        }
        // Clearing first keeps pages from doubling when the view is created again for the same
        // fragment instance.
        pages.clear()
        answerEntity.questions?.forEach {
            // showQuestionStem is true when the question has its own sub-stem.
            pages.add(answerPage(it, category, currentIndex, answerAnalysis, paperCourseType, it.subStem.isNotEmpty()))
        }
        // Keeps every question page alive. ViewPager takes no limit below 1, so an empty group
        // still passes 1.
        binding.questions.offscreenPageLimit = pages.size.coerceAtLeast(1)
        // Only the page on screen is resumed; the others stay started.
        binding.questions.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
        }
        binding.head.navigator = CommonNavigator(requireContext()).apply { adapter = NumberAdapter() }
        // Keeps the number tabs in step with pager scrolls and page changes.
        ViewPagerHelper.bind(binding.head, binding.questions)
        // the answer card's tapped question, and the next question once one is answered
        viewModel.getAnswerSectionIndexLiveData().observe(viewLifecycleOwner) {
            // x is a group's position in the paper list and y the page within it. A tap on another
            // group's question is ignored here.
            if (it.x == index) binding.questions.currentItem = it.y
        }
        viewModel.getAnswerSectionItemIndexLiveData().observe(viewLifecycleOwner) {
            // After question y of this group is answered, the pager moves to y + 1 unless y is the
            // last page. With 3 pages, y = 1 moves to page 2 and y = 2 stays put.
            if (it.x == currentIndex && it.y + 1 < pages.size) binding.questions.currentItem = it.y + 1
        }
    }

    /** Numbers the stem's blanks, fills in the answers given so far and then each answer this group's pages post. */
    private fun showAnswers(stem: AnswerCallback) {
        stem.initStem(answerEntity)
        answerEntity.questions?.forEachIndexed { i, question ->
            val given = question.myAnswer.ifEmpty { question.recordInfo?.answer ?: "" }
            if (given.isNotEmpty()) stem.setAnswer(i, given)
        }
        viewModel.getAnswerIndexLiveData().observe(viewLifecycleOwner) {
            // The option's letter when the post carries one, otherwise the typed answer.
            val answer = it.answerOption?.value ?: it.answerString
            // Only posts from this group (same category and start index) that carry a non-empty
            // answer reach the stem.
            if (it.categoryGroup == categoryGroup && it.currentIndex == currentIndex && !answer.isNullOrEmpty()) {
                stem.setAnswer(it.index, answer)
            }
        }
    }

    /**
     * The stem of a correction or sentence-analysis group: the text chosen in it is the answer the
     * group's question page takes (a correction's wrong word; the analysed sentences, kept marked
     * until the page deletes one).
     */
    private fun selectableStem(category: Int): TextSlelectView {
        val stem = TextSlelectView(requireContext())
        // True only for correction groups (11); sentence analysis (12) passes false.
        stem.setCorrect(category == CategoryNumber.CORRECTION.type)
        stem.setAnswerAnalysis(answerAnalysis)
        stem.initStem(answerEntity)
        // Every selection is posted as the answer of the group's first question, so
        // answerEntity.questions must be non-empty.
        stem.setSelectCallback { content ->
            viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(
                category, currentIndex, answerEntity.questions!![0].questionIndex, null, content
            )
        }
        // When a page of this group deletes a chosen text, the stem removes its mark.
        viewModel.getUpdateSelectedData().observe(viewLifecycleOwner) {
            if (it.categoryGroup == category && it.currentIndex == currentIndex) {
                stem.removeSelected(it.answerString)
            }
        }
        // Full width, with the height wrapping the text.
        stem.layoutParams = LinearLayout.LayoutParams(-1, -2)
        return stem
    }

    /** The question numbers over the pager; a tapped number shows that question. */
    private inner class NumberAdapter : CommonNavigatorAdapter() {
        override fun getCount() = pages.size

        override fun getTitleView(context: Context, index: Int) = SimplePagerTitleView(context).apply {
            // Tabs show question numbers, not positions: a group starting at 6 with three pages
            // shows 6, 7 and 8.
            text = (currentIndex + index).toString()
            textSize = 16f
            setNormalColor(Color.parseColor("#7C8190"))
            setSelectedColor(Color.parseColor("#307BFE"))
            setOnClickListener { binding.questions.currentItem = index }
        }

        override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
            setColors(Color.parseColor("#307BFE"))
        }
    }

    /** Tells the group's question pages that the keyboard came up or went down. */
    fun showKeyboard(keyboardHeight: Int, keyboardUp: Boolean) {
        // Forwards keyboardUp to each page; keyboardHided skips pages without keyboard handling.
        pages.forEach { keyboardHided(it, keyboardUp) }
    }

    companion object {
        /** The groups whose stem is a ClozeView or SentenceOrderView (BaseDataFragment.attachView). */
        private val STEM_VIEW_CATEGORIES = listOf(CategoryNumber.CLOZE.type, CategoryNumber.READINGCOMPREHENSION.type,
            CategoryNumber.FULLINTHEBLANK.type, CategoryNumber.SENTENCEORDER.type, CategoryNumber.NEWPATTERN_SENTENCEORDER.type)

        /** index: the group's place in the paper's list (the answer card's section). */
        @JvmStatic
        @JvmOverloads
        fun newInstance(answerEntity: AnswerEntity, index: Int, paperType: Int, paperClassType: Int = 0) =
            DoubleQuestionHasStemFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("answerEntity", answerEntity)
                    putInt("index", index)
                    putInt("paperType", paperType)
                    // Any paperType other than 0 puts the pages in analysis mode.
                    putBoolean("answerAnalysis", paperType != 0)
                    // attribute must be non-null, because its groupCategory picks both the stem
                    // form and the answer pages.
                    putInt("categoryGroup", answerEntity.attribute!!.groupCategory)
                    // The group's first question number, which offsets the tab labels and tags
                    // this group's view-model posts.
                    putInt("currentIndex", answerEntity.questionStartIndex)
                    putInt("paperCourseType", paperClassType)
                }
            }

        /** The answer page for one question of a group of the given type. */
        internal fun answerPage(question: Question, category: Int, startIndex: Int, analysis: Boolean, paperClassType: Int,
                                showQuestionStem: Boolean = false): Fragment =
            when (category) {
                // Example: category 24 or 25 gives a translation page. ANSWERED (10) gives the
                // maths exercise page only when paperClassType is 3. Any type not listed here,
                // single and multiple choice included, gets the single-choice page with
                // showQuestionStem.
                CategoryNumber.ANALYSIS.type -> DoubleQuestionHasStemAnalysisFragment.newInstance(question, category, startIndex, analysis)
                CategoryNumber.CORRECTION.type -> DoubleQuestionHasStemCorrectionFragment.newInstance(question, category, startIndex, analysis)
                CategoryNumber.FULLINTHEBLANK.type -> DoubleQuestionHasStemEditFragment.newInstance(question, category, startIndex, analysis)
                CategoryNumber.ANSWERED.type -> if (paperClassType == 3) DoubleQuestionHasStemMathExerciseFragment.newInstance(question, category, startIndex, analysis)
                else DoubleQuestionHasStemEditFragment.newInstance(question, category, startIndex, analysis)
                CategoryNumber.ANALYSISOFSENTENCES.type -> DoubleQuestionHasStemLongDifficultSentenceAnalysisFragment.newInstance(question, category, startIndex, analysis)
                CategoryNumber.SENTENCEORDER.type, CategoryNumber.NEWPATTERN_SENTENCEORDER.type ->
                    DoubleQuestionHasStemSentenceOrderFragment.newInstance(question, category, startIndex, analysis)
                CategoryNumber.SHORTCOMPOSITION.type, CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING.type ->
                    DoubleQuestionHasStemShortCompositionFragment.newInstance(question, category, startIndex, analysis)
                CategoryNumber.TRANSLATION.type, CategoryNumber.TRANSLATIONII.type ->
                    DoubleQuestionHasStemTranslationFragment.newInstance(question, category, startIndex, analysis)
                else -> DoubleQuestionHasStemSingleFragment.newInstance(question, category, showQuestionStem, startIndex, analysis)
            }

        internal fun keyboardHided(page: Fragment, keyboardUp: Boolean) {
            // Pages with no keyboard handling, such as single-choice, sentence-order and
            // sentence-analysis pages, pass through unchanged.
            when (page) {
                is DoubleQuestionHasStemAnalysisFragment -> page.keyboardHided(keyboardUp)
                is DoubleQuestionHasStemCorrectionFragment -> page.keyboardHided(keyboardUp)
                is DoubleQuestionHasStemEditFragment -> page.keyboardHided(keyboardUp)
                is DoubleQuestionHasStemMathExerciseFragment -> page.keyboardHided(keyboardUp)
                is DoubleQuestionHasStemShortCompositionFragment -> page.keyboardHided(keyboardUp)
                is DoubleQuestionHasStemTranslationFragment -> page.keyboardHided(keyboardUp)
            }
        }
    }
}
