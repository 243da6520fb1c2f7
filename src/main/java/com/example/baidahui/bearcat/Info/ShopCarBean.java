/*
 * Read-only cart response. data holds one DataBean per cart line, giving the SKU and product ids,
 * title, image, spec text, unit price, amount and stock through getters only.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

import java.util.List;

/**
 * 购物车列表（Shop/ShopCarGetList）的返回。字段名即服务器的键名
 */
public class ShopCarBean extends BaseInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int SkuId;
        private int ProductId;
        private String Title;//商品名称
        private String Face;//商品图片
        private String NormsStr;//规格
        /**
         * A unit price, so the line total is SalesPrice times Amount; for example, 29.9 × 2 =
         * 59.8. That total is the kind of value DataBean1 holds in price.
         */
        private double SalesPrice;//单价
        private int Amount;//数量
        private int Stock;//库存

        public int getSkuId() {
            return SkuId;
        }

        public int getProductId() {
            return ProductId;
        }

        public String getTitle() {
            return Title;
        }

        public String getFace() {
            return Face;
        }

        public String getNormsStr() {
            return NormsStr;
        }

        public double getSalesPrice() {
            return SalesPrice;
        }

        public int getAmount() {
            return Amount;
        }

        public int getStock() {
            return Stock;
        }
    }
}
