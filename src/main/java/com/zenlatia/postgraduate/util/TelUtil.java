/*
 * Text helpers for login: masking a phone number, re-encoding third-party text through UTF-8, and
 * mapping operator codes to backend channel numbers.
 */
package com.zenlatia.postgraduate.util;

import java.nio.charset.StandardCharsets;

/**
 * 手机号与第三方资料的文字处理
 */
public class TelUtil {

    /**
     * 中间四位打码, 如 138****5678; 不足 11 位时原样返回
     */
    public static String subTel(String tel) {
        if (tel == null || tel.length() < 11) {
            return tel;
        }
        // "13812345678" keeps "138" and "5678" around "****". A longer input keeps everything from
        // index 7 onward.
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }

    /**
     * 第三方昵称按 UTF-8 重新编码, 去掉无法编码的字符
     */
    public static String toUtf8(String text) {
        if (text == null) {
            return null;
        }
        return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    /**
     * 一键登录的运营商类型转成后台的渠道: 移动 1, 联通 2, 电信 3
     */
    public static String getChannel(String operatorType) {
        if ("CM".equalsIgnoreCase(operatorType)) {
            return "1";
        } else if ("CU".equalsIgnoreCase(operatorType)) {
            return "2";
        } else if ("CT".equalsIgnoreCase(operatorType)) {
            return "3";
        }
        // Anything else, including null, which equalsIgnoreCase accepts, gives "0".
        return "0";
    }
}
