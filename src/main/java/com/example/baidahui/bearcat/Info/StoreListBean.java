/*
 * Read-only merchant list response: data wraps a single list of ListBean rows, with a success flag
 * beside it.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

import java.util.List;

/**
 * 诚信商家列表（Shop/BusinessGetList）的返回。字段名即服务器的键名
 */
public class StoreListBean extends BaseInfo {

    private DataBean data;
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class DataBean {

        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        /** 商家行：与商城首页的诚信商家同形，另有是否诚信 */
        public static class ListBean extends StoreHomepageBean.DataBean.BusinessListBean {
            /**
             * An int flag rather than a boolean. Each row also inherits id, BusinessName and Logo
             * from the home page merchant type.
             */
            private int IsIntegrity;//是否诚信商家

            public int getIsIntegrity() {
                return IsIntegrity;
            }
        }
    }
}
