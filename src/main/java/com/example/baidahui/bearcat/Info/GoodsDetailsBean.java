/*
 * Describes a goods-detail result as plain nested data: an outer object with a status code,
 * message and success flag holds one DataBean, and DataBean holds the product's fields together
 * with a list of NormsListBean and a list of SkuListBean. Nothing here parses, checks or derives
 * values; each class only keeps what is handed to its setters and returns it unchanged, so unset
 * numbers read as 0, unset flags as false and unset objects and lists as null.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and must be filled
 * through the setters; until setData is called, getData returns null and a chain such as
 * getData().getTitle() throws NullPointerException.
 */
public class GoodsDetailsBean extends BaseInfo{

    private DataBean data;

    /**
     * The class does not keep success consistent with status_code or message; whatever combination
     * is set is returned as is.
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static, so it can be created on its own with new GoodsDetailsBean.DataBean() without an
     * outer instance; like the outer class it has only the implicit constructor and no validation,
     * so negative prices or stock are stored as given.
     */
    public static class DataBean {
        /**
         * ApplyStatus and SaleStatus are held as numeric codes next to their own ApplyStatusName
         * and SaleStatusName texts; no method links a code to its name, so setting one does not
         * change the other.
         */
        private int ApplyStatus;
        private int SaleStatus;
        private String SaleStatusName;
        /**
         * All prices are doubles with no rounding or ordering checks, so nothing here ensures
         * MinPrice stays below MaxPrice or UserMinPrice below UserMaxPrice; an unset price reads
         * 0.0, which cannot be told apart from a real zero.
         */
        private double MinPrice;
        private int id;
        private int SkuType;
        private double CostPrice;
        private double UserMinPrice;
        private double MaxPrice;
        /**
         * BannerImgs is a single string kept beside BannerImgList; neither setter splits or joins
         * into the other, so the two can disagree if only one is filled.
         */
        private String BannerImgs;
        private String Face;
        private String ApplyStatusName;
        private int Type;
        private double UserMaxPrice;
        private double MarketPrice;
        private String Title;
        private String Content;
        private int V_UserId;
        private int BusinessId;
        private String CreateTime;
        private String UpdateTime;
        private int Type2;
        /**
         * StockTotal is stored independently of each SkuListBean's Stock; no method sums the SKU
         * stocks into it.
         */
        private int StockTotal;
        /**
         * Read through isPsuedoDel, following the boolean getter convention, and false until set.
         */
        private boolean PsuedoDel;

        public boolean isPsuedoDel() {
            return PsuedoDel;
        }

        public void setPsuedoDel(boolean psuedoDel) {
            PsuedoDel = psuedoDel;
        }

        /**
         * The list fields are stored by reference: the setters keep the list object they receive
         * and the getters hand that same object back, so adding to or clearing a returned list
         * changes this DataBean as well.
         */
        private List<String> BannerImgList;
        private List<NormsListBean> NormsList;
        private List<SkuListBean> SkuList;

        public int getApplyStatus() {
            return ApplyStatus;
        }

