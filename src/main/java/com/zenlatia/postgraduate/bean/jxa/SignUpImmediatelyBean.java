/*
 * Two-string data holder with plain getters and setters and no logic; both fields stay null until
 * set.
 */
package com.zenlatia.postgraduate.bean.jxa;

public class SignUpImmediatelyBean {
    private String qrImg;
    private String wechat;

    public String getQrImg() {
        return qrImg;
    }

    public void setQrImg(String qrImg) {
        this.qrImg = qrImg;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
