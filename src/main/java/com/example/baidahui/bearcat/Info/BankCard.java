/*
 * Holds one bound bank card as plain fields. Name, id, number, type and opening branch each have a
 * getter and a setter, while icon has only a setter.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

/**
 * 绑定的银行卡
 */
public class BankCard extends BaseInfo {
    /**
     * Stored as an int, while every other field is a String.
     */
    private int icon;
    private String name;//银行名称
    private String id;//银行卡id
    private String number;//卡号
    private String type;//卡类型
    private String khh;//开户行

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKhh() {
        return khh;
    }

    public void setKhh(String khh) {
        this.khh = khh;
    }
}
