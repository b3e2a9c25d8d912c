/*
 * Holds a name tag plus background and title colours, all as text, for one course.
 */
package com.zenlatia.postgraduate.ui.activity.orders.entitys;

public class CourseUIBean {

    public String  nameTag;
    public String  bgColor;
    public String  titleColor;
}
