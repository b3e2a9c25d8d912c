package com.zenlatia.postgraduate;

import android.content.Context;

import com.example.libquestionbank.BaseApp;
import com.example.libquestionbank.QuestionApp;
import com.jess.arms.base.BaseApplication;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenlatia.baselibrary.BuildConfig;
import com.zenlatia.postgraduate.util.jxa.Api;

/**
 * The app's Application. MVPArms' BaseApplication runs the ConfigModule named in the manifest; here the WeChat and
 * QQ entry points are made, IM is initialised (with the SDKAppID the live room gives TRTC) and the question bank and
 * word modules are set up.
 */
public class GraduateApplication extends BaseApplication {
    /** The version sent with every request (see GlobalConfiguration's "Version" header). */
    private static final int VERSION_CODE = 251;

    public static Context mContext;
    public static IWXAPI api;
    public static Tencent mTencent;
    /** The course of the live room or replay last opened, for returning to it. */
    public static String courseId;
    /** 1 = live room, 2 = replay. */
    public static int onBackActivityType;
    public static boolean mBackActivityStatus;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        String wechatAppId = getString(R.string.wechat_app_id);
        String qqAppId = getString(R.string.qq_app_id);
        api = WXAPIFactory.createWXAPI(this, wechatAppId, true);
        api.registerApp(wechatAppId);
        mTencent = Tencent.createInstance(qqAppId, this);
        TIMSdkConfig config = new TIMSdkConfig(BuildConfig.SDK_APP_ID).enableLogPrint(true);
        config.setLogLevel(0);
        TIMManager.getInstance().init(this, config);
        QuestionApp.INSTANCE.init(Api.isDebug, this, VERSION_CODE, qqAppId, wechatAppId, Api.APP_DOMAIN);
        BaseApp.Companion.init(this);
    }
}
