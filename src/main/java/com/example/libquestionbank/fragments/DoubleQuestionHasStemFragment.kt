package com.example.libquestionbank.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.example.libquestionbank.databinding.FragmentDoubleQuestionHasstemBinding
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.AnswerViewModel
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libquestionbank.views.questionviews.correctionview.TextSlelectView

/**
 * A page of a group with a stem (reading, cloze, translation...): the stem on top and the group's
 * questions below, one answer fragment per question, chosen by the group's type.
 */
class DoubleQuestionHasStemFragment : Fragment() {
    private lateinit var binding: FragmentDoubleQuestionHasstemBinding
    private lateinit var answerEntity: AnswerEntity
    private var paperType = 0
    private var paperClassType = 0
    private val pages = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        answerEntity = requireArguments().getParcelable("answerEntity")!!
        paperType = requireArguments().getInt("paperType")
        paperClassType = requireArguments().getInt("paperClassType")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDoubleQuestionHasstemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = answerEntity.attribute!!.groupCategory
        binding.stemTitle.text = answerEntity.stemTitle ?: CategoryNumber.values().firstOrNull { it.type == category }?.title
        binding.questionPrompt.text = answerEntity.questionCount
        if (category == CategoryNumber.CORRECTION.type || category == CategoryNumber.ANALYSISOFSENTENCES.type) {
            binding.stemContent.addView(selectableStem(category))
        } else {
            binding.stemContent.addView(TextView(context).apply { text = Html.fromHtml(answerEntity.stem ?: "") })
        }
        if (savedInstanceState == null) {
            answerEntity.questions?.forEach { pages.add(answerPage(it, category, answerEntity.questionStartIndex, paperType != 0, paperClassType)) }
            binding.questionsContent.orientation = LinearLayout.VERTICAL
            val transaction = childFragmentManager.beginTransaction()
            pages.forEach { page ->
                val frame = FrameLayout(requireContext()).apply { id = View.generateViewId() }
                binding.questionsContent.addView(frame)
                transaction.add(frame.id, page)
            }
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * The stem of a correction or sentence-analysis group: the text chosen in it is the answer the
     * group's question page takes (a correction's wrong word; the analysed sentences, kept marked
     * until the page deletes one).
     */
    private fun selectableStem(category: Int): TextSlelectView {
        val viewModel = ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(AnswerViewModel::class.java)
        val stem = TextSlelectView(requireContext())
        stem.setCorrect(category == CategoryNumber.CORRECTION.type)
        stem.setAnswerAnalysis(paperType != 0)
        stem.initStem(answerEntity)
        stem.setSelectCallback { content ->
            viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(
                category, answerEntity.questionStartIndex, answerEntity.questions!![0].questionIndex, null, content
            )
        }
        viewModel.getUpdateSelectedData().observe(viewLifecycleOwner) {
            if (it.categoryGroup == category && it.currentIndex == answerEntity.questionStartIndex) {
                stem.removeSelected(it.answerString)
            }
        }
        stem.layoutParams = LinearLayout.LayoutParams(-1, -2)
        return stem
    }

    /** Tells the group's question pages that the keyboard came up or went down. */
    fun showKeyboard(keyboardHeight: Int, keyboardUp: Boolean) {
        pages.forEach { keyboardHided(it, keyboardUp) }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(answerEntity: AnswerEntity, index: Int, paperType: Int, paperClassType: Int = 0) =
            DoubleQuestionHasStemFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("answerEntity", answerEntity)
                    putInt("index", index)
                    putInt("paperType", paperType)
                    putInt("paperClassType", paperClassType)
                }
            }

        /** The answer page for one question of a group of the given type. */
        internal fun answerPage(question: Question, category: Int, startIndex: Int, analysis: Boolean, paperClassType: Int): Fragment =
            when (category) {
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
                else -> DoubleQuestionHasStemSingleFragment.newInstance(question, category, false, startIndex, analysis)
            }

        internal fun keyboardHided(page: Fragment, keyboardUp: Boolean) {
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
