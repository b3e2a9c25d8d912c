package com.zenlatia.postgraduate.util.jxa;

import android.os.Environment;

/**
 * Where the app keeps its shared files.
 */
public class FileUtils {

    public static String getExternalRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
