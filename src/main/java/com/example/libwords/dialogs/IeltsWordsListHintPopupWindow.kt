package com.example.libwords.dialogs

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.example.libwords.R

/** The one-time hint over a plan's word-list button; a tap on it or outside closes it. */
class IeltsWordsListHintPopupWindow(context: Context) : PopupWindow(context) {
    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_ielts_words_list_hint, null, false)
        contentView.setOnClickListener { dismiss() }
    }
}
