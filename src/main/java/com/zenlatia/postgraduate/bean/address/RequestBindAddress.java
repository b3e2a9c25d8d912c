/*
 * Request body that ties one shipping address, given by id, to one or more of the user's purchased
 * courses, given as an array of ids.
 */
package com.zenlatia.postgraduate.bean.address;

/**
 * 描  述： 把一个收货地址绑定到已购课程
 */
public class RequestBindAddress {
    private Integer addressId;
    /**
     * A plain int array, null until set.
     */
    private int[] netemUserCourseIds;

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public int[] getNetemUserCourseIds() {
        return netemUserCourseIds;
    }

    public void setNetemUserCourseIds(int[] netemUserCourseIds) {
        this.netemUserCourseIds = netemUserCourseIds;
    }
}
