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

        public static class ListBean {
            private int id;
            private String BusinessName;
            private String Logo;
            private int IsIntegrity;//是否诚信商家

            public int getId() {
                return id;
            }

            public String getBusinessName() {
                return BusinessName;
            }

            public String getLogo() {
                return Logo;
            }

            public int getIsIntegrity() {
                return IsIntegrity;
            }
        }
    }
}
