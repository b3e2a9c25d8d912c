/*
 * Gathers app-wide constants in one class that is never instantiated: names, storage folders,
 * preference file names and keys, listening speeds and purchase-type codes. Every folder path
 * starts from BOOSTER_DIR and ends in "/". Most other entries are key Strings. All members are
 * static final except WXorder_no, which is one mutable value shared by all code that reads the
 * class.
 */
package com.zenlatia.postgraduate.bean.live.jxa;

import java.io.File;

public class XJEnglishEnv {
    public static final String APP_NAME = "XJEnglish";
    public static final String PACKAGE_NAME="com.brarelio.ai.xjenglish";
    /**
     * Holds the same value as PACKAGE_NAME.
     */
    public static final String PROCESS_NAME_MAIN="com.brarelio.ai.xjenglish";
    public static final String ROOT_FOLDER_NAME = "xjenglish";

    /**
     * Starts with File.separator. Every directory built from it ends in "/", so a file name can be
     * appended directly. With "/" as separator, LOG_DIR is "/com.brarelio.ai.xjenglish/log/".
     */
    public static final String BOOSTER_DIR = File.separator + PACKAGE_NAME;
    public static final String BACK_UP_PATH_STRING = BOOSTER_DIR+"/backup/";
    public static final String LOG_DIR = BOOSTER_DIR+"/log/";
    public static final String CACHE_DIR = BOOSTER_DIR+ "/cache/";
    public static final String DOWNLOAD_DIR = BOOSTER_DIR+"/download/";
    public static final String EVLUATION_DIR = BOOSTER_DIR+"/evluation/";
    /**
     * The evaluation subfolders repeat "/evluation/" after BOOSTER_DIR instead of building on
     * EVLUATION_DIR, so changing EVLUATION_DIR alone leaves these paths where they were.
     */
    public static final String EVLUATION_UNZIP = BOOSTER_DIR+"/evluation/data/";
    public static final String EVLUATION_MIC = BOOSTER_DIR + "/evluation/micAudio/";
    public static final String EVLUATION_HOT = BOOSTER_DIR + "/evluation/hot/";
    public static final String SHARE_PICTURE = BOOSTER_DIR + "/evluation/share_pic/";
    //课程临时文件目录
    public static final String COURSE_PART = BOOSTER_DIR + "/course/";
    /**
     * Built on COURSE_PART, so it follows any change to it: "/course/" plus "data/" gives
     * BOOSTER_DIR + "/course/data/", which relies on COURSE_PART ending in "/".
     */
    public static final String COURSE_PART_UNZIP = COURSE_PART+"data/";
    public static final String COURSE_PART_MIC = COURSE_PART + "micAudio/";
    //网课的每日一听
    public static final String LISTEN_AUDIO = BOOSTER_DIR + "/listen/Audio/";
    public static final String GUIDE_SHOW_ANSWER_AI_ANAYLSE = "guide_show_answer_ai_anaylse";
    public static final String GUIDE_SHOW_ANSWER_ANAYLSE = "guide_show_answer_anaylse";
    public static final String GUIDE_IELTS_EXAM_REPORT = "guide_ielts_exam_report";//雅思报告的引导蒙层
    public  static final String COMPRESS_PICTURE = BOOSTER_DIR + "/evluation/compress_pic/";
    /**
     * Where these Strings name stored files or keys, as DRY_DIALOG and DRY_DIALOG_DATE are said
     * to, lookups use the String value and not the constant's name: renaming a constant is
     * harmless, but changing its value stops the app finding data saved under the old value.
     */
    public static final String STUDY_CACHE_SHAREPREFERENCES_FILE = "study_cache_sharepreferences_file";
    public static final String HOME_CACHE_SHAREPREFERENCES_FILE = "home_cache_data";
    public static final String DIALOG_TYPE_CENTER = "dialog_type_center";
    public static final String DIALOG_TYPE_BOTTOM = "dialog_type_bottom";
    public static final String DRY_DIALOG = "dry_dialog";//精彩的干货分享sharepreferences的key
    public static final String DRY_DIALOG_DATE = "dry_dialog_date";//用于记录用户上一次点击『精彩的干货分享』的时间sharepreferences的key
    public static final String DRY_DIALOG_NUMBER = "dry_dialog_number";
    public static final String COURSE_ID_LIVE = "course_id_live";
    public static final String COURSE_ID_LIVE_HOME = "course_id_live_home";
    public static final String COURSE_RED_LIVE = "course_red_live";
    public static final String STUDY_HOME_CURRICULUMID_ID = "study_home_curriculumid_id";
    public static final String COURSE_CACHE_SHAREPREFERENCES_FILE = "course_cache_data";
    public static final String HOME_JUMP_DETAIL = "home_jump_detail";
    public static final String IELTS_WORDS_PLAN_CACHE = "ielts_words_plan_cache";//计划缓存
    public static final String IELTS_WORDS_PLAN_CACHE2 = "ielts_words_plan_cache2";//下一级别计划缓存
    public static final String IELTS_WORDS_COLLECTION_NEED_UPDATE = "ielts_words_collection_need_update";
    public static final String IELTS_REPORT_TO_PLAN = "ielts_report_to_plan";
    public static final String ENGLISH_STORY_SETTING_HINT_DIALOG = "english_story_setting_hint_dialog";
    public static final String NOTIFICATION_STUDY_ID = "notification_study_id";
    public static final String HOME_PAGE4_CACHE = "home_page4_cache";//新首页的缓存键值对
    public static final String HOME_PAGE5_CACHE = "home_page5_cache";//新首页的缓存键值对
    public static final String MAIN_PAGE_CACHE = "main_page_cache";//主页的缓存，
    public static final String IELTS_PAGE_CACHE = "ielts_page_cache";//雅思的缓存
    public static final String IELTS_PAGE2_CACHE = "ielts_page2_cache";//雅思的缓存
    public static final String SPOKEN_LANGUAGE_PART = BOOSTER_DIR + "/spoken/";//雅思口语资源包
    public static final String SPOKEN_LANGUAGE_PART_UNZIP = SPOKEN_LANGUAGE_PART + "data/";//口语考试新增需要资源的解压路径
    public static final String SPOKEN_LANGUAGE_PART_MIC = SPOKEN_LANGUAGE_PART + "micAudio/";
    public static final String COURSE_PAGE_CACHE = "course_page_cache";//课程的缓存
    /**
     * Unlike most keys here its value is in upper case; lookups are case-sensitive, so it must be
     * used exactly as written.
     */
    public static final String HOME_SHOW_AD_DATE = "HOME_SHOW_AD_DATE";//首页广告的上次显示时间
    public static final String SPLASH_SHOW_AD_DATE = "SPLASH_SHOW_AD_DATE";//闪屏广告的上次显示时间
    public static final String IELTS_FREE1_CACHE = "ielts_free1_cache";//雅思视频cache的Key
    public static final String IELTS_FREE2_CACHE = "ielts_free2_cache";//雅思视频cache的Key
    public static final String SPLASH_AD_BEAN = "splash_ad_bean";
    /**
     * The only non-final field, so any write is seen by every later reader in the process, and the
     * value stays until something overwrites it.
     */
    public static String WXorder_no = "";//下单之后 等待通知结果查询接口时的wx订单号


    /**
     * The four speeds rise with the level, from 0.8f at level 4 through 0.88f and 0.93f to 1.0f at
     * level 7.
     */
    public static final float CSE4SPEED = 0.8f;//4级听力文件相关速度
    public static final float CSE5SPEED = 0.88f;//5-6级听力文件相关速度
    public static final float CSE6SPEED = 0.93f;//5-6级听力文件相关速度
    public static final float CSE7SPEED = 1.0f;//7级听力文件速度

    //购买状态常量
    public static final int COURSE_TO_PAY = 0;//购买课程
    /**
     * Together with COURSE_TO_PAY these are the distinct values 0 through 6, so one switch can
     * tell every purchase type apart; a new type needs a value not yet used.
     */
    public static final int IELTSTEST_TO_PAY = 1;//购买雅思摸底
    public static final int IELTSREPORT_TO_PAY = 2;//购买雅思报告
    public static final int COUPON_TO_PAY = 3;//购买优惠卷
    public static final int BUYSTATUS_TO_PAY = 4;//商品下单
    public static final int IELTSJIJING_TO_PAY = 5;//购买雅思急救包
    public static final int IELTSREPORT_PLAN_TO_PAY = 6;//购买雅思报告的计划
}
