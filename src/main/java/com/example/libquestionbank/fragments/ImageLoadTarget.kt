/*
 * Passes a Glide bitmap load on to an HtmlImageLoader callback. A ready bitmap goes to
 * onLoadComplete and a failure to onLoadFailed, and a null callback makes both calls no-ops.
 */
package com.example.libquestionbank.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import me.wcy.htmltext.HtmlImageLoader

class ImageLoadTarget(private val callback: HtmlImageLoader.Callback?) : SimpleTarget<Bitmap>() {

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
