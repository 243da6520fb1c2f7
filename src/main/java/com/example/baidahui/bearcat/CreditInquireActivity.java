/*
 * Shows the credit inquiry menu: a title bar with a back button, a two-image banner, and a label
 * with the user's free query count or the per-query price. On creation it posts the user id to the
 * server. A reply whose data.state is 1 sets the shared UserInfo.cronum to 1 and rewrites the
 * label; until that reply arrives, the label reflects whatever cronum already held. onRestart
 * redraws the label from cronum, and clicks open the inquiry, report list or bank inquiry screens.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用查询
 */

public class CreditInquireActivity extends BaseActivity implements View.OnClickListener{

    private BGABanner bgaBanner;
    private LinearLayout layout;
    private ViewPager viewPager;
    private Handler handler;
    private Thread thread;
    private int []imag;
    private int imgp = 0;
    private TextView tv_free;
    /**
     * Drawable resource ids shown by the banner, in display order; setBannerData fills it before
     * setBanner binds it.
     */
    private List<Integer> list_pic = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_inquire);
        // findView must run before setBannerData, because setBanner uses the bgaBanner field that
        // findView assigns.
        findView();

        initTitle();
        setBannerData();
    }


    private void initTitle() {
        new TitleBuilder(this)
                .setMiddleTitleText("信用查询")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    private void findView() {

        // 为正常数据(例如免费次数)
        tv_free = (TextView) findViewById(R.id.inqunie_freetime);
        bgaBanner = (BGABanner) findViewById(R.id.bgabanner);
        MParams params = new MParams();
        params.add("uid", UserInfo.id);
        // The post is asynchronous, so the label set below is shown first and this callback may
        // overwrite it later; any state other than 1 leaves the label as set below.
        new XutilsHttpPost(this).Post("http://api.example/index.php?g=&m=Login&a=pdcroo", params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject jsonObject) {
                Integer state= jsonObject.getJSONObject("data").getInteger("state");
                if(state==1){
                    UserInfo.cronum=1;
                    tv_free.setText("可免费查询"+UserInfo.cronum+"次");
                }

            }
        });
        // Zero free queries shows the per-query price; any other value shows the count, e.g.
        // cronum 1 gives the free-query text with 1.
        if (UserInfo.cronum==0){
            tv_free.setText("29.90￥/次");
        }else {
            tv_free.setText("可免费查询"+UserInfo.cronum+"次");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same rule as in findView, so a count changed while another screen was in front is shown
        // on return.
        if (UserInfo.cronum==0){
            tv_free.setText("29.90￥/次");
        }else {
            tv_free.setText("可免费查询"+UserInfo.cronum+"次");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.credit_inquire_01:
                // UserInfo.zxkg gates this entry; when it is false, only a maintenance toast is
                // shown and no screen opens.
                if (!UserInfo.zxkg) {
                    ToastUtil.show("系统维护中");
                } else{
                    Intent intent = new Intent(CreditInquireActivity.this, EssentialInformationActivity.class);
                    // The extra carries this entry's label under the key essential for the next
                    // screen.
                    intent.putExtra("essential", "查询征信");
                    startActivity(intent);
                }
                break;
            case R.id.credit_inquire_02:
                // Writes the static entry marker on CreditReportActivity before starting it, so
                // the value is already set when that screen is created.
                CreditReportActivity.rukou=1;
                startActivity(new Intent(CreditInquireActivity.this, CreditReportActivity.class));
                break;
            case R.id.credit_inquire_04:
                startActivity(new Intent(CreditInquireActivity.this, RenMinBankCreditInquireActivity.class));
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setBannerData(){
        list_pic.add(R.mipmap.test_orther1);
        list_pic.add(R.mipmap.creditlife_banner1);
        setBanner();
    }

    private void setBanner() {
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, Integer>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, Integer model, int position) {
                Glide.with(CreditInquireActivity.this)
                        .load(model)
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_fail_to_load)
                        .dontAnimate()
                        .fitCenter()
                        .into(itemView);
                // The scale type is set after the Glide request is built, so the item view
                // stretches its image to fill both dimensions.
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
        // The second list holds the banner tip texts; passing an empty one gives the images no
        // tips.
        bgaBanner.setData(list_pic, new ArrayList());
        bgaBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Position matches the index in list_pic: 0 is the first image and 1 the second.
                // Each passes its own extra key so BannerActivity can tell which image was tapped.
                if (position == 0) {
                    Intent intent = new Intent(CreditInquireActivity.this, BannerActivity.class);
                    intent.putExtra("banner0", "00");
                    startActivity(intent);
                } else if (1 == position) {
                    Intent intent = new Intent(CreditInquireActivity.this, BannerActivity.class);
                    intent.putExtra("banner1", "11");
                    startActivity(intent);
                }
            }
        });
    }
}
