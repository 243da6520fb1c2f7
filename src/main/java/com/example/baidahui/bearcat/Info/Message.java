/*
 * Model of one system notice. The id, title, body text, time, signature and closing line are
 * strings and type is an int, each with a getter and a setter.
 */
package com.example.baidahui.bearcat.Info;

import com.example.baidahui.bearcat.Base.BaseInfo;

/**
 * 系统通知
 */
public class Message extends BaseInfo {
    /**
     * Sent unchanged as the id parameter of deleteNotice when the notice's row is deleted in
     * SlidingItemListViewAdapter.
     */
    private String id;
    private String title;//通知标题
    private String msg;//通知内容
    /**
     * In that adapter, only the value 0 makes the red dot visible; every other value hides it.
     */
    private int type;//通知种类，0 为未读
    private String time;//通知发送时间
    private String name;//落款
    private String end;//尾句

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
