/*
 * Collects a payee name and an amount for a wallet transfer and opens a pay-password dialog that
 * shows both. goToPay parses the amount, rewrites the field with two decimals and stores the name
 * and the formatted amount in fields. ChangeWaltPostHttp sends those fields with payPassword to
 * the transfer action, so it depends on goToPay having run first. A transfer answer with code 200
 * sets isTransfersOk and keeps the returned balance in lastMenoy.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.CashierInputFilter;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.PayPasswordDialog;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.text.DecimalFormat;

public class ChangeWalteActivity extends BaseActivity {
    EditText et_name;//收款账号姓名
    EditText et_money;//收款金额
    Button btn_nect;//点击下一步
    private DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
    /**
     * Set to true only by a transfer answer with code 200; nothing in this class sets it back.
     */
    boolean isTransfersOk=false;
    /**
     * Balance from the last successful transfer answer, kept as a string.
     */
    String lastMenoy="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_walte);
        setTitle();
        et_name = (EditText) findViewById(R.id.et_inname_change_walte);
        et_money = (EditText) findViewById(R.id.et_inmoney_change_walte);
        btn_nect = (Button) findViewById(R.id.btn_next_menoy_change_walte);
        InputFilter[] inputFilter = {new CashierInputFilter()};
        et_money.setFilters(inputFilter);
        btn_nect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPay();

            }
        });

    }

    public View setTitle() {
        return new TitleBuilder(this).setMiddleTitleText("付款").setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
    }
    //去付款
    public void goToPay() {
        //输入的金额
        float at_money;
        final String str = et_money.getText().toString();
        // An empty amount only shows a toast and opens no dialog.
        if (!str.isEmpty()) {

            //转换字符串
            if (".".equals(str.indexOf(str.length()))) {
                at_money = Float.parseFloat(str.substring(0, str.length()));
            } else {
                at_money = Float.parseFloat(str);
            }
            int intMoney = (int) (at_money * 100);
            // Formats with exactly two decimals, e.g. 12.5 becomes 12.50 and 3 becomes 3.00; the
            // field is then overwritten with that text.
            String string_money = df.format(at_money);
            et_money.setText(string_money);
            receiptName=et_name.getText().toString().trim();
            // Read back from the field after setText, so receiptMenoy holds the two-decimal text
            // rather than the raw input.
            receiptMenoy=et_money.getText().toString().trim();

                // The dialog gets the formatted amount and the payee name; its listener reports a
                // boolean, and only true shows the success toast.
                new PayPasswordDialog(ChangeWalteActivity.this, new String[]{string_money, receiptName}, new PayPasswordDialog.DialogHttpListener() {
                    @Override
                    public void getState(boolean is){
                            if(is){
                              ToastUtil.show("转账成功");
                            }
                        L.d("================================================"+is);

                    }
                }).show();


        } else {
            ToastUtil.show("请输入金额");
        }
    }
/**
 * Payee name and amount are filled by goToPay; all three fields are sent by ChangeWaltPostHttp.
 */
String receiptName;
String receiptMenoy;
String payPassword;

    public void ChangeWaltPostHttp(){
        MParams params=new MParams();
        params.add("account",receiptName);
        params.add("money",receiptMenoy);
        params.add("pay_password",payPassword);
        new XutilsHttpPost().Post(HttpAction.Action.Transfers, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // Success is judged by a code of 200, not by a success flag; the balance is stored
                // only then, and other codes are just logged.
                if(obj.getInteger("code")==200){
                    isTransfersOk=true;
                    lastMenoy=""+obj.getInteger("balance");
                    L.d("请求转账成功打印message"+obj.getString("message"));

                }else{
                    L.d("请求转账失败打印message"+obj.getString("message"));
                }
            }
        });

    }
}
