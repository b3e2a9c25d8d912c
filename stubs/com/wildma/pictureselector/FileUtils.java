// Stand-in for the PictureSelector library (not served): the root folder the app keeps its picture files under (the
// app's external files dir, or its internal files dir when there is no external storage).
package com.wildma.pictureselector;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static String getExternalRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
