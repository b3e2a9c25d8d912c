/*
 * Returns objT from F when the nullable flag bool is exactly true, and the argument otherwise.
 */
package com.zenlatia.postgraduate.util.jxa

class TF<T>(var bool: Boolean?,var objT:T) {

    fun F(objF:T):T {
        return if (bool == true)objT else objF
    }
}
