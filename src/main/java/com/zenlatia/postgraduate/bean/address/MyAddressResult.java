/*
 * Reply listing the user's addresses: a code, a message and address records with Integer flags
 * isDeleted and isdefault.
 */
package com.zenlatia.postgraduate.bean.address;

import java.io.Serializable;
import java.util.List;

/**
 * 描  述： 我的地址返回值
 */
public class MyAddressResult {

    public String code;
    public String msg;
    public List<DataBean> data;

    /**
     * Serializable lets a record go through Java serialization; all its fields are String or
     * Integer.
     */
    public static class DataBean implements Serializable {

        public String createdAt;
        public String detailAddress;
        public Integer id;
        public Integer isDeleted;
        public Integer isdefault;
        public String name;
        public Integer netemId;
        public String phoneNumber;
        public String province;
        public String updatedAt;
    }
}
