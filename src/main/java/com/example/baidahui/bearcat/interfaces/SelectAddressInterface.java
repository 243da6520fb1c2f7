/*
 * A callback with one method that gets the three chosen strings in a single call.
 */
package com.example.baidahui.bearcat.interfaces;

/**
 * 选择对话框的结果：省、市、区（单列列表时选中项在第二个参数）
 */
public interface SelectAddressInterface {

    void setAreaString(String province, String city, String district);
}
