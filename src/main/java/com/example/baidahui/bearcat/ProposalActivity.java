/*
 * Collects free-text feedback and posts it to the feedBack action. Empty input is rejected with a
 * toast before any request is made. Otherwise the text is sent as the "content" parameter, and a
 * thank-you toast appears only when the reply's "code" is 200, with no message for other codes.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class ProposalActivity extends BaseActivity {
private EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        initTitle();
        editText=(EditText)findViewById(R.id.proposal_edit);
        /**
         * post提交内容
         */
        findViewById(R.id.proposal_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // isEmpty rejects only a zero-length string, so text made only of spaces is still
                // sent.
                if (content.isEmpty()){
                   ToastUtil.show("请输入意见");
                }else {
                    MParams mParams = new MParams();
                    mParams.add("content" , content);
                    // The input stays in place after sending, so another tap posts the same text
                    // again.
                    new XutilsHttpPost().Post(HttpAction.Action.feedBack, mParams, new XutilsHttpPost.GetJson() {
                        @Override
                        public void getjson(JSONObject obj) {
                            // Success here is read from "code" equal to 200, unlike the "success"
                            // equal to 1 check the profile screens use for ChangePersonal.
                            if (obj.getInteger("code")==200){
                                ToastUtil.show("感谢您提出的宝贵意见，我们将竭诚为您服务！");
                            }
                        }
                    });
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initTitle() {

        new TitleBuilder(this)
                .setMiddleTitleText("意见反馈")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
}
