/*
 * Hides the activity's prompt view, setting its root to GONE, when MySlideLinearLayout reports the
 * prompt dismissed.
 */
package com.example.libquestionbank

import android.view.View
import com.example.libquestionbank.views.MySlideLinearLayout

class RealQuestionTestAnswerActivityPromptDismissCallback(val activity:RealQuestionTestAnswerActivity): MySlideLinearLayout.PromptDismissCallback {
    override fun promptDismiss() {
        activity.realQuestionPromptBinding.root.visibility = View.GONE
    }

}
