/*
 * Collects a card holder's name, phone, ID number, card number and expiry on a credit card info
 * screen, and posts them to the server's setInfo action. The expiry is built through two chained
 * picker dialogs, year first and then month. Their chosen values are concatenated into the shared
 * expiry field and shown in the time view. onClick checks that every field is non-empty before it
 * builds the request, and on a success response it shows a toast and closes the screen.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

public class EssentialInformationActivity4 extends BaseActivity implements View.OnClickListener {

    private EditText name, tell, cardid, cardnum;
    private TextView time;
    private SelectAddressDialog yearDialog, monthDialog;

    /**
     * Expiry text built by the pickers. The year callback overwrites it and the month callback
     * appends to it, so picking year "2020年" and then month "3月" gives "2020年3月".
     */
    private String expiry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essential_information4);

        new TitleBuilder(this).setMiddleTitleText("信用卡信息")
                .setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();

        this.name = (EditText) findViewById(R.id.essential4_name);
        this.tell = (EditText) findViewById(R.id.essential4_phonenum);
        this.cardid = (EditText) findViewById(R.id.essential4_cardID);
        cardnum = (EditText) findViewById(R.id.essential4_cardnum);
        time = (TextView) findViewById(R.id.essential4_time);

        // Year is picked first, then the month; both are joined into the expiry text
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialogs are created once on first use and then reused, so later taps only
                // show them again. Picking a new year resets expiry before a month is appended
                // again.
                if (yearDialog == null) {
                    yearDialog = new SelectAddressDialog(EssentialInformationActivity4.this, new SelectAddressInterface() {
                        @Override
                        public void setAreaString(String one, String two, String three) {
                            expiry = two;
                            if (monthDialog == null) {
                                monthDialog = new SelectAddressDialog(EssentialInformationActivity4.this, new SelectAddressInterface() {
                                    @Override
                                    public void setAreaString(String one, String two, String three) {
                                        expiry += two;
                                        time.setText(expiry);
                                    }
                                }, 1, new String[]{
                                        "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"
                                });
                            }
                            // The month dialog opens only from inside the year callback, so a
                            // month is never appended unless a year was chosen in that round.
                            monthDialog.showDialog();
                        }
                    }, 1, new String[]{
                            "2017年","2018年","2019年","2020年","2021年","2022年","2023年","2024年","2025年",
                            "2026年","2027年","2028年","2029年","2030年","2031年","2032年","2033年","2034年",
                            "2035年","2036年","2037年","2038年","2039年","2040年"
                    });
                }
                yearDialog.showDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Fields are checked in order: name, phone, ID, card number, expiry. Any empty field shows
        // the same toast and sends nothing, and the request is built only when all five are
        // non-empty.
        String ness = name.getText().toString();
        String tells = tell.getText().toString();
        String cardids = cardid.getText().toString();
        String cardnums = cardnum.getText().toString();
        String times = time.getText().toString();

        if (ness.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else if (tells.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else if (cardids.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else if (cardnums.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else if (times.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else {
            MParams params = new MParams();
            params.add("xin_name",ness);
            params.add("xin_sfz",cardids);
            params.add("xin_phone",tells);
            params.add("xin_number",cardnums);
            // The joined year-and-month text is sent under xin_year, and xin_yue is sent as an
            // empty string.
            params.add("xin_year",times);
            params.add("xin_yue","");

            new XutilsHttpPost(this).Post(HttpAction.Action.setInfo, params, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    // Only a true success flag is acted on. For any other response this callback
                    // shows nothing and the screen stays open.
                    if(obj.getBoolean("success")){
                        ToastUtil.show("信息提交验证成功");
                        finish();
                    }
                }
            });
        }
    }
}
