/*
 * Shows an endlessly scrolling pager of banner images. The reported page count is huge, and each
 * requested position wraps onto the banner list by modulo. Each page is an ImageView loaded
 * through Glide with rounded corners. A click, throttled to one per second, either opens course
 * details directly or, for type "1" entries with the stored login flag set, calls the join-course
 * service and then opens the live detail screen. A separate login routine stores the token that
 * the live URL later reads; both network paths run on the io scheduler and deliver on the main
 * thread.
 */
package com.zenlatia.postgraduate.ui.fragment.course.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.bean.bus.LogForKaoYanResultEvent;
import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.zenlatia.postgraduate.bean.live.RequestLoginJXA;
import com.zenlatia.postgraduate.bean.live.ResultJoinCourseImmediately;
import com.zenlatia.postgraduate.bean.live.ResultLoginForKaoYan;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.live.LiveDetailActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.fragment.course.utils.RoundCorner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 首页轮播图的 PagerAdapter
 */
public class BannerAdapter extends PagerAdapter {
    /**
     * Held by reference from the constructor, so getCount and instantiateItem see the list's size
     * at the moment they run.
     */
    private List<CourseResult.HeadBannerResult> bannerList;
    private Context context;

    public BannerAdapter(Context context, List<CourseResult.HeadBannerResult> bannerList) {
        this.bannerList = bannerList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is effectively unbounded so the pager can keep scrolling in both directions,
        // or zero when the list is empty. instantiateItem folds every position back into the list.
        return bannerList.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough here.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int size = bannerList.size();
        if (size > 0) {
            // Wraps the huge pager position onto the list. For example, with 3 banners position 7
            // becomes 7 % 3 = 1, the second entry. Positions are non-negative, so the result stays
            // in range.
            position %= size;
            final ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            CourseResult.HeadBannerResult headBannerResult = bannerList.get(position);
            Glide.with(context)
                    .load(headBannerResult.url)
                    .apply(RequestOptions.bitmapTransform(new RoundCorner(container.getContext(), 10, 10, 10, 10)))
                    .into(imageView);
            // The view must be attached before it is returned, because destroyItem later removes
            // this same object from the container.
            container.addView(imageView);
            // throttleFirst passes the first click and drops any others in the following second,
            // so a double tap starts only one request or activity.
            RxView.clicks(imageView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
                @Override
                public void accept(Unit unit) throws Throwable {
                    // Comparing against the literal means a null type falls through to the
                    // course-details branch instead of throwing.
                    if ("1".equals(headBannerResult.type)) {
                        /* 直播班 */
                        //判断用户是否登录
                        if (KVUtils.getBoolean("is_login")) {
                            //调用加入直播课程接口
                            joinCourseImmediately(headBannerResult, context);
                        } else {
                            // When the login flag is false, the login screen opens only if no
                            // token is stored; with a stored token this click does nothing.
                            String token = KVUtils.getString("token_key");
                            if (TextUtils.isEmpty(token)) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        //直接进入课程详情
                        Intent intent = new Intent(context, CourseDetailsActivity.class);
                        // The extras pass the entry's fields unchanged: "course_type" receives the
                        // payed field as it is.
                        intent.putExtra("CourseId", headBannerResult.id);//课程ID
                        intent.putExtra("Title", headBannerResult.name);//课程title
                        intent.putExtra("course_type", headBannerResult.payed);//课程的状态
                        context.startActivity(intent);
                    }
                }
            });
            return imageView;
        }
        // getCount is 0 for an empty list, so this branch is reached only if the list empties
        // after the pager read the count.
        return null;
    }

    //销毁item
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view that instantiateItem added; the object is that same ImageView.
        if (object != null) {
            container.removeView((View) object);
        }
    }

    /**
     * 进入直播课程
     *
     * @param coursesBean
     */
    private void joinCourseImmediately(CourseResult.HeadBannerResult coursesBean, Context context) {
        // courseId must be a decimal integer string. parseInt runs while the request is being
        // built, before any network call.
        RetrofitManager.getInstance().createReq(LiveService.class).
                joinCourseImmediately(Integer.parseInt(coursesBean.courseId))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultJoinCourseImmediately.DataBean>>(context) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultJoinCourseImmediately.DataBean> dataBeanBaseResponse) {
                        // The intent carries the raw courseId string, but the page URL uses
                        // liveId. The token is read when the call succeeds, so it reflects the
                        // latest value stored by loginJXA.
                        Intent intent = new Intent(context, LiveDetailActivity.class);
                        intent.putExtra("courseId", coursesBean.courseId);
                        String key_url = "https://live.kaoyan-app.example/live/h5/liveLessonDetail?version=251&" +
                                "courseId=" + coursesBean.liveId + "&" + "webview=1&liveorigin=0&token=" + KVUtils.getString("jxa_token_key");
                        Log.e("TAG", "onSuccessCallBack: courseId=" + coursesBean.liveId);
                        intent.putExtra("key_url", key_url);
                        context.startActivity(intent);
                    }

                    // This override does nothing, so no screen opens when the join request fails.
                    @Override
                    protected void onErrorCallBack(Throwable e) {
                    }

                });
    }

    //直播登录
    private void loginJXA() {
        // Sends the stored user name, phone and picture URL to the live login service, and stores
        // the returned token under the key that the live page URL reads.
        RetrofitManager manager = RetrofitManager.getInstance();
        LiveService liveService = manager.createReq(LiveService.class);
        RequestLoginJXA jxa = new RequestLoginJXA();
        // The name falls back to an empty string when it is absent; the phone and picture use the
        // single-argument getString.
        jxa.setName(KVUtils.getString("user_name", ""));
        jxa.setPhoneNumber(KVUtils.getString("user_phone"));
        jxa.setProfilePicUrl(KVUtils.getString("user_pic"));

        // Each field is sent as its own form-encoded body part.
        RequestBody name = RequestBody.create(MultipartBody.FORM, jxa.getName());
        RequestBody phone = RequestBody.create(MultipartBody.FORM, jxa.getPhoneNumber());
        RequestBody profilePicUrl = RequestBody.create(MultipartBody.FORM, jxa.getProfilePicUrl());

        // The arguments go in the order phone, name, picture.
        Observable<ResultLoginForKaoYan> observable = liveService.userLoginForKaoYan(phone, name, profilePicUrl);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultLoginForKaoYan>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResultLoginForKaoYan resultLoginForKaoYan) {
                        // Only the exact code string "200" stores the token and posts the event;
                        // any other code is ignored.
                        if (TextUtils.equals(resultLoginForKaoYan.code, "200")) {
                            KVUtils.putString("jxa_token_key", resultLoginForKaoYan.token);
                            // Tells subscribers that a fresh live token is now stored.
                            RxBus.getInstance().post(new LogForKaoYanResultEvent(true));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
