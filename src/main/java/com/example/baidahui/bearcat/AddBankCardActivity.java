/*
 * Collects a bank card's details and binds the card to the current user with an HTTP post. Bank,
 * province and city are chosen with one shared PickerView inside a sliding panel. Tapping one of
 * those fields loads the matching string array into the wheel, shows the panel and stores that
 * field in textView as the target; the confirm button then writes the wheel's value into the
 * target. The city list depends on the province text, so the province must be set first, and
 * confirming a different province clears the city. post checks every field, sends them with the
 * user's stored name, and closes the screen when the server answers with code 200.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.AnimationUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.PickerView;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
    private PickerView pickerView;
    /**
     * textView starts as the label showing the user's name and is then reused as the field the
     * open picker writes into; it is reassigned each time bank, province or city is tapped.
     */
    private TextView picker_0, picker_1,picker_2,textView;
    private EditText picker_3,edit0,edit1;
    /**
     * Sliding panel that holds the picker; while it is visible, a pick is in progress.
     */
    private RelativeLayout relativeLayout;
    /**
     * Text holds the last value chosen in the picker. It changes on a pick, on confirm, which
     * takes the value the wheel shows, and on cancel, which resets it to "".
     */
    private String Text = "",banck[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        pickerView = (PickerView) findViewById(R.id.pickerview);
        picker_0 = (TextView) findViewById(R.id.add_bank_card_picker_0);
        picker_1 = (TextView) findViewById(R.id.add_bank_card_picker_1);
        picker_2 = (TextView) findViewById(R.id.add_bank_card_picker_2);
        picker_3 = (EditText) findViewById(R.id.add_bank_card_picker_3);
        textView = (TextView) findViewById(R.id.add_bank_card_text);
        textView.setText(UserInfo.Name);
        picker_0.setOnClickListener(this);
        picker_1.setOnClickListener(this);
        picker_2.setOnClickListener(this);
        edit0 = (EditText) findViewById(R.id.add_bank_card_edit_0);
        edit1 = (EditText) findViewById(R.id.add_bank_card_edit_1);
        edit0.setOnClickListener(this);
        edit1.setOnClickListener(this);
        findViewById(R.id.picker_btn0).setOnClickListener(this);
        findViewById(R.id.picker_btn1).setOnClickListener(this);
        findViewById(R.id.add_bank_card_btn).setOnClickListener(this);
        // Each selection change shows the value as a toast and records it in Text; confirm reads
        // the wheel again, so the value stored here is only the latest scroll result.
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                ToastUtil.show(text);
                Text = text;
            }
        });
        relativeLayout = (RelativeLayout) findViewById(R.id.add_bank_card_layout);
        initTitle();
    }

    private void initTitle() {
        new TitleBuilder(this)
                .setMiddleTitleText("绑定银行卡")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Any click, including on the card number fields and the submit button, first slides an
        // open panel away. Tapping another picker field while one is open therefore hides the
        // panel, and the case below shows it again with the new data.
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout.setAnimation(AnimationUtil.moveToViewBottom());
            relativeLayout.setVisibility(View.GONE);
        }
        switch (v.getId()) {
            case R.id.add_bank_card_picker_0:
                pickerView.setData(getResources().getStringArray(R.array.bank));
                relativeLayout.setAnimation(AnimationUtil.moveToViewLocation());
                relativeLayout.setVisibility(View.VISIBLE);
                textView = picker_0;
                break;
            case R.id.add_bank_card_picker_1:
                pickerView.setData(getResources().getStringArray(R.array.province));
                relativeLayout.setAnimation(AnimationUtil.moveToViewLocation());
                relativeLayout.setVisibility(View.VISIBLE);
                textView = picker_1;
                break;
            case R.id.add_bank_card_picker_2:
                // The city list is looked up by the province text, so with no province there is
                // nothing to load; the panel stays hidden and textView keeps its old target.
                if (picker_1.getText().toString().isEmpty()) {
                    ToastUtil.show("请选择省份");
                } else {
                    // addshi returns an empty array for a province name it does not know, which
                    // leaves the wheel empty.
                    pickerView.setData(addshi(picker_1.getText().toString()));
                    relativeLayout.setAnimation(AnimationUtil.moveToViewLocation());
                    relativeLayout.setVisibility(View.VISIBLE);
                    textView = picker_2;
                }
                break;
            case R.id.add_bank_card_btn:
                post();
                break;
            case R.id.picker_btn0:
                // The value comes from the wheel itself rather than from onSelect, so confirming
                // without scrolling still takes the item the wheel shows.
                Text = pickerView.getText();
                // compare with the previous province before it is overwritten
                boolean provinceChanged = !picker_1.getText().toString().equals(Text);
                textView.setText(Text);
                relativeLayout.setAnimation(AnimationUtil.moveToViewBottom());
                relativeLayout.setVisibility(View.GONE);
                // Only the province target has a follow-up step. If the province was 河北 and 山西 is
                // confirmed, the city is cleared because it came from the old list; confirming 河北
                // again keeps the city.
                switch (textView.getId()) {
                    case R.id.add_bank_card_picker_1:
                        if (provinceChanged) {
                            picker_2.setText("");
                        }
                        break;
                }
                break;
            case R.id.picker_btn1:
                // Cancel drops the pending value and leaves the target field's text unchanged.
                Text = "";
                relativeLayout.setAnimation(AnimationUtil.moveToViewBottom());
                relativeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure: all six fields filled, card number
     * length from 16 to 19 characters, then both card number entries equal. For example, a
     * 15-digit number fails the length check before the two entries are compared, while a 19-digit
     * one passes it. Parameters are added only after every check passes.
     */
    private void post() {
        String bankName = picker_0.getText().toString();
        String province = picker_1.getText().toString();
        String city = picker_2.getText().toString();
        String branch = picker_3.getText().toString();
        String cardNumber = edit0.getText().toString();
        String cardNumberAgain = edit1.getText().toString();
        MParams params = new MParams();

        if (bankName.isEmpty() || province.isEmpty() || city.isEmpty() || branch.isEmpty() || cardNumber.isEmpty() || cardNumberAgain.isEmpty()) {
            ToastUtil.show("请将消息填写完整");
        } else if (cardNumber.length() < 16 || cardNumber.length() > 19) {
            ToastUtil.show("请输入正确的银行卡号");
        } else if (!(cardNumber.equals(cardNumberAgain))) {
            ToastUtil.show("两次账号输入不匹配");
            // A mismatch clears both entries and puts the cursor back in the first, so the number
            // has to be typed twice again.
            edit0.setText("");
            edit1.setText("");
            edit0.requestFocus();
        } else{
            // The card holder name comes from UserInfo.Name, the same value shown in the label,
            // not from an editable field.
            params.add("card_name",UserInfo.Name);
            params.add("card_null",cardNumber);
            params.add("bank_name",bankName);
            params.add("provinces",province);
            params.add("city",city);
            params.add("branch",branch);
            new XutilsHttpPost()
                    .Post(HttpAction.Action.BundlingBankCards, params, new XutilsHttpPost.GetJson() {
                        @Override
                        public void getjson(JSONObject obj) {
                            try {
                                // Only code 200 shows the success toast and closes the screen; any
                                // other code leaves the form as it is with no message, and a JSON
                                // parse error is only logged.
                                if (obj.getInteger("code")==200){
                                    ToastUtil.show("银行卡绑定成功");
                                    finish();
                                }
                            } catch (JSONException e) {
                                L.d("数据解析错误"+e.getLocalizedMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Maps a province name to its city string array by exact text match. An unknown name,
     * including an empty one, returns the initial empty array. AddressSettingActivity holds the
     * same mapping.
     */
    public String[] addshi(String shi) {
        String sh[]={};
        if(shi.equals("北京")){
            sh=getResources().getStringArray(R.array.北京);
        }else if(shi.equals("天津")){
            sh=getResources().getStringArray(R.array.天津);
        }else if(shi.equals("河北")) {
            sh = getResources().getStringArray(R.array.河北);
        }else if(shi.equals("山西")){
            sh=getResources().getStringArray(R.array.山西);
        }else if(shi.equals("内蒙古")){
            sh=getResources().getStringArray(R.array.内蒙古);
        }else if(shi.equals("辽宁")){
            sh=getResources().getStringArray(R.array.辽宁);
        }else if(shi.equals("吉林")){
            sh=getResources().getStringArray(R.array.吉林);
        }else if(shi.equals("黑龙江")){
            sh=getResources().getStringArray(R.array.黑龙江);
        }else if(shi.equals("上海")){
            sh=getResources().getStringArray(R.array.上海);
        }else if(shi.equals("江苏")){
            sh=getResources().getStringArray(R.array.江苏);
        }else if(shi.equals("浙江")){
            sh=getResources().getStringArray(R.array.浙江);
        }else if(shi.equals("安徽")){
            sh=getResources().getStringArray(R.array.安徽);
        }else if(shi.equals("福建")){
            sh=getResources().getStringArray(R.array.福建);
        }else if(shi.equals("江西")){
            sh=getResources().getStringArray(R.array.江西);
        }else if(shi.equals("山东")){
            sh=getResources().getStringArray(R.array.山东);
        }else if(shi.equals("河南")){
            sh=getResources().getStringArray(R.array.河南);
        }else if(shi.equals("湖北")){
            sh=getResources().getStringArray(R.array.湖北);
        }else if(shi.equals("湖南")){
            sh=getResources().getStringArray(R.array.湖南);
        }else if(shi.equals("广东")){
            sh=getResources().getStringArray(R.array.广东);
        }else if(shi.equals("广西")){
            sh=getResources().getStringArray(R.array.广西);
        }else if(shi.equals("海南")){
            sh=getResources().getStringArray(R.array.海南);
        }else if(shi.equals("重庆")){
            sh=getResources().getStringArray(R.array.重庆);
        }else if(shi.equals("四川")){
            sh=getResources().getStringArray(R.array.四川);
        }else if(shi.equals("贵州")){
            sh=getResources().getStringArray(R.array.贵州);
        }else if(shi.equals("云南")){
            sh=getResources().getStringArray(R.array.云南);
        }else if(shi.equals("西藏")){
            sh=getResources().getStringArray(R.array.西藏);
        }else if(shi.equals("陕西")){
            sh=getResources().getStringArray(R.array.陕西);
        }else if(shi.equals("甘肃")){
            sh=getResources().getStringArray(R.array.甘肃);
        }else if(shi.equals("青海")){
            sh=getResources().getStringArray(R.array.青海);
        }else if(shi.equals("宁夏")){
            sh=getResources().getStringArray(R.array.宁夏);
        }else if(shi.equals("新疆")){
            sh=getResources().getStringArray(R.array.新疆);
        }else if(shi.equals("台湾")){
            sh=getResources().getStringArray(R.array.台湾);
        }else if(shi.equals("香港")){
            sh=getResources().getStringArray(R.array.香港);
        }else if(shi.equals("澳门")){
            sh=getResources().getStringArray(R.array.澳门);
        }
        return sh;
    }
}
