package com.example.libquestionbank.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.libquestionbank.databinding.FragmentStemBinding

/**
 * A group's stem (the reading text) as a page of its own, placed before the group's questions.
 */
class StemFragment : Fragment() {
    /** The answer group's id. */
    val currentQuestionId: String get() = arguments?.getString("questionId") ?: ""
    val currentChapterId: Int get() = arguments?.getInt("chapterId") ?: 0
    val questionDesc: String get() = arguments?.getString("stem") ?: ""

    companion object {
        fun newInstance(stem: String?, questionId: String?, chapterId: Int): StemFragment {
            return StemFragment().apply {
                arguments = Bundle().apply {
                    putString("stem", stem)
                    putString("questionId", questionId)
                    putInt("chapterId", chapterId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentStemBinding.inflate(inflater, container, false)
        val stem = questionDesc
        // LaTeX ($$) goes into the rich-text view with its HTML tags removed; anything else is HTML.
        if (stem.contains("$$")) {
            binding.tvContent.visibility = View.GONE
            binding.llContent.setText("[c=#4B4B4B]" + stem.replace(Regex("<[^>]+>"), "") + "[/c]")
        } else {
            binding.llContent.visibility = View.GONE
            binding.tvContent.text = Html.fromHtml(stem, Html.FROM_HTML_MODE_LEGACY)
        }
        return binding.root
    }
}
