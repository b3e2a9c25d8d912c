/*
 * Shows the answers collected for one question, found by categoryGroup and currentIndex, as a list
 * in a RecyclerView, and lets the user delete them unless the fragment is in analysis mode.
 * newInstance packs the question, its position and the answerAnalysis flag into the arguments
 * bundle. Once the view exists, answers posted through the view model's answer-index LiveData are
 * appended to contents and the shared adapter is refreshed. A delete click in a row removes that
 * text from contents and posts a UserAnswerEntity carrying it to the view model's update-selected
 * LiveData. The prompt view is hidden whenever answers are listed.
 */
package com.example.libquestionbank.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.R
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.DoubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libquestionbank.views.NoLinearRecyclerView

class DoubleQuestionHasStemLongDifficultSentenceAnalysisFragment() : BaseDataFragment() {
    private lateinit var doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding: DoubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding
    /**
     * Distinct, non-empty answer strings in arrival order; the observer, the delete handler and
     * the adapter all read or change this one list.
     */
    private var contents = ArrayList<String>()

    companion object {
        fun newInstance(
            question: Question?,

            categoryGroup: Int, currentIndex: Int,  answerAnalysis:Boolean
        ): DoubleQuestionHasStemLongDifficultSentenceAnalysisFragment {
            // The keys written here are the only link between the caller and the fragment's
            // categoryGroup, currentIndex, question and answerAnalysis values, so renaming a key
            // breaks that link.
            return DoubleQuestionHasStemLongDifficultSentenceAnalysisFragment().apply {
                val bundle = Bundle().apply {
                    putInt("categoryGroup", categoryGroup)
                    putInt("currentIndex", currentIndex)
                    putParcelable("question", question)
                    putBoolean("answerAnalysis", answerAnalysis)

                }
                arguments = bundle
            }
        }


    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DoubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.inflate(inflater)
            .also {
                doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding = it
            }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In analysis mode the right-answer view is shown and filled; the casts below need the
        // hosting activity to be a FormativeTestHeadActivity, and question must be non-null.
        doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.rightAnswer.isVisible = answerAnalysis

        if (answerAnalysis){
            doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.rightAnswer.
            initData(categoryGroup ,question!!,activity is RealQuestionTestAnswerActivity,(activity as FormativeTestHeadActivity).getPaperClassType1()==3,
                (activity as FormativeTestHeadActivity).getPaperType1(),
                (activity as FormativeTestHeadActivity).getPaperClassType1())
        }


        // Append each new answer for this question to the list
        viewModel.getAnswerIndexLiveData().observe(viewLifecycleOwner) {
            // Accepts only answers for this exact question that are non-empty and not already
            // listed, so the same text "abc" posted twice adds one row; TextUtils.isEmpty also
            // treats null as empty, which is why the !! below holds.
            if (it != null &&
                it.categoryGroup == categoryGroup &&
                it.currentIndex == currentIndex &&
                !TextUtils.isEmpty(it.answerString) &&contents.contains(it.answerString)
                   .not()
            ) {
                doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.prompt.isGone =
                    true
                contents.add(it.answerString!!)
                adapter.notifyDataSetChanged()
            }
        }
        if (contents.isNotEmpty())
            doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.prompt.isGone = true
        else
            doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.prompt.isGone = false
        // The prompt stays hidden in analysis mode whatever contents holds, and in answer mode
        // while contents holds answers.
        doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.prompt.isGone =
            answerAnalysis || contents.isNotEmpty()
        initRecyclerView()
    }

    inner class Adapter(layoutResId: Int,var answerAnalysis:Boolean) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.text, item)
            // In analysis mode the delete button is hidden, so rows cannot be removed.
            holder.getView<ImageView>(R.id.delete).isGone = answerAnalysis
            holder.getView<ImageView>(R.id.delete).apply {
                setOnClickListener {
                    // Because contents never holds duplicates, remove drops exactly one entry; the
                    // check also ignores a second tap on a row already gone.
                    if (contents.contains(item)) {
                        contents.remove(item)
                        if (contents.isNotEmpty())
                            doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.prompt.isGone =
                                true
                        else
                            doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.prompt.isGone =
                                false
                        // Posts the removed text together with this question's group, index and
                        // questionIndex, so other observers of the view model can drop the same
                        // answer.
                        viewModel.getUpdateSelectedData().value = UserAnswerEntity(
                            categoryGroup,
                            currentIndex,
                            question!!.questionIndex,
                            null,
                            item
                        )
                        notifyDataSetChanged()
                    }
                }
            }
        }

    }

    /**
     * Built on first access, so it takes the answerAnalysis value in effect at that moment rather
     * than at construction.
     */
    private val adapter by lazy {
        Adapter(R.layout.analysis_item,answerAnalysis)
    }

    private fun initRecyclerView() {
        val layoutManager = NoLinearRecyclerView(context)
        doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.recyclerview.adapter =
            adapter
        doubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding.recyclerview.layoutManager =
            layoutManager
        // Hands the adapter the fragment's own contents list; later additions and removals on it
        // are shown by calling notifyDataSetChanged.
        adapter.setNewInstance(contents)
    }
}
