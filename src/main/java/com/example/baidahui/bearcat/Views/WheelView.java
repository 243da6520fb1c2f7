/*
 * Subclass of PickerView that adds nothing, so layouts and SelectAddressDialog can refer to the
 * wheel under this class name. Both constructors only pass through.
 */
package com.example.baidahui.bearcat.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.example.baidahui.bearcat.Widget.PickerView;

/**
 * 滚轮选择器，SelectAddressDialog 与学历选择布局用它。
 * 行为与 PickerView 相同：setData(String[])、getText()、setOnSelectListener。
 */
public class WheelView extends PickerView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
