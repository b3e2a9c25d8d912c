package com.example.basecomponment.views

import android.content.Context
import android.util.AttributeSet
import com.example.libquestionbank.views.NewCircularProgressView

/** The records' score ring: the question bank's circular progress view. */
class CircularProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NewCircularProgressView(context, attrs)
