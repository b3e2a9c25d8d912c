/*
 * Keeps every FlexibleRichTextView constructor, forwarding each unchanged, and intercepts all
 * touch events. Views rendered inside it therefore never receive touches, and each event goes to
 * this view's own onTouchEvent.
 */
package com.example.libquestionbank.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.daquexian.flexiblerichtextview.FlexibleRichTextView

class MyFlexibleRichTextView : FlexibleRichTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, onViewClickListener: OnViewClickListener) : super(
        context,
        onViewClickListener
    )

    constructor(
        context: Context,
        onViewClickListener: OnViewClickListener,
        showRemainingAtt: Boolean
    ) : super(context, onViewClickListener, showRemainingAtt)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * This covers the down too, so a tap can never start on inner content.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
