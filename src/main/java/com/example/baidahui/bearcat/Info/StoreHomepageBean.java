/*
 * Read-only home page response nested in levels. data holds the Banner, BusinessList and TypeList
 * lists, and each TypeList entry holds its own ChildTypeList. Every class offers getters only, and
 * two of the nested types are shared with other responses by inheritance.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

import java.util.List;

/**
 * 商城首页（MobilePage/Shop_Index）的返回：轮播图、诚信商家和商品分类。字段名即服务器的键名
 */
public class StoreHomepageBean extends BaseInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> Banner;
        private List<BusinessListBean> BusinessList;
        private List<TypeListBean> TypeList;

        public List<BannerBean> getBanner() {
            return Banner;
        }

        public List<BusinessListBean> getBusinessList() {
            return BusinessList;
        }

        public List<TypeListBean> getTypeList() {
            return TypeList;
        }

        public static class BannerBean {
            private int id;
            private String Image;

            public int getId() {
                return id;
            }

            public String getImage() {
                return Image;
            }
        }

        /**
         * Extended by StoreListBean's ListBean, which adds the integrity flag, so merchant rows
         * from both responses share these getters.
         */
        public static class BusinessListBean {
            private int id;
            private String BusinessName;
            private String Logo;

            public int getId() {
                return id;
            }

            public String getBusinessName() {
                return BusinessName;
            }

            public String getLogo() {
                return Logo;
            }
        }

        public static class TypeListBean {
            private int id;
            private String Name;
            private List<ChildTypeListBean> ChildTypeList;

            public int getId() {
                return id;
            }

            public String getName() {
                return Name;
            }

            /**
             * The children are typed as ChildTypeListBean but carry exactly the fields of
             * StoreClassityBean.DataBean, since the subclass adds nothing.
             */
            public List<ChildTypeListBean> getChildTypeList() {
                return ChildTypeList;
            }

            /** 子分类：与 Shop_ProductType 返回的分类同形 */
            public static class ChildTypeListBean extends StoreClassityBean.DataBean {
            }
        }
    }
}
