/*
 * Relays the result of a Glide bitmap load to an HtmlImageLoader callback. A ready bitmap goes to
 * onLoadComplete and a failed load to onLoadFailed, and a null callback ignores both.
 */
package com.example.libquestionbank.views.questionviews

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import me.wcy.htmltext.HtmlImageLoader

class HasAnalysisImageTarget(
    private val callback: HtmlImageLoader.Callback?
) : SimpleTarget<Bitmap>() {


    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        callback?.onLoadComplete(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback?.onLoadFailed()
    }
}
