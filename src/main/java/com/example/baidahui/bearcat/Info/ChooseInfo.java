/*
 * Bundles what the spec chooser needs for one product: display data (name, icon, price, stock),
 * the spec table in standard, the SKU list, and the flags skuType, tag and purchaseORwarehouse
 * that pick the buttons and purchase path. Each field is a plain getter and setter pair with no
 * checks.
 */
package com.example.baidahui.bearcat.Info;

import java.util.List;

/**
 * 规格选择弹窗（ChooseGoodsDialog）展示的商品信息
 */
public class ChooseInfo {
    private String name;//商品名称
    /**
     * Held as a double, so summed prices can pick up binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double mony;//单价
    private int quantity;//库存
    /**
     * 第0行为规格名称，第i+1行为第i个规格的可选值
     */
    private List<List<String>> standard;
    private int id;//商品id
    private int skuid;//默认sku的id
    private List<GoodsDetailsBean.DataBean.SkuListBean> sku;
    private String icon;//商品图片
    private int skuType;//0 单规格，1 多规格
    private int tag;//0 立即购买，1 加入购物车，3 按商品或sku立即购买
    private boolean purchaseORwarehouse;//是否同时显示加入购物车按钮

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMony() {
        return mony;
    }

    public void setMony(double mony) {
        this.mony = mony;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Example: [[color, size], [red, blue], [S, M, L]] means spec 0 is color with values red and
     * blue, and spec 1 is size with values S, M and L. The row count is therefore the spec count
     * plus one.
     */
    public List<List<String>> getStandard() {
        return standard;
    }

    public void setStandard(List<List<String>> standard) {
        this.standard = standard;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public List<GoodsDetailsBean.DataBean.SkuListBean> getSku() {
        return sku;
    }

    public void setSku(List<GoodsDetailsBean.DataBean.SkuListBean> sku) {
        this.sku = sku;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSkuType() {
        return skuType;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean isPurchaseORwarehouse() {
        return purchaseORwarehouse;
    }

    public void setPurchaseORwarehouse(boolean purchaseORwarehouse) {
        this.purchaseORwarehouse = purchaseORwarehouse;
    }
}
