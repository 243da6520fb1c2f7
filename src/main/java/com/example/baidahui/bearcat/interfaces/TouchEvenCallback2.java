/*
 * The text-only overload of TouchEvenCallback, as an interface of its own.
 */
package com.example.baidahui.bearcat.interfaces;

/**
 * 列表项点击回调（种类与文字）
 */
public interface TouchEvenCallback2 {

    void ViewTouchCallback(int tag, String value);
}
