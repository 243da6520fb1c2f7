/*
 * A single method passes four strings from a clicked item to the listener.
 */
package com.example.baidahui.bearcat.interfaces;

/**
 * 征信报告列表项点击回调
 */
public interface TouchEvenCallback3 {

    void ViewTouchCallback(String token, String code, String tai, String lid);
}
