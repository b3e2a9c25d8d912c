/*
 * Holds the data for a course screen: a banner list, a course-kind list and a titled section that
 * wraps one HomeListResult.DataBean. clear() empties all of it so the object can be reused.
 */
package com.zenlatia.postgraduate.ui.fragment.course.entitys;

import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;

import java.util.ArrayList;
import java.util.List;

public class Entity {
    public List<CourseResult.HeadBannerResult> data1 = new ArrayList<>();
    public List<CourseResult.CourseKindResult> data2 = new ArrayList<>();
    public Data data = new Data();

    public void clear() {
        if (data1 != null) {
            data1.clear();
        }

        if (data2 != null) {
            data2.clear();
        }

        if (data != null) {
            // Clearing sets the title to an empty string, not back to its default.
            data.title = "";
            data.data = null;
        }
    }

    public class Data {
        public String title = "精选课程";
        public HomeListResult.DataBean data;
    }
}
