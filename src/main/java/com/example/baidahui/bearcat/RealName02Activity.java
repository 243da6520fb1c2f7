/*
 * Shows the result of a real-name verification request, with one of three layouts picked by the
 * "doWhat" intent extra. "1" means under review and shows a cancel link, "0" means approved and
 * saves the user's name, and "2" means rejected and offers a button back to RealName01Activity.
 * onCreate must run initialize before choseActivity, because the branches read the view fields it
 * fills. Cancelling posts CancelNameAuthentication through XutilsHttpPost, and only a code of 200
 * leaves for MyFragmentActivity.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class RealName02Activity extends BaseActivity {
	ImageView iv_logo_realname;//状态图标
	TextView tv_checking_realname;//审核中
	TextView tv_or_realname;//|或审核文字
	TextView tv_giveup_realname;//取消按钮
	TextView tv_num_realname_error;
	TextView tv_num2_realname_error;
	TextView tv_nameshow_realname_ok,tv_id02_realname_ok,tv_id04_realname_ok;//审核成功显示文字
	Button bt_go_realname_error;//重新申请按钮

	String doChoose;

	Bundle bundle;
	String id,realname;

	String goToApply="";

	boolean isgiveUp=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_02);
		setTitle();
		initialize();
		// Runs last, after the views are bound. A "doWhat" value other than "0", "1" or "2"
		// matches no case, so the screen keeps its layout defaults.
		choseActivity();
	}


	public View setTitle() {

		return new TitleBuilder(this)
				.setMiddleTitleText("实名认证")
				.setLeftImageRes(R.mipmap.back_to)
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				})
				.build();
	}



	public void initialize(){
		iv_logo_realname=(ImageView)findViewById(R.id.iv_logo_realname);
		tv_checking_realname=(TextView)findViewById(R.id.tv_checking_realname_ing);
		tv_or_realname=(TextView)findViewById(R.id.tv_or_realname_ing);
		tv_giveup_realname=(TextView)findViewById(R.id.tv_giveup_realname_ing);
		tv_num_realname_error=(TextView)findViewById(R.id.tv_num_realname_error);
		tv_num2_realname_error=(TextView)findViewById(R.id.tv_num2_realname_error);
		bt_go_realname_error=(Button)findViewById(R.id.bt_go_realname_error);


		tv_nameshow_realname_ok=(TextView)findViewById(R.id.tv_nameshow_realname_ok);
		tv_id02_realname_ok=(TextView)findViewById(R.id.tv_id02_realname_ok);
		tv_id04_realname_ok=(TextView)findViewById(R.id.tv_id04_realname_ok);

	}

	/**
	 * Reads the status from the intent extras and switches on it as a string. Each case makes the
	 * logo and the status text visible before filling them, so the layout can keep them hidden
	 * until a state is known.
	 */
	public void choseActivity(){
		bundle=getIntent().getExtras();
		doChoose=bundle.getString("doWhat");
		switch (doChoose){
			case "1":
				iv_logo_realname.setVisibility(View.VISIBLE);
				iv_logo_realname.setImageResource(R.mipmap.iv_logo_realname_ing);
				tv_checking_realname.setVisibility(View.VISIBLE);
				tv_checking_realname.setText("审核中");
				tv_or_realname.setVisibility(View.VISIBLE);
				tv_or_realname.setText("|");
				tv_giveup_realname.setVisibility(View.VISIBLE);
				tv_giveup_realname.setText("取消");
				// Under review: the "|" text separates the "审核中" label from the "取消" link, and
				// tapping the link sends the cancel request.
				id_message();
				tv_giveup_realname.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						giveUpRealNameHttp();

					}
				});

				break;
			case "0":
				iv_logo_realname.setVisibility(View.VISIBLE);
				iv_logo_realname.setImageResource(R.mipmap.iv_logo_realname_ok);
				tv_or_realname.setVisibility(View.VISIBLE);
				tv_or_realname.setText("实名认证已通过审核");
				id_message();
				// Approved: UserInfo.Name is stored under the key "IdName" in the "saveIdName"
				// preferences file.
				saveIdName("IdName",UserInfo.Name);
				break;
			case "2":
				iv_logo_realname.setVisibility(View.VISIBLE);
				iv_logo_realname.setImageResource(R.mipmap.iv_logo_realname_error);
				tv_or_realname.setVisibility(View.VISIBLE);
				tv_or_realname.setText("实名认证审核失败");
				bt_go_realname_error.setVisibility(View.VISIBLE);
				tv_num_realname_error.setVisibility(View.VISIBLE);
				tv_num2_realname_error.setVisibility(View.VISIBLE);
				// Rejected: the button opens RealName01Activity to apply again and closes this
				// screen, so going back does not return to the rejected status.
				bt_go_realname_error.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(RealName02Activity.this,RealName01Activity.class));
						goToApply="goToApply";
						finish();
					}
				});
				id_message();
				break;
		}

	}

	public void id_message(){

		// The extras are read only when UserInfo.ParentId or UserInfo.Name is empty. Only "id" and
		// "realname" are kept, in fields. Both UserInfo strings must be non-null, or length()
		// throws.
		if ((UserInfo.ParentId.length()==0)||(UserInfo.Name.length()==0)){
			String id_bingen=bundle.getString("id_bingen");
			String id_end=bundle.getString("id_end");
			String lastname=bundle.getString("lastname");

			id=bundle.getString("id");
			realname=bundle.getString("realname");
		}
	}

	public void saveIdName(String key,String value){
		// Uses MODE_PRIVATE, so only this app reads the file. commit() writes at once and blocks
		// until the write finishes, so the name is stored before the screen moves on.
		SharedPreferences sharedPreferences=getSharedPreferences("saveIdName",MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(key,value);
		editor.commit();

	}

	/**
	 * Posts with an empty parameter set. On code 200 the user is sent to MyFragmentActivity and
	 * this screen finishes. Any other code only logs the server message, and the screen stays as
	 * it is.
	 */
	public void giveUpRealNameHttp(){
		MParams params=new MParams();
		new XutilsHttpPost().Post(HttpAction.Action.CancelNameAuthentication, params, new XutilsHttpPost.GetJson() {
			@Override
			public void getjson(JSONObject obj) {
				if (obj.getInteger("code")==200){
					startActivity(new Intent(RealName02Activity.this, MyFragmentActivity.class));
					finish();
					L.d("请求成功打印message"+obj.getString("message"));
				}else {
					L.d("请求失败打印message"+obj.getString("message"));
				}
			}
		});
	}
}
