/*
 * Write-only request body that sets a new password for the user with the given id.
 */
package com.zenlatia.postgraduate.bean.person;

/**
 * Describe 修改密码的请求参数
 */
public class RequestChangePass {
    private String userId;
    private String newPassword;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
