package com.example.basecomponment.views

import android.content.Context
import android.util.AttributeSet
import com.example.libquestionbank.views.NewCircularProgressView

/** The formative tests' score ring: the question bank's circular progress view. */
class FormativeTestCircularProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NewCircularProgressView(context, attrs)
