/*
 * One screen serves three flows, chosen by the "or" intent extra: "register", "forgetpass" and
 * "accountsecurity". The extra sets the title, the button labels, the endpoint and what happens
 * after success. The "get code" button requests an SMS code and starts a 60-second countdown; a
 * background thread and the handler share the time field. The submit button validates the phone,
 * code and password and posts them to the chosen endpoint. On success, register and forgetpass log
 * in through postHttp and open MyFragmentActivity, while accountsecurity clears the login state
 * and restarts at LoginActivity.
 */
package com.example.baidahui.bearcat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity2 extends BaseActivity {

    EditText et_phone_find_password;
    EditText et_authcode_find_password;
    EditText password;
    Button btn_get_password;
    Button btn_2next_find_password;
    String myphoneNum;
    String authCode;
    /**
     * Countdown length in seconds. While time equals this value no countdown is running, which is
     * what lets the get-code button send a request.
     */
    private int SET_TIME = 60;

    /**
     * Set to false after a successful login in postHttp; this class never reads it.
     */
    public static boolean isExqut = false;
    int time = SET_TIME;
    String extra = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        Intent intent = getIntent();
        // This value drives every branch below: the title here, the labels in initialize, the
        // endpoint and the post-success path in doWhat.
        extra = intent.getStringExtra("or");
        if (extra.equals("register")) {
            setTitle("注册");
        }
        if (extra.equals("forgetpass")) {
            setTitle("忘记密码");
        }
        if (extra.equals("accountsecurity")) {
            setTitle("修改密码");
        }
        initialize();
        doWhat();
    }


    public View setTitle(String s) {
        return new TitleBuilder(this).setMiddleTitleText(s).setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();

    }


    public void initialize() {
        et_phone_find_password = (EditText) findViewById(R.id.et_phone_find_password);
        et_authcode_find_password = (EditText) findViewById(R.id.et_authcode_find_password);
        btn_get_password = (Button) findViewById(R.id.btn_get_password);
        btn_2next_find_password = (Button) findViewById(R.id.btn_2next_find_password);
        password = (EditText) findViewById(R.id.et_phone_find_password1);
        LinearLayout layout_deal = (LinearLayout) findViewById(R.id.rl_find_password_deal);
        // INVISIBLE hides the agreement row but keeps its space, so the layout does not shift
        // between flows.
        if (extra.equals("forgetpass")) {
            layout_deal.setVisibility(View.INVISIBLE);
            btn_2next_find_password.setText("确认并找回密码");
        }
        if (extra.equals("accountsecurity")) {
            layout_deal.setVisibility(View.INVISIBLE);
            btn_2next_find_password.setText("确认并修改密码");
        }

    }

    public void doWhat() {
        btn_get_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myphoneNum = et_phone_find_password.getText().toString().trim();
                // While a countdown is running, time differs from SET_TIME, so a tap with a valid
                // number shows the same toast as a bad number and sends nothing.
                if (!TextUtils.isEmpty(myphoneNum) && isPhone(myphoneNum) && time == SET_TIME) {
                    authCodePostHttp();
                } else {
                    ToastUtil.show("请正取输入手机号");
                }
            }
        });
        btn_2next_find_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                final String phone_number = et_phone_find_password.getText().toString();
                final String code = et_authcode_find_password.getText().toString();
                final String pass = password.getText().toString();
                // This block runs only when some field is empty. Its messages are checked in
                // order: missing phone, malformed phone, missing code, missing password.
                if (phone_number.isEmpty() || code.isEmpty() || pass.isEmpty()) {
                    if (phone_number.isEmpty()) {
                        ToastUtil.show(RegisterActivity2.this, "请输入手机号码");
                    } else if (!phone_number.isEmpty() && !isPhone(phone_number)) {
                        ToastUtil.show(RegisterActivity2.this, "请输入正确的手机号码");
                    } else if (code.isEmpty()) {
                        ToastUtil.show(RegisterActivity2.this, "请输入验证码");
                    } else if (pass.isEmpty()) {
                        ToastUtil.show(RegisterActivity2.this, "请输入密码");
                    } else
                        ToastUtil.show(RegisterActivity2.this, "请输入完成信息,并检查信息是否有误");
                } else {
                    MParams params = new MParams();
                    params.add("user_name", phone_number);
                    params.add("password", pass);
                    params.add("phone_code", code);

                    // Both "forgetpass" and "accountsecurity" post to ForgetPwd; they differ only
                    // in what the success branch does.
                    if (extra.equals("register")) {
                        url = HttpAction.Action.register;
                    } else if (extra.equals("forgetpass")) {
                        url = HttpAction.Action.ForgetPwd;
                    } else if (extra.equals("accountsecurity")) {
                        url = HttpAction.Action.ForgetPwd;
                    }
                    new XutilsHttpPost(RegisterActivity2.this).Post(url, params, new XutilsHttpPost.GetJson() {
                        @Override
                        public void getjson(JSONObject obj) {
                            // A success of 1 runs the flow-specific path, 0 shows the server's
                            // message, and any other value shows a generic failure toast.
                            if (1 == obj.getInteger("success")) {

                                if (extra.equals("register")) {
                                    ToastUtil.show("恭喜，注册成功");
                                    postHttp(phone_number, pass);
                                }

                                if (extra.equals("forgetpass")) {
                                    ToastUtil.show("密码找回成功");
                                    postHttp(phone_number, pass);
                                }
                                if (extra.equals("accountsecurity")) {
                                    ToastUtil.show("密码修改成功");

                                    // Clears the session and the remembered-password flag, then
                                    // stores "0"/"0" as the saved credentials, so the user must
                                    // log in again with the new password.
                                    quiteName(RegisterActivity2.this);

                                    // NEW_TASK together with CLEAR_TASK leaves LoginActivity as
                                    // the only activity in a fresh task, so back cannot return to
                                    // signed-in screens.
                                    Intent intent = new Intent(RegisterActivity2.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    LoginActivity.saveLoginInfo(RegisterActivity2.this, "0", "0");
                                    startActivity(intent);
                                    finish();
                                }

                            } else if (obj.getInteger("success") == 0) {
                                String message = obj.getString("message");
                                ToastUtil.show(message);
                            } else {
                                ToastUtil.show("抱歉，注册失败");
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Logs the user out locally: it resets UserInfo, writes isLoging=false to "config" and
     * rememberPass=false to "share". commit writes synchronously before returning.
     */
    static void quiteName(Context context) {
        UserInfo.ResetInfo();
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLoging", false);
        editor.commit();
        SharedPreferences sharePreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor shareEditor = sharePreferences.edit();
        shareEditor.putBoolean("rememberPass", false);
        shareEditor.commit();
    }


    /**
     * Requests an SMS code for the phone number stored in myphoneNum by the get-code click. Here
     * success is read as a boolean, while the other replies in this class read it as an integer. A
     * JSONException is caught and ignored.
     */
    public void authCodePostHttp() {
        MParams params = new MParams();
        params.add("user_name", this.myphoneNum);
        new XutilsHttpPost().Post(HttpAction.Action.VerificationCode, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {

                try {
                    if (obj.getBoolean("success") == true) {
                        // 倒计时，每秒刷新一次按钮文字
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    while (true) {
                                        // Exits at once if time is already negative, so no
                                        // messages are posted.
                                        if (time < 0) {
                                            break;
                                        }
                                        Message message = new Message();
                                        message.what = 0;
                                        handler.sendMessage(message);
                                        sleep(1000);
                                        if (time == 0) {
                                            Message message1 = new Message();
                                            message1.what = 1;
                                            handler.sendMessage(message1);
                                            break;
                                        }
                                        time--;
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                super.run();
                            }
                        }.start();
                    } else {
                        ToastUtil.show("" + obj.getString("message"));
                    }

                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is tied to the
     * main thread's looper and can update the button that the countdown thread cannot touch
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    btn_get_password.setText(time + " S");
                    break;
                case 1:
                    // Restoring time to SET_TIME re-enables the get-code check in doWhat.
                    time = SET_TIME;
                    btn_get_password.setText("获取");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Matches exactly 11 digits whose first two are 13, 14, 15, 17 or 18. For example,
     * "13800000000" matches, while "16800000000" and the 10-digit "1380000000" do not.
     */
    public static boolean isPhone(String inputText) {
        Pattern p = Pattern.compile("^((14[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }


    /**
     * Logs in with the given credentials and stores them with isLoging=true in "config". It then
     * fills UserInfo from data.info and data. The main screen opens only if all three setters
     * return true; the && stops at the first false, so later setters are not called.
     */
    public void postHttp(final String userName, final String passWord) {
        MParams params = new MParams();
        params.add("user_name", userName);
        params.add("password", passWord);
        new XutilsHttpPost(RegisterActivity2.this).Post(HttpAction.Action.Login, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {

                Log.i("info", "getjson:我是请求数据的 " + obj);

                if (1 == obj.getInteger("success")) {
                    saveLoginInfo(RegisterActivity2.this, userName, passWord);
                    SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isLoging", true);
                    editor.commit();

                    final JSONObject data = obj.getJSONObject("data");
                    JSONObject info = data.getJSONObject("info");
                    if (UserInfo.setInfo(info) && UserInfo.setToken(data) && UserInfo.setPassword(passWord)) {
                        startActivity(new Intent(RegisterActivity2.this, MyFragmentActivity.class));
                        isExqut = false;
                        finish();
                    }


                } else {
                    ToastUtil.show(obj.getString("message"));
                    L.d("请求失败打印message" + obj.getString("message"));
                }
            }
        });
    }

    /**
     * Writes the username and password into the "config" preferences file, the same file whose
     * isLoging flag quiteName and postHttp set.
     */
    public static void saveLoginInfo(Context context, String username, String password) {
        SharedPreferences sharedPre = context.getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.commit();
    }
}
