/*
 * Holds shared constants: the voice-scoring host and the word-card socket URL, each picked by
 * LibApp.INSTANCE.isDebug() once, when the interface is first initialized, plus the request
 * success and error code strings and the key names for class kind, VIP type, action id, token,
 * nickname and user id.
 */
package com.example.libwords.utils;

import com.example.libwords.LibApp;

public interface Api {

    /**
     * 语音评分服务的地址
     */
    String VOICE_SERVER_ADDRESS = LibApp.INSTANCE.isDebug() ?
            "staging-scoring.example":"scoring.example";

    /**
     * 语音评测服务端口号
     */
    int VOICE_SERVER_PORT = 3001;

    /**
     * 单词卡服务地址
     */
    String IELTS_WORD_CARD_SERVER = LibApp.INSTANCE.isDebug() ?
            "ws://staging-scoring.example:3001" :"ws://scoring.example:3001";

    /**
     * 接口返回数据，业务请求成功，值为"200"
     */
    String RequestSuccess = "200";

    String ERRNO_UNAUTHORIZED = "401";

    String ERRNO_FORBIDDEN = "403";
    /**
     * 班级KIND
     */
    String KIND = "kind";
    /**
     * 会员类型
     */
    String VIPTYPE = "vipKind";
    /**
     * ONE ACTION ID
     */
    String ONEACTION_ID = "oneActionId";


    String TOKEN = "token";

    String NICKNAME = "nickname";
    String USER_ID = "userId";
}
