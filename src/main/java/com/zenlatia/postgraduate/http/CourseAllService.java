/*
 * Declares one Retrofit POST to an absolute URL, sending a caller-built raw RequestBody and
 * returning an RxJava 2 Observable wrapped in BaseJson.
 */
package com.zenlatia.postgraduate.http;

import com.zenlatia.postgraduate.util.jxa.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CourseAllService {



    @POST("https://services.edu-platform.example/services/v1/discover/cnStoryClass/choiseWordsSet")
    public Observable<BaseJson<Object>> choiseWordsSet(@Body RequestBody body);
}
