/*
 * Hosts the app's four main tabs (course, question bank, live and me) as fragments in a ViewPager2
 * whose page is set only through code, driven by a RadioGroup, plus a floating button that opens
 * the chat page. The radio listener, the ChangeHomeItemEvent bus subscriber and switchViewPager
 * all move the pager. The question bank and live paths first look for a stored "token_key" and
 * open LoginActivity when it is empty. The floating button is added for the course tab and removed
 * for the others, and it is attached and detached in onStart and onStop. An upload service runs
 * from init until onDestroy, and a TokenErrorEvent clears stored values and restarts at login.
 */
package com.zenlatia.postgraduate.ui.activity.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.libquestionbank.fragments.HomeQuestionBankFragment;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.zenlatia.baselibrary.adapter.ViewPagerFragmentStateAdapter;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.bus.TokenErrorEvent;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.bus.ChangeHomeItemEvent;
import com.zenlatia.postgraduate.ui.activity.chat.ChatMachineActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.fragment.course.CourseFragment1;
import com.zenlatia.postgraduate.ui.fragment.live.LiveFragment;
import com.zenlatia.postgraduate.ui.fragment.me.MeFragment;
import com.zenlatia.postgraduate.widget.UPLoadService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HomeActivity extends BaseActivity {
    private ViewPager2 viewPager2;
    private RadioGroup radioGroup;
    private CourseFragment1 courseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        initView();
        initListener();
        // Defaults to 0, so without the extra the activity opens on the first page. Only the value
        // 1 is handled.
        int anInt = getIntent().getIntExtra("item", 0);
        if (anInt==1){
            viewPager2.setCurrentItem(1,false);
            // Checking a button also fires the checked-change listener, so initListener must
            // already have run; that listener's me case then sets the page and removes the
            // floating button.
            radioGroup.check(R.id.home_radio_me);
        }


        // 8.0 以上需要前台服务
        Intent service;
        // API 26 is Android 8.0. A service started with startForegroundService must call
        // startForeground soon after, or the system stops the app.
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0以上，通过 startForegroundService 启动 service
            service = new Intent(this, UPLoadService.class);
            startForegroundService(service);
        } else {
            service = new Intent(this, UPLoadService.class);
            startService(service);
        }


        // Builds an 80dp square button at the bottom-right corner, lifted 100dp from the bottom
        // edge. dp2px scales by screen density, so 80dp becomes 240px at density 3.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ConvertUtils.dp2px(80), ConvertUtils.dp2px(80));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.bottomMargin = ConvertUtils.dp2px(100);
        FloatingView.get().layoutParams(layoutParams);
        FloatingView.get().customView(R.layout.float_view_item);
        FloatingView.get().icon(R.mipmap.ico_float_icon);
        // FloatingView.get() returns one shared instance, so these settings shape the single
        // button that onStart attaches to this activity.
        FloatingView.get().add();
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onClick(FloatingMagnetView magnetView) {
                showSuperintendentDialog();
            }

            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the upload service started in init.
        Intent service = new Intent(this, UPLoadService.class);
        stopService(service);
    }

    private void initListener() {

        // The anonymous listener owns lastCheckedIndex. Despite its name it stores the last
        // accepted radio button id, and it is -1 until one is accepted.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //记录上一次选中的item
            int lastCheckedIndex = -1;
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.home_radio_course:
                        viewPager2.setCurrentItem(0, false);
                        // The button is removed on other tabs, so it is added back here with a
                        // fresh click listener.
                        FloatingView.get().add();
                        //监听点击回调
                        FloatingView.get().listener(new MagnetViewListener() {
                            @Override
                            public void onClick(FloatingMagnetView magnetView) {
                                showSuperintendentDialog();
                            }

                            @Override
                            public void onRemove(FloatingMagnetView magnetView) {

                            }
                        });
                        break;
                    case R.id.home_radio_question_bank:
                        // An empty or missing token is treated as logged out.
                        if (TextUtils.isEmpty(KVUtils.getString("token_key"))){
                            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                            //在未登录的情况下重置item选中状态
                            if (lastCheckedIndex>-1){
                                // group.check re-enters this method with the previous id, and that
                                // nested call records and tracks it; this call then returns
                                // without recording the refused id. Example: on the me tab,
                                // tapping question bank while logged out opens login and puts the
                                // check back on me, so page 3 is shown again.
                                group.check(lastCheckedIndex);
                            }else {
                                group.check(R.id.home_radio_course);
                            }
                            // Tracked here because the return skips the tracking call at the end.
                            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);

                            return;
                        }
                        viewPager2.setCurrentItem(1, false);
                        FloatingView.get().remove();
                        break;
                    case R.id.home_radio_live:
                        if (TextUtils.isEmpty(KVUtils.getString("token_key"))){
                            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                            //在未登录的情况下重置item选中状态
                            if (lastCheckedIndex>-1){
                                group.check(lastCheckedIndex);
                            }else {
                                group.check(R.id.home_radio_course);
                            }
                            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);

                            return;
                        }
                        viewPager2.setCurrentItem(2, false);
                        FloatingView.get().remove();
                        break;
                    case R.id.home_radio_me:
                        // Page numbers follow the fragments list in initView: 0 course, 1 question
                        // bank, 2 live, 3 me.
                        viewPager2.setCurrentItem(3,false);
                        FloatingView.get().remove();
                        break;
                    default:
                        break;
                }
                //记录
                lastCheckedIndex = checkedId;
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        //监听ChangeHomeItemEvent事件 切换不同的fragment
        RxBus.getInstance()
                .toObservable(ChangeHomeItemEvent.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ChangeHomeItemEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ChangeHomeItemEvent>() {
                    @Override
                    public void accept(ChangeHomeItemEvent changeHomeItemEvent) throws Throwable {
                        // Events arrive on the main thread and the subscription ends on destroy,
                        // so views can be changed here. For positions 1 and 2 without a token, the
                        // handler only opens login and returns, leaving the tab, button and page
                        // as they were.
                        if (changeHomeItemEvent.getItemPosition()==0){
                            radioGroup.check(R.id.home_radio_course);
                        }else if (changeHomeItemEvent.getItemPosition()==1){
                            if (TextUtils.isEmpty(KVUtils.getString("token_key"))){
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                                return;
                            }
                            radioGroup.check(R.id.home_radio_question_bank);
                        }else if (changeHomeItemEvent.getItemPosition()==3){
                            radioGroup.check(R.id.home_radio_me);
                        }else if (changeHomeItemEvent.getItemPosition()==2){
                            if (TextUtils.isEmpty(KVUtils.getString("token_key"))){
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                                return;
                            }

                            radioGroup.check(R.id.home_radio_live);
                        }


                        // RadioGroup.check does nothing when the id is already checked, so the
                        // radio listener may not have run. This block and the setCurrentItem below
                        // make the button and page follow the event even then.
                        if (changeHomeItemEvent.getItemPosition()==0){
                            FloatingView.get().add();
                            //监听点击回调
                            FloatingView.get().listener(new MagnetViewListener() {
                                @Override
                                public void onClick(FloatingMagnetView magnetView) {
                                    showSuperintendentDialog();
                                }

                                @Override
                                public void onRemove(FloatingMagnetView magnetView) {

                                }
                            });
                        }else {
                            FloatingView.get().remove();
                        }

                        // Positions other than 0 to 3 check no tab, but they still reach this line
                        // with the button removed.
                        viewPager2.setCurrentItem(changeHomeItemEvent.getItemPosition(),false);
                    }
                });

        //token失效 跳转到登陆页
        RxBus.getInstance()
                .toObservable(TokenErrorEvent.class)
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TokenErrorEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<TokenErrorEvent>() {
                    @Override
                    public void accept(TokenErrorEvent tokenErrorEvent) throws Throwable {
                        // Clears every cached value, the token included, so all later token checks
                        // send the user to login.
                        KVUtils.clearAll();
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        // The flags clear the existing task and finish closes this activity, so
                        // back from login cannot return to the home screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("errorKey", tokenErrorEvent.getErrorInfo());

                        startActivity(intent);
                        finish();
                    }
                });

    }

    /**
     * Every floating button click listener calls this.
     */
    private void showSuperintendentDialog() {
        //打开聊天机器人页面
        startActivity(new Intent(HomeActivity.this, ChatMachineActivity.class));
    }

    /**
     * Moves to the question bank page the way the radio case does, but it checks no radio button,
     * so the tab selection stays as it was. The null check covers calls made before initView has
     * run. With four fragments the count test passes.
     */
    public void switchViewPager() {
        if (viewPager2 == null) {

            return;
        }
        if (viewPager2.getAdapter().getItemCount() > 1) {
            if (TextUtils.isEmpty(KVUtils.getString("token_key"))){
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                return;
            }
            viewPager2.setCurrentItem(1, false);
            FloatingView.get().remove();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home;
    }

    private void initView() {
        courseFragment = CourseFragment1.newInstance();
        MeFragment meFragment = MeFragment.newInstance();

        LiveFragment liveFragment = LiveFragment.newInstance();

        List<Fragment> fragments = new ArrayList<>();

        fragments.add( courseFragment);
        fragments.add( HomeQuestionBankFragment.newInstance());
        fragments.add(liveFragment);
        fragments.add(meFragment);

        viewPager2 = findViewById(R.id.homeViewpager2);
        //不能滑动
        viewPager2.setUserInputEnabled(false);
        // A limit of 4 with four pages keeps every tab's fragment alive, so switching tabs does
        // not rebuild them.
        viewPager2.setOffscreenPageLimit(4);
        viewPager2.setAdapter(new ViewPagerFragmentStateAdapter(this, fragments));
        radioGroup = findViewById(R.id.home_radio_root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with detach in onStop so the shared button lives only on this activity's window
        // while it is visible.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    /**
     * 全局使用系统默认的证书与主机名校验
     */
    public static void handleSSLHandshake() {
        // Installs process-wide HttpsURLConnection defaults: a TLS context whose trust manager
        // forwards each check to the platform default, and a hostname verifier that forwards to
        // the previous default. On any exception it only logs, and defaults not yet replaced stay
        // as they were.
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's installed CA certificates.
            tmf.init((KeyStore) null);
            // Takes the first trust manager and casts it to X509TrustManager; a different type
            // would throw and end in the catch.
            final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            TrustManager[] trustAllCerts = new TrustManager[1];
            TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTm.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTm.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTm.getAcceptedIssuers();
                }
            };
            trustAllCerts[0] = tm;
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return defaultVerifier.verify(s, sslSession);
                }
            });


        } catch (Exception exception) {
            Log.e("TAG", "handleSSLHandshake: "+exception.getMessage());
        }
    }
}
