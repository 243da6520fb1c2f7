package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

/**
 * Static fields shared by the whole process. Values entered on one screen stay readable elsewhere
 * until overwritten, and they start as empty strings, never null.
 */
public class CreditEnter extends BaseInfo {
    //征信录入
    public static String zx_name="";
    public static String zx_idno="";
    public static String zx_phone="";
    public static String zx_cardno="";
    //个人征信
    public static String work_home="";
    public static String education="";
    public static String card_number="";
    public static String card_xing="";
    public static String xin_name="";
    public static String xin_number="";
    public static String xin_sfz="";
    public static String xin_phone="";
    /* zx_name  征信姓名
    zx_idno: 身份证号 zx_phone: 电话号码
    zx_cardno:银行卡号 work_home:住房类型 education:教育程度
    card_number: 信用卡号 card_xing:信用卡行
    xin_name：联系人姓名 xin_number: 联系电话
    xin_sfz：联系身份证号 xin_phone:联系人电话
     */
}
