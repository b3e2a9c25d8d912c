/*
 * Provides two stateless helpers on the companion object. One turns an integer question-type code
 * into its matching CategoryNumber constant. The other measures the pixel bounds a string takes
 * when drawn with a given TextPaint.
 */
package com.example.libquestionbank.utils

import android.graphics.Rect
import android.text.TextPaint
import com.example.libquestionbank.entitys.CategoryNumber

class AppUtils {

    companion object {
        /**
         * 根据类型获取类型对象
         */
        fun  getQuestionCategory(groupCategory: Int):CategoryNumber?{
            // Each branch compares the code with one constant's type value, from top to bottom, so
            // if two constants shared a type value the one listed first would win. For example, a
            // code equal to CategoryNumber.CLOZE.type yields CLOZE. A new category needs its own
            // branch here, or its code falls through to null.
            return when (groupCategory) {
                CategoryNumber.SINGLECHOICE.type -> {
                    CategoryNumber.SINGLECHOICE
                }
                CategoryNumber.MULTIPLECHOICE.type -> {
                    CategoryNumber.MULTIPLECHOICE
                }
                CategoryNumber.ANALYSIS.type -> {
                    CategoryNumber.ANALYSIS
                }
                CategoryNumber.FULLINTHEBLANK.type -> {
                    CategoryNumber.FULLINTHEBLANK
                }
                CategoryNumber.CLOZE.type -> {
                    CategoryNumber.CLOZE
                }
                CategoryNumber.READINGCOMPREHENSION.type -> {
                    CategoryNumber.READINGCOMPREHENSION
                }
                CategoryNumber.CHOOSECOLLOCATION.type -> {
                    CategoryNumber.CHOOSECOLLOCATION
                }
                CategoryNumber.TRANSLATION.type -> {
                    CategoryNumber.TRANSLATION
                }
                CategoryNumber.SHORTCOMPOSITION.type -> {
                    CategoryNumber.SHORTCOMPOSITION
                }

                CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING.type -> {
                    CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING
                }

                CategoryNumber.ANSWERED.type -> {
                    CategoryNumber.ANSWERED
                }

                CategoryNumber.CORRECTION.type -> {
                    CategoryNumber.CORRECTION
                }
                CategoryNumber.ANALYSISOFSENTENCES.type -> {
                    CategoryNumber.ANALYSISOFSENTENCES
                }
                CategoryNumber.SENTENCEORDER.type -> {
                    CategoryNumber.SENTENCEORDER
                }
                CategoryNumber.NEWPATTERN_SELECSUBHEADING.type -> {
                    CategoryNumber.NEWPATTERN_SELECSUBHEADING
                }
                CategoryNumber.NEWPATTERN_SENTENCEORDER.type -> {
                    CategoryNumber.NEWPATTERN_SENTENCEORDER
                }
                CategoryNumber.NEWPATTERN_SELECTSENTENCES.type -> {
                    CategoryNumber.NEWPATTERN_SELECTSENTENCES
                }
                CategoryNumber.NEWPATTERN_MATCH.type -> {
                    CategoryNumber.NEWPATTERN_MATCH
                }
                CategoryNumber.TRANSLATIONII.type -> {
                    CategoryNumber.TRANSLATIONII
                }
                else -> {
                    // A code that matches none of the listed constants, such as an unknown value,
                    // gives null, so callers must handle the nullable result.
                    null
                }
            }
        }
        /**
         * Measures the whole string, from index 0 to its length, into a fresh Rect. Per
         * TextPaint.getTextBounds the rectangle is relative to the baseline origin, so top is
         * usually negative, and width() and height() give the tight text size.
         */
        fun getStrRect(text: String, paint: TextPaint):Rect{
            val rect = Rect()
            paint.getTextBounds(text,0,text.length,rect)
            return rect
        }

    }
}
