// Stand-in for the PictureSelector library (not served): opens the system picture picker for a result; the result intent
// holds a PictureBean (a local copy of the picked image) under RESULT_KEY.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    public static final String RESULT_KEY = "picture_result";

    private final Activity mActivity;
    private final int mRequestCode;

    private PictureSelector(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    public void selectPicture() {
        mActivity.startActivityForResult(new Intent(mActivity, PictureSelectActivity.class), mRequestCode);
    }
}
