/*
 * Binds a phone number to the account in two steps: a tap on the code text sends the number to the
 * verification-code action, and a tap on the bind button posts the number with the entered code to
 * the set-phone action. After the server accepts a code request, a background thread counts down
 * once per second. It posts messages to a main-thread Handler, which shows the remaining seconds
 * and, at the end, restores the label and resets the counter. The sendingCode flag and the time
 * counter are shared between the click handler, the network callbacks, the countdown thread and
 * the Handler.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.exception.HttpException;

public class BindingTelActivity extends BaseActivity implements View.OnClickListener {
   /**
    * Countdown length in seconds; the Handler copies it back into time when a countdown ends, so
    * the next countdown starts from the full value.
    */
   private int SET_TIME=60;
    private EditText tel,yzm;
    private TextView textView;
    /**
     * Seconds left in the current countdown. The countdown thread reads and decrements it, and the
     * Handler shows and resets it; with SET_TIME at 60 the label reads 60 S down to 0 S, about 61
     * seconds in all, before it resets.
     */
    int time=SET_TIME;
    private Handler handler=null;
    /**
     * True while a code request is waiting for an answer or its countdown runs. A second tap cannot
     * send another request until the countdown ends, the server refuses, or the post fails.
     */
    private boolean sendingCode = false;

/**
 * 初始化标题
 */
private void initTitle(){
new TitleBuilder(BindingTelActivity.this).setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        finish();
        }
        }).setMiddleTitleText("绑定手机号").build();
        }
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_tel);
        initTitle();
        tel= (EditText) findViewById(R.id.binding_tel);
        yzm= (EditText) findViewById(R.id.binding_yzm);
        textView= (TextView) findViewById(R.id.binding_text);
        // Created on the main thread, so handleMessage runs there and the countdown thread reaches
        // the label only through messages; what 0 shows the current count and what 1 ends the
        // countdown.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case 0:
                        textView.setText(time+" S");

                        break;
                    case 1:
                        // The counter is reset before the flag is cleared, so a new request starts
                        // its countdown from SET_TIME.
                        time=SET_TIME;
                        sendingCode = false;
                        textView.setText("获取验证码");

                        break;
                }
                super.handleMessage(msg);
            }
        };

        }

@Override
public void onClick(View v) {
// Both fields are read once per click and kept final so the network callbacks can use them.
final String myphoneNum=tel.getText().toString();
final String yzmNum=yzm.getText().toString();
        switch(v.getId()){
        case R.id.binding_text:
                // An empty or invalid number only shows a toast; the break leaves the switch
                // before any request is built.
                if ((TextUtils.isEmpty(myphoneNum)) || (!RegisterActivity2.isPhone(myphoneNum))) {
                ToastUtil.show("请输入正确的手机号");
                break;
        }
                // The flag is set before posting, so taps made while the request is pending or the
                // countdown runs do nothing.
                if (!sendingCode) {
        sendingCode = true;
                    MParams params = new MParams();
                    params.add("user_name", myphoneNum);
                    XutilsHttpPost post= new XutilsHttpPost();
             // On a failed post the flag is cleared so the user can ask again; the label stays as
             // it is because no countdown started.
             post.setFailure(new XutilsHttpPost.Failure() {
                 @Override
                 public void failure(HttpException error, String msg) {
                     sendingCode = false;
                 }
             });
                    post.Post(HttpAction.Action.VerificationCode, params, new XutilsHttpPost.GetJson() {
                        @Override
                        public void getjson(JSONObject obj) {
                          try {
                              if(obj.getBoolean("success")){
                                  //开始倒计时
                                  new Thread() {
                                      @Override
                                      public void run() {
                                          try {
                                              // Each pass shows time, waits one second, then
                                              // either ends the countdown when time is 0 or
                                              // decrements it. With time at 2: show 2, wait, time
                                              // becomes 1; show 1, wait, time becomes 0; show 0,
                                              // wait, send what 1.
                                              while (time >= 0) {
                                                  //发送改变按钮上的文字
                                                      Message message = new Message();
                                                      message.what = 0;
                                                      handler.sendMessage(message);
                                                      sleep(1000);
                                                      if (time == 0) {
                                                          Message m = new Message();
                                                          m.what = 1;
                                                          handler.sendMessage(m);
                                                          break;
                                                  }
                                                  time--;
                                              }
                                          } catch (InterruptedException e) {
                                          e.printStackTrace();
                                      }
                                      super.run();
                                      }

                                  }.start();}
                           else {
                               // The server refused the code request, so another tap is allowed
                               // and its message is shown.
                               sendingCode = false;
                               ToastUtil.show(""+obj.getString("message"));
                                  }

                          } catch (JSONException e) {


                          }
                        }});



        }
                break;
        case R.id.binding_btn:

                 // Binding needs a valid number and a non-empty code; either missing only shows a
                 // toast and sends nothing.
                 if ((TextUtils.isEmpty(myphoneNum)) || (!RegisterActivity2.isPhone(myphoneNum))) {
                ToastUtil.show("请输入正确的手机号");
                }else if(TextUtils.isEmpty(yzmNum)){
                        ToastUtil.show("请输入正确的手机号");
                        }else{
                         MParams params=new MParams();
                        params.add("phone_code",yzmNum);
                        params.add("tel",myphoneNum);
                        new XutilsHttpPost(this).Post(HttpAction.Action.setTel, params, new XutilsHttpPost.GetJson() {
                                @Override
                                public void getjson(JSONObject obj) {
                                    if(obj.getBoolean("success")){
                                            // The bound number is stored in the shared user info
                                            // before leaving, so screens opened next read the new
                                            // value.
                                            UserInfo.Tel=myphoneNum;
                                            startActivity(new Intent(BindingTelActivity.this,MyFragmentActivity.class));
                                             }
                                            }});
                }

                 break;



        }
        }
        }
