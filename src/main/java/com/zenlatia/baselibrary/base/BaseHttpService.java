/*
 * Declares Retrofit endpoints that each take their full address through @Url and return RxJava
 * Observables. Form methods send maps as URL-encoded fields; JSON and put-body methods send a
 * prebuilt RequestBody; multipart methods send file parts, part lists or part maps; the streaming
 * download yields a ResponseBody without buffering it in memory.
 */
package com.zenlatia.baselibrary.base;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 请求方式
 */
public interface BaseHttpService {

    /**
     * Retrofit turns each map entry into one form field and rejects null keys or values.
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Observable<String> get(@Url String url);

    @PUT
    @FormUrlEncoded
    Observable<String> put(@Url String url, @FieldMap Map<String, String> params);

    @POST()
    Observable<String> postJson(@Url String url, @Body RequestBody body);

    /**
     * Same as post, but each value is converted to text, by default through toString.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postParams(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * 上传单个文件
     *
     */
    @Multipart
    @PUT
    Observable<ResponseBody> uploadFile(@Url String url, @Part MultipartBody.Part image);


    /**
     * 上传多个文件使用list
     */
    @Multipart
    @POST
    Observable<Object> uploadFiles(@Url String url, @Part List<MultipartBody.Part> partList);

    /**
     * 下载文件
     *
     * @param url 下载地址
     */
    @Streaming
    @GET
    Observable<ResponseBody> downLoadFile(@Url String url);

    /**
     * The RequestBody carries its own content type, since no form or multipart encoding applies.
     */
    @PUT()
    Observable<ResponseBody> putBody(@Url String url, @Body RequestBody file);

    // 上传文件及附加参数
    @POST
    @Multipart
    Observable<ResponseBody> postFileAndMap(@Url String url,
                                            @PartMap Map<String, RequestBody> requestBodyMap,
                                            @Part MultipartBody.Part file);


    /**
     * 上传多个文件使用map
     */
    @Multipart
    @PUT
    Observable<ResponseBody> putBodies(@Url String url, @PartMap Map<String, RequestBody> partMap);

}
