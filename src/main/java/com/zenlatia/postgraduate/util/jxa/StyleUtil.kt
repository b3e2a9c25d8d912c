/*
 * Sets custom typefaces loaded from app assets on TextViews. One fixed font is cached in a single
 * field. Any other named font goes through FontCache, which keeps one Typeface per asset name so
 * an asset is read only once. Nullable TextView extensions forward to the string-based setter.
 */
package com.zenlatia.postgraduate.util.jxa

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import java.util.Hashtable

object StyleUtil {
  private var typeFace: Typeface? = null

  fun getTransatTypeFace(context: Context): Typeface {
    // The asset is read only on the first call; later calls return the cached Typeface and ignore
    // their context.
    if (typeFace == null) {
      typeFace = Typeface.createFromAsset(
        context.assets,
        "transat_black.ttf",
      )
    }
    return typeFace!!
  }

  /**
   * Applies [font] to the TextView through [FontCache] when its context is available.
   *
   * @param textView the TextView to setup
   */
  fun setCustomFont(textView: TextView?, font: Font) {
    if (!ViewUtil.isContextAvailable(textView?.context)) return
    val mContext = textView!!.context
    val customFont = font.fontName
    val t = FontCache.get(mContext, customFont) ?: return
    textView.typeface = t
  }

  private object FontCache {
    /**
     * Keyed by asset file name, so every TextView using the same name shares one Typeface
     * instance.
     */
    private val fontCache = Hashtable<String, Typeface?>()

    operator fun get(context: Context, name: String): Typeface? {
      var tf = fontCache[name]
      if (tf == null) {
        try {
          tf = Typeface.createFromAsset(context.assets, name)
        } catch (e: Exception) {
          // Failed loads are not stored, so a missing asset is retried on each later call.
          return null
        }
        fontCache[name] = tf
      }
      return tf
    }
  }

  fun setCustomFont(textView: TextView, font: String?) {
    if (!ViewUtil.isContextAvailable(textView.context)) return
    val mContext = textView.context
    // A null or blank name leaves the TextView's current typeface unchanged.
    if (font.isNullOrBlank()) return
    val t = FontCache.get(mContext, font) ?: return
    textView.typeface = t
  }
}

fun TextView?.setFont(font: String): TextView? {
    // A null receiver is returned unchanged; otherwise the same TextView is returned so calls can
    // be chained.
    this ?: return this
    StyleUtil.setCustomFont(this, font)
    return this
}

fun TextView?.setFont(font: Font): TextView? {
    this ?: return this
    StyleUtil.setCustomFont(this, font.fontName)
    return this
}
