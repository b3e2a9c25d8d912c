/*
 * Three-string data holder with getter and setter pairs and no logic; every field is null until
 * its setter runs, and each getter returns whatever was last stored.
 */
package com.zenlatia.postgraduate.bean.jxa;

public class LiveTaecherBean {
    private String descInApp;
    private String descInWeb;
    private String imageUrl;

    public String getDescInApp() {
        return descInApp;
    }

    public void setDescInApp(String descInApp) {
        this.descInApp = descInApp;
    }

    public String getDescInWeb() {
        return descInWeb;
    }

    public void setDescInWeb(String descInWeb) {
        this.descInWeb = descInWeb;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
