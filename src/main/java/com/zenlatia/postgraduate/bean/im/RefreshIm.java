/*
 * Bare public fields with no logic; the boxed Integer and Boolean fields read null, not zero or
 * false, until assigned.
 */
package com.zenlatia.postgraduate.bean.im;

public class RefreshIm {


    public MainStreamBean mainStream;
    public Integer onlineNum;
    public Integer applyNum;
    public String roleName;
    public String userId;
    public Integer come;

    public static class MainStreamBean {

        public Boolean audio;
        public Boolean video;
    }
}
