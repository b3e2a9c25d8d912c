/*
 * Request body with the profile used to log in to the live service: the display name, the phone
 * number and the avatar link. Every field has a getter and a setter and stays null until set.
 */
package com.zenlatia.postgraduate.bean.live;

/**
 * Describe 登录直播服务(jxa)的用户资料
 */
public class RequestLoginJXA {
    private String name;
    private String phoneNumber;
    private String profilePicUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }
}
