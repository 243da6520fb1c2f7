/*
 * Shows a withdrawal application form. It displays the user's withdrawable balance and stops the
 * amount field from going above that balance. It fills name, card number and bank from the last
 * withdrawal and shows a remark fetched from the settings endpoint. The submit button checks the
 * fields in order, then sends them to withdrawapply and closes the screen on success. The two
 * fetches in initView run on their own, and each fills its fields only if its response reports
 * success.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class Withdrawals_Activity extends BaseActivity{
    private EditText editMoney;
    private EditText editName;
    private EditText editCardNumber;
    private EditText editBankName;
    private TextView remarkText;
    private TextView integralText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_);
        initTitle();
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initView() {
        integralText = (TextView) findViewById(R.id.withdrawals_xyb_text);
        remarkText = (TextView) findViewById(R.id.withdrawals_text);
        // The balance shown here is UserInfo.Integral, the same value the amount field is clamped
        // to.
        integralText.setText(""+ UserInfo.Integral);
        editMoney = (EditText) findViewById(R.id.withdrawals_xyb_edit0);
        editName = (EditText) findViewById(R.id.withdrawals_xyb_edit1);
        editCardNumber = (EditText) findViewById(R.id.withdrawals_xyb_edit2);
        editBankName = (EditText) findViewById(R.id.withdrawals_xyb_edit3);
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = editMoney.getText().toString();
                // nothing to clamp once the field is cleared or holds no number, such as a lone "."
                if (!input.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    return;
                }
                float xinbi = Float.parseFloat(input);
                // Any typed amount above the balance is replaced by the balance's own text, e.g.
                // typing 1600 with a balance of 150 puts the balance back in the field.
                if (xinbi > UserInfo.Integral) {
                    // The watcher is detached around setText because setText would fire
                    // onTextChanged again from inside itself; the cursor is then put at the end of
                    // the new text.
                    editMoney.removeTextChangedListener(this);
                    editMoney.setText(""+UserInfo.Integral);
                    editMoney.setSelection((""+UserInfo.Integral).length());
                    editMoney.addTextChangedListener(this);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //获取上次提现信息
        new XutilsHttpPost(this).Post(HttpAction.Action.GetLastWithdraw, new MParams(), new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                if (obj.getBoolean("success")) {
                    JSONObject object=obj.getJSONObject("data");
                    editName.setText(object.getString("Name"));
                    editCardNumber.setText(object.getString("CardNumber"));
                    editBankName.setText(object.getString("BankName"));
                }
            }
        });
        //获取配置明细
        new XutilsHttpPost(null).Post(HttpAction.url+"/Setting/GetInfo", new MParams(), new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                if (obj.getBoolean("success")) {
                    JSONObject object=obj.getJSONObject("data");
                    remarkText.setText(object.getString("WithdrawRemark"));
                }
            }
        });
        findViewById(R.id.withdrawals_xyb_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ApplyMoney=editMoney.getText().toString();
                String Name=editName.getText().toString();
                String CardNumber=editCardNumber.getText().toString();
                String BankName=editBankName.getText().toString();
                // Each check that fails shows its own toast and moves focus to that field; only
                // the first failure in the order amount, name, card, bank, then amount value is
                // reported.
                if (ApplyMoney.isEmpty()){
                    ToastUtil.show("请输入提现金额");
                    editMoney.requestFocus();
                }else if (Name.isEmpty()){
                    ToastUtil.show("请输入开户人姓名");
                    editName.requestFocus();
                }else if (CardNumber.isEmpty()){
                    ToastUtil.show("请输入银行卡号");
                    editCardNumber.requestFocus();
                }else if (BankName.isEmpty()){
                    ToastUtil.show("请输入开户支行");
                    editBankName.requestFocus();
                }else if (!ApplyMoney.matches("\\d+\\.?\\d*|\\.\\d+") || Float.parseFloat(ApplyMoney)<100){
                    ToastUtil.show("体现金额必须大于100元");
                }else{
                    MParams params=new MParams();
                    // The amount goes up as the raw typed text, with no reformatting to two
                    // decimals.
                    params.add("ApplyMoney",ApplyMoney);
                    params.add("Name",Name);
                    params.add("CardNumber",CardNumber);
                    params.add("BankName",BankName);
                    new XutilsHttpPost(Withdrawals_Activity.this).Post(HttpAction.Action.withdrawapply, params, new XutilsHttpPost.GetJson() {
                        @Override
                        public void getjson(JSONObject obj) {
                            if (obj.getBoolean("success")){
                                ToastUtil.show("申请提交成功！");
                                finish();
                            }else {
                                // On failure the server's message is shown with "----" appended
                                // and the form stays open for another try.
                                ToastUtil.show(obj.getString("message")+"----");
                            }
                        }
                    });
                }
            }
        });

    }

    private void initTitle() {
        new TitleBuilder(this).setMiddleTitleText("提现").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }
}
