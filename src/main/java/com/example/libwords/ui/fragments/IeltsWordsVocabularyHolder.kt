/*
 * Binds a date-header or word entity into a row according to the given viewType. A value of 0
 * treats the entity as an IeltsWordVocabularyDateBean, shows its raw date string and hides the
 * text when the date is null or blank. Any other value treats it as an IeltsWordVocabularyBean and
 * shows the word with one definition per line.
 */
package com.example.libwords.ui.fragments

import android.view.View
import android.widget.TextView

import com.chads.library.adapter.bases.BaseViewHolder
import com.chads.library.adapter.bases.entity.MultiItemEntity
import com.example.libwords.R
import com.example.libwords.entitys.IeltsWordVocabularyBean
import com.example.libwords.entitys.IeltsWordVocabularyDateBean

class IeltsWordsVocabularyHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * viewType must match the entity's class, or the cast throws a ClassCastException.
     */
    fun setView(ieltsWordBean: MultiItemEntity, viewType: Int) {
        if (viewType == 0) {
            itemView.findViewById<TextView>(R.id.date_text_view).text = (ieltsWordBean as IeltsWordVocabularyDateBean).date
            if (ieltsWordBean.date.isNullOrBlank()) {
                itemView.findViewById<TextView>(R.id.date_text_view).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.date_text_view).visibility = View.VISIBLE
            }
        } else {
            itemView.findViewById<TextView>(R.id.word_name).text =
                    (ieltsWordBean as IeltsWordVocabularyBean).text
            itemView.findViewById<TextView>(R.id.word_description).text = ieltsWordBean.chnText?.joinToString(
                    "\n"
                ) {
                    "${it.pos} ${it.chineseDefinition}"
                }
        }
    }
}
