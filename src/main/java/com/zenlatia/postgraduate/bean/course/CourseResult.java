/*
 * Groups the shapes of home-page course data. These are course kinds with their image URLs and
 * ids, sub-list entries, and exam kinds. Each exam kind carries a list of course kinds in
 * homeClassList. There are also header banners that link to a course or live id, with a paid flag
 * and a unite-pay id.
 */
package com.zenlatia.postgraduate.bean.course;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseResult {

    /**
     * The only static nested class here, so homeClassList entries can be created without an
     * enclosing CourseResult.
     */
    public static class CourseKindResult {
        public String createdAt;
        public int id;
        public String index;
        public String name;
        public String type;
        public String updatedAt;
        public String url;
        public String subLeftUrl;
        public String subRightUrl;
        public String yearExamClassTypeId;
        public String courseId;
    }

    /**
     * The other classes are inner, not static, and so are tied to an enclosing CourseResult
     * instance when built in Java.
     */
    public class CourseSubList implements Serializable {
        public String createdAt;
        public int id;
        public String index;
        public String name;
        public String type;
        public String updatedAt;
    }

    public class KaoYanKind {

        public String createdAt;
        public int id;
        public String index;
        public String name;
        public String status;
        public String updatedAt;
        public String yearType;

        /**
         * Each exam kind owns its list of course kinds; the list is null when the source gives
         * none.
         */
        public ArrayList<CourseKindResult> homeClassList;
    }

    public class HeadBannerResult {

        public String createdAt;
        public int id;
        public String index;
        public String name;
        public String status;
        public String type;
        public String updatedAt;
        public String courseId;
        public String liveId;
        public String url;
        public boolean payed;
        public int unitePayId;
    }
}
