/*
 * Static wrappers over a single private SharedPreferences file, looked up through the application
 * context on each call; every put saves with apply and every get falls back to a default.
 */
package com.zenlatia.baselibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's key-value store: one SharedPreferences file of the application context (set up by
 * UtilInitializer through Utils). Missing keys read as "", false, 0.
 */
public class KVUtils {
    private static final String NAME = "kv_store";

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value, but no write error is ever reported.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * No overload takes a default: a missing or removed key reads as 0, the same as getLong.
     */
    public static int getint(String key) {
        return sp().getInt(key, 0);
    }

    public static void putint(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Empties the whole kv_store file, every key of every caller.
     */
    public static void clearAll() {
        sp().edit().clear().apply();
    }
}
