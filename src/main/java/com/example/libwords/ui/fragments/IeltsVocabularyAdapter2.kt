/*
 * Shows one row per book in dataList by inflating item_ielts_vocabulary2_book and passing binding
 * to IeltsVocabularyHolder.setView, together with the activity and the onlySelect flag. The holder
 * uses that flag to choose between selecting a book and opening the add-plan screen.
 */
package com.example.libwords.ui.fragments

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.libwords.R
import com.example.libwords.entitys.IeltsVocabularyOriginBean

class IeltsVocabularyAdapter2(
    var activity: Activity?,
    var onlySelect: Boolean,
    var dataList: ArrayList<IeltsVocabularyOriginBean.BookListBeanX.BookListBean>,
) :
    RecyclerView.Adapter<IeltsVocabularyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IeltsVocabularyHolder {
        return IeltsVocabularyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ielts_vocabulary2_book, parent, false)
        )
    }

    override fun onBindViewHolder(holder: IeltsVocabularyHolder, position: Int) {
        // The list is read at bind time, so the holder always gets the book now at that position;
        // changing dataList needs a notify call before rows update.
        holder.setView(activity, onlySelect, dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
