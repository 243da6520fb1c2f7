/*
 * Holds one address record as four strings, each starting as an empty string, that are set one at
 * a time or all together from a fastjson object by setInfo.
 */
package com.example.baidahui.bearcat.Info;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseInfo;

public class AddressInfo extends BaseInfo {

    //地址文件
    private String AddressId = "";
    private String Contacts = "";
    private String Phone = "";
    private String Address = "";

    public String getAddressId() {
        return AddressId;
    }

    public String getContacts() {
        return Contacts;
    }

    public String getPhone() {
        return Phone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Reads each value under a key spelled exactly like its field; fastjson's getString returns
     * null for an absent key, so a missing key replaces the empty default with null.
     */
    public void setInfo(JSONObject data) {
        AddressId = data.getString("AddressId");
        Contacts = data.getString("Contacts");
        Phone = data.getString("Phone");
        Address = data.getString("Address");

    }
}
