/*
 * Collects name, phone, ID number and a fourth number for a credit data query, and runs a
 * multi-step server and payment flow before submitting them. A click validates the fields, then
 * twoAskOrder asks the server for the user's state: state 0 creates an order through getOrder,
 * state 1 skips payment, and any other state is refused. afterOrder fills the shared params field.
 * When payment is needed, httppost fetches the order string, mHandler hands it to payV2, and the
 * Alipay result returns to mHandler, where only status 9000 posts params to path. A query reply
 * code of 420 opens setDialog.
 */
package com.example.baidahui.bearcat;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.PayResult;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * 大数据查询
 */

public class EssentialInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message what-code for the Alipay result; the order-string message uses the literal 3
     * instead.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝标识
    private String essential = "";
    private EditText name;
    private EditText tell;
    private EditText cardid;
    private EditText cardnum;
    private Button essential_btn;
    /**
     * Set only by getOrder from the server reply; httppost stops while it is null or empty.
     */
    private String order_no;
    /**
     * Query parameters built by afterOrder and reused by mHandler after a successful payment, so
     * afterOrder must run before the payment result arrives.
     */
    private MParams params;
    private String path = "https://backend.example/index.php?g=&m=Limu&a=redata";

    /**
     * Static; this class only reads it, logging it before a direct query.
     */
    public static  String lid = "";

    /**
     * Static, so the value outlives any one instance; twoAskOrder sets it just before each path,
     * and afterOrder branches on it.
     */
    public static  String orderState = "";//0 需要先下单支付，1 直接提交查询

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功后提交查询信息
                        new XutilsHttpPost(EssentialInformationActivity.this).Post(path,params, new XutilsHttpPost.GetJson() {
                            @Override
                            public void getjson(JSONObject obj) {
                                if (obj.getString("code").equals("420")){
                                    //查询后的信用报告查看处理
                                    setDialog();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(EssentialInformationActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 3:
                    // The order string goes to payV2, which moves the SDK call off the main
                    // thread.
                    payV2((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essential_information);
        initTitle();

        findView();

    }

    //获取到各控件
    private void findView() {
        name = (EditText) findViewById(R.id.essential_name);
        tell = (EditText) findViewById(R.id.essential_phonenum);
        cardid = (EditText) findViewById(R.id.essential_cardID);
        cardnum = (EditText) findViewById(R.id.essential_cardnum);
        essential_btn = (Button) findViewById(R.id.essential_btn);

    }

    //初始化标题
    private void initTitle() {
        new TitleBuilder(this).setMiddleTitleText("大数据查询").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    /**
     * The same check is repeated in afterOrder, because that method runs after one or two server
     * round trips and reads the fields again at that point.
     */
    @Override
    public void onClick(View v) {
        String n = name.getText().toString();
        String t = tell.getText().toString();
        String id = cardid.getText().toString();
        String num = cardnum.getText().toString();
        if (n.isEmpty() || t.isEmpty() || id.isEmpty() || num.isEmpty()){
            ToastUtil.show("请正确输入信息");
        } else {
           twoAskOrder();
        }
    }

    /**
     * Requests a new order for the current user. Only reply code 400 continues, storing order_no
     * and calling afterOrder; any other code ends the flow without feedback.
     */
    private void getOrder() {
        MParams mParams = new MParams();
        mParams.add("uid", UserInfo.id);

        new XutilsHttpPost(this).Post("https://backend.example/index.php?g=&m=Login&a=crooOrders", mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                if (obj.getInteger("code") == 400){
                     JSONObject data = obj.getJSONObject("data");
                      order_no =  data.getString("order_no");
                    Log.i("info", "getjson: "+order_no);

                    afterOrder();
                }
            }
        });
    }

    //点击查询时先向后台确认当前用户的查询状态
    private void twoAskOrder() {
        MParams mParams = new MParams();
        mParams.add("uid",UserInfo.id);


        new XutilsHttpPost(this).Post("https://backend.example/index.php?g=&m=Login&a=pdcroo",mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                //获取data
                JSONObject data = obj.getJSONObject("data");
                // The state is compared by unboxing. For example, state 0 gives orderState "0"
                // then getOrder then payment, state 1 gives orderState "1" then an immediate
                // query, and state 2 gives only the toast. orderState is assigned before the call
                // because afterOrder branches on it.
                Integer state = data.getInteger("state");
                if (state == 0){
                    orderState = "0";
                    // 需要先下单
                    getOrder();
                } else if (state == 1){
                    orderState = "1";
                    // 直接提交查询
                    afterOrder();
                } else {
                    ToastUtil.show("有订单尚未完成，请等待或完成上一个查询！");
                }

            }
        });
    }

    //后续处理
    private void afterOrder() {

        // Re-reads the form because the user may have edited it while the server calls were in
        // flight; the fourth field is sent under the key telno.
        String n = name.getText().toString();
        String t = tell.getText().toString();
        String id = cardid.getText().toString();
        String num = cardnum.getText().toString();
        if (n.isEmpty() || t.isEmpty() || id.isEmpty() || num.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else {
            params = new MParams();

            params.add("name",n);
            params.add("idno",id);
            params.add("uid",UserInfo.id);
            params.add("phone",t);
            params.add("telno",num);
            // With "1" the query is posted now. Any other value, normally "0" after getOrder, goes
            // through payment, and mHandler posts the query later.
            if (orderState.equals("1")){
                Log.i("info", "afterOrder: "+lid);
                new XutilsHttpPost(this).Post(path,params, new XutilsHttpPost.GetJson() {
                    @Override
                    public void getjson(JSONObject obj) {
                        if (obj.getString("code").equals("420")){
                            //查询后的信用报告查看处理
                            setDialog();
                        }
                    }
                });
            }else {
                httppost();
            }

        }
    }

    //弹框提示用户看信用报告
    private void setDialog() {

        // Clears a positive UserInfo.cronum after each accepted query; zero or negative values are
        // left as they are.
        if (UserInfo.cronum > 0){
            UserInfo.cronum = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("信息提交成功，5分钟内会收到短信验证码，请到查看征信报告中查看");
        builder.setTitle("提示！");
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(EssentialInformationActivity.this,CreditReportActivity.class);
                // rukou is set to 0 before the start call, and this screen then finishes; Cancel
                // only dismisses the dialog and leaves the form open.
                CreditReportActivity.rukou = 0;
                startActivity(intent);

                finish();

            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 网络请求
     */
    private void httppost() {
        // This local params shadows the field. It carries only the token and sn for the
        // payment-data request, while the field keeps the query data needed after payment.
        MParams params = new MParams();
        // A return value of -1 from GetNetype is treated as no network, and the method stops after
        // the toast.
        if (XutilsHttpPost.GetNetype() == -1) {
            ToastUtil.show("请检查网络是否开启！");
        } else {
            params.add("token", UserInfo.Token);

            // A null order_no fails the first comparison and is caught by the second; in either
            // case no payment starts.
            if ("".equals(order_no) || order_no == null){
                L.d("订单号为空");
                return;
            }
            params.add("sn",order_no);

            //请求
            HttpUtils http = new HttpUtils(20000);
            http.send(HttpRequest.HttpMethod.POST, HttpAction.url + "/Order/GetCreditAlipayMobileData", params, new RequestCallBack<String>() {
                //开始
                @Override
                public void onStart() {

                    L.d("请求参数", HttpAction.url + "/Order/GetAlipayMobileData");

                }

                //加载中回调参数
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                //成功回调参数
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    L.d("我是返回参数》",responseInfo.result + "《");

                    // The raw response string becomes the orderInfo passed to payV2, and it is
                    // routed through mHandler with what 3 rather than paid here.
                    Message msg = new Message();
                    msg.what = 3;//支付宝支付
                    msg.obj = responseInfo.result;
                    mHandler.sendMessage(msg);
                }

                //请求网络失败执行参数
                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request ends the flow; order_no keeps its value, and a new click
                    // starts again at twoAskOrder.
                    ToastUtil.show("网络请求失败");
                    L.d("————————————————————错误信息————————————", msg);
                    L.d("————————————————————网络请求失败errorCode————————————", error.getExceptionCode() + "");
                }
            });
        }
    }

    /**
     * 在子线程中调起支付宝支付，结果通过 mHandler 返回
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks while the payment UI is in use, which is why it runs on a new
        // thread; the true argument asks the SDK to show its loading indicator.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(EssentialInformationActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                L.d("msp", result.toString());

                // The result map returns to mHandler under SDK_PAY_FLAG, where PayResult reads it
                // on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
