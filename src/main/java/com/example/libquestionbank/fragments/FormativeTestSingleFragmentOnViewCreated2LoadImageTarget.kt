/*
 * Adapts a Glide bitmap target to an HtmlImageLoader callback, passing the loaded bitmap or the
 * failure on to it. A null callback makes both outcomes no-ops.
 */
package com.example.libquestionbank.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import me.wcy.htmltext.HtmlImageLoader

class FormativeTestSingleFragmentOnViewCreated2LoadImageTarget internal constructor(private val callback: HtmlImageLoader.Callback?) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback?.onLoadComplete(resource)
    }

    /**
     * The error drawable is dropped; only the fact of failure reaches the callback.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback?.onLoadFailed()
    }
}
