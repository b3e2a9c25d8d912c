/*
 * Request body for creating a shipping address: the recipient's name, the phone number, the
 * region, the detailed address and a default flag. AddShippingAddressActivity fills every field
 * from its form, and RequestChangeAddress adds the id of the address to edit.
 */
package com.zenlatia.postgraduate.bean.address;

/**
 * 描  述： 新建收货地址
 */
public class RequestAddAddress {
    private String name;
    private String phoneNumber;
    private String province;
    private String detailAddress;
    /**
     * Boxed, so it stays null until set; the form writes 1 when its default box is checked and 0
     * otherwise.
     */
    private Integer isdefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public Integer getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }
}
