/*
 * Eight public string fields describing an IP address, with no behavior; each stays null until
 * assigned.
 */
package com.zenlatia.postgraduate.bean.person;

/**
 * Describe 点击播放主题，用于封装ip地址的实体类
 */
public class IpBean {

    public String as;
    public String city;
    public String country;
    public String isp;
    public String org;
    public String query;
    public String regionName;
    public String status;

}
