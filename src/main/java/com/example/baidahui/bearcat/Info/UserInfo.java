/*
 * Keeps one user's session and profile as process-wide static fields, so every caller reads and
 * writes the same values without holding an instance. setToken fills Token and zxkg from a
 * fastjson JSONObject, setInfo fills the profile fields from another, and setPassword stores pwd.
 * ResetInfo puts most fields back to their starting values. setToken and setInfo replace a missing
 * key with the default that field starts with, and return false when a lookup throws
 * JSONException.
 */
package com.example.baidahui.bearcat.Info;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseInfo;
import com.example.baidahui.bearcat.Utils.L;

public class UserInfo extends BaseInfo{
    /**
     * These starting values are the same ones that setInfo uses for absent keys and that ResetInfo
     * writes back, for example ParentId "0" and CreditGrade -1. Changing one place without the
     * others makes them disagree.
     */
    public static String Token = "";
    public static String id = "";
    public static String Name = "";
    public static String pwd = "";
    public static String Tel = "";
    public static String ProvinceName = "";
    public static String CityName = "";
    public static String AreaName = "";
    public static Integer UserType = 2;
    public static float XinBi = 0;
    public static float Integral = 0;
    public static float IntegralTotal = 0;
    public static float XinBiTotal = 0;
    public static String ParentId = "0";
    public static String ParentId2 = "";
    public static String ParentId3 = "";
    public static String ParentPath = "";
    public static String Face = "";
    public static Integer Sex = 0;
    public static String ContactTel = "";
    public static String ContactAddress = "";
    public static String ShareQr = "";
    public static Integer CreditGrade = -1;
    public static Integer FinancingCreditGrade = 0;
    public static String InvitCount = "";
    public static String ParentName = "";
    public static String UserTypeName = "";
    public static boolean OpenService = false;
    public static float WalletRate = 0;
    public static Integer ValidStatus = 0;
    public static boolean WriteFinancingTopic = false;
    public static String IdentCardName = "";
    public static String IdentCardNumber = "";
    public static String SelfImg = "";
    public static double FrostIntegral = 0;
    public static int credooscore = -1;
    public static String NickName = "";
    public static boolean zxkg = true;
    public static int cronum = 0;


    /**
     * json must be non-null. Each key is looked up twice, once for the null check and once for the
     * value. An absent access_token gives "" and an absent zxkg gives true. If the zxkg lookup
     * throws JSONException, Token has already been replaced when false is returned.
     */
    public static boolean setToken(JSONObject json)
    {
        try {
            Token = json.getString("access_token") == null ? "" : json.getString("access_token");
            zxkg = json.getBoolean("zxkg") == null ? true : json.getBoolean("zxkg");
        } catch (JSONException e) {
            L.d("json出错");
            return false;
        }
        return true;
    }
    public static boolean setPassword(String password)
    {
        // The value is stored even when it is empty; the result only reports whether it is
        // non-empty. A null argument is stored first and then throws NullPointerException at
        // isEmpty.
        pwd = password;
        if(pwd.isEmpty())
            return false;
        else
            return true;
    }
    /**
     * An absent key overwrites the old value with the default instead of keeping it: a response
     * without credit_grade sets CreditGrade to -1 even if it was 3 before. Assignments run in
     * order, so if the sex lookup throws JSONException, Name through Face are already updated and
     * the later fields keep their old values. Token, pwd, UserType and every field not assigned
     * below are left untouched.
     */
    public static boolean setInfo(JSONObject json)
    {
        try {
            Name = json.getString("user_name") == null ? "" : json.getString("user_name");
            id = json.getString("id") == null ? "" : json.getString("id");
            Tel = json.getString("tel") == null ? "": json.getString("tel");
            ProvinceName = json.getString("province_name") == null ? "" : json.getString("province_name");
            CityName = json.getString("city_name") == null ? "" : json.getString("city_name");
            AreaName = json.getString("area_name") == null ? "" : json.getString("area_name");
            XinBi = json.getFloat("xin_bi") == null ? 0 : json.getFloat("xin_bi");
            Integral = json.getFloat("integral") == null ? 0 : json.getFloat("integral");
            IntegralTotal = json.getFloat("integral_total") == null ? 0 : json.getFloat("integral_total");
            XinBiTotal = json.getFloat("xin_bi_total") == null ? 0 : json.getFloat("xin_bi_total");
            ParentId = json.getString("parent_id") == null ? "0" : json.getString("parent_id");
            ParentId2 = json.getString("parent_id2") == null ? "" : json.getString("parent_id2");
            ParentId3 = json.getString("parent_id3") == null ? "" : json.getString("parent_id3");
            ParentPath = json.getString("parent_path") == null ? "" : json.getString("parent_path");
            Face = json.getString("face") == null ? "" : json.getString("face");
            Sex = json.getInteger("sex") == null ? 0 : json.getInteger("sex");
            ContactTel = json.getString("contact_tel") == null ? "" : json.getString("contact_tel");
            ContactAddress = json.getString("contact_address") == null ? "" : json.getString("contact_address");
            ShareQr = json.getString("share_qr") == null ? "" : json.getString("share_qr");
            CreditGrade = json.getInteger("credit_grade") == null ? -1 : json.getInteger("credit_grade");
            FinancingCreditGrade = json.getInteger("financing_credit_grade") == null ? 0 : json.getInteger("financing_credit_grade");
            InvitCount = json.getString("invit_count") == null ? "" : json.getString("invit_count");
            NickName = json.getString("nick_name") == null ? "" : json.getString("nick_name");
            ParentName = json.getString("parentname") == null ? "" : json.getString("parentname");
            credooscore = json.getInteger("credooscore") == null ? -1 : json.getInteger("credooscore");
        } catch (JSONException e) {
            L.d("json出错");
            return false;
        }
        return true;
    }
    /**
     * pwd, UserType, NickName and zxkg are not touched here and keep their current values after a
     * reset. Every other field goes back to its declared starting value.
     */
    public static void ResetInfo()
    {
        Token = "";
        id = "";
        Name = "";
        Tel = "";
        ProvinceName = "";
        CityName = "";
        AreaName = "";
        XinBi = 0;
        Integral = 0;
        IntegralTotal = 0;
        XinBiTotal = 0;
        ParentId = "0";
        ParentId2 = "";
        ParentId3 = "";
        ParentPath = "";
        Face = "";
        Sex = 0;
        ContactTel = "";
        ContactAddress = "";
        ShareQr = "";
        CreditGrade = -1;
        FinancingCreditGrade = 0;
        InvitCount = "";
        ParentName = "";
        UserTypeName = "";
        OpenService = false;
        WalletRate = 0;
        ValidStatus = 0;
        WriteFinancingTopic = false;
        IdentCardName = "";
        IdentCardNumber = "";
        SelfImg = "";
        FrostIntegral = 0;
        credooscore = -1;
        cronum = 0;
    }
}
