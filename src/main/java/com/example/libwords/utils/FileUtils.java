package com.example.libwords.utils;

import android.content.Context;

import java.io.File;

/** Where the app keeps files of its own (share pictures and such). */
public class FileUtils {
    public static String getExternalRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
