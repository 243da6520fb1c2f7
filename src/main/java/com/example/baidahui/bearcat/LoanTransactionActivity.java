/*
 * Shows the user's credit grade with an animated gauge, plus a loan button whose behaviour follows
 * the credit state held in type. setData fills the remark, from cached settings or a settings
 * request, and asks the server for the user's credit info. A successful reply with data puts the
 * available balance on the button and sets state 3. A failed reply sets state 0 and routes the
 * button to onClick, which posts a credit application and records state 1 or 2. onClick also
 * handles two other ids. loan_btn0 shows a message for each state, or opens Credit_Activity when
 * the state is 3 and the grade is at least 1000. loan_btn1 opens MemberPurchaseActivity with a
 * nested bundle.
 */
package com.example.baidahui.bearcat;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.SettingInfo;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Views.CamberProgressBar;
import com.example.baidahui.bearcat.Widget.MyDialogUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class LoanTransactionActivity extends BaseActivity implements View.OnClickListener {
    private Button button;
    private TextView gradeText, remarkText;
    private CamberProgressBar bar;
    /**
     * Starts at 0 and is changed only by the credit-info response and the application response.
     * onClick reads it to choose messages and to decide whether an application may be posted.
     */
    private int type = 0;//0可以申请，1申请中，2申请失败，3可以使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_transaction);
        initTitle();
        button = (Button) findViewById(R.id.loan_btn2);
        gradeText = (TextView) findViewById(R.id.loan_text);
        remarkText = (TextView) findViewById(R.id.loan_text0);
        // The grade is read from UserInfo once at creation and is not refreshed by the credit-info
        // request.
        gradeText.setText("信用分:" + UserInfo.CreditGrade);
        bar = (CamberProgressBar) findViewById(R.id.loan_bar);
        setBar();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setData() {
        if (SettingInfo.loaded) {
            remarkText.setText(SettingInfo.CreditLoanRemark);
        } else {
            XutilsHttpPost xutilsHttpPost = new XutilsHttpPost(null);
            MParams mParams = new MParams();
            String url = HttpAction.url + "/Setting/GetInfo";
            xutilsHttpPost.Post(url, mParams, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    if (!obj.getBoolean("success")) {
                        return;
                    }
                    JSONObject object = obj.getJSONObject("data");
                    remarkText.setText(object.getString("CreditLoanRemark"));
                }
            });
        }

        XutilsHttpPost xutilsHttpPost = new XutilsHttpPost(this);
        MParams mParams = new MParams();
        String url = HttpAction.url + "/user/getcreditinfo";
        xutilsHttpPost.Post(url, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // A successful reply with null data only logs. type stays 0 and no click listener
                // is attached, so the button does nothing.
                if (obj.getBoolean("success")) {
                    JSONObject object = obj.getJSONObject("data");
                    if (object == null) L.d("data为空");
                    else {
                        button.setText("可用额度：" + object.getDouble("MoneyBalance"));
                        type = 3;
                    }
                } else {
                    type = 0;
                    // The listener is attached only in this failure branch, so the button posts
                    // applications only after the server reports no usable credit.
                    button.setOnClickListener(LoanTransactionActivity.this);
                }
            }
        });
    }

    private void setBar() {
        int color0 = Color.parseColor("#ff3300");
        int color1 = Color.parseColor("#ffaa00");
        int color2;
        // The gauge radius is the grade divided by 9 with integer division, so 900 gives 100. A
        // grade of 0 is bumped to 1.
        bar.setViewR((UserInfo.CreditGrade == 0 ? 1 : UserInfo.CreditGrade / 9));
        ObjectAnimator objectAnimator;
        if (UserInfo.CreditGrade < 1000) {
            // Below 1000 the end colour keeps red 250 and blue 0 and sets green to 33 plus
            // grade/10. For example, 800 gives green 113. The animation runs from the red start
            // colour to this end colour.
            color2 = Color.argb(250, 250, 33 + UserInfo.CreditGrade / 10, 0);
            objectAnimator = ObjectAnimator.ofInt(findViewById(R.id.shape__),
                    "backgroundColor",
                    color0, color2);
        } else {
            // From 1000 up, red drops by grade/5, capped at 240, and green is fixed at 121. For
            // example, 1000 gives red 50, and 1200 or more gives red 10. The animation passes
            // through the orange middle stop.
            color2 = Color.argb(250, 250 - ((UserInfo.CreditGrade / 5) > 240 ? 240 : UserInfo.CreditGrade / 5), 121, 0);
            objectAnimator = ObjectAnimator.ofInt(findViewById(R.id.shape__), "backgroundColor", color0, color1, color2);
        }

        // The animation takes 2 ms per point, capped at 3000 ms: 800 takes 1600 ms, and 1500 or
        // more takes 3000 ms; no grade (-1) takes none.
        objectAnimator.setDuration(((UserInfo.CreditGrade * 2) > 3000 ? 3000 : Math.max(0, UserInfo.CreditGrade * 2)));
        // Without ArgbEvaluator the colours would be interpolated as plain integers instead of
        // channel by channel.
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    private void initTitle() {
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("信小贷").build();
    }

    @Override
    public void onClick(View v) {
        // tishi is the dialog text for states 0 to 2. It stays empty for state 3, which handles
        // its own dialog or navigation.
        String tishi = "";
        Intent intent = null;
        switch (v.getId()) {
            case R.id.loan_btn0:
                //信小贷申请
                final Intent applyIntent = new Intent(LoanTransactionActivity.this, Credit_Activity.class);

                switch (type) {
                    case 0:
                        tishi = "请提交额度申请";
                        break;
                    case 1:
                        tishi = "申请已提交，请耐心等待审核结果，我们将竭诚为您服务！";
                        break;
                    case 2:
                        tishi = "申请提交失败，请联系客服人员！";
                        break;
                    case 3:
                        //信用分满足条件时跳转小贷申请页面
                        if (UserInfo.CreditGrade < 1000) {
                            // Below 1000 a one-button dialog says the grade falls short. Each
                            // break here leaves only the inner switch, and the outer case ends
                            // further down.
                            final MyDialogUtil.Builder builder1 = new MyDialogUtil.Builder(LoanTransactionActivity.this,ContextUtil.GetdipTopx(250),ContextUtil.GetdipTopx(140));
                            builder1.setText("对不起，您的信用分为满足条件！").setOneListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder1.dismiss();
                                }
                            });
                            builder1.create().show();
                            break;
                        } else {
                            // Credit_Activity receives the relative path CreditLoan/ApplyLoan as
                            // its LoanUrl extra.
                            applyIntent.putExtra("LoanUrl","CreditLoan/ApplyLoan");
                            startActivity(applyIntent);
                            break;
                        }

                }
                // Every state except 3 shows tishi in a one-button dialog. State 3 has already
                // shown its own dialog or started the next screen.
                if (type != 3) {
                    final MyDialogUtil.Builder builder2 = new MyDialogUtil.Builder(LoanTransactionActivity.this,ContextUtil.GetdipTopx(250),ContextUtil.GetdipTopx(140));
                    builder2.setText(tishi).setOneListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder2.dismiss();
                        }
                    });
                    builder2.create().show();
                }

                break;
            case R.id.loan_btn1:
                //信小贷提额
                Bundle bundle = new Bundle();
                intent = new Intent(LoanTransactionActivity.this, MemberPurchaseActivity.class);
                // The purchase screen gets memerType 4 inside a bundle stored under the "member"
                // extra.
                bundle.putInt("memerType", 4);
                intent.putExtra("member", bundle);
                startActivity(intent);
                break;
            case R.id.loan_btn2:
                // Only state 0 may post an application. After one reply, type becomes 1 or 2, so
                // later taps do nothing for the rest of this activity's life.
                if (type != 0) break;
                //信小贷申请
                XutilsHttpPost xutilsHttpPost = new XutilsHttpPost(LoanTransactionActivity.this);
                MParams mParams = new MParams();
                String url = HttpAction.url + "/CreditLoan/ApplyUserCredit";
                xutilsHttpPost.Post(url, mParams, new XutilsHttpPost.GetJson() {
                    @Override
                    public void getjson(JSONObject obj) {
                        final MyDialogUtil.Builder builder = new MyDialogUtil.Builder(LoanTransactionActivity.this,ContextUtil.GetdipTopx(250),ContextUtil.GetdipTopx(140));
                        builder.setTitle("提示");
                        if (obj.getBoolean("success")) {
                            // On success the state becomes 1, pending review, and on failure it
                            // becomes 2. loan_btn0's messages follow the same numbering.
                            type = 1;
                            builder.setText("申请已提交，请耐心等待审核结果，我们将竭诚为您服务！").setOneListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            type = 2;
                            builder.setText("申请提交失败，请联系客服人员！").setOneListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });
                            builder.create().show();
                        }

                    }
                });

                break;
        }

    }
}
