/*
 * Edits one personal field, either the nickname or the contact phone, chosen by the int extra
 * "personaldata". The screen is prefilled from the static UserInfo values. On confirmation the
 * edited text is posted to the ChangePersonal action. Only a reply whose "success" is 1 copies the
 * text back into UserInfo and closes the screen, so the calling screen shows the new value when it
 * resumes.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class PersonNamePhoneChangeActivity extends BaseActivity {
    private TextView tv;
    private EditText et;
    private Button btn;
    /**
     * 1 selects the nickname and 2 the phone; any other value matches no branch anywhere in this
     * class.
     */
    private int editType=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_name_phone_change);
        Intent intent=getIntent();
        // Without the extra, the default 10086 matches neither branch, so no label, text or title
        // is set and a confirmation would post no field at all.
        editType=intent.getIntExtra("personaldata",10086);

        findView();
    }
    private void findView(){
        tv=(TextView) findViewById(R.id.person_change_tv);
        et=(EditText) findViewById(R.id.person_change_et);
        btn=(Button) findViewById(R.id.person_change_btn);

       if(1==editType){
           tv.setText("姓名：");
           et.setText(""+ UserInfo.NickName);
           initTitle("姓名修改");
       }
        if(2==editType){
            tv.setText("联系电话：");
            et.setText(""+UserInfo.Tel);
            initTitle("联系电话修改");
        }

    }
    private void initTitle(String name) {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText(name)
                .build();
    }
    /**
     * Public and taking a View, the signature that an android:onClick layout attribute needs; it
     * only forwards to the post.
     */
    public void personSure(View view){
        putInformasion();
    }
    private void putInformasion() {
        XutilsHttpPost post=new XutilsHttpPost(this);
        MParams mParams=new MParams();
        if(1==editType) {
            mParams.add("nick_name", ""+et.getText().toString());
        }
        if(2==editType) {
            mParams.add("tel", ""+et.getText().toString());
        }
        // UserInfo changes only after the server accepts, so a failed post leaves the screen open
        // and the cached value untouched.
        post.Post(HttpAction.Action.ChangePersonal, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                  if(1==obj.getInteger("success")){
                      if(1==editType){
                          // Reads the EditText again when the reply arrives rather than reusing
                          // the string that was posted.
                          UserInfo.NickName =""+et.getText().toString();
                          finish();
                      }
                      if(2==editType){
                          UserInfo.Tel=""+et.getText().toString();
                          finish();
                      }
                  }
            }
        });
    }

}
