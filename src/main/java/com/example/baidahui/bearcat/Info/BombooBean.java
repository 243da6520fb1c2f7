/*
 * Holds one response envelope: a success flag, a status code, a message, and a data part carrying
 * woods_value plus a nested user record. Every part is a plain field with a getter and a setter
 * and no other logic, so values change only through setters. Fields never set keep Java defaults:
 * null for objects, 0 or 0.0 for numbers, false for booleans. The nested classes are static, so a
 * DataBean or UserBean can be created without an enclosing instance, as reflection-based JSON
 * mappers require.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

public class BombooBean extends BaseInfo{

    /**
     * Null until setData is called; a caller reading getData().getUser() needs both levels to be
     * non-null.
     */
    private DataBean data;
    private int status_code;
    private String message;
    /**
     * Read through isSuccess, the JavaBeans is-prefix form for a boolean, so introspection sees a
     * property named success.
     */
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The getter keeps the underscore, so the JavaBeans property derived from getStatus_code is
     * status_code, the same as the field name.
     */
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
     * The data section: one number and the user record, each null or 0.0 until set.
     */
    public static class DataBean {

        /**
         * A double, whereas UserBean's WoodsCount is an int, so the two hold different numeric
         * ranges.
         */
        private double woods_value;
        private UserBean user;

        public double getWoods_value() {
            return woods_value;
        }

        public void setWoods_value(double woods_value) {
            this.woods_value = woods_value;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Mirrors a user record field by field; no method validates or converts anything, so each
         * getter returns exactly the last value its setter stored.
         */
        public static class UserBean {

            /**
             * Each field stands alone: no setter updates another, so totals and balances such as
             * WoodsTotal and WoodsBalance hold only what was set on them.
             */
            private double WoodsTotal;
            private double WoodsBalance;
            /**
             * AccessToken and Password are kept as plain Strings and returned unchanged by their
             * public getters.
             */
            private String AccessToken;
            private int ServiceUserId;
            /**
             * The only field with a lower-case first letter, so its accessors are getId and setId
             * and the bean property is id.
             */
            private int id;
            private String Password;
            /**
             * ParentId, ParentId2 and ParentId3 are ints here, whereas PersonalCenterFragment
             * compares UserInfo.ParentId with the string "0"; moving a value between them needs
             * String.valueOf or Integer.parseInt.
             */
            private int ParentId2;
            private int CityId;
            private int WoodsCount;
            private int InvitCount2;
            private int ParentId3;
            private int InvitCount3;
            private int InvitCount1;
            private int CreditGrade;
            private int ParentId;
            private String Name;
            private int AreaId;
            private String UserName;
            private int ProvinceId;
            private double FrostIntegral;
            private int Sex;
            private int InvitCount;
            private int ValidStatus;
            private boolean OpenService;
            private double Integral;
            /**
             * CreateTime and UpdateTime are Strings, so this class parses no dates and checks no
             * format.
             */
            private String CreateTime;
            private boolean PsuedoDel;
            /**
             * No range check; PersonalCenterFragment gives labels only to UserInfo.UserType values
             * 0 to 7.
             */
            private int UserType;
            private int SdtId;
            private double XinBi;
            private int OpenUserId;
            private int WalletRate;
            private double ShopMoney;
            private int CompanyUserId;
            private int EnableMoney;
            private int IsEmployee;
            private double ShopMoneyTotal;
            private double XinBiTotal;
            private String ParentPath;
            private String NickName;
            private int GetAreaCommission;
            private int FinancingCreditGrade;
            private String UpdateTime;
            private double IntegralTotal;
            /**
             * OpenService, PsuedoDel and WriteFinancingTopic get is-prefixed getters, so their
             * bean properties are openService, psuedoDel and writeFinancingTopic.
             */
            private boolean WriteFinancingTopic;

            public double getWoodsTotal() {
                return WoodsTotal;
            }

            /**
             * The parameter starts with a lower-case letter, so the bare name on the left already
             * means the field; the WoodsBalance setter follows the same pattern.
             */
            public void setWoodsTotal(double woodsTotal) {
                WoodsTotal = woodsTotal;
            }

            public double getWoodsBalance() {
                return WoodsBalance;
            }

            public void setWoodsBalance(double woodsBalance) {
                WoodsBalance = woodsBalance;
            }

            public String getAccessToken() {
                return AccessToken;
            }

            /**
             * Here the parameter has the field's exact name and hides it, so this. is required;
             * without it the parameter would be assigned to itself and the field would stay
             * unchanged.
             */
            public void setAccessToken(String AccessToken) {
                this.AccessToken = AccessToken;
            }

            public int getServiceUserId() {
                return ServiceUserId;
            }

            public void setServiceUserId(int ServiceUserId) {
                this.ServiceUserId = ServiceUserId;
            }

            public String getPassword() {
                return Password;
            }

            public void setPassword(String Password) {
                this.Password = Password;
            }

            /**
             * Accessor pairs are not in field order, for instance InvitCount2 comes before
             * InvitCount1; the order has no effect on behaviour.
             */
            public int getInvitCount2() {
                return InvitCount2;
            }

            public void setInvitCount2(int InvitCount2) {
                this.InvitCount2 = InvitCount2;
            }

            public int getCityId() {
                return CityId;
            }

            public void setCityId(int CityId) {
                this.CityId = CityId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getInvitCount3() {
                return InvitCount3;
            }

            public void setInvitCount3(int InvitCount3) {
                this.InvitCount3 = InvitCount3;
            }

            public int getInvitCount1() {
                return InvitCount1;
            }

            public void setInvitCount1(int InvitCount1) {
                this.InvitCount1 = InvitCount1;
            }

            public int getCreditGrade() {
                return CreditGrade;
            }

            public void setCreditGrade(int CreditGrade) {
                this.CreditGrade = CreditGrade;
            }

            public int getParentId() {
                return ParentId;
            }

            public void setParentId(int ParentId) {
                this.ParentId = ParentId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getAreaId() {
                return AreaId;
            }

            public void setAreaId(int AreaId) {
                this.AreaId = AreaId;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public int getProvinceId() {
                return ProvinceId;
            }

            public void setProvinceId(int ProvinceId) {
                this.ProvinceId = ProvinceId;
            }

            public double getFrostIntegral() {
                return FrostIntegral;
            }

            public void setFrostIntegral(double FrostIntegral) {
                this.FrostIntegral = FrostIntegral;
            }

            public int getSex() {
                return Sex;
            }

            public void setSex(int Sex) {
                this.Sex = Sex;
            }

            public int getInvitCount() {
                return InvitCount;
            }

            public void setInvitCount(int InvitCount) {
                this.InvitCount = InvitCount;
            }

            public int getValidStatus() {
                return ValidStatus;
            }

            public void setValidStatus(int ValidStatus) {
                this.ValidStatus = ValidStatus;
            }

            public boolean isOpenService() {
                return OpenService;
            }

            public void setOpenService(boolean OpenService) {
                this.OpenService = OpenService;
            }

            public int getWoodsCount() {
                return WoodsCount;
            }

            public void setWoodsCount(int WoodsCount) {
                this.WoodsCount = WoodsCount;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getParentId2() {
                return ParentId2;
            }

            public void setParentId2(int ParentId2) {
                this.ParentId2 = ParentId2;
            }

            /**
             * Integral, FrostIntegral and IntegralTotal are three separate doubles; nothing here
             * derives one from the others.
             */
            public double getIntegral() {
                return Integral;
            }

            public void setIntegral(double Integral) {
                this.Integral = Integral;
            }

            public int getParentId3() {
                return ParentId3;
            }

            public void setParentId3(int ParentId3) {
                this.ParentId3 = ParentId3;
            }

            public boolean isPsuedoDel() {
                return PsuedoDel;
            }

            public void setPsuedoDel(boolean PsuedoDel) {
                this.PsuedoDel = PsuedoDel;
            }

            public int getUserType() {
                return UserType;
            }

            public void setUserType(int UserType) {
                this.UserType = UserType;
            }

            public int getSdtId() {
                return SdtId;
            }

            public void setSdtId(int SdtId) {
                this.SdtId = SdtId;
            }

            public double getXinBi() {
                return XinBi;
            }

            public void setXinBi(double XinBi) {
                this.XinBi = XinBi;
            }

            public int getOpenUserId() {
                return OpenUserId;
            }

            public void setOpenUserId(int OpenUserId) {
                this.OpenUserId = OpenUserId;
            }

            public int getWalletRate() {
                return WalletRate;
            }

            public void setWalletRate(int WalletRate) {
                this.WalletRate = WalletRate;
            }

            public double getShopMoney() {
                return ShopMoney;
            }

            public void setShopMoney(double ShopMoney) {
                this.ShopMoney = ShopMoney;
            }

            public int getCompanyUserId() {
                return CompanyUserId;
            }

            public void setCompanyUserId(int CompanyUserId) {
                this.CompanyUserId = CompanyUserId;
            }

            /**
             * EnableMoney and IsEmployee are ints, not booleans, so any int can be stored; nothing
             * limits them to 0 or 1.
             */
            public int getEnableMoney() {
                return EnableMoney;
            }

            public void setEnableMoney(int EnableMoney) {
                this.EnableMoney = EnableMoney;
            }

            public int getIsEmployee() {
                return IsEmployee;
            }

            public void setIsEmployee(int IsEmployee) {
                this.IsEmployee = IsEmployee;
            }

            public double getShopMoneyTotal() {
                return ShopMoneyTotal;
            }

            public void setShopMoneyTotal(double ShopMoneyTotal) {
                this.ShopMoneyTotal = ShopMoneyTotal;
            }

            public double getXinBiTotal() {
                return XinBiTotal;
            }

            public void setXinBiTotal(double XinBiTotal) {
                this.XinBiTotal = XinBiTotal;
            }

            public String getParentPath() {
                return ParentPath;
            }

            public void setParentPath(String ParentPath) {
                this.ParentPath = ParentPath;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            /**
             * The field name already begins with Get, so the getter is getGetAreaCommission and
             * the JavaBeans property derived from it is getAreaCommission.
             */
            public int getGetAreaCommission() {
                return GetAreaCommission;
            }

            public void setGetAreaCommission(int GetAreaCommission) {
                this.GetAreaCommission = GetAreaCommission;
            }

            public int getFinancingCreditGrade() {
                return FinancingCreditGrade;
            }

            public void setFinancingCreditGrade(int FinancingCreditGrade) {
                this.FinancingCreditGrade = FinancingCreditGrade;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public double getIntegralTotal() {
                return IntegralTotal;
            }

            public void setIntegralTotal(double IntegralTotal) {
                this.IntegralTotal = IntegralTotal;
            }

            /**
             * Like every other accessor pair in this class, it only reads or writes its one field
             * and has no side effects.
             */
            public boolean isWriteFinancingTopic() {
                return WriteFinancingTopic;
            }

            public void setWriteFinancingTopic(boolean WriteFinancingTopic) {
                this.WriteFinancingTopic = WriteFinancingTopic;
            }
        }
    }
}
