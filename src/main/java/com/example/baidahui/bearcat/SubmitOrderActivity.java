/*
 * Collects the recipient details for a user-type order and posts them. The order type comes from
 * the "submitorder" intent extra and sets both the fixed price shown and the "UserTypeId" that is
 * sent. Tapping the address view opens an area picker whose callback stores province, city and
 * district. Tapping submit checks that the form is filled in, posts it, and opens PaymentActivity
 * with the serial number from the reply.
 */
package com.example.baidahui.bearcat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {
    private EditText name,tell,srcim,edit;
    private TextView src,money;
    private SelectAddressDialog dialog;
    private String province,city,district;
    /**
     * Order type from the intent, defaulting to 0; it is sent with the request and passed on to
     * the payment screen.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        name=(EditText)findViewById(R.id.submit_order_name);
        tell=(EditText) findViewById(R.id.submit_order_tell);
        srcim=(EditText)findViewById(R.id.submit_order_srcim) ;
        edit=(EditText)findViewById(R.id.submit_order_edit);
        src=(TextView)findViewById(R.id.submit_order_src);
        money=(TextView)findViewById(R.id.submit_order_money);
        type=getIntent().getIntExtra("submitorder",0);
        // Only two prices are shown: 0 gets the first amount, and any other value, including
        // unexpected ones, gets the second.
        if (type==0){
            money.setText("￥256");
        }else {
            money.setText("￥1968");
        }
        src.setOnClickListener(this);
        findViewById(R.id.submit_order_btn).setOnClickListener(this);
    }

    private void initTitle() {
        new TitleBuilder(this).setMiddleTitleText("订单提交").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_order_src:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(SubmitOrderActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
                // The area dialog is built once and reused; its callback is the only place that
                // sets province, city and district.
                if (dialog == null)
                    dialog =new SelectAddressDialog(this, new SelectAddressInterface() {
                        @Override
                        public void setAreaString(String provinceString, String cityString, String districtString) {
                            province=provinceString;
                            city=cityString;
                            district=districtString;
                            src.setText(provinceString+cityString+districtString);
                        }
                    }, 3, null);
                dialog.showDialog();
                break;
            case R.id.submit_order_btn:
                requestData();
                break;
        }
    }

    private void requestData() {
        // Every field must be non-empty, checked in screen order; the remark field is optional.
        // Unlike the store order form, the phone number gets no format check here.
        String namestr  = name.getText().toString();
        if (namestr.isEmpty()){
            ToastUtil.show("请完整输入信息");
            name.requestFocus();
            return;
        }
        String tellstr  = tell.getText().toString();
        if (tellstr.isEmpty()){
            ToastUtil.show("请完整输入信息");
            tell.requestFocus();
            return;
        }
        String srcstr  = src.getText().toString();
        if (srcstr.isEmpty()){
            ToastUtil.show("请完整输入信息");
            src.requestFocus();
            return;
        }
        String srcimstr  = srcim.getText().toString();
        if (srcimstr.isEmpty()){
            ToastUtil.show("请完整输入信息");
            srcim.requestFocus();
            return;
        }
        MParams params=new MParams();
        params.add("Name",namestr);
        params.add("Tel",tellstr);
        params.add("ProvinceName",province);
        params.add("CityName",city);
        params.add("AreaName",district);
        params.add("Address",srcimstr);
        params.add("Remark",edit.getText().toString());
        // The server id is one more than the local type, so type 0 is sent as "1" and type 1 as
        // "2".
        params.add("UserTypeId",""+(type+1));
        XutilsHttpPost httpPost=new XutilsHttpPost(this);
        httpPost.Post(HttpAction.Action.SubmitUserTypeOrder, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject info) {
                // Reads the serial from data.Sn without checking "success"; a reply without "data"
                // would throw here.
                JSONObject data=info.getJSONObject("data");
                String sn=data.getString("Sn");
                Intent intent=new Intent(SubmitOrderActivity.this,PaymentActivity.class);
                intent.putExtra("Sn",sn);
                // The local type is passed on unchanged, not the incremented id that was sent to
                // the server.
                intent.putExtra("UserType",type);
                startActivity(intent);
            }
        });
    }
}
