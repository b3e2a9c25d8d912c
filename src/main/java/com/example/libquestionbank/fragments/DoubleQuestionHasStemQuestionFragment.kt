/*
 * Shows one question page with a category title, a count prompt and the HTML sub-stem on top, and
 * an answer page hosted in a child container below. newInstance packs the question and its
 * settings into arguments, and onViewCreated reads them back under the same keys. It then either
 * reuses the child fragment the child manager already holds or builds one through
 * DoubleQuestionHasStemFragment.answerPage. showKeyboard forwards keyboard state to that page once
 * onViewCreated has set it.
 */
package com.example.libquestionbank.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.libquestionbank.databinding.FragmentDoubleQuestionHasstemQuestionBinding
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.Question

/** A page of one question without a group stem: its text on top and its answer fragment below. */
class DoubleQuestionHasStemQuestionFragment : Fragment() {
    private lateinit var binding: FragmentDoubleQuestionHasstemQuestionBinding
    /**
     * The hosted answer fragment; lateinit, so it holds a value only after onViewCreated.
     */
    private lateinit var page: Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDoubleQuestionHasstemQuestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // The !! throws when the arguments hold no question under this key.
        val question: Question = args.getParcelable("question")!!
        val category = args.getInt("categoryGroup")
        // The title comes from the first CategoryNumber whose type equals the stored group; with
        // no match the text is set to null.
        binding.stemTitle.text = CategoryNumber.values().firstOrNull { it.type == category }?.title
        binding.questionPrompt.text = question.questionCount
        binding.stemContent.addView(TextView(context).apply { text = Html.fromHtml(question.subStem) })
        // After a recreation the child manager already holds the page in this container, so it is
        // reused instead of building a second one.
        page = childFragmentManager.findFragmentById(binding.questionsContent.id)
            ?: DoubleQuestionHasStemFragment.answerPage(question, category, args.getInt("currentIndex"),
                args.getBoolean("answerAnalysis"), args.getInt("paperClassType"))
        // Adding only on a fresh start keeps a restored page from getting a duplicate on top;
        // commitAllowingStateLoss lets the commit run even after state was saved.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(binding.questionsContent.id, page).commitAllowingStateLoss()
        }
    }

    /** Tells the answer page that the keyboard came up or went down. */
    fun showKeyboard(keyboardHeight: Int, keyboardUp: Boolean) {
        // Calls made before onViewCreated has set page do nothing.
        if (::page.isInitialized) DoubleQuestionHasStemFragment.keyboardHided(page, keyboardUp)
    }

    companion object {
        /**
         * JvmOverloads gives Java callers a form without paperClassType, which then defaults to 0.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(question: Question, categoryGroup: Int, currentIndex: Int, answerAnalysis: Boolean, paperClassType: Int = 0) =
            DoubleQuestionHasStemQuestionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("question", question)
                    putInt("categoryGroup", categoryGroup)
                    putInt("currentIndex", currentIndex)
                    putBoolean("answerAnalysis", answerAnalysis)
                    putInt("paperClassType", paperClassType)
                }
            }
    }
}
