/*
 * Holds a shop order read from a fastjson object: the constructor at the end of the class pushes
 * each key through the matching setter, and the setters stay public so values can be changed
 * afterwards. Amounts, times and ids are kept as text, V_Status is a primitive int with its name
 * text beside it, and the order lines are kept as the raw DetailList array rather than as typed
 * objects.
 */
package com.example.baidahui.bearcat.Info;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseInfo;

public class ShopOrderInfo extends BaseInfo {
    private String UserTypeId;
    /**
     * V_OrderMoney and V_Total are both amounts kept as received text; no method compares them or
     * computes one from the other, so they must be parsed before any arithmetic.
     */
    private String V_OrderMoney;//实付款
    private String V_Total;//商品总额
    private String OrderId;//订单编号
    private String Express;//快递
    private String ExpressNumber;//快递号
    private String Name;//收货人名称
    private String Tel;//收货人手机号
    private String ProvinceName;//收货人省份
    private String CityName;//收货人城市
    private String AreaName;//收货人区域
    private String Address;//收货人详细地址
    private String ExpressCode;//快递编码
    private String ServiceUserId;//服务商ID
    private String CompanyUserId;//运营商ID
    /**
     * V_Sn sits beside OrderId with the same label; they are separate keys and nothing here keeps
     * them equal.
     */
    private String V_Sn;//订单编号
    private String V_PayTime;//支付时间
    private String V_SendTime;//发货时间
    private String V_Remark;//备注
    /**
     * Primitive int, unlike the boxed status in OrderInfo, so the constructor needs V_Status
     * present: a missing key makes getInteger return null and unboxing into setV_Status throws
     * NullPointerException.
     */
    private int V_Status;//订单状态
    /**
     * V_StatusName comes from its own key and is not derived from V_Status, so the two can
     * disagree; setting one through its setter leaves the other as it was.
     */
    private String V_StatusName;//订单状态名称
    //订单明细 DetailList
    private JSONArray objects;

    public JSONArray getObjects() {
        return objects;
    }

    public void setObjects(JSONArray objects) {
        this.objects = objects;
    }

    public String getUserTypeId() {
        return UserTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        UserTypeId = userTypeId;
    }

    public String getV_OrderMoney() {
        return V_OrderMoney;
    }

    public void setV_OrderMoney(String v_OrderMoney) {
        V_OrderMoney = v_OrderMoney;
    }

    public String getV_Total() {
        return V_Total;
    }

    public void setV_Total(String v_Total) {
        V_Total = v_Total;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getExpress() {
        return Express;
    }

    public void setExpress(String express) {
        Express = express;
    }

    public String getExpressNumber() {
        return ExpressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        ExpressNumber = expressNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getExpressCode() {
        return ExpressCode;
    }

    public void setExpressCode(String expressCode) {
        ExpressCode = expressCode;
    }

    public String getServiceUserId() {
        return ServiceUserId;
    }

    public void setServiceUserId(String serviceUserId) {
        ServiceUserId = serviceUserId;
    }

    public String getCompanyUserId() {
        return CompanyUserId;
    }

    public void setCompanyUserId(String companyUserId) {
        CompanyUserId = companyUserId;
    }

    public String getV_Sn() {
        return V_Sn;
    }

    public void setV_Sn(String v_Sn) {
        V_Sn = v_Sn;
    }

    public String getV_PayTime() {
        return V_PayTime;
    }

    public void setV_PayTime(String v_PayTime) {
        V_PayTime = v_PayTime;
    }

    public String getV_SendTime() {
        return V_SendTime;
    }

    public void setV_SendTime(String v_SendTime) {
        V_SendTime = v_SendTime;
    }

    public String getV_Remark() {
        return V_Remark;
    }

    public void setV_Remark(String v_Remark) {
        V_Remark = v_Remark;
    }

    public int getV_Status() {
        return V_Status;
    }

    /**
     * Takes int, so the Integer from getInteger is unboxed at the call; any int is accepted, since
     * no range is checked.
     */
    public void setV_Status(int v_Status) {
        V_Status = v_Status;
    }

    public String getV_StatusName() {
        return V_StatusName;
    }

    public void setV_StatusName(String v_StatusName) {
        V_StatusName = v_StatusName;
    }

    /**
     * The order of setter calls does not matter because each touches only its own field; absent
     * string keys become null.
     */
    public ShopOrderInfo(JSONObject info) {
        setUserTypeId(info.getString("UserTypeId"));
        setV_OrderMoney(info.getString("V_OrderMoney"));//实付款
        setV_Total(info.getString("V_Total"));//商品总额
        setOrderId(info.getString("OrderId"));//订单编号
        setExpress(info.getString("Express"));//快递
        setExpressNumber(info.getString("ExpressNumber"));//快递号
        setName(info.getString("Name"));//收货人名称
        setTel(info.getString("Tel"));//收货人手机号
        setProvinceName(info.getString("ProvinceName"));//收货人省份
        setCityName(info.getString("CityName"));//收货人城市
        setAreaName(info.getString("AreaName"));//收货人区域
        setAddress(info.getString("Address"));//收货人详细地址
        setExpressCode(info.getString("ExpressCode"));//快递编码
        setServiceUserId(info.getString("ServiceUserId"));//服务商ID
        setCompanyUserId(info.getString("CompanyUserId"));//运营商ID
        setV_Sn(info.getString("V_Sn"));//订单编号
        setV_PayTime(info.getString("V_PayTime"));//支付时间
        setV_SendTime(info.getString("V_SendTime"));//发货时间
        setV_Remark(info.getString("V_Remark"));//备注
        setV_Status(info.getInteger("V_Status"));//订单状态
        // Reads the order lines under the key DetailList but stores them in objects, so callers
        // reach them through getObjects() rather than a getter named after the key.
        setObjects(info.getJSONArray("DetailList"));
        setV_StatusName(info.getString("V_StatusName"));
    }
}
