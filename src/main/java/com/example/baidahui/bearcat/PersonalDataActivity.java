/*
 * Shows the user's avatar, nickname and phone from the static UserInfo and sends taps on the
 * profile rows to the screens that edit them. onCreate builds the title, binds the views and fills
 * them once. Each onResume then posts message 1 to the handler, which reloads the avatar and
 * texts, so values that child screens leave in UserInfo appear on return. Sex works differently:
 * it is picked in a dialog here, posted to the ChangePersonal action, and written to its label
 * only when the server reports success.
 */
package com.example.baidahui.bearcat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.CircleTransform;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_name;
    private LinearLayout layout;
    private ImageView imageView;

    private TextView tv_tel;
    private TextView tv_sex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initTitle();
        init();
        setView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The refresh goes through the handler, so it runs on the main looper after onResume has
        // returned rather than inline.
        handler.sendEmptyMessage(1);
    }
    private void init() {
        tv_name=(TextView) findViewById(R.id.personal_data_name);
        tv_sex=(TextView)findViewById(R.id.personal_data_sex);
        tv_tel=(TextView)findViewById(R.id.personal_data_tel);
        imageView=(ImageView)findViewById(R.id.personal_data_img);
        layout=(LinearLayout) findViewById(R.id.personal_data_03);
        setHeadImg();
    }
    /**
     * Message 1 is the only code handled; any other what value is ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                setHeadImg();
                setView();
            }
        }
    };
    private void setHeadImg(){
        // The URL comes from UserInfo.Face as passed through DecideHaveURLHead.setUrl. The
        // head_portrait image shows as the placeholder while loading and also replaces the avatar
        // if the load fails.
        Glide.with(this).load(DecideHaveURLHead.setUrl(UserInfo.Face)).bitmapTransform(new CircleTransform(this)) .error(R.mipmap.head_portrait).placeholder(R.mipmap.head_portrait).into(imageView);
    }
    /**
     * Sex is not filled here; tv_sex only changes after a successful post in postData.
     */
    private void setView(){
        tv_name.setText(""+UserInfo.NickName);
        tv_tel.setText(""+ UserInfo.Tel);

    }
    private void initTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText("个人资料")
                .build();
    }

    @Override
    public void onClick(View v) {
        // Each case starts a separate screen or dialog. Two of them, 02 and 04, open the same
        // editor and are told apart only by the "personaldata" extra.
        switch (v.getId()) {
            // onResume reloads UserInfo.Face, so whatever avatar that screen leaves there shows on
            // return.
            case R.id.personal_data_01:
                Intent intent01 = new Intent(PersonalDataActivity.this, PersonHeadChangeActivity.class);
                startActivity(intent01);
                break;
            case R.id.personal_data_02:
                // 1 tells PersonNamePhoneChangeActivity to edit the nickname; row 04 below passes
                // 2 for the phone.
                Intent intent02=new Intent(this,PersonNamePhoneChangeActivity.class);
                intent02.putExtra("personaldata",1);
                startActivity(intent02);
                break;
            case R.id.personal_data_03:
                setSex();
                break;
            case R.id.personal_data_04:
                Intent intent03=new Intent(this,PersonNamePhoneChangeActivity.class);
                intent03.putExtra("personaldata",2);
                startActivity(intent03);
                break;
            case R.id.personal_data_05:
                startActivity(new Intent(this,EssentialInformationActivity2.class));
                break;
            case R.id.personal_data_06:
                /**
                 * 账号安全
                 */
                startActivity(new Intent(this,AccountSecurityActivity.class));
                break;
        }
    }
    /**
     * Item indexes follow the sexes array, so which 0 posts the first entry and which 1 the
     * second. Dismissing the dialog without a choice posts nothing.
     */
    private void setSex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
        builder.setTitle("请选择性别");
        String[] sexes = {"男", "女"};
        builder.setItems(sexes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    /**
                     * post
                     */
                   postData("男");
                }
                if (which == 1) {
                   postData("女");
                }
            }
        });
        builder.show();


    }

    /**
     * sex is final so the anonymous callback can capture it and show it once the server accepts.
     */
    private void postData(final String sex) {
        MParams mParams=new MParams();
        mParams.add("sex",sex);
        XutilsHttpPost post=new XutilsHttpPost(this);
        post.Post(HttpAction.Action.ChangePersonal, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // ChangePersonal replies report success as "success" equal to 1; any other value
                // leaves the label as it was.
                if(1==obj.getInteger("success")){
                    tv_sex.setText(sex);
                }
            }
        });
    }
}
