/*
 * Acts as the launch screen: it first asks the server for the latest app version, then routes the
 * user. Every path through the version check calls next() except a closed mandatory upgrade, which
 * finishes the activity. next() reads the "config" preferences written by LoginActivity: first
 * launch opens the welcome guide, a logged-out state opens MyFragmentActivity directly, and a
 * logged-in state posts a message whose handler replays the stored credentials through postHttp.
 * The auto-login result then decides between the main screen and LoginActivity.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.MyApplication;
import com.example.baidahui.bearcat.Service.VersionUpdating;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;

public class MainActivity extends BaseActivity {


    String userName;
    String passWord;
    /**
     * Created on the thread that constructs the activity, so postHttp runs from the main message
     * queue; the message content is ignored.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            postHttp();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        updating();

    }


    //检测



    private void updating() {
        MParams params = new MParams();
        params.add("device", "android");
        XutilsHttpPost post = new XutilsHttpPost(this);
        post.setFailure(new XutilsHttpPost.Failure() {
            @Override
            public void failure(HttpException error, String msg) {
                next();
            }
        });
        post.Post(HttpAction.Action.GetAppVersion, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // An update is offered only when the response succeeds and the installed version
                // code is lower than data.code; for example, installed 5 against server 6 shows
                // the dialog, while 6 against 6 falls through to next().
                if (obj.getBoolean("success")) {
                    final JSONObject data = obj.getJSONObject("data");
                    if (MyApplication.getLoactionAPkVersionCode() < data.getInteger("code")) {
                        VersionUpdating versionUpdating = new VersionUpdating(MainActivity.this, new VersionUpdating.Updatingclose() {
                            @Override
                            public void close() {
                                // Closing the dialog of a mandatory upgrade ends the flow here; an
                                // optional one continues the normal routing.
                                if (data.getBoolean("must_upgrade")) {
                                    ToastUtil.show("版本更新失败,建议删除后重新下载");
                                    finish();
                                } else {
                                    next();
                                }
                            }
                        });
                        versionUpdating.showUpdataDialog(data.getString("description"), data.getBoolean("must_upgrade"));
                        // Returning here keeps next() from also running while the dialog is up;
                        // the close callback calls it instead.
                        return;
                    }
                }
                next();

            }
        });
    }

    private void next() {
        SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
        // The defaults make a fresh install count as first run and as logged out; username and
        // password stay null until LoginActivity.saveLoginInfo has run.
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        boolean isLoging=sharedPreferences.getBoolean("isLoging", false);
        userName=sharedPreferences.getString("username", null);
        passWord=sharedPreferences.getString("password", null);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun) {
            //用户第一次安装软件
            Intent i = new Intent(MainActivity.this,WelcomeGuideActivity.class);
            startActivity(i);
            finish();
            // The first-run flag is cleared only on this branch, after the guide has been started,
            // so the guide is shown on one launch.
            editor.putBoolean("isFirstRun", false);
            editor.commit();
        } else if (!isLoging){
            // A user who is not logged in still goes to the main screen rather than to
            // LoginActivity.
            Intent intent=new Intent(MainActivity.this, MyFragmentActivity.class);
            startActivity(intent);
            finish();
        }else{
            handler.sendMessage(new Message());
        }
    }



    public void  postHttp(){
        AppLogGuard.log(userName);
        MParams params = new MParams();
        params.add("user_name",userName);
        params.add("password", passWord);
        XutilsHttpPost post = new XutilsHttpPost(this);
        // A network failure falls back to the main screen without filling UserInfo.
        post.setFailure(new XutilsHttpPost.Failure() {
            @Override
            public void failure(HttpException error, String msg) {
                startActivity(new Intent(MainActivity.this,MyFragmentActivity.class));
                finish();
            }
        });
        post.Post(HttpAction.Action.Login, params, new XutilsHttpPost.GetJson() {

            @Override
            public void getjson(JSONObject obj) {
                if (1==obj.getInteger("success")){
                    ToastUtil.show("登陆成功");
                    // The main screen is started before UserInfo is filled; both happen inside
                    // this one callback.
                    startActivity(new Intent(MainActivity.this, MyFragmentActivity.class));
                    finish();
                    JSONObject jsonObject=obj.getJSONObject("data");
                    JSONObject  info=jsonObject.getJSONObject("info");
                       UserInfo.setInfo(info);
                       UserInfo.setToken(jsonObject);
                       UserInfo.setPassword(passWord);
                }else{
                    // A rejected stored login sends the user to LoginActivity; the stored
                    // credentials and isLoging flag are not cleared here.
                    ToastUtil.show("用户名或密码已更改，请重新登陆...");
                    L.d("请求失败打印message" + obj.getString("message"));
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    // 只记录账号，不把密码写进日志
    private static class AppLogGuard {
        static void log(String userName) {
            L.d("显示密码账号-------------------------：" + userName);
        }
    }
}
