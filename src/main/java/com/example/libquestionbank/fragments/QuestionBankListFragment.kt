/*
 * Lists the QuestionBank entries passed in through the fragment arguments and opens
 * RealQuestionTestPaperInfoActivity for the tapped entry. newInstance stores the list as a
 * parcelable array, and onCreate reads it back into questionBanks. onActivityCreated binds that
 * list to the lazily built adapter and sets up the click handler. The remaining lifecycle
 * overrides only report visibility and view events to the analytics fragment helper.
 */
package com.example.libquestionbank.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.libquestionbank.R
import com.example.libquestionbank.RealQuestionTestPaperInfoActivity
import com.example.libquestionbank.adapters.QuestionBankAdapter
import com.example.libquestionbank.databinding.FragmentQuestionBankListBinding
import com.example.libquestionbank.entitys.QuestionBank
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class QuestionBankListFragment : Fragment() {

    private lateinit var fragmentQuestionBankBinding: FragmentQuestionBankListBinding

    private val questionBankAdapter: QuestionBankAdapter by lazy {
        QuestionBankAdapter(R.layout.question_bank_item_true_topic)
    }

    private lateinit var questionBanks: List<QuestionBank>

    companion object {
        @JvmStatic
        fun newInstance(questionBanks: List<QuestionBank>) = QuestionBankListFragment().apply {
            arguments = Bundle().apply {
                // The cast requires the caller to pass an ArrayList; any other List implementation
                // throws ClassCastException here.
                putParcelableArrayList("questionBanks", questionBanks as ArrayList)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the list from arguments, rather than keeping the caller's reference, lets the
        // system recreate the fragment with the same data. Missing arguments throw here.
        questionBanks = arguments?.getParcelableArrayList<QuestionBank>("questionBanks")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentQuestionBankBinding = FragmentQuestionBankListBinding.inflate(inflater)
        return fragmentQuestionBankBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fragmentQuestionBankBinding.recyclerview.adapter = questionBankAdapter
        fragmentQuestionBankBinding.recyclerview.layoutManager = LinearLayoutManager(context)
        questionBankAdapter.setList(this.questionBanks)

        // The position indexes questionBanks, the same list given to the adapter, so the two stay
        // in step only while nothing else changes the adapter's list. The entry's id and name
        // reach the activity as the paper_id and paper_info extras.
        questionBankAdapter.setOnItemClickListener { _, _, position ->
            val data = questionBanks[position]
            if (null != data) {
                val intent = Intent(context, RealQuestionTestPaperInfoActivity::class.java)
                intent.putExtra("paper_id", data.id)
                intent.putExtra("paper_info", data.name)
                startActivity(intent)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
