/*
 * Holds a user-profile response: code and msg sit beside a DataBean of public profile fields,
 * where isVIP and isTestPassed are boxed Booleans left null until set.
 */
package com.zenlatia.postgraduate.bean.live;

public class JXAUserInfo {

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String userId;
        public String nickname;
        public String profilePicUrl;
        public String sex;
        public Boolean isVIP;
        public String school;
        public String birthday;
        public String interests;
        public String signature;
        public Boolean isTestPassed;
        public String vipKind;
    }
}
