/*
 * Holds one order read from a fastjson object: the constructor copies every key into a private
 * field in one pass, and afterwards the values can only be read, since no setter or other
 * assignment exists. Almost all values are kept as text, Money and the times included, while
 * V_Status is the lone number, stored boxed. toString lists every field with its value.
 */
package com.example.baidahui.bearcat.Info;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseInfo;

public class OrderInfo extends BaseInfo {

    private String UserTypeId	;//用户类型ID
    private String Money	;
    private String OrderId	;//订单ID
    private String Express;//快递名称
    private String ExpressNumber;//快递单号
    private String Name	;//姓名
    private String Tel;//手机号
    /**
     * The address arrives split into province, city, area and street parts; the class keeps them
     * apart and offers no combined form.
     */
    private String ProvinceName;//省份名
    private String CityName;//城市名
    private String AreaName;//区县名
    private String Address;//用户地址
    private String ExpressCode;//快递代码
    private String ServiceUserId;//服务商ID
    private String CompanyUserId;//代理商ID
    /**
     * V_Sn and OrderId are separate keys; nothing here derives one from the other.
     */
    private String V_Sn;//订单号
    private String V_PayTime;//支付时间
    private String V_SendTime;//发货时间
    private String V_Remark;//备注
    private String V_UserTypeName;//用户类型名称
    /**
     * Unlike FinancialAffairs, the logo string is stored exactly as received, with no image-server
     * prefix added.
     */
    private String V_UserTypeLogo;//用户类型LOGO
    private Integer V_Status;//订单状态

    /**
     * fastjson getString returns null for an absent key and turns a non-string value into its
     * text, so Money sent as 12.5 is stored as "12.5"; a null jsonObject throws
     * NullPointerException at the first read.
     */
    public OrderInfo(JSONObject jsonObject) {
        UserTypeId=jsonObject.getString("UserTypeId");
        Money=jsonObject.getString("Money");
        OrderId=jsonObject.getString("OrderId");
        Express=jsonObject.getString("Express");
        ExpressNumber=jsonObject.getString("ExpressNumber");
        Name=jsonObject.getString("Name");
        Tel=jsonObject.getString("Tel");
        ProvinceName=jsonObject.getString("ProvinceName");
        CityName=jsonObject.getString("CityName");
        AreaName=jsonObject.getString("AreaName");
        Address=jsonObject.getString("Address");
        ExpressCode=jsonObject.getString("ExpressCode");
        ServiceUserId=jsonObject.getString("ServiceUserId");
        CompanyUserId=jsonObject.getString("CompanyUserId");
        V_Sn=jsonObject.getString("V_Sn");
        V_PayTime=jsonObject.getString("V_PayTime");
        V_SendTime=jsonObject.getString("V_SendTime");
        V_Remark=jsonObject.getString("V_Remark");
        V_UserTypeName=jsonObject.getString("V_UserTypeName");
        V_UserTypeLogo=jsonObject.getString("V_UserTypeLogo");
        // Read with getInteger and kept as Integer, so a missing V_Status stays null rather than
        // 0; callers unboxing getV_Status() into an int must handle that.
        V_Status=jsonObject.getInteger("V_Status");
    }

    public String getUserTypeId() {
        return UserTypeId;
    }

    /**
     * Money is returned as the text received, so any arithmetic needs parsing first, and a null
     * from a missing key passes through unchanged.
     */
    public String getMoney() {
        return Money;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getExpress() {
        return Express;
    }

    public String getExpressNumber() {
        return ExpressNumber;
    }

    public String getName() {
        return Name;
    }

    public String getTel() {
        return Tel;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public String getAddress() {
        return Address;
    }

    public String getExpressCode() {
        return ExpressCode;
    }

    public String getServiceUserId() {
        return ServiceUserId;
    }

    public String getCompanyUserId() {
        return CompanyUserId;
    }

    public String getV_Sn() {
        return V_Sn;
    }

    public String getV_PayTime() {
        return V_PayTime;
    }

    public String getV_SendTime() {
        return V_SendTime;
    }

    public String getV_Remark() {
        return V_Remark;
    }

    public String getV_UserTypeName() {
        return V_UserTypeName;
    }

    public String getV_UserTypeLogo() {
        return V_UserTypeLogo;
    }

    public Integer getV_Status() {
        return V_Status;
    }

    /**
     * Builds the text by plain concatenation, so null fields print as null, e.g. Express='null'
     * when the key was absent, and V_Status is printed without quotes since it is not a String;
     * Tel, Name and Address appear in full.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "UserTypeId='" + UserTypeId + '\'' +
                ", Money='" + Money + '\'' +
                ", OrderId='" + OrderId + '\'' +
                ", Express='" + Express + '\'' +
                ", ExpressNumber='" + ExpressNumber + '\'' +
                ", Name='" + Name + '\'' +
                ", Tel='" + Tel + '\'' +
                ", ProvinceName='" + ProvinceName + '\'' +
                ", CityName='" + CityName + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", Address='" + Address + '\'' +
                ", ExpressCode='" + ExpressCode + '\'' +
                ", ServiceUserId='" + ServiceUserId + '\'' +
                ", CompanyUserId='" + CompanyUserId + '\'' +
                ", V_Sn='" + V_Sn + '\'' +
                ", V_PayTime='" + V_PayTime + '\'' +
                ", V_SendTime='" + V_SendTime + '\'' +
                ", V_Remark='" + V_Remark + '\'' +
                ", V_UserTypeName='" + V_UserTypeName + '\'' +
                ", V_UserTypeLogo='" + V_UserTypeLogo + '\'' +
                ", V_Status=" + V_Status +
                '}';
    }
}
