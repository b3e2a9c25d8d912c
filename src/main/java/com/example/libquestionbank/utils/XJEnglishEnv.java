/*
 * Shared string keys naming three dialog placements: bottom, center and top.
 */
package com.example.libquestionbank.utils;

public class XJEnglishEnv {
    public static final String DIALOG_TYPE_BOTTOM = "dialog_type_bottom";
    public static final String DIALOG_TYPE_CENTER = "dialog_type_center";
    public static final String DIALOG_TYPE_TOP = "dialog_type_top" ;
}
