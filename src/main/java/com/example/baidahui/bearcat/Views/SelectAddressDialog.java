/*
 * Builds a full-width dialog anchored to the bottom that holds up to three wheels, and reports the
 * chosen values through SelectAddressInterface when OK is pressed. In three-column mode the
 * province wheel lists only names with a matching string-array resource, and its selection
 * listener refills the city wheel. The district wheel is one fixed list for every province. Any
 * other type shows only the first wheel, filled with the caller's items. Cancel only dismisses,
 * and showDialog can show the same dialog again.
 */
package com.example.baidahui.bearcat.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Widget.PickerView;
import com.example.baidahui.bearcat.interfaces.SelectAddressInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 自底部弹出的选择框，点“确定”后把结果交给 SelectAddressInterface.setAreaString。
 * type 1：一列，选项为传入的 items，选中项放在第二个参数（另外两个为 ""）。
 * type 3：省、市、区三列。省来自 R.array.province，市来自以省名命名的数组（如 R.array.北京），
 * 区/县来自 R.array.select_address_area。
 */
public class SelectAddressDialog {

    private final Context context;
    private final Dialog dialog;
    private final WheelView wheel0, wheel1, wheel2;

    public SelectAddressDialog(Context context, final SelectAddressInterface selectAddressInterface, final int type, String[] items) {
        this.context = context;
        View view = View.inflate(context, R.layout.select_address_dialog, null);
        wheel0 = (WheelView) view.findViewById(R.id.select_address_wheel0);
        wheel1 = (WheelView) view.findViewById(R.id.select_address_wheel1);
        wheel2 = (WheelView) view.findViewById(R.id.select_address_wheel2);
        if (type == 3) {
            wheel0.setData(provinces());
            // The first cities follow whichever province the first wheel shows right after
            // setData.
            wheel1.setData(cities(wheel0.getText()));
            wheel2.setData(context.getResources().getStringArray(R.array.select_address_area));
            // 换了省就换市的列表
            wheel0.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Only the city list changes; the district list stays the same whatever the
                    // province or city.
                    wheel1.setData(cities(text));
                }
            });
        } else {
            // items is read only in this branch, so three-column mode ignores it.
            wheel0.setData(items);
            wheel1.setVisibility(View.GONE);
            wheel2.setVisibility(View.GONE);
        }

        dialog = new Dialog(context, R.style.customDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity and a match-parent width make the dialog a strip across the bottom of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.select_address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.select_address_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels are read after dismiss; dismissing does not clear their data.
                dialog.dismiss();
                if (type == 3)
                    selectAddressInterface.setAreaString(wheel0.getText(), wheel1.getText(), wheel2.getText());
                else
                    selectAddressInterface.setAreaString("", wheel0.getText(), "");
            }
        });
    }

    public void showDialog() {
        dialog.show();
    }

    /** R.array.province 中有市列表的省（不含“请选择”） */
    private String[] provinces() {
        List<String> list = new ArrayList<>();
        for (String name : context.getResources().getStringArray(R.array.province)) {
            // getIdentifier returns 0 for a name with no array resource. Filtering here keeps the
            // wheel to provinces whose city lookup will succeed.
            if (cityArrayId(name) != 0)
                list.add(name);
        }
        return list.toArray(new String[list.size()]);
    }

    private String[] cities(String province) {
        int id = cityArrayId(province);
        // An unknown province gives an empty list instead of an exception.
        return id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }

    /** 市的数组以省名命名，与 AddBankCardActivity.addshi 的对应相同 */
    private int cityArrayId(String province) {
        // The lookup goes by resource name at runtime, so renaming a city array or a province
        // string drops that province from the wheel without any error.
        return context.getResources().getIdentifier(province, "array", context.getPackageName());
    }
}