        public void setApplyStatus(int ApplyStatus) {
            this.ApplyStatus = ApplyStatus;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getApplyStatusName() {
            return ApplyStatusName;
        }

        public void setApplyStatusName(String ApplyStatusName) {
            this.ApplyStatusName = ApplyStatusName;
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

        public List<String> getBannerImgList() {
            return BannerImgList;
        }

        public void setBannerImgList(List<String> BannerImgList) {
            this.BannerImgList = BannerImgList;
        }

        public List<NormsListBean> getNormsList() {
            return NormsList;
        }

        public void setNormsList(List<NormsListBean> NormsList) {
            this.NormsList = NormsList;
        }

        public List<SkuListBean> getSkuList() {
            return SkuList;
        }

        public void setSkuList(List<SkuListBean> SkuList) {
            this.SkuList = SkuList;
        }

        /**
         * One specification group with its own id and an int ProductId that nothing checks against
         * the enclosing DataBean's id.
         */
        public static class NormsListBean {
            private int ProductId;
            private String Name;
            /**
             * Items is one string and ItemList a list of strings; like the banner pair, each is
             * set on its own and neither is built from the other.
             */
            private String Items;
            private String UpdateTime;
            private int id;
            private String CreateTime;

            private boolean PsuedoDel;
            private List<String> ItemList;

            public boolean isPsuedoDel() {
                return PsuedoDel;
            }

            public void setPsuedoDel(boolean psuedoDel) {
                PsuedoDel = psuedoDel;
            }

            public String getItems() {
                return Items;
            }

            public void setItems(String items) {
                Items = items;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String updateTime) {
                UpdateTime = updateTime;
            }

            public int getProductId() {
                return ProductId;
            }

            public void setProductId(int ProductId) {
                this.ProductId = ProductId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public List<String> getItemList() {
                return ItemList;
            }

            public void setItemList(List<String> ItemList) {
                this.ItemList = ItemList;
            }


        }

        /**
         * Holds a SKU's prices, Stock and specification text as plain values; it has no reference
         * to any NormsListBean, so pairing a SKU with specification entries has to be done by
         * whoever uses these objects.
         */
        public static class SkuListBean {
            private int ProductId;
            private int Stock;
            private double CostPrice;
            private double SalesPrice;
            /**
             * NormsTitles and NormsValues are single strings stored beside NormsTitleList and
             * NormsValueList; the class keeps no length or order rule between titles and values,
             * so a title list of two and a value list of three are accepted.
             */
            private String NormsTitles;
            private String NormsValues;
            private String CreateTime;
            /**
             * SalesPrice and UserSalesPrice are separate doubles; neither is computed from the
             * other or from CostPrice, and each reads 0.0 when unset.
             */
            private double UserSalesPrice;
            private String UpdateTime;
            private int id;
            private boolean PsuedoDel;
            private List<String> NormsValueList;
            private List<String> NormsTitleList;

            public boolean isPsuedoDel() {
                return PsuedoDel;
            }

            public void setPsuedoDel(boolean psuedoDel) {
                PsuedoDel = psuedoDel;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public double getSalesPrice() {
                return SalesPrice;
            }

            public void setSalesPrice(double salesPrice) {
                SalesPrice = salesPrice;
            }

            public String getNormsTitles() {
                return NormsTitles;
            }

            public void setNormsTitles(String normsTitles) {
                NormsTitles = normsTitles;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String updateTime) {
                UpdateTime = updateTime;
            }

            public double getUserSalesPrice() {
                return UserSalesPrice;
            }

            public void setUserSalesPrice(double userSalesPrice) {
                UserSalesPrice = userSalesPrice;
            }



            /**
             * This CostPrice is independent of the DataBean's CostPrice; each SKU carries its own
             * value and nothing copies the product-level one down.
             */
            public double getCostPrice() {
                return CostPrice;
            }

            public void setCostPrice(double CostPrice) {
                this.CostPrice = CostPrice;
            }

            public int getStock() {
                return Stock;
            }

            public void setStock(int Stock) {
                this.Stock = Stock;
            }

            public String getNormsValues() {
                return NormsValues;
            }

            public void setNormsValues(String NormsValues) {
                this.NormsValues = NormsValues;
            }



            public int getProductId() {
                return ProductId;
            }

            public void setProductId(int ProductId) {
                this.ProductId = ProductId;
            }

            /**
             * Returns the stored list itself, not a copy, and null when setNormsValueList was
             * never called.
             */
            public List<String> getNormsValueList() {
                return NormsValueList;
            }

            public void setNormsValueList(List<String> NormsValueList) {
                this.NormsValueList = NormsValueList;
            }

            public List<String> getNormsTitleList() {
                return NormsTitleList;
            }

            public void setNormsTitleList(List<String> NormsTitleList) {
                this.NormsTitleList = NormsTitleList;
            }


        }
    }
}
