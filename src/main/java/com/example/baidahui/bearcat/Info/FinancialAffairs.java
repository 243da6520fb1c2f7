/*
 * Holds one account flow record built from a fastjson object: the constructor copies each key
 * through its setter and turns the relate-user-type logo into a full URL on the way. Status and
 * ApplyStatus are stored as raw int codes, but their getters return display labels instead of
 * numbers, so callers read text while the setters still take codes.
 */
package com.example.baidahui.bearcat.Info;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseInfo;
import com.example.baidahui.bearcat.Service.HttpAction;

/**
 * 流水记录
 */

public class FinancialAffairs extends BaseInfo {
    private String       V_UserName;
    private String RelateTypeName;
    private String CreateTime;
    private float           Money;
    private Integer     RelateType;
    private String Content;
    private float Balance;
    private String V_RelateUserName;
    private String V_RelateUserTypeName;
    private String V_RelateUserTypeLogo;
    private String ApplyRemark;
    private int Status;
    private int ApplyStatus;



    public FinancialAffairs() {
    }

    /**
     * Money, Balance, ApplyStatus and Status are read as boxed values and unboxed into primitive
     * setters, so each of those keys must be present and non-null or construction throws
     * NullPointerException; RelateType stays boxed and may be null, and absent string keys simply
     * come through as null.
     */
    public FinancialAffairs(JSONObject jsonObject) throws JSONException {
        setMoney(jsonObject.getFloat("Money"));
        setRelateType(jsonObject.getInteger("RelateType"));
        setContent(jsonObject.getString("Content"));
        setBalance(jsonObject.getFloat("Balance"));
        setV_RelateUserName(jsonObject.getString("V_RelateUserName"));
        setV_RelateUserTypeName(jsonObject.getString("V_RelateUserTypeName"));
        // 完整地址直接使用，否则拼接图片服务器地址
        setV_RelateUserTypeLogo(jsonObject.getString("V_RelateUserTypeLogo")!=null&&jsonObject.getString("V_RelateUserTypeLogo").indexOf("http")!=-1?jsonObject.getString("V_RelateUserTypeLogo"):HttpAction.imgurl_test+ jsonObject.getString("V_RelateUserTypeLogo"));
        setApplyStatus(jsonObject.getInteger("ApplyStatus"));
        setApplyRemark(jsonObject.getString("ApplyRemark"));
        setCreateTime(jsonObject.getString("CreateTime"));
        setRelateTypeName(jsonObject.getString("RelateTypeName"));
        setV_UserName(jsonObject.getString("V_UserName"));
        setStatus(jsonObject.getInteger("Status"));
    }

    /**
     * Returns a label, not the code: 0 gives "[即将获得]" and any other value, such as 1, gives an
     * empty string, so the result can be appended to displayed text directly.
     */
    public String getStatus() {
        return Status==0?"[即将获得]":"";
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getV_UserName() {
        return V_UserName;
    }

    public void setV_UserName(String v_UserName) {
        V_UserName = v_UserName;
    }

    public String getRelateTypeName() {
        return RelateTypeName;
    }

    public void setRelateTypeName(String relateTypeName) {
        RelateTypeName = relateTypeName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public float getMoney() {
        return Money;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public Integer getRelateType() {
        return RelateType;
    }

    public void setRelateType(Integer relateType) {
        RelateType = relateType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public float getBalance() {
        return Balance;
    }

    public void setBalance(float balance) {
        Balance = balance;
    }

    public String getV_RelateUserName() {
        return V_RelateUserName;
    }

    public void setV_RelateUserName(String v_RelateUserName) {
        V_RelateUserName = v_RelateUserName;
    }

    public String getV_RelateUserTypeName() {
        return V_RelateUserTypeName;
    }

    public void setV_RelateUserTypeName(String v_RelateUserTypeName) {
        V_RelateUserTypeName = v_RelateUserTypeName;
    }

    public String getV_RelateUserTypeLogo() {
        return V_RelateUserTypeLogo;
    }

    public void setV_RelateUserTypeLogo(String v_RelateUserTypeLogo) {
        V_RelateUserTypeLogo = v_RelateUserTypeLogo;
    }

    /**
     * Translates the stored code into a review label; only 0, 1 and 2 have their own text, and
     * every other code, for example 3 or -1, falls to "审核异常".
     */
    public String getApplyStatus() {
        switch (ApplyStatus){
            case 0:
                return "未审核";
            case 1:
                return "审核通过";
            case 2:
                return "申请驳回";
            default:
                return "审核异常";
        }
    }

    public void setApplyStatus(int applyStatus) {
        ApplyStatus = applyStatus;
    }

    public String getApplyRemark() {
        return ApplyRemark;
    }

    public void setApplyRemark(String applyRemark) {
        ApplyRemark = applyRemark;
    }
}
