/*
 * Read-only subcategory response: a success flag plus one DataBean per category, with id, parent
 * id, name and icon.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

import java.util.List;

/**
 * 商品子分类（MobilePage/Shop_ProductType）的返回。字段名即服务器的键名
 */
public class StoreClassityBean extends BaseInfo {

    private List<DataBean> data;
    private boolean success;

    public List<DataBean> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Also the base of StoreHomepageBean's ChildTypeListBean, so code typed against this class
     * accepts children from the home page too.
     */
    public static class DataBean {
        private int id;
        private int ParentId;
        private String Name;
        private String Icon;

        public int getId() {
            return id;
        }

        public int getParentId() {
            return ParentId;
        }

        public String getName() {
            return Name;
        }

        public String getIcon() {
            return Icon;
        }
    }
}
