package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

/**
 * App-wide static settings. loaded records whether they have been loaded. Every value is raw text,
 * null until loaded, and must be parsed before any numeric use.
 */
public class SettingInfo extends BaseInfo {
    //设置数据是否已加载
    public static boolean loaded=false;
    //提现倍数
    public static String WithdrawMutiple;
    //当天提现次数限制
    public static String WithdrawCountOfDay;
    //提现最低限制
    public static String WithdrawMinLimit;
    //提现说明
    public static String WithdrawRemark;
    //信用等级限制
    public static String CreditGradeLimit;
    //信用贷款升级说明
    public static String CreditLoanUpgradeRemark;
    //信用贷款说明
    public static String CreditLoanRemark;
    //充值说明
    public static String RechargeRemark;
    //新币说明
    public static String XinbiRemark;
    //积分说明
    public static String IntegralRemark;
    //手续费
    public static String Tax;

}
