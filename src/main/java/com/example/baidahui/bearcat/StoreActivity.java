/*
 * Shows the store home screen: a banner of up to five images and a non-scrolling list built from
 * business and type data, both filled from one storehome POST. onCreate finds the views, builds
 * the title bar and requests data through initData. The response is parsed with Gson into
 * StoreHomepageBean; its banner entries become URLs in list_pic before setBanner starts the
 * carousel, and its business and type lists go to setRv. When the network is down at start or the
 * request fails, a retry button replaces the floating image and calls initData again once a
 * connection is found. Adapter touch callbacks send the user to list, classify, goods-list or
 * details screens through string intent extras.
 */
package com.example.baidahui.bearcat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Adapter.MyStoreAdapter;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.GlideImageLoader;
import com.example.baidahui.bearcat.Info.StoreHomepageBean;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.RecycleViewDivider;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity {

    private Banner banner;
    private RecyclerView rv;
    private ImageView img_btn;
    private MyStoreAdapter adapter;
    private RelativeLayout searchlayout;
    private SearchView searchView;

    /**
     * Banner image URLs, appended by setBannerData and handed to the banner as a whole in
     * setBanner.
     */
    private List<String> list_pic = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();
    private List<String> list_link = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initView();
        initTitle("信用+商城");
        OnTouchEvent();
        // The request is sent before the connectivity check, so an offline start shows the retry
        // button here and may also reach the failure callback in initData, which sets up the same
        // button.
        initData();

        // Offline at creation: swap the floating image for the retry button. A click reloads only
        // when isNetworkAvailable reports a connection; otherwise it shows a toast and leaves the
        // button in place.
        if (true != isNetworkAvailable(this)) {
            final Button button = (Button) findViewById(R.id.btn);
            button.setVisibility(View.VISIBLE);
            img_btn.setVisibility(View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (true == isNetworkAvailable(StoreActivity.this)) {
                        button.setVisibility(View.GONE);
                        img_btn.setVisibility(View.VISIBLE);
                        initData();
                    } else {
                        ToastUtil.show("请检查网络是否开启");
                    }
                }
            });
        }
    }

    private void initView() {
        rv = (RecyclerView) findViewById(R.id.storefragment_rv);
        banner = (Banner) findViewById(R.id.banner);
        img_btn = (ImageView) findViewById(R.id.floating_btn);
        searchlayout = (RelativeLayout) findViewById(R.id.store_searchrelative);
    }

    /**
     * Uses the application context for the system service lookup. Returns true as soon as any
     * listed network is in the CONNECTED state, and false when the manager is null or its network
     * array is null or empty.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void setRv(final List<StoreHomepageBean.DataBean.BusinessListBean> businessListBeen, final List<StoreHomepageBean.DataBean.TypeListBean> typeListBeen) {
        // Two callback objects go to the adapter; each answers both an int-pair touch and an
        // int-plus-string touch, and the handlers below decide the target screen from tag.
        adapter = new MyStoreAdapter(StoreActivity.this, businessListBeen, typeListBeen, new TouchEvenCallback() {
            @Override
            public void ViewTouchCallback(int tag, int id) {

                // Only tag 511 opens StoreListActivity; any other int tag shows an error toast.
                if (tag == 511) {
                    Intent intent = new Intent(StoreActivity.this, StoreListActivity.class);
                    startActivity(intent);

                } else {
                    ToastUtil.show(StoreActivity.this, "错误");
                }

            }

            @Override
            public void ViewTouchCallback(int tag, String name) {
                Intent intent = new Intent(StoreActivity.this, StoreGoodsClassifyActivity.class);
                // Numbers go out as strings, so tag 42 becomes "42" alongside the name text.
                intent.putExtra("storefragment_classifyid", tag + "");
                intent.putExtra("storefragment_classifyname",name);
                startActivity(intent);
            }
        }, new TouchEvenCallback() {
            @Override
            public void ViewTouchCallback(int tag, int keyID) {
                // Any int pair opens the goods list; both values are converted to strings, e.g.
                // tag 7 and keyID 12 become "7" and "12".
                Intent intent = new Intent(StoreActivity.this, StoreGoodsListActivity.class);
                intent.putExtra("storefragment_key510", tag + "");
                intent.putExtra("storefragment_key511", keyID + "");
                startActivity(intent);


            }

            @Override
            public void ViewTouchCallback(int tag, String name) {
                if (tag == 511) {
                    Intent intent = new Intent(StoreActivity.this, StoreDetailsActivity.class);
                    // Passes the name string unchanged under storefragment_key511, the first key
                    // StoreDetailsActivity.initDataFromOther checks.
                    intent.putExtra("storefragment_key511", name);
                    startActivity(intent);
                } else {

                    ToastUtil.show(StoreActivity.this, "请求数据失败，请返回");
                }

            }
        });

        // Vertical scrolling is disabled on this layout manager, so the list does not scroll by
        // itself.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(manager);
        // Adds a vertical divider drawn from R.drawable.divider between rows.
        rv.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.divider));
        rv.setAdapter(adapter);

    }

    private void OnTouchEvent(){
        //search layout 事件
        searchlayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
            }
        });
    }

        /*设置banner属性并开启*/
    private void setBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list_pic);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);

        // 设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

    }


    /**
     * Each call creates a new XutilsHttpPost with empty params. On success the whole JSON object
     * drives setBannerData first and setRv second, so the banner is configured before the adapter
     * is built.
     */
    private void initData() {
        final XutilsHttpPost http = new XutilsHttpPost(this);
        http.Post(HttpAction.Action.storehome, new MParams(), new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Gson gson = new Gson();
                // The fastjson object is turned back into text and reparsed by Gson; the getData
                // calls that follow have no null check, so the response is expected to carry a
                // data section.
                StoreHomepageBean bean = gson.fromJson(obj.toString(), StoreHomepageBean.class);
                setBannerData(bean);
                List<StoreHomepageBean.DataBean.BusinessListBean> businessListBeen = getBusinessList(bean);
                List<StoreHomepageBean.DataBean.TypeListBean> typeListBeen = getTypeList(bean);
                setRv(businessListBeen, typeListBeen);

            }
        });
        http.setFailure(new XutilsHttpPost.Failure() {
            @Override
            public void failure(HttpException error, String msg) {
                // Request failure uses the same retry button logic as the offline start in
                // onCreate.
                final Button button = (Button) findViewById(R.id.btn);
                button.setVisibility(View.VISIBLE);
                img_btn.setVisibility(View.GONE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (true == isNetworkAvailable(StoreActivity.this)) {
                            button.setVisibility(View.GONE);
                            img_btn.setVisibility(View.VISIBLE);
                            initData();
                        } else {
                            ToastUtil.show("请检查网络是否开启");
                        }
                    }
                });
            }
        });
    }

    /******************************
     * 取出typeList并返回
     * @param bean
     */
    private List<StoreHomepageBean.DataBean.TypeListBean> getTypeList(StoreHomepageBean bean) {
        return bean.getData().getTypeList();
    }
    /**************************
     * 取出businessList并返回
     * @param bean
     */
    private List<StoreHomepageBean.DataBean.BusinessListBean> getBusinessList
    (StoreHomepageBean bean) {

        return bean.getData().getBusinessList();
    }

    /*设置banner*/
    private void setBannerData(final StoreHomepageBean bean) {
        // Only the first getListBannerSize entries are used, and each image path goes through
        // DecideHaveURLHead.setUrl before it is added to list_pic.
        List<StoreHomepageBean.DataBean.BannerBean> list_banner = bean.getData().getBanner();
        int size = getListBannerSize(list_banner);
        for (int i = 0; i < size; i++) {
            StoreHomepageBean.DataBean.BannerBean bannerBean = list_banner.get(i);
            String url = bannerBean.getImage();
            bannerBean.getId();
            String imgUrl = DecideHaveURLHead.setUrl(url);
            list_pic.add(imgUrl);
        }
        setBanner();
    }

    /**************************
     * 返回list的size，最多为5
     * @param list_banner
     * @return
     */
    private int getListBannerSize(List<StoreHomepageBean.DataBean.BannerBean> list_banner) {
        // Caps the count at five: 8 banners give 5, 3 give 3, and an empty list gives 0, so no
        // images are added.
        return list_banner.size() < 5 ? list_banner.size() : 5;
    }

    /**
     * Same four lookups as initView(), but searched inside the given view instead of the activity
     * layout.
     */
    private void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.storefragment_rv);
        banner = (Banner) view.findViewById(R.id.banner);
        img_btn = (ImageView) view.findViewById(R.id.floating_btn);
        searchlayout = (RelativeLayout) view.findViewById(R.id.store_searchrelative);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay follows the activity's visibility: started in onStart, stopped in onStop; the
        // null check skips this when the banner view was not found.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }


    private void initTitle(String s) {

        // The right icon opens the shopping cart only when ContextUtil.intentLogin returns true;
        // the left icon finishes the activity.
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder
                .setMiddleTitleText(s)

                .setRightImageRes(R.mipmap.icon_shopcar)
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (ContextUtil.intentLogin(StoreActivity.this)){
                            Intent intent = new Intent(StoreActivity.this, ShopCarActivity.class);
                            startActivity(intent);
                        }

                    }
                })

                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

    }
}
