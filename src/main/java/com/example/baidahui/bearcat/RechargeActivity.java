/*
 * Recharge screen: the user types an amount, picks one of three payment images and presses the
 * recharge button. The click handler turns the amount into whole cents in money, rewrites the
 * field with the formatted value, and calls httpPost. httpPost sends money and payType as a POST
 * body to HttpAction.Action.Collection and only logs the reply. The image click handler keeps
 * recharge_img (the currently highlighted image) and payType in step, and httpPost reads payType
 * when it sends.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Utils.CashierInputFilter;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Utils.Utils;
import com.example.baidahui.bearcat.Widget.MyDialogUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView recharge_img0, recharge_img1, recharge_img2;
    /**
     * Points at whichever of the three images is currently highlighted; onClick uses it to
     * un-highlight the old choice before switching.
     */
    private ImageView recharge_img;
    private EditText editText;
    /**
     * Starts at 1 to match recharge_img0, which findview highlights first; onClick sets 1, 2 or 3
     * for img0, img1 or img2.
     */
    private int payType=1;
    private MyDialogUtil myDialogUtil;
    private int money = 0;//充值金额，单位分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        editText = (EditText) findViewById(R.id.recharge_edit);
        InputFilter[] filters = { new CashierInputFilter() };
        editText.setFilters(filters);
        initTitle();
        // Must run before any image tap, because onClick dereferences recharge_img, which only
        // findview assigns.
        findview();

        findViewById(R.id.recharge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mony = editText.getText().toString();
                if (mony.isEmpty()) {
                    ToastUtil.show("请输入金额");
                } else {
                    // Reset on each press so a value from an earlier submission is never sent
                    // again.
                    money=0;
                    float f;
                    if (".".equals(mony.indexOf(mony.length())))
                        f = Float.parseFloat(mony.substring(0, mony.length()));
                    else
                        f = Float.parseFloat(mony);
                    // The cast drops any fraction of a cent; for example, "12.5" parses to 12.5f,
                    // which becomes 1250 cents.
                    money=(int) (f * 100);
                    // The field is replaced with the formatted amount and the cursor is moved to
                    // its end, so the user sees exactly what was charged.
                    String str = Utils.df.format(f);
                    editText.setText(str);
                    editText.setSelection(str.length());
                    // httpPost reads the money and payType fields at this moment, so both must
                    // already be set.
                    httpPost();
                }
            }
        });
    }


    /**
     * 充值
     */
    private void httpPost() {
        RequestParams params = new RequestParams();
        // Sent as an integer count of cents in string form, e.g. "1250".
        params.addBodyParameter("money", (money)+"");
        params.addBodyParameter("pay_way", payType+"");
        HttpUtils http = new HttpUtils();
        // xUtils sends asynchronously, so the callbacks below run after this method has returned.
        http.send(HttpRequest.HttpMethod.POST, HttpAction.Action.Collection, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                L.d("————————————————————开始————————————");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                // Only a code of 200 counts as success; any other code logs the server's message
                // field instead.
                if (jsonObject.getInteger("code") == 200) {
                    L.d("—请求成功—", responseInfo.result);
                } else {
                    String str = jsonObject.getString("message");
                    try {
                        L.d("—请求出错—", new String(str.getBytes(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private void findview() {
        // recharge_img starts on img0 so the first tap on another image has a previous choice to
        // reset.
        recharge_img = recharge_img0 = (ImageView) findViewById(R.id.recharge_img0);
        recharge_img1 = (ImageView) findViewById(R.id.recharge_img1);
        recharge_img2 = (ImageView) findViewById(R.id.recharge_img2);

        recharge_img0.setOnClickListener(this);
        recharge_img2.setOnClickListener(this);
        recharge_img1.setOnClickListener(this);

    }

    private void initTitle() {
        new TitleBuilder(this).setMiddleTitleText("充值").setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
    }

    @Override
    public void onClick(View v) {
        // Tapping the image that is already selected does nothing; any other tap resets the old
        // image to the unchecked icon and marks the new one. For example, with img0 selected,
        // tapping img2 resets img0, moves recharge_img to img2 and sets payType to 3.
        if (recharge_img.getId() != v.getId()) {
            switch (v.getId()) {
                case R.id.recharge_img0:
                    recharge_img.setImageResource(R.mipmap.checek_no_login_activity);
                    recharge_img = recharge_img0;
                    payType = 1;
                    recharge_img.setImageResource(R.mipmap.recharge_4);
                    break;
                case R.id.recharge_img2:
                    recharge_img.setImageResource(R.mipmap.checek_no_login_activity);
                    recharge_img = recharge_img2;
                    payType = 3;
                    recharge_img.setImageResource(R.mipmap.recharge_4);
                    break;
                case R.id.recharge_img1:
                    recharge_img.setImageResource(R.mipmap.checek_no_login_activity);
                    recharge_img = recharge_img1;
                    payType = 2;
                    recharge_img.setImageResource(R.mipmap.recharge_4);
                    break;
            }
        }
    }
}
