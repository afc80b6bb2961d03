/*
 * A serializable delivery address holding the consignee, phone and region fields as strings. The
 * default flag is the only value with a setter.
 */
package com.galretix.custom.model;

import java.io.Serializable;

/**
 * 收货地址(getListAddress.json 的 addressList 项)；flag 为 1 是默认地址
 */
public class AddressModel implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String addressId;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Because this is the only writable field, the default mark can be moved locally after
     * loading.
     */
    private int flag;

    public String getAddressId() {
        return addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
