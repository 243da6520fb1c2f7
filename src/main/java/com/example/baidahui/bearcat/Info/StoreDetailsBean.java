/*
 * Holds a nested, mutable tree of values: a top object with status_code, message, a success flag
 * and a DataBean, which pairs one BusinessBean with a list of ProductListBean entries. Every class
 * has only the implicit no-argument constructor and one get/set pair per field, using is/set for
 * booleans. No method here computes, checks or copies anything. Values go in only through setters
 * and come out unchanged through getters, so a caller walking down must check data, business and
 * productList for null first.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

import java.util.List;

/**
 * The four fields start unset: data and message null, status_code 0, success false. Nothing links
 * success to status_code, so each must be read and set on its own.
 */
public class StoreDetailsBean extends BaseInfo {

    /**
     * Null until setData is called; getData hands back this same DataBean reference, so edits made
     * through it show up in this object.
     */
    private DataBean data;
    /**
     * The accessors keep the underscore (getStatus_code, setStatus_code), so anything that reads
     * properties through accessors sees the name status_code rather than a camel-case one.
     */
    private int status_code;
    private String message;
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A primitive boolean uses the is prefix, so under JavaBean rules the property is still named
     * success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested class, so it is created without a StoreDetailsBean instance and holds no
     * reference to one; BusinessBean and ProductListBean are static in the same way.
     */
    public static class DataBean {

        private BusinessBean business;
        /**
         * There is no empty default: the field is null until set, and an empty list stays empty,
         * so "not set" and "no products" remain distinguishable.
         */
        private List<ProductListBean> productList;

        public BusinessBean getBusiness() {
            return business;
        }

