/*
 * Holds the response to joining a course right away: code and msg wrap a DataBean with an Integer
 * success value and a recording URL.
 */
package com.zenlatia.postgraduate.bean.live;

public class ResultJoinCourseImmediately {



    /**
     * code : 0
     * data : {"success":1,"recordResourseUrl":"imgurl"}
     * msg : success
     */

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * success : 1
         * recordResourseUrl : imgurl
         */

        public Integer success;
        public String recordResourseUrl;
    }
}
