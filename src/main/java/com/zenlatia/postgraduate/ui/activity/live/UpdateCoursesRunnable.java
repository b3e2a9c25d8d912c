/*
 * Runnable that hands the bean's recommended courses to the activity's lecture dialog, reading the
 * dialog field only when run.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import com.zenlatia.postgraduate.bean.jxa.RecommendBean;

class UpdateCoursesRunnable implements Runnable {
    final TICClassMainActivity activity;
    final RecommendBean bean;

    UpdateCoursesRunnable(final TICClassMainActivity activity, final RecommendBean bean) {

        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        // If the dialog field is null when this runs, the recommendations are dropped, not kept
        // for later.
        if (activity.mLectureDialog != null) {
            activity.mLectureDialog.updataCourse(bean.getCoursesRecommend());
        }
    }
}
