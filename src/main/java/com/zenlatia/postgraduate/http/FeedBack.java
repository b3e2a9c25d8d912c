package com.zenlatia.postgraduate.http;

import com.zenlatia.baselibrary.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The file parts carry no name in the annotation, so each MultipartBody.Part must set its own form
 * name. An empty list adds no file parts. The text fields go out under the camelCase names in the
 * annotations, not the Java parameter names.
 */
public interface FeedBack {

    /**
     * Create feedback observable.
     *
     * @param file           the attached files
     * @param type           the type
     * @param content        the content
     * @param phone          the phone
     * @param uid            the uid
     * @param phone_type     the phone type
     * @param phone_brand    the phone brand
     * @param system_version the system version
     * @param app_version    the app version
     *
     * @return the observable
     */
    @Multipart
    @POST("/kaoyanProd/api/feedback/create")
    Observable<BaseResponse<Object>> createFeedBack(
            @Part List<MultipartBody.Part> file,
            @Part("type") RequestBody type,
            @Part("content") RequestBody content,
            @Part("phone") RequestBody phone,
            @Part("uid") RequestBody uid,
            @Part("phoneType") RequestBody phone_type,
            @Part("phoneBrand") RequestBody phone_brand,
            @Part("systemVersion") RequestBody system_version,
            @Part("appVersion") RequestBody app_version);
}
