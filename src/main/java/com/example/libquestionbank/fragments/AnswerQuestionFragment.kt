/*
 * Shows one question in answering mode. onCreate reads the parcelled Question from the arguments
 * and keeps any answer already recorded on it. onCreateView inflates the question layout into the
 * inherited binding, and onResume calls the inherited showPrompt. getAnswer returns the recorded
 * answer first and falls back to the inherited answer only when none was recorded.
 */
package com.example.libquestionbank.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.libquestionbank.databinding.FragmentQuestionBinding
import com.example.libquestionbank.entitys.Question

class AnswerQuestionFragment : BaseFragment() {

    /**
     * Stays empty unless onCreate finds a recordInfo on the question; getAnswer treats null and
     * empty alike.
     */
    private var chosenAnswer: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        question = arguments?.getParcelable("question")
        question?.let {
            it.recordInfo?.let { recordInfo ->
                chosenAnswer = recordInfo.answer
            }
        }
    }

    companion object {
        /**
         * Of the keys packed here, only "question" is read by this class; the rest are left for
         * the inherited code.
         */
        fun newInstance(question: Question?, questionId: String?, chapterId: Int, groupCategory: Int, countQuestion: Int): AnswerQuestionFragment {
            val args = Bundle()
            args.putParcelable("question", question)
            args.putString("questionId", questionId)
            args.putInt("chapterId", chapterId)
            args.putInt("groupCategory", groupCategory)
            args.putInt("countQuestion", countQuestion)
            val fragment = AnswerQuestionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentQuestionBinding = FragmentQuestionBinding.inflate(inflater)
        return fragmentQuestionBinding.root
    }

    override fun onResume() {
        super.onResume()
        showPrompt()
    }

    override fun getAnswer(): String? {
        // Example: a recorded answer "B" is returned as is, while "" or null defers to
        // super.getAnswer().
        return if (!TextUtils.isEmpty(chosenAnswer)) {
            chosenAnswer
        } else super.getAnswer()
    }
}
