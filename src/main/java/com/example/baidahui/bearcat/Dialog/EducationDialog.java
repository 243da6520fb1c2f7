/*
 * Builds an education picker by inflating the dialog_education layout with the given context and
 * keeping the WheelView found there as the selection control.
 */
package com.example.baidahui.bearcat.Dialog;

import android.content.Context;
import android.view.View;

import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Views.WheelView;

public class EducationDialog {
    private Context context;
    private WheelView wheelView;
    private String str;
    public EducationDialog(Context context) {
        this.context = context;
        View view = View.inflate(this.context, R.layout.dialog_education,null);
        wheelView = (WheelView) view.findViewById(R.id.education_select);

    }
}
