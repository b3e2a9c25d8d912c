package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.postgraduate.bean.chat.ChatResult;
import com.zenlatia.postgraduate.bean.chat.RequestChat;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 智能聊天Api
 **/
public interface ChatService {

    /**
     * Chat text process observable.
     *
     * @param requestChat the request chat
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/bot/TextProcess")
    Observable<BaseResponse<ChatResult.ChatMessageResult>> chatTextProcess(@Body RequestChat requestChat);

    /**
     * Chat text reset observable.
     *
     * @param requestChat the request chat
     *
     * @return the observable
     */
    @POST("/kaoyanProd/api/bot/TextReset")
    Observable<BaseResponse<ChatResult.ChatMessageResult>> chatTextReset(@Body RequestChat requestChat);

    /**
     * Bot first msg observable.
     *
     * @return the observable
     */
    @GET("/kaoyanProd/api/bot/botFirstMsg")
    Observable<BaseResponse<ChatResult.QuestionPrompt>> botFirstMsg();

}
