// Stand-in for QQ Connect's QQShare (share service, not served): the keys of a share's Bundle.
package com.tencent.connect.share;

public final class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "share_to_qq_key_type";
    public static final String SHARE_TO_QQ_EXT_INT = "share_to_qq_ext_int";
    public static final String SHARE_TO_QQ_APP_NAME = "share_to_qq_app_name";
    public static final String SHARE_TO_QQ_TITLE = "share_to_qq_title";
    public static final String SHARE_TO_QQ_SUMMARY = "share_to_qq_summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "share_to_qq_target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "share_to_qq_image_url";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "share_to_qq_image_local_url";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;

    private QQShare() {
    }
}
