/*
 * Shows three member fragments in a ViewPager under a row of three buttons, with an indicator view
 * one third of the screen wide. Page swipes and button clicks both go through moveBtn, which greys
 * the previously highlighted button, highlights the new one and places the indicator under the
 * current page. The btn field holds the highlighted button and starts as the first one.
 */
package com.example.baidahui.bearcat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.baidahui.bearcat.Fragment.MemberFragment01;
import com.example.baidahui.bearcat.Fragment.MemberFragment02;
import com.example.baidahui.bearcat.Fragment.MemberFragment03;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class MemberActivity extends FragmentActivity implements View.OnClickListener {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private Button btn;
	private ViewPager viewPager;
	private View view;
	/**
	 * Horizontal offset of the indicator in pixels, recomputed from the current page in moveBtn.
	 */
	private float move = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_info);
		
		initTitle();
		
		btn = (Button) findViewById(R.id.member_btn1);
		viewPager = (ViewPager) findViewById(R.id.member_viewpager);
		view = findViewById(R.id.pothion_view);
		// The width is the screen width divided by three, one slot per tab.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ContextUtil.getWidth(this) / 3,RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		fragments.add(new MemberFragment01());
		fragments.add(new MemberFragment02());
		fragments.add(new MemberFragment03());
		viewPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions outside 0 to 2 fall back to the first button.
				View  v=findViewById(R.id.member_btn1);
				switch (position) {
				case 0:
					v = findViewById(R.id.member_btn1);
					break;
				case 1:
					 v = findViewById(R.id.member_btn2);
					break;
				case 2:
					 v = findViewById(R.id.member_btn3);
					break;
				default:
					break;
				}
				moveBtn(v);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

	}
	/**
	 * 设置标题
	 */
	private void initTitle() {
		new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to)
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).setMiddleTitleText("会员详情").build();
	}


	@Override
	public void onClick(View v) {
		// Clicking the button that is already highlighted does nothing.
		if (btn.getId() != v.getId()) {
			switch (v.getId()) {
			case R.id.member_btn1:
				// setCurrentItem is called before moveBtn, so the offset is computed from the new
				// page.
				viewPager.setCurrentItem(0);
				moveBtn(v);
				break;
			case R.id.member_btn2:
				viewPager.setCurrentItem(1);
				moveBtn(v);
				break;
			case R.id.member_btn3:
				viewPager.setCurrentItem(2);
				moveBtn(v);
				break;
			default:
				break;
			}
		}
	}

	private void moveBtn(View   v) {
		btn.setTextColor(Color.parseColor("#555555"));
		btn = (Button)v;
		btn.setTextColor(getResources().getColor(R.color.title_color));
		// For example, on a 1080-pixel-wide screen page 2 gives 2 * 1080 / 3 = 720; the from and
		// to x are both move, so the indicator jumps to the slot instead of sliding.
		move = viewPager.getCurrentItem() * ContextUtil.getWidth(this) / 3;
		TranslateAnimation ta = new TranslateAnimation(move, move, 0, 0);
		ta.setRepeatCount(200);
		view.startAnimation(ta);
	}

}
