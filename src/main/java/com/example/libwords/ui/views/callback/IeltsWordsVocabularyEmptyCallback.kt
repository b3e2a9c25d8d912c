/*
 * Supplies a LoadSir empty-state page: the library inflates the layout resource, then onViewCreate
 * fills its image and hint text from the constructor values.
 */
package com.example.libwords.ui.views.callback

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.libwords.R
import com.kingja.loadsir.callback.Callback

class IeltsWordsVocabularyEmptyCallback(
    var imageId: Int,
    var str: String
) :
    Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_ielts_words_vocabulary_empty
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return false
    }

    /**
     * Both lookups use safe calls, so a null view or a layout missing either id leaves that part
     * unset.
     */
    override fun onViewCreate(context: Context?, view: View?) {
        view?.findViewById<ImageView>(R.id.iv_empt_mess)?.setImageResource(imageId)
        view?.findViewById<TextView>(R.id.hint_text)?.text = str
    }
}
