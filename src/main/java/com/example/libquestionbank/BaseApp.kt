/*
 * Initializes the jlatexmath library with a Context through a companion function.
 */
package com.example.libquestionbank

import android.content.Context

import org.scilab.forge.jlatexmath.core.AjLatexMath

abstract class BaseApp {
    companion object{
        fun init(context:Context){
            AjLatexMath.init(context)
        }
    }
}
