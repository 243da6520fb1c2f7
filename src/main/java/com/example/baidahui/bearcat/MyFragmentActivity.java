/*
 * Main screen that swaps five bottom-tab fragments inside R.id.fragment_layout. The credit hall
 * fragment is added in onCreate, and butId marks its tab as selected. onClick then hides every
 * fragment created so far, adds or shows the tapped one in the same transaction, dims the old tab
 * through seetImg and highlights the new one. onCreate also loads system settings into the static
 * SettingInfo fields, onKeyDown asks for a second back press within two seconds before leaving,
 * and onResume sends a logged-in user without a phone number to BindingTelActivity.
 */
package com.example.baidahui.bearcat;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Fragment.CreditLifeFragment;
import com.example.baidahui.bearcat.Fragment.FinancialHospitalFragment;
import com.example.baidahui.bearcat.Fragment.FinancingHospitalFragment;
import com.example.baidahui.bearcat.Fragment.HomeCreditFragment;
import com.example.baidahui.bearcat.Fragment.PersonalCenterFragment;
import com.example.baidahui.bearcat.Info.SettingInfo;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.ToastUtil;

/**
 * 首页fragment包含的activity
 */
public class MyFragmentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Icon and label pairs of the tabs; onClick sets the active image and chengse colour, and
	 * seetImg restores the idle image and light_gray.
	 */
	private ImageView ntelligent_financing_img, financial_hospital_img,financial_hospital_img_home, personal_img,store_iv;
	private TextView ntelligent_financing_text, financial_hospital_text,financial_hospital_text_home, personal_text,store_tv;
	/**
	 * View id of the selected tab; tapping it again does nothing, and it must be updated after
	 * seetImg so that the previous tab is the one dimmed.
	 */
	private int butId;
	private FragmentManager fragmentManager;
	/**
	 * Each fragment field stays null until its tab is first opened; after that the same instance
	 * is hidden and shown instead of recreated.
	 */
	private FinancingHospitalFragment financingHospitalFragment; // 首页学习fragment
	private FinancialHospitalFragment financingFragment;// 首页融资宝
	private PersonalCenterFragment personalCenterFragment; // 首页个人中心fragment；
    private CreditLifeFragment creditLifeFragment;//信用生活
	private HomeCreditFragment homeCreditFragment;//信用大厅fragment
	public static boolean notChangeActivity = true;
	/**
	 * Filled from the "changeBtn" extra of a request-103 result and exposed through getChangBtn.
	 */
	private String changBtn;
	/**
	 * Static, so the flag outlives this activity instance; init only ever sets it to true.
	 */
	private static Boolean isgoforother = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		init();
		fragmentManager = getFragmentManager();
		// 启动时默认显示信用大厅
		homeCreditFragment = new HomeCreditFragment();
		// Only homeCreditFragment is added here, so butId is set to its tab to keep a tap on that
		// tab from adding it twice.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.fragment_layout, homeCreditFragment);
		transaction.commit();
		butId=R.id.financial_hospital_home;
		//获取系统设置信息
		new XutilsHttpPost(this).Post(HttpAction.url+"/Setting/GetInfo", new MParams(), new XutilsHttpPost.GetJson() {
			@Override
			public void getjson(JSONObject Jobj) {
				if (Jobj.getBoolean("success")) {
					SettingInfo.loaded=true;
					JSONObject object=Jobj.getJSONObject("data");
					SettingInfo.Tax=object.getString("Tax");
					SettingInfo.IntegralRemark=object.getString("IntegralRemark");
					SettingInfo.XinbiRemark=object.getString("XinbiRemark");
					SettingInfo.WithdrawRemark=object.getString("WithdrawRemark");
					SettingInfo.CreditLoanRemark=object.getString("CreditLoanRemark");
					SettingInfo.CreditGradeLimit=object.getString("CreditGradeLimit");
					SettingInfo.WithdrawMinLimit=object.getString("WithdrawMinLimit");
					SettingInfo.WithdrawCountOfDay=object.getString("WithdrawCountOfDay");
					SettingInfo.WithdrawMutiple=object.getString("WithdrawMutiple");
					SettingInfo.CreditLoanUpgradeRemark=object.getString("CreditLoanUpgradeRemark");
					SettingInfo.RechargeRemark=object.getString("RechargeRemark");
				}
			}
		});
	}

	// 初始化主页面底部导航
	private void init() {
		// Four tabs are wired here and the store tab below is the fifth; all of them route to
		// onClick.
		findViewById(R.id.financial_hospital).setOnClickListener(this);
		findViewById(R.id.financial_hospital_home).setOnClickListener(this);
		findViewById(R.id.Intelligent_financing).setOnClickListener(this);
		findViewById(R.id.personal).setOnClickListener(this);
		ntelligent_financing_img = (ImageView) findViewById(R.id.home_ntelligent_financing_img);
		ntelligent_financing_text = (TextView) findViewById(R.id.home_ntelligent_financing_text);
		financial_hospital_img = (ImageView) findViewById(R.id.home_financial_hospital_img);
		financial_hospital_text = (TextView) findViewById(R.id.home_financial_hospital_text);
		financial_hospital_img_home = (ImageView) findViewById(R.id.home_financial_hospital_img_home);
		financial_hospital_text_home = (TextView) findViewById(R.id.home_financial_hospital_text_home);
		personal_img = (ImageView) findViewById(R.id.home_personal_img);
		personal_text = (TextView) findViewById(R.id.home_personal_text);

		//商城
		findViewById(R.id.myfragment_store).setOnClickListener(this);
		store_iv=(ImageView) findViewById(R.id.myfragment_store_iv);
		store_tv=(TextView ) findViewById(R.id.myfragment_store_tv);
		// 记录是否从商品详情跳转过来
		boolean key = getIntent().getBooleanExtra("storegoodsdetails_key",false);
		if (key) {
			isgoforother = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return from another activity, only fragments that already exist refresh their credit
		// or personal data.
		if (homeCreditFragment != null) {
			homeCreditFragment.setcredit();
		}
		if (personalCenterFragment != null) {
			personalCenterFragment.setData();
		}
	}

	/**
	 * True means the next back press only warns; it goes false after a warning, and the handler
	 * restores it 2000 ms later.
	 */
	private boolean isfirst = true;
	/**
	 * Messages 1 and 2 come from the two back-press branches, and both simply re-arm the exit
	 * warning.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				isfirst = true;
			}
			if(msg.what==2){
				isfirst = true;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = true;
		if (financingHospitalFragment != null && financingHospitalFragment.getUserVisibleHint()) {
		}
		// With the financing tab visible, its keydown() gets the back press first; when it returns
		// true the fragment has consumed it and this method returns true. Otherwise, as on other
		// tabs, a press at 0 ms warns and a second at 1500 ms calls onBackPressed. A second press
		// at 2500 ms warns again instead, because the handler has already reset isfirst.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if(financingFragment != null&& financingFragment.isVisible()){
				boolean ispressback = financingFragment.keydown();
				if (!ispressback) {
					if (isfirst) {
						isfirst = false;
						ToastUtil.show("再次点击退出程序");
						handler.sendEmptyMessageDelayed(1, 2000);
					} else {
						onBackPressed();
					}
					// 第二次直接退出程序
					return false;
                }
			}else{
				if (isfirst) {
					isfirst = false;
					ToastUtil.show("再次点击退出程序");
					handler.sendEmptyMessageDelayed(2, 2000);
				} else {
					onBackPressed();
				}
				// 第二次直接退出程序
				return false;
			}

		} else {
			if (value)
				return super.onKeyDown(keyCode, event);
			else
				return false;
		}
		return value;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume: a non-empty Token with an empty Tel opens BindingTelActivity and
		// closes this screen.
		if(!UserInfo.Token.equals("")){
		if(UserInfo.Tel.equals("")){
			startActivity(new Intent(this, BindingTelActivity.class));
			finish();
		}
		}
	}

	/**
	 * Hides every fragment created so far; the caller then adds or shows exactly one in the same
	 * transaction, so one tab's content is visible after commit.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (financingFragment != null) {
			transaction.hide(financingFragment);
		}

		if (financingHospitalFragment != null) {
			transaction.hide(financingHospitalFragment);
		}

		if (personalCenterFragment != null) {
			transaction.hide(personalCenterFragment);
		}
		//信用大厅
		if(homeCreditFragment != null){
			transaction.hide(homeCreditFragment);
		}
      //信用生活
		if(creditLifeFragment != null){
			transaction.hide(creditLifeFragment);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == butId)
			return;

		// The transaction is begun before the switch. Branches that break without commit, such as
		// a logged-out tap on the financing tab or a failed intentLogin, leave it uncommitted, so
		// the hides never apply and the current tab stays.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (view.getId()) {
		case R.id.financial_hospital://首页“学习”页
			if (financingHospitalFragment == null) {
				financingHospitalFragment = new FinancingHospitalFragment();
				transaction.add(R.id.fragment_layout,financingHospitalFragment);
			} else {
				transaction.show(financingHospitalFragment);
			}
			transaction.commit();
			// Dims the tab named by the old butId before the new tab is highlighted and butId
			// moves on.
			seetImg(butId);
			financial_hospital_img.setImageResource(R.mipmap.home_learning_img1);
			financial_hospital_text.setTextColor(getResources().getColor(
					R.color.chengse));
			butId = view.getId();
			break;
		case R.id.financial_hospital_home://信用大厅
			if(homeCreditFragment == null){
				homeCreditFragment = new HomeCreditFragment();
				transaction.add(R.id.fragment_layout,homeCreditFragment);
			}else{
				transaction.show(homeCreditFragment);
			}
			transaction.commit();
			seetImg(butId);
			financial_hospital_img_home.setImageResource(R.mipmap.home_credit_img1);
			financial_hospital_text_home.setTextColor(getResources().getColor(
					R.color.chengse));
			butId = view.getId();
			break;
		case R.id.Intelligent_financing://融资宝
			// An empty Token opens LoginActivity instead of switching tabs.
			if(UserInfo.Token.length()==0){
				Intent in=new Intent(this,LoginActivity.class);
				startActivity(in);
				break;
			}
			if (financingFragment == null) {
				financingFragment = new FinancialHospitalFragment();
				transaction.add(R.id.fragment_layout, financingFragment);

			} else {
				transaction.show(financingFragment);
			}
			transaction.commit();
			seetImg(butId);
			ntelligent_financing_img
					.setImageResource(R.mipmap.home_hospitial_img1);
			ntelligent_financing_text.setTextColor(getResources().getColor(
					R.color.chengse));
			butId = view.getId();
			break;

		case R.id.myfragment_store://商城
			if(creditLifeFragment==null){
				creditLifeFragment=new CreditLifeFragment();
				transaction.add(R.id.fragment_layout,creditLifeFragment);
			}else{
				transaction.show(creditLifeFragment);
			}
			transaction.commit();
			seetImg(butId);
			store_iv.setImageResource(R.mipmap.icon_shopstore_22);
			store_tv.setTextColor(getResources().getColor(R.color.chengse));
			butId=view.getId();
			break;
		case R.id.personal://我的
			// The tab switches only when ContextUtil.intentLogin returns true.
			if(ContextUtil.intentLogin(MyFragmentActivity.this)){
				if (personalCenterFragment == null) {
					personalCenterFragment = new PersonalCenterFragment();
					transaction.add(R.id.fragment_layout, personalCenterFragment);
				} else {
					transaction.show(personalCenterFragment);
				}
				transaction.commit();
				seetImg(butId);
				personal_img.setImageResource(R.mipmap.home_my_img1);
				personal_text
						.setTextColor(getResources().getColor(R.color.chengse));
				butId = view.getId();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets one tab to its idle image and light_gray text; an id matching no tab changes nothing.
	 */
	private void seetImg(int id) {
		switch (id) {
		case R.id.financial_hospital://首页学习页
			financial_hospital_img.setImageResource(R.mipmap.home_learning_img0);
			financial_hospital_text.setTextColor(getResources().getColor(
					R.color.light_gray));
			break;
		case R.id.financial_hospital_home://信用大厅
			financial_hospital_img_home.setImageResource(R.mipmap.home_credit_img0);
			financial_hospital_text_home.setTextColor(getResources().getColor(
					R.color.light_gray));
			break;
		case R.id.Intelligent_financing://首页融资页
			ntelligent_financing_img.setImageResource(R.mipmap.home_hospitial_img0);
			ntelligent_financing_text.setTextColor(getResources().getColor(
					R.color.light_gray));
			break;
		case R.id.myfragment_store://信用商城
			store_iv.setImageResource(R.mipmap.icon_shopstore_11);
			store_tv.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case R.id.personal://个人中心
			personal_img.setImageResource(R.mipmap.home_my_img0);
			personal_text.setTextColor(getResources().getColor(
					R.color.light_gray));
			break;
		default:
			break;
		}
	}


	/**
	 * Request codes 0, 1 and 2 are forwarded to personalCenterFragment by onActivityResult.
	 */
	protected static final int TAKE_PICTURE = 1;
	protected static final int CHOOSE_PICTURE = 0;
	private static final int CROP_SMALL_PICTURE = 2;

	public String getChangBtn() {
		return changBtn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK picture results are forwarded, and forwarding needs
		// personalCenterFragment to have been created by opening its tab.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
			case CHOOSE_PICTURE:
			case CROP_SMALL_PICTURE:
				personalCenterFragment.onActivityResult(requestCode, resultCode,
						data);
				break;
			}
		}

		// Request 103 reads "changeBtn" whatever the result code is, when data came back.
		// getChangBtn() returns the stored value.
		if (requestCode == 103 && data != null) {
			Bundle bundle = data.getExtras();
			changBtn = bundle.getString("changeBtn");
		}
	}

}
