/*
 * Forwards a Glide bitmap load result to an HtmlImageLoader callback: a ready bitmap goes to
 * onLoadComplete and a failure goes to onLoadFailed, and a null callback makes both do nothing.
 */
package com.example.libquestionbank.views.questionviews

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import me.wcy.htmltext.HtmlImageLoader

/**
 * 在界面上显示出图片
 */
class AnalysisAnswerImageTarget (private val callback: HtmlImageLoader.Callback?) : SimpleTarget<Bitmap>() {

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
