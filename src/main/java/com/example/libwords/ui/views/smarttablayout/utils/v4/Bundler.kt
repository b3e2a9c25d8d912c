/*
 * Each put returns this builder for chaining, and get returns the same Bundle, so puts made after
 * get still change it.
 */
package com.example.libwords.ui.views.smarttablayout.utils.v4

import android.os.Bundle
import java.io.Serializable

/** Builds a fragment's arguments in a chain. */
class Bundler {
    private val bundle = Bundle()

    fun putString(key: String, value: String?) = apply { bundle.putString(key, value) }
    fun putInt(key: String, value: Int) = apply { bundle.putInt(key, value) }
    fun putSerializable(key: String, value: Serializable?) = apply { bundle.putSerializable(key, value) }
    fun get(): Bundle = bundle
}