        public void setBusiness(BusinessBean business) {
            this.business = business;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * Stores the given list itself, including null or duplicate entries; later changes the
         * caller makes to that list are visible through getProductList.
         */
        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * Fields are capitalised (UserId, StatusName) while the accessors are getUserId and so on.
         * JavaBean introspection derives userId and statusName from the accessors, so
         * property-based access and direct field access use different spellings.
         */
        public static class BusinessBean {

            private int id;
            private int UserId;
            /**
             * StatusName and Status are independent. setStatus does not change StatusName, nor the
             * reverse, so they agree only if whoever fills the object sets both.
             */
            private String StatusName;
            private int Status;
            private String Password;
            private String Logo;
            /**
             * Both timestamps are kept as unparsed text, with no format check or conversion;
             * comparing or sorting them needs parsing first.
             */
            private String CreateTime;
            private String UpdateTime;
            private int RecommendUserId;
            private int IsIntegrity;
            private String Account;
            private String BusinessName;
            /**
             * Defaults to false until setPsuedoDel is called, and that default cannot be told
             * apart from an explicit false.
             */
            private boolean PsuedoDel;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public String getStatusName() {
                return StatusName;
            }

            public void setStatusName(String StatusName) {
                this.StatusName = StatusName;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getPassword() {
                return Password;
            }

            public void setPassword(String Password) {
                this.Password = Password;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String Logo) {
                this.Logo = Logo;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public int getRecommendUserId() {
                return RecommendUserId;
            }

            public void setRecommendUserId(int RecommendUserId) {
                this.RecommendUserId = RecommendUserId;
            }

            public int getIsIntegrity() {
                return IsIntegrity;
            }

            public void setIsIntegrity(int IsIntegrity) {
                this.IsIntegrity = IsIntegrity;
            }

            public String getAccount() {
                return Account;
            }

            public void setAccount(String Account) {
                this.Account = Account;
            }

            public String getBusinessName() {
                return BusinessName;
            }

            public void setBusinessName(String BusinessName) {
                this.BusinessName = BusinessName;
            }

            public boolean isPsuedoDel() {
                return PsuedoDel;
            }

            public void setPsuedoDel(boolean PsuedoDel) {
                this.PsuedoDel = PsuedoDel;
            }
        }

        /**
         * One entry of productList. Nothing here ties its BusinessId to the id of the enclosing
         * BusinessBean, so any match between them comes only from the values that were set.
         */
        public static class ProductListBean {

            private int id;
            /**
             * Each numeric status sits beside a separate name string, and the two are not linked;
             * setting one leaves the other as it was.
             */
            private int ApplyStatus;
            private String ApplyStatusName;
            private int SaleStatus;
            private String SaleStatusName;
            /**
             * Every price is a double stored exactly as given. No setter checks sign or order, so
             * MinPrice may exceed MaxPrice, and UserMinPrice may exceed UserMaxPrice, as far as
             * this class is concerned.
             */
            private double MinPrice;
            private int SkuType;
            private double CostPrice;
            private double UserMinPrice;
            private double MaxPrice;
            /**
             * BannerImgs and BannerImgList are separate fields. Setting one neither fills nor
             * clears the other, and nothing here splits the string into the list.
             */
            private String BannerImgs;
            private String Face;
            private int Type;
            private double UserMaxPrice;
            private double MarketPrice;
            private String Title;
            private String Content;
            private int V_UserId;
            private int BusinessId;
            private String CreateTime;
            private String UpdateTime;
            private boolean PsuedoDel;
            /**
             * Type and Type2 are unrelated ints that both read 0 when never set.
             */
            private int Type2;
            /**
             * Taken as given; negative values are not rejected.
             */
            private int StockTotal;
            private String SalesAlliance;
            /**
             * Null until set; getBannerImgList returns this stored list itself, so adding to the
             * returned list changes the bean.
             */
            private List<String> BannerImgList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getApplyStatus() {
                return ApplyStatus;
            }

            public void setApplyStatus(int ApplyStatus) {
                this.ApplyStatus = ApplyStatus;
            }

            public String getApplyStatusName() {
                return ApplyStatusName;
            }

            public void setApplyStatusName(String ApplyStatusName) {
                this.ApplyStatusName = ApplyStatusName;
            }

            public int getSaleStatus() {
                return SaleStatus;
            }

            public void setSaleStatus(int SaleStatus) {
                this.SaleStatus = SaleStatus;
            }

            public String getSaleStatusName() {
                return SaleStatusName;
            }

            public void setSaleStatusName(String SaleStatusName) {
                this.SaleStatusName = SaleStatusName;
            }

            public double getMinPrice() {
                return MinPrice;
            }

            public void setMinPrice(double MinPrice) {
                this.MinPrice = MinPrice;
            }

            public int getSkuType() {
                return SkuType;
            }

            public void setSkuType(int SkuType) {
                this.SkuType = SkuType;
            }

            public double getCostPrice() {
                return CostPrice;
            }

            public void setCostPrice(double CostPrice) {
                this.CostPrice = CostPrice;
            }

            public double getUserMinPrice() {
                return UserMinPrice;
            }

            public void setUserMinPrice(double UserMinPrice) {
                this.UserMinPrice = UserMinPrice;
            }

            public double getMaxPrice() {
                return MaxPrice;
            }

            public void setMaxPrice(double MaxPrice) {
                this.MaxPrice = MaxPrice;
            }

            public String getBannerImgs() {
                return BannerImgs;
            }

            public void setBannerImgs(String BannerImgs) {
                this.BannerImgs = BannerImgs;
            }

            public String getFace() {
                return Face;
            }

            public void setFace(String Face) {
                this.Face = Face;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public double getUserMaxPrice() {
                return UserMaxPrice;
            }

            public void setUserMaxPrice(double UserMaxPrice) {
                this.UserMaxPrice = UserMaxPrice;
            }

            public double getMarketPrice() {
                return MarketPrice;
            }

            public void setMarketPrice(double MarketPrice) {
                this.MarketPrice = MarketPrice;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public int getV_UserId() {
                return V_UserId;
            }

            public void setV_UserId(int V_UserId) {
                this.V_UserId = V_UserId;
            }

            public int getBusinessId() {
                return BusinessId;
            }

            public void setBusinessId(int BusinessId) {
                this.BusinessId = BusinessId;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public boolean isPsuedoDel() {
                return PsuedoDel;
            }

            public void setPsuedoDel(boolean PsuedoDel) {
                this.PsuedoDel = PsuedoDel;
            }

            public int getType2() {
                return Type2;
            }

            public void setType2(int Type2) {
                this.Type2 = Type2;
            }

            public int getStockTotal() {
                return StockTotal;
            }

            public void setStockTotal(int StockTotal) {
                this.StockTotal = StockTotal;
            }

            public String getSalesAlliance() {
                return SalesAlliance;
            }

            public void setSalesAlliance(String SalesAlliance) {
                this.SalesAlliance = SalesAlliance;
            }

            public List<String> getBannerImgList() {
                return BannerImgList;
            }

            public void setBannerImgList(List<String> BannerImgList) {
                this.BannerImgList = BannerImgList;
            }
        }
    }
}
