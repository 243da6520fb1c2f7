/*
 * Mutable value object for one order line. It has identity fields (id, parentId, skuid), display
 * fields (shopName, type, face) and amount fields (price, carNum, stock), each reached through a
 * plain getter and setter with no validation.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

/**
 * 购物车或下单的一行商品，经 Bundle 在购物车、规格弹窗和提交订单之间传递
 */
public class DataBean1 extends BaseInfo {
    private int id;//购物车中为skuid，立即购买时为传入的id
    private int parentId;//商品id
    private int skuid;
    private String shopName;//商品名称
    /**
     * Split on "," to get the values back. String.split drops the trailing empty piece, so "红,XL,"
     * gives two values.
     */
    private String type;//规格，如 "红,XL,"
    private String face;//商品图片
    /**
     * A line total, so the unit price is price divided by carNum: a total of 59.8 with carNum 2 is
     * 29.9 each. ShopCarBean, by contrast, carries a unit SalesPrice.
     */
    private double price;//总价
    private int carNum;//数量
    private int stock;//库存

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
