/*
 * Overloads let a click report either a number or text with the same tag.
 */
package com.example.baidahui.bearcat.interfaces;

/**
 * 列表项点击回调：第一个参数是点击的种类（或父级id），第二个参数是对应的id或文字
 */
public interface TouchEvenCallback {

    void ViewTouchCallback(int tag, int id);

    void ViewTouchCallback(int tag, String value);
}
