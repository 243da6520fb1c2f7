/*
 * Collects a user name and password, posts them to the login action and, on a success flag, stores
 * the credentials and a logged-in flag in the "config" preferences, fills UserInfo from the
 * response and opens MyFragmentActivity. MainActivity reads the same preference keys on later
 * launches to log in automatically. The register and forgotten-password links both open
 * RegisterActivity2 and are told apart by the "or" extra.
 */
package com.example.baidahui.bearcat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.exception.HttpException;

public class LoginActivity extends BaseActivity {
    private EditText login_user_name;
    private EditText login_pass_word;
    private Button login_btn;
    private TextView forget_password_login_activity;
    /**
     * Static flag that is cleared on a successful login; nothing else in this file reads or sets
     * it.
     */
    public static boolean isExqut=false;
    /**
     * Hold the values captured in postHttp, so the response callback saves exactly what was sent
     * even if the fields are edited while the request runs.
     */
    public String passWord;
    public String userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        /**
         * 设置标题
         */
        new TitleBuilder(this).setMiddleTitleText("登录").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        login_user_name = (EditText) findViewById(R.id.user_name);
        login_pass_word = (EditText) findViewById(R.id.pass_word);

        login_btn = (Button) findViewById(R.id.login_btn_login_activity);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when both fields are non-empty; whitespace counts as
                // content, so "  " passes this check.
                if (!TextUtils.isEmpty(login_user_name.getText().toString())
                        &&
                        !TextUtils.isEmpty(login_pass_word.getText().toString())) {


                    postHttp();

                } else {
                    ToastUtil.show("请正确输入用户名和账号");
                }
            }
        });
        // Registration and password recovery share RegisterActivity2; the "or" extra, "register"
        // here and "forgetpass" below, selects the mode.
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //注册
                Intent intent=new Intent(LoginActivity.this, RegisterActivity2.class);
                intent.putExtra("or", "register");
                startActivity(intent);

            }
        });
        forget_password_login_activity = (TextView) findViewById(R.id.forget_password_login_activity);
        forget_password_login_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记密码页面
                Intent intent=new Intent(LoginActivity.this, RegisterActivity2.class);
                intent.putExtra("or", "forgetpass");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 保存登录账号和登录密码<br/>
     *
     */
    public static void saveLoginInfo(Context context, String username, String password) {
        // Writes to the same "config" file that MainActivity.next reads at startup to auto-login;
        // commit writes synchronously and its boolean result is ignored.
        SharedPreferences sharedPre = context.getSharedPreferences("config",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.commit();
    }
    public void  postHttp(){
        passWord = login_pass_word.getText().toString();
        userName = login_user_name.getText().toString();
        // Sent as user_name and password; MainActivity.postHttp sends the same pair from stored
        // preferences.
        MParams params = new MParams();
        params.add("user_name",userName);
        params.add("password", passWord);
        XutilsHttpPost post = new XutilsHttpPost(this);
        post.Post(HttpAction.Action.Login, params, new XutilsHttpPost.GetJson() {

            @Override
            public void getjson(JSONObject obj) {


                Log.i("info", "getjson:我是请求数据的 " + obj);
                // The success field is compared as an integer, so 1 means success and any other
                // value shows the server's message.
                if (1==obj.getInteger("success")){
                    // Credentials and the isLoging flag are stored before UserInfo is filled, so
                    // they persist even if the checks below fail and no screen change happens.
                    LoginActivity.saveLoginInfo(LoginActivity.this, userName, passWord);
                    SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putBoolean("isLoging", true);
                    editor.commit();
                    // Expects data.info for the user profile and passes the whole data object to
                    // setToken.
                    JSONObject jsonObject=obj.getJSONObject("data");
                    JSONObject  info=jsonObject.getJSONObject("info");
                    // The && chain stops at the first setter that returns false, so later setters
                    // are skipped and the activity stays open; all three must return true to move
                    // on.
                    if (UserInfo.setInfo(info)&&UserInfo.setToken(jsonObject)&&UserInfo.setPassword(passWord)) {
                        Log.i("info", "getjson:我是请求数据的 "+UserInfo.setInfo(info)+UserInfo.setToken(jsonObject));
                        Intent intent=new Intent(LoginActivity.this,MyFragmentActivity.class);
                        startActivity(intent);
                        // Clears the static flag and finishes, so going back from the main screen
                        // does not return here.
                        isExqut=false;
                        finish();
                    }

                }else{
                    ToastUtil.show(obj.getString("message"));
                    L.d("请求失败打印message" + obj.getString("message"));
                }
            }
        });
        // A network failure only shows a toast; stored credentials and flags are left unchanged.
        post.setFailure(new XutilsHttpPost.Failure() {
            @Override
            public void failure(HttpException error, String msg) {
                ToastUtil.show("请求网络失败");
           }
        });
    }

}
