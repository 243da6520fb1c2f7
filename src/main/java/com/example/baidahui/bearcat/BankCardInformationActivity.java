/*
 * Shows one bank card's details, received from the list screen, and lets the user unbind it with a
 * server request. The card arrives as a serialized extra in onCreate and must be present before
 * initView, which fills the text fields from it and wires the unbind button to closeCard. On a 200
 * response the screen finishes, and the list screen's onStart reload then drops the card.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.BankCard;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class BankCardInformationActivity extends BaseActivity {

    private BankCard bankCard;

    private TextView textView0;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_card_information);

        // Read under the same "msg" key the list screen writes; the cast relies on that screen
        // sending a BankCard.
        bankCard = (BankCard) getIntent().getSerializableExtra("msg");

        initTitle("银行卡信息");

        initView();


    }

    private void initView() {

        textView0 = (TextView) findViewById(R.id.card_im_text0);
        textView1 = (TextView) findViewById(R.id.card_im_text1);
        textView2 = (TextView) findViewById(R.id.card_im_text2);
        textView3 = (TextView) findViewById(R.id.card_im_text3);
        textView4 = (TextView) findViewById(R.id.card_im_text4);
        imageView = (ImageView) findViewById(R.id.card_im_img);

        textView0.setText(bankCard.getName());
        // This field and the next both show the number masked by the list screen's helper rather
        // than the full number.
        textView1.setText(BankCardActivity.getStrcard(bankCard.getNumber()));
        textView2.setText(BankCardActivity.getStrcard(bankCard.getNumber()));
        textView3.setText(bankCard.getType());
        textView4.setText(bankCard.getKhh());

        findViewById(R.id.card_im_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeCard();

            }
        });
    }


    private void closeCard() {
        MParams params = new MParams();
        // The full card number, not the masked form, is sent as the "card" parameter.
        params.add("card", bankCard.getNumber());

        new XutilsHttpPost().Post(HttpAction.Action.UnbundlingBankCards, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject msg) {

                // Only code 200 finishes the screen; any other code leaves it open so the user can
                // try again, and the response is logged in both cases.
                if (msg.getInteger("code").intValue() == 200) {
                    ToastUtil.show("银行卡绑定解除");
                    finish();
                } else {
                    ToastUtil.show("解绑失败");
                }

                L.d("返回参数----》", msg.toString());

            }
        });


    }

    private void initTitle(String title) {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText(title)
                .build();
    }

}
