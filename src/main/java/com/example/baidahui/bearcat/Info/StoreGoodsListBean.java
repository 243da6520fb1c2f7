/*
 * Holds a paged result: a top object with status_code, message and success, plus a DataBean
 * carrying record and page counters and a list of ListBean items. ListBean has the same fields and
 * accessors as StoreDetailsBean.DataBean.ProductListBean but is a separate type. An item of one
 * therefore cannot be used where the other is expected without copying it field by field. All
 * classes are mutable holders whose setters store values as given and whose getters return them
 * unchanged, with no computation, checking or copying.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

import java.util.List;

/**
 * data and message start null, status_code at 0 and success false. success and status_code are
 * independent fields, and neither is derived from the other.
 */
public class StoreGoodsListBean extends BaseInfo {

    /**
     * getData returns the stored DataBean itself, so edits made through it change this object.
     */
    private DataBean data;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The four counters are plain ints that default to 0. They are not derived from each other or
     * from the list, so a List of 20 items can sit beside any RecordTotal, PageTotal, PageIndex or
     * PageSize. Callers that need these to agree must check that themselves.
     */
    public static class DataBean {

        private int RecordTotal;
        private int PageTotal;
        /**
         * This class does not fix whether page numbering starts at 0 or 1; it stores whatever
         * value is set.
         */
        private int PageIndex;
        private int PageSize;
        /**
         * The field is named List, the same as the java.util.List type. Java keeps type names and
         * variable names apart, so in the accessors List<ListBean> still names the interface while
         * return List and this.List refer to the field.
         */
        private List<ListBean> List;

        public int getRecordTotal() {
            return RecordTotal;
        }

        public void setRecordTotal(int RecordTotal) {
            this.RecordTotal = RecordTotal;
        }

        public int getPageTotal() {
            return PageTotal;
        }

        public void setPageTotal(int PageTotal) {
            this.PageTotal = PageTotal;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        /**
         * Returns null, not an empty list, when the list was never set. The returned list is the
         * stored one, so changes made through it are kept.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Each item stands alone: two entries with the same id are kept as separate elements,
         * because nothing here checks for uniqueness.
         */
        public static class ListBean {

            private int id;
            private int ApplyStatus;
            /**
             * The numeric status and its name string are separate and unlinked; setting one leaves
             * the other unchanged.
             */
            private String ApplyStatusName;
            private int SaleStatus;
            private String SaleStatusName;
            /**
             * Prices are doubles stored as given, with no sign or order check, so MinPrice may
             * exceed MaxPrice and UserMinPrice may exceed UserMaxPrice.
             */
            private double MinPrice;
            private int SkuType;
            private double CostPrice;
            private double UserMinPrice;
            private double MaxPrice;
            /**
             * BannerImgs and BannerImgList are independent. Setting the string does not fill the
             * list, and setting the list does not change the string.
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
            /**
             * Timestamps are plain text that is never parsed or format-checked here.
             */
            private String CreateTime;
            private String UpdateTime;
            /**
             * Defaults to false until set, which cannot be told apart from an explicit false.
             */
            private boolean PsuedoDel;
            private int Type2;
            private int StockTotal;
            private String SalesAlliance;
            /**
             * Null until set; the getter returns this same list object.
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
