/*
 * Edits a delivery address and returns it as a result to the activity that started this screen. An
 * AddressInfo passed in under the bundle "add" prefills the form, with its address split at the
 * first "市" into a region label and a detail field. The region is chosen in a panel with two
 * wheels: each province selection reloads the city wheel through addshi, and the confirm button
 * writes province plus city into the label. requestData checks that every field is filled and
 * returns a new AddressInfo with RESULT_OK, using the same "add"/"address" layout that onCreate
 * reads.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.AddressInfo;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.PickerView;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class AddressSettingActivity extends BaseActivity implements View.OnClickListener {
    private EditText name, tell,srcim;
    private TextView src;
    private PickerView picker0,picker1;
    /**
     * Panel holding both pickers; it is shown by tapping the region label and hidden by confirm or
     * cancel.
     */
    private RelativeLayout lauot;
    /**
     * The address being edited: the one passed in by the caller, or an empty AddressInfo when the
     * intent carries no "add" bundle.
     */
    private AddressInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_setting);
        Bundle bundle = getIntent().getBundleExtra("add");
        if (bundle != null) {
            info = (AddressInfo) bundle.getSerializable("address");
        } else {
            info = new AddressInfo();
        }
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        name = (EditText) findViewById(R.id.address_setting_name);
        tell = (EditText) findViewById(R.id.address_setting_tell);
        srcim = (EditText) findViewById(R.id.address_setting_srcim);
        src = (TextView) findViewById(R.id.address_setting_src);
        picker0 = (PickerView) findViewById(R.id.address_setting_picker0);
        picker1 = (PickerView) findViewById(R.id.address_setting_picker1);
        lauot = (RelativeLayout) findViewById(R.id.address_setting_laout);
        src.setOnClickListener(this);
        findViewById(R.id.address_setting_btn).setOnClickListener(this);
        findViewById(R.id.address_setting_ok).setOnClickListener(this);
        findViewById(R.id.address_setting_no).setOnClickListener(this);
        picker0.setData(getResources().getStringArray(R.array.province));
        // The city wheel starts with the def array and is replaced only when the province wheel
        // reports a selection.
        picker1.setData(getResources().getStringArray(R.array.def));
        picker0.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                picker1.setData(addshi(text));
            }
        });

        name.setText(info.getContacts());
        tell.setText(info.getPhone());
        // Everything up to and including the first "市" goes to the region label, and the rest goes
        // to the detail field, so "甲省乙市丙路" gives "甲省乙市" and "丙路". With no "市", the label stays
        // empty and the whole address goes to the detail field, so requestData will ask for a
        // region.
        src.setText((info.getAddress().indexOf("市") == -1) ? "" : info.getAddress().substring(0, info.getAddress().indexOf("市") + 1));
        srcim.setText(info.getAddress().indexOf("市") != -1 ? info.getAddress().substring(info.getAddress().indexOf("市")+1,info.getAddress().length()): info.getAddress());
    }

    private void initTitle() {
        new TitleBuilder(this)
                .setMiddleTitleText("收货地址设置")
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
        switch (v.getId()) {
            case R.id.address_setting_src:
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
                lauot.setVisibility(View.VISIBLE);
                break;
            case R.id.address_setting_btn:
                requestData();
                break;
            case R.id.address_setting_laout:
                v.setVisibility(View.GONE);
                break;
            case R.id.address_setting_ok:
                // A province wheel showing "请选择" counts as no choice and clears the label, so
                // requestData later stops at the region check.
                if (picker0.getText().equals("请选择")) {
                    src.setText("");
                } else {
                    // Province and city are joined with no separator; requestData appends the
                    // detail text after this label when it builds the result.
                    src.setText(picker0.getText()+picker1.getText());
                }
                lauot.setVisibility(View.GONE);
                break;
            case R.id.address_setting_no:
                lauot.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fields are checked in screen order: name, phone, region, detail. The first empty one shows a
     * toast, takes focus and stops the submit. Only emptiness is checked, so the phone text is
     * passed on as typed.
     */
    private void requestData() {
        String namestr = name.getText().toString();
        if (namestr.isEmpty()) {
            ToastUtil.show("请完整输入信息");
            name.requestFocus();
            return;
        }
        String tellstr = tell.getText().toString();
        if (tellstr.isEmpty()) {
            ToastUtil.show("请完整输入信息");
            tell.requestFocus();
            return;
        }
        String srcstr = src.getText().toString();
        if (srcstr.isEmpty()) {
            ToastUtil.show("请完整输入信息");
            src.requestFocus();
            return;
        }
        String srcimstr = srcim.getText().toString();
        if (srcimstr.isEmpty()) {
            ToastUtil.show("请完整输入信息");
            srcim.requestFocus();
            return;
        }
        // A fresh AddressInfo is returned, so only contacts, phone and address are set; other
        // values carried by the incoming info are not copied over.
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setContacts(namestr);
        addressInfo.setPhone(tellstr);
        addressInfo.setAddress(srcstr+srcimstr);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", addressInfo);
        intent.putExtra("add", bundle);
        // The launching intent is reused as the result, with "add" replaced by the new bundle.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same province-to-city mapping as in AddBankCardActivity, matched by exact text. An unknown
     * name returns the initial empty array, which empties the city wheel.
     */
    public String[]  addshi(String shi){
        String sh[]={};
        if(shi.equals("北京")){
            sh=getResources().getStringArray(R.array.北京);
        }else if(shi.equals("天津")){
            sh=getResources().getStringArray(R.array.天津);
        }else if(shi.equals("河北")){
            sh=getResources().getStringArray(R.array.河北);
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
