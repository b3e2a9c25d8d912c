/*
 * Adds the id of the address to edit to the create-address fields, so one form can fill both
 * requests.
 */
package com.zenlatia.postgraduate.bean.address;

/**
 * 描  述： 修改收货地址，id 为要修改的地址
 */
public class RequestChangeAddress extends RequestAddAddress {
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
