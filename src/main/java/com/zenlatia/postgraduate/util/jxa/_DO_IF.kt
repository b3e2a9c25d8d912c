/*
 * Runs one of two optional actions on t based on the predicate, then returns t.
 */
package com.zenlatia.postgraduate.util.jxa

class _DO_IF<T>(private var cond:((T)->Boolean)?,private var funT:((T)->Any?)?,private var t:T) {

    fun doelse(funF:((T)->Any?)?):T{
        if(cond?.invoke(t) == true)funT?.invoke(t)
        else funF?.invoke(t)
        return t
    }
}
