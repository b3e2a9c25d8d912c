/*
 * Holds shared string constants for the network layer: reply code strings that are compared with
 * server responses, base domains and service roots, and key names for requests and storage.
 * Interface fields are implicitly public static final. Because isDebug is a constant false, each
 * conditional domain resolves to its second branch.
 */
package com.zenlatia.postgraduate.util.jxa;

public interface Api {
    boolean isDebug = false;
    /**
     * Compared as text, the same as the literal "200" checks in the login utilities.
     */
    String RequestSuccess = "200";
    String ERRNO_UNAUTHORIZED = "401";
    String ERRNO_FORBIDDEN = "403";
    String url_evluation_zip = "http://203.0.113.10:5000/getquizdata";
    String APP_HMTL_URL =
            "https://www.courseapp.example/camp";
    String APP_ROOT_DOMAIN =
            (isDebug) ? "https://www.courseapp.example/" : "https://www.courseapp.example/";
    String APP_ROOT_DOMAIN_PROD = "https://www.courseapp.example/";
    String APP_DOMAIN =
            (isDebug) ? "https://www.courseapp.example/app/" : "https://www.courseapp.example/app/";

    String APP_SERVICE_URL = "https://services.courseapp.example/services/";
    String APPID = "appid";
    String VERSION = "version";
    String ID = "id";
    String KIND = "kind";
    String CONTENT = "content";
    String DETAIL = "detail";
    String NICKNAME = "nickname";
    String SCHOOL = "school";
    String SIGHATURE = "signature";
    String PROFILE_PIC_URL = "profilePicUrl";
    String BIRTHDAY = "birthday";
    //bean
    String USER_BEAN = "userBean";
    String IS_FIRST_LOGIN = "isFirstLogin";
    String ISVIP = "isVIP";
    String VIPTYPE = "vipKind";
    String IELTS_WORD_TASK = "ieltsWordTask";
    String IELTS_WORD_TIPS = "ieltsWordTips";
    String LIKE_LIST = "likeList";
    String UNLIKE_LIST = "unlikeList";
    String ONEACTION_ID = "oneActionId";
    //登录
    String GRANT_TYPE = "grant_type";
    String USER_ID = "userId";
    String INTERESTS = "interests";
    String SEX = "sex";
    String VIDEO_ID = "videoId";
    String TOKEN = "token";
    String OPEN_ID = "openid";
    String SECRET = "secret";
    String IDENTIFY = "identify";
    /**
     * WECHAT_CODE and CODE hold the same key text, so both name the same parameter.
     */
    String WECHAT_CODE = "code";
    String CODE = "code";

    String TYPE = "type";
    String PHONE_NUMBER = "phoneNumber";

    String PUSH_TOKEN = "pushToken";
}
