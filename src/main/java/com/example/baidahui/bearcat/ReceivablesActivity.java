/*
 * Builds a collection screen: a keypad enters an amount in cents, with one pending addition, and a
 * horizontal picker chooses one of three payment icons. The picker's onNext callback checks the
 * amount against the minimum for the chosen method. It then posts the money and a pay_way code to
 * the Collection action. On code 200 it opens ReceivablesQRActivity with the returned code_url,
 * the formatted amount and a prompt text. onResume clears the keypad state each time the screen
 * comes back to the front.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.HPickerView;
import com.example.baidahui.bearcat.Widget.RotateAnimation;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReceivablesActivity extends BaseActivity implements View.OnClickListener {


    private TextView receivables_text0;
    private TextView receivables_text1;
    /**
     * Flipped on each half turn of the animation, to choose which of the two texts
     * receivables_text0 shows next.
     */
    private boolean text_tf = true;   //控制text0的显示
    /**
     * The amount in cents, shown as yuan with two decimals. For example, the keys 1, 2, 3 give
     * 123, shown as ￥1.23. It is capped at 999999999.
     */
    private int calculator_0 = 0;   //控制台计算器的值
    /**
     * Holds the first operand while an addition is pending. It is 0 when no addition is pending.
     */
    private int calculator_1 = 0;   //控制加法
    /**
     * True when the next press of key 10 starts an addition, and false when it finishes one. The
     * button's label is set to "+" or "=" to match.
     */
    private boolean add=true ;
    private Button calculator_btn10;

    /**
     * Holds a drawable resource id, not a code. It starts on icon_receivables_4, and the picker's
     * onSelect replaces it. All three switches below branch on these ids.
     */
    private int payWay=R.mipmap.icon_receivables_4;  //  付款方式 微信 支付宝 银联


    HPickerView payWayPicker;
    /**
     * Formats the amount shown on the display, for example 7.5 becomes "7.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables);
        initTitle("收款");
        findview();
        initthis();


    }

    private void findview() {
        payWayPicker = (HPickerView) findViewById(R.id.minute_pv);
        receivables_text0 = (TextView) findViewById(R.id.receivables_text0);
        receivables_text1 = (TextView) findViewById(R.id.receivables_text1);

        receivables_text0.setOnClickListener(this);
        findViewById(R.id.calculator_btn0).setOnClickListener(this);
        findViewById(R.id.calculator_btn1).setOnClickListener(this);
        findViewById(R.id.calculator_btn2).setOnClickListener(this);
        findViewById(R.id.calculator_btn3).setOnClickListener(this);
        findViewById(R.id.calculator_btn4).setOnClickListener(this);
        findViewById(R.id.calculator_btn5).setOnClickListener(this);
        findViewById(R.id.calculator_btn6).setOnClickListener(this);
        findViewById(R.id.calculator_btn7).setOnClickListener(this);
        findViewById(R.id.calculator_btn8).setOnClickListener(this);
        findViewById(R.id.calculator_btn9).setOnClickListener(this);
        calculator_btn10 = (Button) findViewById(R.id.calculator_btn10);
        calculator_btn10.setOnClickListener(this);
        findViewById(R.id.calculator_btn11).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    private void initthis() {

        List<Integer> data = new ArrayList<>();

        data.add(R.mipmap.icon_receivables_3);
        data.add(R.mipmap.icon_receivables_4);
        data.add(R.mipmap.icon_receivables_2);

        payWayPicker.setData(data);


        payWayPicker.setOnSelectListener(new HPickerView.onSelectListener() {

            @Override
            public void onSelect(int icon) {
                payWay=icon;
            }

            @Override
            public void onNext() {
                // A zero amount is refused, and the keypad is reset, which also drops any pending
                // addition.
                if (calculator_0 == 0) {
                    ToastUtil.show("请输入金额");
                    calculator_0 = 0;
                    calculator_1 = 0;
                    calculator_btn10.setText("+");
                    add = true;
                } else {
                    // Minimums are in cents: icon_receivables_3 needs at least 1000 (10 yuan), and
                    // the other two icons need at least 100 (1 yuan). If the check fails, only a
                    // toast is shown, and the keypad keeps its value.
                    switch (payWay) {
                        case R.mipmap.icon_receivables_3:
                            if (calculator_0 < 1000) {
                                ToastUtil.show("交易必须大于10元");
                                return;
                            }
                            break;
                        case R.mipmap.icon_receivables_4:
                            if (calculator_0 < 100) {
                                ToastUtil.show("交易必须大于1元");
                                return;
                            }
                            break;
                        case R.mipmap.icon_receivables_2:
                            if (calculator_0 < 100) {
                                ToastUtil.show("交易必须大于1元");
                                return;
                            }
                            break;
                    }
                    // money is the cent value times 0.01, formatted by ContextUtil.df. pay_way
                    // maps icon_receivables_4 to "1", icon_receivables_2 to "2" and
                    // icon_receivables_3 to "0", as the comment below lists.
                    MParams params = new MParams();
                    params.add("money", ContextUtil.df.format(calculator_0*0.01));
//                  pay_way		支付方式  0 = 银联 1 = 支付宝 2 = 微信
                    switch (payWay) {
                        case R.mipmap.icon_receivables_4:
                            params.add("pay_way", "1");
                            break;
                        case R.mipmap.icon_receivables_2:
                            params.add("pay_way", "2");
                            break;
                        case R.mipmap.icon_receivables_3:
                            params.add("pay_way", "0");
                            break;
                    }
                    L.d("money", (calculator_0*0.01)+"");
                    L.d("pay_way", payWay+"");
                    new XutilsHttpPost().Post(HttpAction.Action.Collection, params, new XutilsHttpPost.GetJson() {
                        @Override
                        public void getjson(JSONObject obj) {
                            // On success, the next screen receives code_url as "uri", the amount
                            // as "money_" and a prompt chosen by the same icon. When the code is
                            // not 200, nothing happens.
                            if (obj.getInteger("code") == 200) {
                                String uri = obj.getString("code_url");
                                Intent intent = new Intent(ReceivablesActivity.this, ReceivablesQRActivity.class);
                                intent.putExtra("uri", uri);
                                intent.putExtra("money_",ContextUtil.df.format(calculator_0*0.01));
                                switch (payWay) {
                                    case R.mipmap.icon_receivables_4:
                                        intent.putExtra("payWay","请用支付宝扫我哦");
                                        break;
                                    case R.mipmap.icon_receivables_3:
                                        intent.putExtra("payWay","请用银联支付");
                                        break;
                                    case R.mipmap.icon_receivables_2:
                                        intent.putExtra("payWay","请用微信扫我哦");
                                        break;
                                }
                                ReceivablesActivity.this.startActivity(intent);
                            }
                        }
                    });

                }
            }
        });


        // The centre of the text view, taken while onCreate runs, is passed as the pivot of the
        // custom RotateAnimation.
        float cX = receivables_text0.getWidth() / 2f;
        float cY = receivables_text0.getHeight() / 2f;
        RotateAnimation rotateAnim = new RotateAnimation(cX, cY, true);
        rotateAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
            @Override
            public void interpolatedTime(float interpolatedTime) {
                // At the 0.5 point the text swaps between the fee-rate text and the "点击降低费率"
                // prompt, so each turn shows the other message.
                if (interpolatedTime == 0.5f) {
                    if (text_tf) {
                        receivables_text0.setText("当前费率0.20%");
                        text_tf=false;
                    } else {
                        receivables_text0.setText("点击降低费率");
                        text_tf=true;
                    }

                }
            }
        });
        rotateAnim.setFillAfter(true);
        // Repeats forever and keeps its end state, so the label keeps flipping while the screen is
        // shown.
        rotateAnim.setRepeatCount(Animation.INFINITE);

        receivables_text0.setAnimation(rotateAnim);

    }

    private void initTitle(String title) {
        new TitleBuilder(this)
                .setMiddleTitleText(title)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the front, for example when coming back from the QR screen. The
        // display goes to ￥0.00, and the operand, the pending addition and the "+" label are all
        // reset.
        receivables_text1.setText("￥0.00");

        calculator_0=0;
        calculator_1=0;
        calculator_btn10.setText("+");
        add=true;
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receivables_text0:
                startActivity(new Intent(ReceivablesActivity.this, ReduceCostHomeActivity.class));
                break;
            case R.id.calculator_btn1:
                calculate(1);
                break;
            case R.id.calculator_btn2:
                calculate(2);
                break;
            case R.id.calculator_btn3:
                calculate(3);
                break;
            case R.id.calculator_btn4:
                calculate(4);
                break;
            case R.id.calculator_btn5:
                calculate(5);
                break;
            case R.id.calculator_btn6:
                calculate(6);
                break;
            case R.id.calculator_btn7:
                calculate(7);
                break;
            case R.id.calculator_btn8:
                calculate(8);
                break;
            case R.id.calculator_btn9:
                calculate(9);
                break;
            case R.id.calculator_btn10:  //+=
                calculate(10);
                break;
            case R.id.calculator_btn0:
                calculate(0);
                break;
            case R.id.calculator_btn11:
                calculate(11);
                break;
        }

    }

    /**
     * Handles one key: 0 to 9 are digits, 10 is add/equals and 11 deletes the last digit. Every
     * key ends by redrawing the amount in yuan.
     */
    public void calculate(int key) {
        L.e("开始");
        // The first press stores the current amount and clears it for the second operand. The
        // second press adds the two, for example 500 then 250 gives 750, shown as ￥7.50.
        if (key == 10) {
            if (add) {
                calculator_1=calculator_0;
                calculator_0=0;
                calculator_btn10.setText("=");
                add=false;
            }else{
                calculator_0=calculator_1+calculator_0;
                calculator_1=0;
                calculator_btn10.setText("+");
                add=true;
            }

        } else if (key == 11) {
            // Integer division drops the last digit, for example 123 becomes 12, and 0 stays 0.
            if (calculator_0 != 0) {
                calculator_0=calculator_0/10;
            }
        } else {
            L.e("计算开始");
            // The multiply is done in long, so a tenth digit cannot overflow int before the cap.
            // For example, 999999999 with key 5 gives 9999999995, which is capped at 999999999.
            calculator_0=(int)Math.min(calculator_0*10L+key, 999999999);
        }
        // Catches sums from key 10. Two capped operands give 1999999998, which still fits in int,
        // and this brings it back to 999999999.
        if (calculator_0>999999999){
            calculator_0=999999999;

        }
        // Turns cents into yuan for display only. The stored value stays an integer number of
        // cents.
        double v = calculator_0 * 0.01;
        String text = "￥" + df.format(v);
        L.e("计算结束");
        receivables_text1.setText(text);
        L.e("UI改变");


    }
}
