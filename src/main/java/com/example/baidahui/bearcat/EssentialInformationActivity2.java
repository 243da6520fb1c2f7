/*
 * Lets the user pick an education level from a fixed list in a SelectAddressDialog instead of
 * typing it, then posts the choice as education to the setInfo action. Tapping the text view opens
 * the picker, and its callback writes the choice back into that view. onClick later reads the
 * view's text, so nothing can be sent until a level has been picked.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Views.SelectAddressDialog;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.SelectAddressInterface;

/**
 * 学历信息
 */

public class EssentialInformationActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView name;
    /**
     * Created lazily on the first tap and then reused, so the option list and callback are built
     * once per activity.
     */
    private SelectAddressDialog dialog;//选择学历Dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essential_information2);
        new TitleBuilder(this).setMiddleTitleText("学历信息").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
        name = (TextView) findViewById(R.id.essential2_name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null){
                    dialog = new SelectAddressDialog(EssentialInformationActivity2.this, new SelectAddressInterface() {
                        @Override
                        public void setAreaString(String provinceCode, String cityCode, String areaCode) {
                            // The picker reports the chosen entry through its cityCode argument;
                            // the province and area arguments are not used here.
                            name.setText(cityCode);//这里是选择的学历
                        }
                    }, 1, new String[]{"博士","硕士","大学本科","专科","高中","初中","小学以下"});//在这里配置学历内容
                }
                // Every tap shows the same dialog instance.
                dialog.showDialog();
            }
        });

    }

    /**
     * The text stays empty until a level is picked, which triggers the toast. On success the
     * screen closes; otherwise it stays open with no message.
     */
    @Override
    public void onClick(View v) {
        String n = name.getText().toString();
        if (n.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else {
            MParams params = new MParams();
            params.add("education",n);

            new XutilsHttpPost(this).Post(HttpAction.Action.setInfo, params, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    if (obj.getBoolean("success")){
                        ToastUtil.show("信息提交验证成功");
                        finish();
                    }
                }
            });
        }
    }
}
