/*
 * Request values for the home course list: type, position, page size and page, all held as
 * strings.
 */
package com.zenlatia.postgraduate.bean.course;

/**
 * 描  述： Home课程列表请求值
 */
public class RequestHomeList {

    private String type;
    private String pos;
    private String pageSize;
    private String page;
}
