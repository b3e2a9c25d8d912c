/*
 * Shows a dialog that, after the base setup, loads the image at url into img_live_welfare with
 * Glide, so url must be set before the view is built.
 */
package com.zenlatia.postgraduate.widget.jxa

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zenlatia.postgraduate.R

class LiveWelfareDilog : BaseDialogUtils() {
    var url: String? = null
    override fun setView(view: View) {
        super.setView(view)
        val img = view.findViewById<ImageView>(R.id.img_live_welfare)
        Glide.with(context!!).load(url).into(img)
    }
}
