/*
 * Renders a single-choice option as one row: a RadioButton with its button graphic removed, so
 * only its left compound drawable is drawn, beside a MyFlexibleRichTextView that takes the
 * remaining width. setStatus picks that drawable and sets the rich text. The drawable is either
 * the option's "_selector" resource or, in analysis mode, a given TextShapeDrawable or resource
 * id. changeStatus sets the checked flag.
 */
package com.example.libquestionbank.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.annotation.DrawableRes
import com.example.basecomponment.utils.AppUtils
import com.example.libquestionbank.R
import com.example.libquestionbank.drawables.TextShapeDrawable

class MySingleChooseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var radioButton: RadioButton
    private lateinit var flexibleRichTextView: MyFlexibleRichTextView
    private val drawables = ArrayList<Drawable>()

    init {
        orientation = HORIZONTAL
        radioButton = RadioButton(context)
        radioButton.buttonDrawable = null
        radioButton.textSize = 16F
        radioButton.gravity = Gravity.CENTER_VERTICAL
        addView(radioButton)
        flexibleRichTextView = MyFlexibleRichTextView(context)
        flexibleRichTextView.tag = false
        val lp = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT
        )
        // Weight 1 over zero width makes the text take whatever width the radio button leaves.
        lp.weight = 1.0f

        flexibleRichTextView.gravity = Gravity.CENTER_VERTICAL
        flexibleRichTextView.layoutParams = lp
        addView(flexibleRichTextView)
    }

    fun setStatus(
        option: String,
        value: String,
        isAnalysis: Boolean = false,
        textShapeDrawable: TextShapeDrawable? = null
    ) {
        if (isAnalysis) {
            // Analysis uses the drawable with the bounds it already has; a null argument removes
            // the left image.
            radioButton.setCompoundDrawables(textShapeDrawable, null, null, null)
        } else radioButton.setCompoundDrawablesWithIntrinsicBounds(
            AppUtils.getDrawableResource(context, option + "_selector"), 0, 0, 0
        )
        // dp_20 of padding separates the image from the button's text area.
        radioButton.compoundDrawablePadding = resources.getDimensionPixelOffset(R.dimen.dp_20)
        flexibleRichTextView.setText(value)
    }

    fun setStatus(
        option: String,
        value: String,
        isAnalysis: Boolean = false,
        @DrawableRes textShapeDrawable: Int
    ) {
        if (isAnalysis) {
            // The resource-id overload sizes the analysis image to its intrinsic bounds instead.
            radioButton.setCompoundDrawablesWithIntrinsicBounds(textShapeDrawable, 0, 0, 0)
        } else radioButton.setCompoundDrawablesWithIntrinsicBounds(
            AppUtils.getDrawableResource(context, option + "_selector"), 0, 0, 0
        )
        radioButton.compoundDrawablePadding = resources.getDimensionPixelOffset(R.dimen.dp_20)
        flexibleRichTextView.setText(value)
    }

    fun changeStatus(isChaecked: Boolean) {
        radioButton.isChecked = isChaecked
    }
}
