/*
 * Lets the user choose a payment method and pay for an order with the PayTask SDK. With the first
 * radio checked, the pay button posts the order's Sn and the token to /Order/GetAlipayMobileData.
 * The response string goes to mHandler as message 3, which calls payV2. payV2 runs the payment
 * call on its own thread and posts the result map back as SDK_PAY_FLAG. The handler then shows a
 * success dialog, finishes, or shows a failure toast. The second radio only shows a toast.
 */
package com.example.baidahui.bearcat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.PayResult;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.MyDialogUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message 3 carries the server's order string, and SDK_PAY_FLAG carries PayTask's result map.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付标志
    /**
     * Read from the "UserType" intent extra, defaulting to 0. It chooses the price labels and,
     * after a successful payment, the new UserInfo.UserType.
     */
    private int usertype;
    private RadioGroup group;
    private RadioButton radio0;
    private RadioButton radio1;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // For any usertype other than -5, a dialog appears. Its button closes the
                        // dialog, sets UserType to usertype plus 1 (for example 1 becomes 2), and
                        // opens MyFragmentActivity in a new cleared task, dropping the earlier
                        // screens. With -5 the activity just finishes.
                        if (usertype != -5) {
                            final MyDialogUtil.Builder builder = new MyDialogUtil.Builder(PaymentActivity.this, ContextUtil.GetdipTopx(250f), ContextUtil.GetdipTopx(120f));
                            builder.setText("购买成功！")
                                    .setOneListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            builder.dismiss();
                                            UserInfo.UserType = usertype + 1;
                                            Intent intent = new Intent(PaymentActivity.this, MyFragmentActivity.class)
                                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                    }).create().show();
                        } else {
                            finish();

                        }

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case 3: {
                    // The server's response body is passed on unchanged as the order info.
                    payV2((String) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_platform);
        initTitle();
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    private void init() {
        usertype = getIntent().getIntExtra("UserType", 0);

        group = (RadioGroup) findViewById(R.id.platfrm_group);
        radio0 = (RadioButton) findViewById(R.id.platfrm_radio0);
        radio1 = (RadioButton) findViewById(R.id.platfrm_radio1);
        TextView price0 = (TextView) findViewById(R.id.platform_text0);
        TextView price1 = (TextView) findViewById(R.id.platform_text1);
        // Only usertype 1 changes the two labels. Any other value keeps the layout's text.
        switch (usertype) {
            case 1:
                price0.setText("信用使者");
                price1.setText("￥1968");
                break;

        }
    }

    /**
     * If GetNetype returns -1, it shows a toast and sends nothing. Otherwise it adds the token and
     * posts with a 20000 ms timeout. The Sn comes from the launching intent.
     */
    private void httppost() {
        MParams params = new MParams();
        params.add("sn", getIntent().getStringExtra("Sn"));
        if (XutilsHttpPost.GetNetype() == -1) {
            ToastUtil.show("请检查网络是否开启！");
        } else {
            params.add("token", UserInfo.Token);
            HttpUtils http = new HttpUtils(20000);
            http.send(HttpRequest.HttpMethod.POST, HttpAction.url + "/Order/GetAlipayMobileData", params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    L.d("请求参数", HttpAction.url + "/Order/GetAlipayMobileData" + params.toString());
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    L.d("我是返回参数》", responseInfo.result + "《");
                    // The result is handed to mHandler as message 3 instead of calling payV2 here,
                    // so payV2 starts from the handler's thread.
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = responseInfo.result;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtil.show("网络请求失败");
                    L.d("————————————————————错误信息————————————", msg);
                    L.d("————————————————————网络请求失败errorCode————————————", error.getExceptionCode() + "");
                }
            });
        }
    }

    private void initTitle() {

        new TitleBuilder(PaymentActivity.this).
                setLeftImageRes(R.mipmap.back_to).
                setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText("支付方式选择")
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.platfrm_layout0:
                radio0.setChecked(true);
                break;
            case R.id.platfrm_layout1:
                radio1.setChecked(true);
                break;
            case R.id.platform_btn:
                // If no radio is checked, getCheckedRadioButtonId returns -1 and neither case
                // runs.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.platfrm_radio0://支付宝支付
                        httppost();
                        break;
                    case R.id.platfrm_radio1://微信支付
                        ToastUtil.show("微信支付暂未开通，请使用支付宝支付！");
                        break;
                }
                break;
        }
    }

    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivity.this);
                // The result map is posted back to the handler, which reads resultStatus from it.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                L.d("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // A new thread starts on every call, so each tap that reaches payV2 starts its own
        // payment.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
