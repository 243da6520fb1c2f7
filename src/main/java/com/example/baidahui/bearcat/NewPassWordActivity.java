/*
 * Lets the user set a new password. The two fields must match and hold at least six characters.
 * The password is then posted with the stored user name, and on a reply code of 200 the login
 * screen opens and this one closes.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * 描述：实现修改密码
 **/
public class NewPassWordActivity extends BaseActivity {

    private EditText et_authcode_new_password;
    private EditText et_phone_new_password;
    private Button btn_ok;
    /**
     * Filled from the fields on each click. newPassPostHttp sends newPassWord01, so it must be set
     * first.
     */
    String newPassWord01;
    String newPassWord02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        setTitle();
        initialize();
    }

    /**
     * Returns the title view built by TitleBuilder; its back action finishes this screen.
     */
    public View setTitle() {
        TitleBuilder builder = new TitleBuilder(NewPassWordActivity.this);
        return builder.setMiddleTitleText("新密码")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    public void initialize() {
        et_authcode_new_password = (EditText) findViewById(R.id.et_authcode_new_password);
        et_phone_new_password = (EditText) findViewById(R.id.et_phone_new_password);
        btn_ok = (Button) findViewById(R.id.btn_goto_login_new_password);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPassWord01 = et_phone_new_password.getText().toString();
                newPassWord02 = et_authcode_new_password.getText().toString();
                // The mismatch check comes before the length check, so two different short entries
                // get only the mismatch toast. Matching entries of length 5, such as "abc12", get
                // the length toast, and matching entries of six or more characters reach the
                // request.
                if(!newPassWord01.equals(newPassWord02)){
                    ToastUtil.show("两次输入密码不一致...");
                }else if(newPassWord01.length() < 6){
                    ToastUtil.show("输入密码不得少于6位...");
                }else if(newPassWord01.equals(newPassWord02)  ) {
                    newPassPostHttp();
                }
            }
        });
    }

    //网络请求
    public void newPassPostHttp(){
        MParams params = new MParams();
        // The account comes from UserInfo.Name, not from anything entered on this screen.
        params.add("username", UserInfo.Name);
        params.add("password", newPassWord01);
        new XutilsHttpPost().Post(HttpAction.Action.PasswordBack, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                try {
                    L.d("请求成功打印====================" + obj.toString());
                    // Only code 200 counts as success. Any other code is just logged, and a
                    // JSONException is caught and logged, so in both cases the user stays on this
                    // screen.
                    if (obj.getInteger("code") == 200) {
                        //收到信息退出当前界面跳转到登录页面
                        startActivity(new Intent(NewPassWordActivity.this,LoginActivity.class));
                        finish();
                        L.d("请求成功打印message" + obj.getString("message"));
                    } else {
                        L.d("请求失败打印message" + obj.getString("message"));
                    }
                } catch (JSONException e) {
                    L.d("请求解析异常----------------打印message" + e.getMessage());
                }
            }
        });


    }
}
