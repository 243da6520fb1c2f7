/*
 * Shows how complete the user's credit file is: it requests the base info action once on creation,
 * prints the bili ratio as a whole percentage and makes a marker image visible for each filled
 * item. Each row of the screen opens the activity for that item, except the phone and upload rows,
 * which only show a toast.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

//入户诚信
public class CreditEnterActivity extends BaseActivity implements View.OnClickListener{
private TextView textView;
private List<View> list;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_enter);

        //标题
        new TitleBuilder(this).setMiddleTitleText("入户诚信").setLeftImageRes(R.mipmap.back_to).
        setLeftTextOrImageListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        finish();
        }
        }).build();
        textView= (TextView) findViewById(R.id.credit_enter_text_01);

        // Indices 0 to 6 hold images 01, 02, 03, 05, 06, 07 and 09 in that order, so the index
        // used below is not the image number; image 07 at index 5 is not made visible by the
        // answer handling.
        list=new ArrayList<View>();
        list.add(findViewById(R.id.credit_enter_img_01));
        list.add(findViewById(R.id.credit_enter_img_02));
        list.add(findViewById(R.id.credit_enter_img_03));
        list.add(findViewById(R.id.credit_enter_img_05));
        list.add(findViewById(R.id.credit_enter_img_06));
        list.add(findViewById(R.id.credit_enter_img_07));
        list.add(findViewById(R.id.credit_enter_img_09));

        new XutilsHttpPost(this).Post(HttpAction.Action.getBaseInfo, new MParams(), new XutilsHttpPost.GetJson() {
@Override
public void getjson(JSONObject obj) {
        if(obj.getBoolean("success")){
        JSONObject data=obj.getJSONObject("data");
        JSONObject info = data.getJSONObject("info");
        // The ratio is multiplied by 100 and truncated, e.g. 0.756 gives 75.6 and shows 75%.
        textView.setText(new Double(info.getDouble("bili")*100).intValue()+"%");

        // A null value means the item is not filled, so its marker is left as it was.
        if(info.getString("bank_zsname")!=null){
                list.get(0).setVisibility(View.VISIBLE);
        }
        if(info.getString("work_home")!=null){
                list.get(1).setVisibility(View.VISIBLE);
        }
        // Education marks index 3, which is image 05, while the phone field marks index 2, which
        // is image 03.
        if(info.getString("education")!=null){
                list.get(3).setVisibility(View.VISIBLE);
        }
        if(info.getString("xin_phone")!=null){
                list.get(2).setVisibility(View.VISIBLE);
        }
        if(info.getString("card_number")!=null){
                list.get(4).setVisibility(View.VISIBLE);
        }
        if(info.getString("xin_number")!=null){
                list.get(6).setVisibility(View.VISIBLE);
        }

        }else{
        // Any answer without success shows 0% and marks no item.
        if(!obj.getBoolean("success")){
          textView.setText("0%");
        }
        }

        }});

        }
@Override
public void onClick(View v) {
        // Routes each row to its screen; the basic information screen also gets the essential
        // extra carrying its title text.
        switch(v.getId()){
        case R.id.credit_enter_laout_01:
        Intent intent=new Intent(this, EssentialInformation0Activity.class);
                intent.putExtra("essential","基本信息");
                startActivity(intent);
        break;
        case R.id.credit_enter_laout_02:
                startActivity(new Intent(this,EssentialInformationActivity1.class));
        break;
        case R.id.credit_enter_laout_03:
                ToastUtil.show("手机认证");
        break;
        case R.id.credit_enter_laout_05:
                startActivity(new Intent(this,EssentialInformationActivity2.class));
        break;
        case R.id.credit_enter_laout_06:
                startActivity(new Intent(this,EssentialInformationActivity3.class));
        break;
        case R.id.credit_enter_laout_07:
                ToastUtil.show("暂不支持上传");
                break;
        case R.id.credit_enter_laout_09:
                startActivity(new Intent(this, EssentialInformationActivity4.class));
        break;

            }
        }
        }
