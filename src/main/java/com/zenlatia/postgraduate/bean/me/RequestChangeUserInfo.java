/*
 * Write-only request body that changes a user's nickname or avatar; any field left unset stays
 * null.
 */
package com.zenlatia.postgraduate.bean.me;

/**
 * Describe 修改昵称或头像的请求参数
 */
public class RequestChangeUserInfo {
    private String userId;
    private String nickName;
    private String headImage;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
