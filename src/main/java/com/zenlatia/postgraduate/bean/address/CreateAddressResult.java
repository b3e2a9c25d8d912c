/*
 * Reply to creating an address: a code, a message and a list of address records. Here isDeleted
 * and isdefault are booleans, not the Integers used in MyAddressResult.
 */
package com.zenlatia.postgraduate.bean.address;

import java.util.List;

/**
 * 描  述： 创建新地址返回值
 */
public class CreateAddressResult {

    public String code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String createdAt;
        public String detailAddress;
        public Integer id;
        public boolean isDeleted;
        public boolean isdefault;
        public String name;
        public Integer netemId;
        public String phoneNumber;
        public String province;
        public String updatedAt;
    }
}
