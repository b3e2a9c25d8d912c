/*
 * Binds one IeltsWordBean into a list row, showing the word and then its part of speech and
 * Chinese definition; a tap anywhere on the row opens IeltsWordsNewDetailActivity with the word id
 * passed as a string extra.
 */
package com.example.libwords.ui.fragments

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.libwords.R
import com.example.libwords.entitys.IeltsWordBean
import com.example.libwords.ui.activitys.IeltsWordsNewDetailActivity

/**
 * @describe：单词item的viewholder
 */
class IeltsWordsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setView(ieltsWordBean: IeltsWordBean) {
        itemView.findViewById<TextView>(R.id.word_name).text = ieltsWordBean.word
        // When definitions is null, both safe calls yield null and the template shows the text
        // "null null".
        itemView.findViewById<TextView>(R.id.word_description).text = "${ieltsWordBean.definitions?.pos} ${ieltsWordBean.definitions?.chineseDefinition}"
        itemView.setOnClickListener {
            // If wordId is null, the elvis return leaves the click handler before any activity is
            // started.
            itemView?.context?.let { context ->
                context.startActivity(
                    Intent(itemView.context, IeltsWordsNewDetailActivity::class.java)
                        .putExtra("wordId", ieltsWordBean.wordId?.toString() ?: return@setOnClickListener)
                )
            }
        }
    }
}
