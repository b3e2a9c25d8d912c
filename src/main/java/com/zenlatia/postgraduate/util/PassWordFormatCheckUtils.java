/*
 * Tests a password against a whole-string pattern. For example, "abc12" is too short, and null
 * fails.
 */
package com.zenlatia.postgraduate.util;

/**
 * 密码格式校验
 */
public class PassWordFormatCheckUtils {

    /**
     * 6 到 16 位字母或数字
     */
    public static boolean checkPassWord(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
