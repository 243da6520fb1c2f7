/*
 * Builds the payment home screen: a banner pager of server images that advances every five
 * seconds, a draggable shortcut grid (twelve rows by default) whose order is saved in shared
 * preferences, two fixed buttons, and a title bar showing the city from a one-shot location fix.
 * onActivityCreated runs the setup in order: find views, size the banner, load or default the grid
 * in init(), attach adapters and listeners, request banner images, then start location. gradlist
 * holds the grid's icon and label ids and is shared by GridAdapter, the item-click switch and the
 * drag handler. viewpagerlist holds banner URLs for ImgAdapter and the timer, which posts page
 * numbers to mHandler.
 */
package com.example.baidahui.bearcat.Fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.baidahui.bearcat.ChangeWalteActivity;
import com.example.baidahui.bearcat.HelpUserActivity;
import com.example.baidahui.bearcat.HistoricalTrasactionActivity;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.ReceivablesActivity;
import com.example.baidahui.bearcat.ReduceCostHomeActivity;
import com.example.baidahui.bearcat.ReduceCostShareActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.MyApplication;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.StoreManageActivity;
import com.example.baidahui.bearcat.SystemMessageActivity;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.WalletActivity;
import com.example.baidahui.bearcat.Widget.DragGridView;
import com.example.baidahui.bearcat.Widget.MyDialogUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.WithdrawalsActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//支付页面
public class PayHomeFragment extends Fragment implements View.OnClickListener {
    private View fview;
    private DragGridView gview;
    private ViewPager viewPager;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    /**
     * Each row is {icon drawable id, label string id}. The label id, not the position, picks the
     * action on click, so actions follow their row after a drag. init() may replace this array
     * with one sized from the saved layout.
     */
    private int[][] gradlist = new int[12][2];
    private GridAdapter gridAdapter;
    private ImgAdapter adapter;
    /**
     * Indicator dots, one per banner image and in the same order, added when the banner response
     * arrives.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Position of the highlighted dot; onPageSelected resets its old dot before moving the
     * highlight.
     */
    private int selectedPage = 0;
    /**
     * Latest position reported by onPageScrolled; the timer reads it to pick the next page.
     */
    private int indxid = 0;
    /**
     * Background thread for the banner auto-advance; it is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    private Context context;
    //---地图定位
    List<String> viewpagerlist = new ArrayList<>();

    /**
     * Location client, options and listener are built and started at the end of onActivityCreated.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener;
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Permission set checked by checkPermissions; onActivityCreated itself only requests coarse
     * location.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE

    };
    //---

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept so onActivityCreated can find children in it later.
        fview = inflater.inflate(R.layout.fragment_pay_page, container, false);
        return fview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gview = (DragGridView) fview.findViewById(R.id.pay_gridview);
        viewPager = (ViewPager) fview.findViewById(R.id.pay_fragment_viewpager);
        relativeLayout = (RelativeLayout) fview.findViewById(R.id.viewgager_layout);
        linearLayout = (LinearLayout) fview.findViewById(R.id.viewpager_yema);

        // The banner is sized 4/10 of the screen width, e.g. 1080 px wide gives a 432 px tall
        // banner.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextUtil.getWidth(getActivity()) * 4 / 10));

        adapter = new ImgAdapter();
        // Keeps the dot highlight in step with the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // views is filled only once the banner response has arrived.
                views.get(selectedPage).setBackgroundResource(R.drawable.button_radius_2);
                selectedPage = position;
                views.get(position).setBackgroundResource(R.drawable.button_radius_1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fview.findViewById(R.id.pay_home11).setOnClickListener(this);
        fview.findViewById(R.id.pay_home12).setOnClickListener(this);

        // context must be set before init(), because init's default branch writes the layout
        // through context.
        context = getActivity();
        initTitle("城市");
        // init() has to run before GridAdapter is created and the item listeners attached, since
        // it may resize gradlist.
        init();
        // The adapter reads the gradlist field on every call, so it sees the array init() may have
        // swapped in.
        gridAdapter = new GridAdapter();
        gview.setAdapter(gridAdapter);

        clicitem();

        // Fetches banner image URLs; the adapter was set in init() with no pages and is refreshed
        // when data arrives.
        new XutilsHttpPost().Post(HttpAction.Action.ShufflingFigure, new MParams(), new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject json) {
                L.d(json.toString());
                // The activity check skips the update if the fragment was detached before the
                // response came back.
                if (json.getInteger("code") == 200 && getActivity() != null) {
                    // A new list replaces the old one; ImgAdapter and the timer read this field,
                    // so both pick up the new URLs.
                    viewpagerlist = new ArrayList<>();
                    JSONArray array = json.getJSONArray("images");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        viewpagerlist.add(object.getString("images"));

                        View view = new View(getActivity());

                        // Each dot is 20×20 px with 10 px on each side, so dots sit 20 px apart.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                        layoutParams.setMargins(10, 0, 10, 0);

                        view.setLayoutParams(layoutParams);
                        // The first dot starts highlighted, matching selectedPage's initial value
                        // of 0.
                        if (i == 0) {
                            view.setBackgroundResource(R.drawable.button_radius_1);
                        } else {
                            view.setBackgroundResource(R.drawable.button_radius_2);
                        }
                        linearLayout.addView(view);
                        views.add(view);
                    }
                    // getCount now returns the new URL count, so the pager builds its pages.
                    adapter.notifyDataSetChanged();
                }
            }
        });


        //---获取地点

        //权限检查
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; location starts below whether or not the permission is granted yet.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        //初始化定位对象
        mLocationClient = new AMapLocationClient(MyApplication.getContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位一次
        mLocationOption.setOnceLocation(true);
        // Single fix, taking the most recent one, with address data so getCity() is filled;
        // network lookups time out after 20000 ms.
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(20000);

        // On an error code of 0 the city replaces the "城市" placeholder in the title; a nonzero
        // code shows a failure toast and logs the code and message.
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                ToastUtil.show("定位返回");
                // The activity check prevents rebuilding the title after the fragment has been
                // detached.
                if (null != aMapLocation && getActivity() != null) {

                    if (aMapLocation.getErrorCode() == 0) {
                        initTitle(aMapLocation.getCity());
                        ToastUtil.show(aMapLocation.getCity());
                    } else {
                        ToastUtil.show("定位失败");
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }

            }
        };
        mLocationClient.setLocationListener(mLocationListener);//注册监听函数
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // Listener and options are set before startLocation so the single result is delivered with
        // these settings.
        mLocationClient.startLocation();//启动定位

        //---
    }

    /**
     * Collects the permissions to ask for again, keeping the input order.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is listed if it is not granted, or if the system reports that a
            // rationale should be shown for it.
            if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * Varargs entry point; if nothing is listed, no request is made.
     */
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(),
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * A Timer thread cannot change views, so the timer task posts a message here and this handler
     * moves the pager on the looper it was built on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPTATE_VIEWPAGER:
                    // arg1 carries the target page index computed by the timer task.
                    if (msg.arg1 != 0)
                        viewPager.setCurrentItem(msg.arg1);
                    else
                        viewPager.setCurrentItem(msg.arg1);
                    break;
            }
        }
    };

    /**
     * Message code for a banner page change, shared by the timer task and mHandler.
     */
    private static final int UPTATE_VIEWPAGER = 0;

    //网格点击事件
    private void clicitem() {
        //正常的点击事件
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the label id of the clicked row; ids not listed, such as an unresolved
                // 0, do nothing.
                switch (gradlist[position][1]) {
                    case R.string.home_0://钱包账户
                        startActivity(new Intent(getActivity(), WalletActivity.class));
                        break;
                    case R.string.home_1://财富置换
                        startActivity(new Intent(getActivity(), ChangeWalteActivity.class));
                        break;
                    case R.string.home_2://提现
                        startActivity(new Intent(getActivity(), WithdrawalsActivity.class));
                        break;
                    case R.string.home_3://历史交易
                        startActivity(new Intent(getActivity(), HistoricalTrasactionActivity.class));
                        break;
                    case R.string.home_4://商务营销
                        ToastUtil.show("敬请期待！");
                        break;
                    case R.string.home_5://店铺管理
                        startActivity(new Intent(getActivity(), StoreManageActivity.class));
                        break;
                    case R.string.home_6://营销手段
                        ToastUtil.show("敬请期待！");
                        break;
                    case R.string.home_7://财富管理
                        ToastUtil.show("敬请期待！");
                        break;
                    case R.string.home_8://全民节税
                        startActivity(new Intent(getActivity(), ReduceCostShareActivity.class));
                        break;
                    case R.string.home_9://全民消费
                        startActivity(new Intent(getActivity(), ReduceCostHomeActivity.class));
                        break;
                    case R.string.home_10://联系客服
                        // Opens a dialog with the support number and a call button.
                        new MyDialogUtil.Builder(getActivity())
                        .setTitle("专属客服电话")
                        .setTwoBtnText("点击拨打")
                        .setTwoListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // ACTION_CALL dials directly without showing the dialer. Without the
                                // permission it is asked for instead, and the next tap dials.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "13800000000"));
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 2);
                                else
                                    startActivity(intent);
                            }
                        })
                        .setText("13800000000")
                        .create().show();
                        break;
                    case R.string.home_11://帮助中心
                        startActivity(new Intent(getActivity(), HelpUserActivity.class));
                        break;
                }
            }
        });
        //拖动监听
        gview.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {

                int[] emp1;
                int[] emp2;
                int index, index1;
                // index is the smaller position and index1 the larger, so the loop always runs
                // upward.
                if (from > to) {
                    index1 = from;
                    index = to;
                } else {
                    index = from;
                    index1 = to;
                }
                emp1 = gradlist[index1];
                emp2 = gradlist[index];

                for (int i = index; i < index1; i++) {
                    gradlist[i] = emp1;
                    emp1 = gradlist[i + 1];
                }
                // The row that started at the smaller position ends at the larger one.
                gradlist[index1] = emp2;

                // The layout is stored as resource names wrapped in an outer array, the shape
                // init() reads back.
                JSONArray jsonArray = new JSONArray();
                jsonArray.add(names(gradlist));

                // commit() writes synchronously, so the new order is on disk before the grid
                // redraws.
                SharedPreferences myshare = context.getSharedPreferences("gradlist", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = myshare.edit();
                editor.putString("gradnames", jsonArray.toString());
                editor.commit();
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    //固定菜单初始化
    private void init() {

        // Missing or empty saved data comes back as "[]", which selects the default layout.
        SharedPreferences share = getActivity().getSharedPreferences("gradlist", Context.MODE_PRIVATE);
        String grad = share.getString("gradnames", "[]");
        JSONArray jsonarray = JSON.parseArray(grad);
        // First launch, or an empty saved value: fill the twelve default rows, in order 0 to 11.
        if (jsonarray.size() == 0) {
            gradlist[0][0] = R.mipmap.icon_home_0;
            gradlist[0][1] = R.string.home_0;

            gradlist[1][0] = R.mipmap.icon_home_1;
            gradlist[1][1] = R.string.home_1;

            gradlist[2][0] = R.mipmap.icon_home_2;
            gradlist[2][1] = R.string.home_2;

            gradlist[3][0] = R.mipmap.icon_home_3;
            gradlist[3][1] = R.string.home_3;

            gradlist[4][0] = R.mipmap.icon_home_4;
            gradlist[4][1] = R.string.home_4;

            gradlist[5][0] = R.mipmap.icon_home_5;
            gradlist[5][1] = R.string.home_5;

            gradlist[6][0] = R.mipmap.icon_home_6;
            gradlist[6][1] = R.string.home_6;

            gradlist[7][0] = R.mipmap.icon_home_7;
            gradlist[7][1] = R.string.home_7;

            gradlist[8][0] = R.mipmap.icon_home_8;
            gradlist[8][1] = R.string.home_8;

            gradlist[9][0] = R.mipmap.icon_home_9;
            gradlist[9][1] = R.string.home_9;

            gradlist[10][0] = R.mipmap.icon_home_10;
            gradlist[10][1] = R.string.home_10;

            gradlist[11][0] = R.mipmap.icon_home_11;
            gradlist[11][1] = R.string.home_11;

            // The defaults are saved at once, so later launches take the saved branch.
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(names(gradlist));

            share = context.getSharedPreferences("gradlist", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("gradnames", jsonArray.toString());
            editor.commit();
        } else {
            // Saved layout is [[[icon name, text name], ...]], looked up again as ids of this build.
            // The grid takes its size from the saved row count, not from the default of 12.
            JSONArray jsonArr = jsonarray.getJSONArray(0);
            // The array is replaced, so any drag handler or adapter must read the field, not a
            // copy made before this line.
            gradlist = new int[jsonArr.size()][2];
            for (int i = 0; i < jsonArr.size(); i++) {
                JSONArray jsonA = jsonArr.getJSONArray(i);
                for (int j = 0; j < jsonA.size(); j++) {
                    // getIdentifier gets the full "package:type/name" string, so no type or
                    // package is passed; a name unknown to the app resolves to 0.
                    gradlist[i][j] = getResources().getIdentifier(jsonA.getString(j), null, null);
                }
            }
        }

        // Set with an empty URL list; the banner callback refreshes it later.
        viewPager.setAdapter(adapter);

        // Added, not set, so it runs alongside the dot listener set in onActivityCreated.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indxid = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //每5秒切换一次广告页
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Message message = new Message();
                message.what = UPTATE_VIEWPAGER;

                // From the last page the index wraps to -1 so that the next page below is 0, e.g.
                // with 3 images indxid 2 gives page 0.
                if (indxid == viewpagerlist.size() - 1) {
                    indxid = -1;
                }

                // The next page is one past the current one: indxid 0 gives page 1.
                message.arg1 = indxid + 1;

                mHandler.sendMessage(message);
            }
        }, 5000, 5000);
    }

    // Resource names of the rows: unlike ids, they stay the same from one build to the next.
    private String[][] names(int[][] ids) {
        // Assumes every id is a real resource, since getResourceName looks each one up.
        String[][] names = new String[ids.length][2];
        for (int i = 0; i < ids.length; i++)
            for (int j = 0; j < 2; j++)
                names[i][j] = getResources().getResourceName(ids[i][j]);
        return names;
    }

    //标题
    private void initTitle(String city) {

        // Rebuilt on each call, first with the placeholder and again with the located city.
        new TitleBuilder(getActivity())
                .setLeftText(city)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setRightImageRes(R.mipmap.icon_message)
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                    }
                })
                .setMiddleTitleText("示例应用").build();
    }

    //收款按钮和转帐按钮
    @Override
    public void onClick(View v) {
        // The two fixed buttons below the banner; receipt and transfer screens.
        switch (v.getId()) {
            case R.id.pay_home11://收款
                startActivity(new Intent(getActivity(), ReceivablesActivity.class));
                break;
            case R.id.pay_home12://转帐
                startActivity(new Intent(getActivity(), ChangeWalteActivity.class));
                break;
        }
    }

    //网格子view
    class ItemView {
        /**
         * Holder kept in a grid cell's tag so getView skips findViewById on reused cells.
         */
        ImageView imageView;
        TextView textView;
    }

    //广告栏动态显示广告
    class ImgAdapter extends PagerAdapter {

        /**
         * This list is separate from the fragment's indicator list of the same name. It keeps the
         * pages taken down, for reuse.
         */
        List<View> views = new ArrayList<>();
        // One loader for every page.
        BitmapUtils bitmapUtils = new BitmapUtils(getActivity());

        public ImgAdapter() {
        }

        @Override
        public int getCount() {
            return viewpagerlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed pages go to the pool, for instantiateItem to use again.
            container.removeView((View) object);
            views.add((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Takes a pooled page if there is one, otherwise inflates a new one.
            View view = views.isEmpty() ? LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_img, null) : views.remove(0);
            ImageView imageView = (ImageView) view.findViewById(R.id.viewgager_item_img);
            // Memory caching is off, so images are re-read from the disk cache when pages are
            // reused.
            bitmapUtils.configDefaultLoadingImage(R.mipmap.img_loading);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.img_fail_to_load);
            bitmapUtils.configDiskCacheEnabled(true);    //是否启用磁盘缓存，默认true
            bitmapUtils.configMemoryCacheEnabled(false);   //是否启用内存缓存，默认true

            // Loads the URL for this position into the page's image, with the loading and failure
            // images set above.
            bitmapUtils.display(imageView, viewpagerlist.get(position));

            container.addView(view);
            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auto-advance thread so it no longer posts to mHandler.
        timer.cancel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the superclass runs; hiding or showing does not pause the timer or location.
        super.onHiddenChanged(hidden);

    }

    /**
     * Draws one cell per gradlist row, with the icon from column 0 and the label from column 1.
     */
    public class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gradlist.length;
        }

        @Override
        public Object getItem(int position) {
            return gradlist[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView;
            // Inflate and cache the holder only for new cells; reused cells get theirs from the
            // tag.
            if (convertView == null) {
                itemView = new ItemView();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_gridview_item, null);
                itemView.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_img);
                itemView.textView = (TextView) convertView.findViewById(R.id.gridview_item_text);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            // Both views are rebound on every call, because a reused cell still shows its previous
            // row.
            itemView.imageView.setImageResource(gradlist[position][0]);
            itemView.textView.setText("" + getActivity().getResources().getString(gradlist[position][1]));
            return convertView;
        }
    }

}
