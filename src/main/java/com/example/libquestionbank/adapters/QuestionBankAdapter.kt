package com.example.libquestionbank.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.libquestionbank.R
import com.example.libquestionbank.entitys.QuestionBank

/** The papers of one kind: a row with the paper's name. */
class QuestionBankAdapter(layoutResId: Int) : BaseQuickAdapter<QuestionBank, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: QuestionBank) {
        holder.setText(R.id.title, item.name)
    }
}
