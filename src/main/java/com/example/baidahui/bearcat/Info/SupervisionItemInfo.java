/*
 * Builds one public supervision entry straight from a JSON object. The constructor reads six
 * string keys and the optional imgs array, and the getters expose the results.
 */
package com.example.baidahui.bearcat.Info;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众监督的一条记录，由服务器返回的 data.info[] 中的一项构建
 */
public class SupervisionItemInfo {
    private String icon;//头像
    private String name;//昵称
    private String time;//发布时间
    private String text;//内容
    private String src;//来源
    private String amount;//点赞数
    /**
     * Starts as an empty list, so an entry whose JSON has no imgs array reports zero images rather
     * than null.
     */
    private List<String> imgs = new ArrayList<>();//图片

    public SupervisionItemInfo(JSONObject object) {
        icon = object.getString("icon");
        name = object.getString("name");
        time = object.getString("time");
        text = object.getString("text");
        src = object.getString("src");
        // Read as text even though it is a count: fastjson's getString turns a number into its
        // text and returns null for a missing key.
        amount = object.getString("amount");
        JSONArray array = object.getJSONArray("imgs");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                imgs.add(array.getString(i));
            }
        }
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getSrc() {
        return src;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes URLs changes this entry.
     */
    public List<String> getImgs() {
        return imgs;
    }
}
