/*
 * Plain holder of three public string fields with no logic.
 */
package com.zenlatia.postgraduate.ui.activity.orders.entitys;

public class WxTeacher {
    public String wxTeacher;
    public String wxClass;
    public String wxClassUrl;
}
