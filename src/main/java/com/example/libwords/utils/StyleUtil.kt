/*
 * Applies typefaces loaded from app assets to TextViews. Each font is created once and reused: the
 * transat face sits in one field, and other fonts sit in FontCache keyed by asset name. Both
 * setCustomFont overloads do nothing when ViewUtil rejects the view's context, and leave the
 * current typeface when a font fails to load. The setFont extensions accept a null view and return
 * the same view so calls can be chained.
 */
package com.example.libwords.utils

import android.content.Context
import android.widget.TextView

import com.example.basecomponment.utils.ViewUtil

import java.util.Hashtable

object StyleUtil {
    private var typeFace: android.graphics.Typeface? = null

    fun getTransatTypeFace(context: Context): android.graphics.Typeface {
        // Built on the first call, then the same instance is returned on every later call.
        if (typeFace == null) typeFace = android.graphics.Typeface.createFromAsset(context.assets, "transat_black.ttf")
        return typeFace!!
    }

    fun setCustomFont(textView: TextView?, font: Font) {
        if(!ViewUtil.isContextAvailable(textView?.context)){
            return
        }

        // An asset that fails to load ends the method here and leaves the view's typeface
        // unchanged.
        val tf: android.graphics.Typeface = FontCache.get(textView!!.context, font.fontName)?: return
        textView.typeface = tf
    }

    fun setCustomFont(textView: TextView,  font: String?):Unit{
        if(!ViewUtil.isContextAvailable(textView.context)){
            return
        }
        if(font.isNullOrBlank()){
            return
        }
        FontCache.get(textView.context,font)?.let {
            textView.typeface = it
        }
    }


    private object FontCache {
        private val fontCache: Hashtable<String, android.graphics.Typeface> = Hashtable()

        /**
         * A cache miss loads the asset; any exception yields null and nothing is stored, so a
         * later call tries the load again.
         */
        operator fun get(context: Context, name: String): android.graphics.Typeface? {
            var tf = fontCache[name]
            if (tf == null) {
                try {
                    tf = android.graphics.Typeface.createFromAsset(context.assets, name)
                } catch (e: Exception) {
                    return null
                }

                fontCache[name] = tf
            }

            return tf
        }
    }
}

fun TextView?.setFont(font: String):TextView?{
    if (this == null) return null
    StyleUtil.setCustomFont(this,font)
    return this
}

fun TextView?.setFont(font: Font):TextView?{
    if (this == null) return null
    // Routes through the String overload, so a blank fontName is ignored there.
    StyleUtil.setCustomFont(this,font.fontName)
    return this
}
