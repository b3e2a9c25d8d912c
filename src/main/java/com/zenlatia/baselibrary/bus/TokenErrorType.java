/*
 * String codes matched against BaseResponse codes; ReposeInterceptor posts a TokenErrorEvent for
 * the three token ones.
 */
package com.zenlatia.baselibrary.bus;

public class TokenErrorType {
    /**
     * 请求成功
     */
    public static final String REQUEST_SUCCESS = "200";
    public static final String TOKEN_TIMEOUT = "501";
    public static final String TOKEN_ERROR = "502";

    public static final String TOKEN_Failure = "503";

}
