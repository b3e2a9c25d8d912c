/*
 * Shows question banks in a two-column grid filled by HomeAdapter. onCreate inflates the binding,
 * then initRecyclerView attaches the adapter and a GridLayoutManager. The span lookup reads the
 * same questionBank value that the adapter was built from.
 */
package com.example.libquestionbank

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.example.basecomponment.utils.AppUtils
import com.example.libquestionbank.adapters.HomeAdapter
import com.example.libquestionbank.databinding.ActivityQuestionBankBinding
import com.example.libquestionbank.entitys.QuestionBankEntity

class QuestionBankActivity : AppCompatActivity() {
    private lateinit var activityQuestionBankBinding: ActivityQuestionBankBinding
    /**
     * Starts with an empty kind list, so every position spans both columns.
     */
    private var questionBank:QuestionBankEntity = QuestionBankEntity(emptyList(),null,null)
    // Resources are only available once the activity is attached
    private val kindItemWidth by lazy { AppUtils.getScreenWidth(this)-this.resources.getDimensionPixelOffset(com.example.libquestionbank.R.dimen.dp_20)*3 }

    /**
     * First accessed in initRecyclerView, where it captures the questionBank value held at that
     * moment.
     */
    private val homeAdapter by lazy { HomeAdapter(questionBank, this) }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityQuestionBankBinding = ActivityQuestionBankBinding.inflate(layoutInflater)
        setContentView(activityQuestionBankBinding.root)
        initRecyclerView()
    }

    fun initRecyclerView() {
        activityQuestionBankBinding.recyclerview.adapter=homeAdapter
        //适配当数据Homequestionbank中的第一项为空List的Adapter的样式
        val gridLayoutManager = GridLayoutManager(this, 2)
        activityQuestionBankBinding.recyclerview.layoutManager=gridLayoutManager
        //View的代码中第1项或占一个，或者横跨两个，最后一项横跨两个，中间不仅有各占一个，还有横跨的
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With 4 kinds, positions 0 to 3 take one column each, so two fit in a row, and
            // position 4 onward spans both.
            override fun getSpanSize(position: Int): Int {
                return if (questionBank.kindQuestionBank.isEmpty()) {
                    2
                } else if (position >= questionBank.kindQuestionBank.size) {
                    2
                } else {
                    1
                }
            }
        }
    }
}
