/*
 * Lists stores of one kind, chosen by the "bearcat" intent extra, in a paged list filled from the
 * StoreGetList action. A one-shot location fix from initLocation sends the first request with
 * empty province and city. After that, choosing a city in the two spinners sends a filter request
 * that replaces the list, and scrolling to the end asks for the next page. Httppost is the single
 * request path: it records its arguments so loading more can repeat them, and it updates index and
 * array, which the adapter reads. Each row can dial the contact or start navigation, which
 * geocodes the address and hands the point to an installed map app.
 */
package com.example.baidahui.bearcat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.MyApplication;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.AMapUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Views.ScrollListView;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.BitmapUtils;

import java.net.URISyntaxException;

public class BearcatServiceActivity extends BaseActivity {

    /**
     * Kind of store shown, read from the "bearcat" extra in onCreate (0 when the extra is
     * missing). Values 1 to 3 pick the title, and Httppost sends the value plus 4 as the type
     * parameter, so 2 is sent as 6.
     */
    private int type = 1;

    private Spinner provinceSpinner, citySpinner;

    private ArrayAdapter<String> cityAdapter;

    private ScrollListView listView;

    /**
     * Page number sent with the next request, starting at 1. It goes up by one after each page
     * that is not the last, and a filter request sets it back to 1.
     */
    private int index = 1;

    /**
     * Rows loaded so far, in server order. The adapter, the item click handler and Httppost all
     * read this one array, and a filter request swaps in a new one.
     */
    private JSONArray array;

    /** Location, province and city of the last request, which loading more asks for again. */
    private AMapLocation location;
    private String province = "", city = "";

    /**
     * Kept so a filter request can put the load-more listener back after the last page removed it
     * with setLoadorrefresh(null).
     */
    private ScrollListView.actingLoadOrRefresh acting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bearcat_service);
        // The extra defaults to 0, which matches no case below, so in that case no title bar is
        // built.
        type = getIntent().getIntExtra("bearcat", 0);
        findViewById(R.id.service_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        switch (type) {
            case 1:
                initTitle("金融医院");
                break;
            case 2:
                initTitle("服务站");
                break;
            case 3:
                initTitle("子公司");
                break;
            default:
                break;
        }
        provinceSpinner = (Spinner) findViewById(R.id.service_spinner1);
        citySpinner = (Spinner) findViewById(R.id.service_spinner2);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Each province choice rebuilds the city list from addshi and replaces the adapter
                // of citySpinner, which resets the city selection.
                cityAdapter = new ArrayAdapter<>(BearcatServiceActivity.this, android.R.layout.simple_spinner_item, addshi(provinceSpinner.getSelectedItem().toString()));
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(cityAdapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "请选择" is the placeholder entry; picking it sends no request, so the list keeps
                // what it already shows.
                if (!citySpinner.getSelectedItem().toString().equals("请选择")) {
                    // With no location passed, Httppost sends fixed lat and lng values. isFilter
                    // true makes the result replace the list.
                    Httppost(null, provinceSpinner.getSelectedItem().toString(), citySpinner.getSelectedItem().toString(), true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts the location client. Its callback sends the first request, and the response
        // handler uses listView and adapter, which are assigned just below.
        initLocation();


        listView = (ScrollListView) findViewById(R.id.bearcay_service_listview);
        // service_empty is shown in place of the list while array holds no rows.
        listView.setEmptyView(findViewById(R.id.service_empty));
        array = new JSONArray();
        adapter = new ThisAdapter();
        listView.setAdapter(adapter);
        listView.setLoadorrefresh(acting = new ScrollListView.actingLoadOrRefresh() {
            @Override
            public void actingLoad() {
                // Loading more appends the next page with the last request's province, city and
                // location.
                Httppost(location, province, city, false);
            }

            @Override
            public void Refresh() {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BearcatServiceActivity.this, ServiceImActivity.class);
                // The whole store object at the tapped position is passed under "Serviceim" as its
                // JSON text, taken from the same array the adapter shows.
                intent.putExtra("Serviceim", array.getString(position));
                startActivity(intent);
            }
        });

    }

    /**
     * Single adapter over array; Httppost calls notifyDataSetChanged on it after each page is
     * merged.
     */
    private ThisAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLocation() {
        //获取地理位置权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission request code 1. The client below is built and started right away, without
            // waiting for the user's answer.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }
        mLocationClient = new AMapLocationClient(MyApplication.getContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //获取一次定位结果
        mLocationOption.setOnceLocation(true);

        //获取最近精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(20000);

        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // Both a fix and an error send the unfiltered request with the returned
                        // coordinates and empty province and city, then hide service_bar. An error
                        // only adds a toast and a log line, and a null result does neither.
                        Httppost(aMapLocation, "", "", false);
                        findViewById(R.id.service_bar).setVisibility(View.GONE);
                    } else {
                        Httppost(aMapLocation, "", "", false);
                        findViewById(R.id.service_bar).setVisibility(View.GONE);
                        ToastUtil.show("定位失败");
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(mLocationOption);
        // The listener and options are attached before startLocation so that the single result
        // configured by setOnceLocation reaches the listener above.
        mLocationClient.startLocation();
    }

    /**
     * Builds the StoreGetList parameters and posts them, then merges the response into array and
     * advances paging. For example, a filter request with type 2 sends the chosen province and
     * city, lat "39", lng "121", type "6", index "1" and size "20".
     */
    private void Httppost(final AMapLocation aMapLocation, String provinceName, String cityName, final boolean isFilter) {
        location = aMapLocation;
        province = provinceName;
        city = cityName;
        MParams params = new MParams();
        params.add("province", "" + provinceName);
        params.add("city", "" + cityName);
        if (aMapLocation == null) {
            params.add("lat", "" + 39);
            params.add("lng", "" + 121);
        } else {
            params.add("lat", "" + aMapLocation.getLatitude());
            params.add("lng", "" + aMapLocation.getLongitude());
        }
        params.add("type", "" + (type + 4));
        // A filter request starts again from the first page.
        if (isFilter)
            index = 1;
        params.add("index", "" + index);
        // Page size is fixed at 20 rows per request.
        params.add("size", "" + 20);
        new XutilsHttpPost(this).Post(HttpAction.Action.StoreGetList, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // When success is false nothing changes: array, index and the load indicator are
                // left as they were.
                if (obj.getBoolean("success")) {
                    JSONObject object = obj.getJSONObject("data");

                    // A filter request (isFilter) replaces the list instead of appending to it,
                    // and loading more works again.
                    if (isFilter) {
                        array = new JSONArray();
                        listView.setLoadorrefresh(acting);
                    }

                    // Rows of the List array are appended in server order after any rows already
                    // held.
                    for (int i = 0; i < object.getJSONArray("List").size(); i++) {
                        array.add(object.getJSONArray("List").getJSONObject(i));
                    }
                    // Paging stops once the page just loaded is the last. With PageTotal 3, the
                    // responses for index 1 and 2 raise index to 2 and 3. The response for index 3
                    // removes the load-more listener, so actingLoad is no longer called.
                    if (object.getInteger("PageTotal") == index) {
                        listView.setLoadorrefresh(null);
                    } else {
                        index++;
                    }


                    // The loading state ends and the list redraws only after array and index are
                    // updated, so a further load-more sends the next index.
                    listView.loadComplete(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Builds the title bar with a back image that finishes the activity and the given text in the
     * middle.
     */
    private void initTitle(String str) {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText(str)
                .build();
    }


    /**
     * Adapter over the shared array. Each row shows one store object and binds its own call and
     * navigate listeners.
     */
    private class ThisAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read from the array field each time, so after a filter swaps the array
            // the new rows appear once notifyDataSetChanged runs.
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThisItem item;
            // Rows are recycled. A new view is inflated only when none is given, and its child
            // views are kept in a ThisItem tag so later binds skip findViewById.
            if (convertView == null) {
                item = new ThisItem();
                convertView = LayoutInflater.from(BearcatServiceActivity.this).inflate(R.layout.item_bearcat_service, null);
                item.imageView = (ImageView) convertView.findViewById(R.id.barcat_service_img);
                item.nameView = (TextView) convertView.findViewById(R.id.barcat_service_name);
                item.contactView = (TextView) convertView.findViewById(R.id.barcat_service_position);
                item.addressView = (TextView) convertView.findViewById(R.id.barcat_service_src);
                item.callView = convertView.findViewById(R.id.layout_1);
                item.navigateView = convertView.findViewById(R.id.layout_2);
                convertView.setTag(item);
            } else {
                item = (ThisItem) convertView.getTag();
            }
            // Both click listeners are set again on every bind and capture this final object, so a
            // recycled row always acts on the store it currently shows.
            final JSONObject object = array.getJSONObject(position);

            item.nameView.setText(object.getString("ShopName"));
            item.contactView.setText(object.getString("ContactName"));
            item.addressView.setText(object.getString("Address"));

            JSONArray images = object.getJSONArray("ImageList");

            BitmapUtils bitmapUtils = new BitmapUtils(BearcatServiceActivity.this);

            //加载中的图片
            bitmapUtils.configDefaultLoadingImage(R.mipmap.img_loading);
            //加载失败的图片
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.img_fail_to_load);

            //开启磁盘缓存
            bitmapUtils.configDiskCacheEnabled(true);
            //关闭内存缓存
            bitmapUtils.configMemoryCacheEnabled(false);

            // Only the first URL in ImageList is loaded, and only when the list has entries.
            if (images.size() != 0) {
                bitmapUtils.display(item.imageView, images.getString(0));
            }


            item.callView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the ContactTel number filled in; it does
                    // not place the call itself.
                    intent.setData(Uri.parse("tel:" + object.getString("ContactTel")));
                    startActivity(intent);
                }
            });
            item.navigateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigate(object);
                }
            });
            return convertView;
        }
    }

    /**
     * Holder for one row's views, stored as the row's tag by the adapter.
     */
    private class ThisItem {
        ImageView imageView;
        TextView nameView;
        TextView textView1;
        TextView contactView;
        TextView addressView;
        View callView;
        View navigateView;
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Turns the store's Address, looked up within its CityName, into coordinates with an
     * asynchronous geocode query. The result is passed to the overload that launches a map app.
     */
    private void navigate(final JSONObject object) {

        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                L.d("》", "" + rCode);
                // On rCode 1000 the first geocode hit is used, and an empty hit list only shows a
                // toast. Any other code falls back to the store's own Lat and Lng fields.
                if (rCode == 1000) {
                    if (!geocodeResult.getGeocodeAddressList().isEmpty()
                            && geocodeResult.getGeocodeAddressList().get(0) != null) {

                        LatLonPoint point = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();

                        navigate(point, object);
                    } else {
                        ToastUtil.show("终点坐标获取失败");
                    }
                } else {
                    LatLonPoint point = new LatLonPoint(object.getDouble("Lat"), object.getDouble("Lng"));
                    navigate(point, object);
                }
            }
        });
        GeocodeQuery query = new GeocodeQuery(object.getString("Address"), object.getString("CityName"));
        geocodeSearch.getFromLocationNameAsyn(query);

    }

    /**
     * 外部应用导航
     */
    private void navigate(LatLonPoint point, JSONObject object) {
        // Tries three map app packages in a fixed order and launches only the first one installed.
        // The destination is the given point, and the store's Address is used as its name where
        // the URI takes one. With none installed, only a toast is shown.
        if (AMapUtil.isAvilible(this, "com.baidu.BaiduMap")) {//传入指定应用包名
            try {
                // The URI string is parsed by Intent.getIntent. If it does not parse, the
                // URISyntaxException is only logged and no app opens.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:"
                        + point.getLatitude() + "," + point.getLongitude()//这里的值为将要导航的目的地经纬度
                        + "|name:" + object.getString("Address") +    //目的地
                        "&mode=driving&" +          //导航路线方式
                        "region=" +
                        object.getString("ProvinceName") +
                        "&src=" +
                        object.getString("CityName") +
                        "#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else if (AMapUtil.isAvilible(this, "com.autonavi.minimap")) {//传入指定应用包名

            try {
                // Same pattern for the second package: the address and coordinates go into the
                // query string, and a parse failure only prints a stack trace.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" +
                        object.getString("CityName") +
                        "&poiname=" +
                        object.getString("Address") +    //目的地
                        "&lat=" +
                        point.getLatitude() + "&lon=" +
                        point.getLongitude() +   //目的地经纬度
                        "&dev=0");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (AMapUtil.isAvilible(this, "com.google.android.apps.maps")) {//传入指定应用包名
            // The third option takes only the coordinates; name and region are not passed.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + point.getLatitude() + "," + point.getLongitude());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // setPackage keeps this intent from resolving to any other app that handles the same
            // URI.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            ToastUtil.show("未检测到百度、高德、谷歌等地图软件");
        }
    }


    /**
     * Maps a province name from provinceSpinner to its city string array, so the resource names
     * must match the spinner text exactly. The placeholder maps to the def array and any unknown
     * name to an empty array.
     */
    private String[] addshi(String shi) {
        String[] list;
        if (shi.equals("请选择")) {
            list = this.getResources().getStringArray(R.array.def);
        } else if (shi.equals("北京")) {
            list = this.getResources().getStringArray(R.array.北京);
        } else if (shi.equals("天津")) {
            list = this.getResources().getStringArray(R.array.天津);
        } else if (shi.equals("河北")) {
            list = this.getResources().getStringArray(R.array.河北);
        } else if (shi.equals("山西")) {
            list = this.getResources().getStringArray(R.array.山西);
        } else if (shi.equals("内蒙古")) {
            list = this.getResources().getStringArray(R.array.内蒙古);
        } else if (shi.equals("辽宁")) {
            list = this.getResources().getStringArray(R.array.辽宁);
        } else if (shi.equals("吉林")) {
            list = this.getResources().getStringArray(R.array.吉林);
        } else if (shi.equals("黑龙江")) {
            list = this.getResources().getStringArray(R.array.黑龙江);
        } else if (shi.equals("上海")) {
            list = this.getResources().getStringArray(R.array.上海);
        } else if (shi.equals("江苏")) {
            list = this.getResources().getStringArray(R.array.江苏);
        } else if (shi.equals("浙江")) {
            list = this.getResources().getStringArray(R.array.浙江);
        } else if (shi.equals("安徽")) {
            list = this.getResources().getStringArray(R.array.安徽);
        } else if (shi.equals("福建")) {
            list = this.getResources().getStringArray(R.array.福建);
        } else if (shi.equals("江西")) {
            list = this.getResources().getStringArray(R.array.江西);
        } else if (shi.equals("山东")) {
            list = this.getResources().getStringArray(R.array.山东);
        } else if (shi.equals("河南")) {
            list = this.getResources().getStringArray(R.array.河南);
        } else if (shi.equals("湖北")) {
            list = this.getResources().getStringArray(R.array.湖北);
        } else if (shi.equals("湖南")) {
            list = this.getResources().getStringArray(R.array.湖南);
        } else if (shi.equals("广东")) {
            list = this.getResources().getStringArray(R.array.广东);
        } else if (shi.equals("广西")) {
            list = this.getResources().getStringArray(R.array.广西);
        } else if (shi.equals("海南")) {
            list = this.getResources().getStringArray(R.array.海南);
        } else if (shi.equals("重庆")) {
            list = this.getResources().getStringArray(R.array.重庆);
        } else if (shi.equals("四川")) {
            list = this.getResources().getStringArray(R.array.四川);
        } else if (shi.equals("贵州")) {
            list = this.getResources().getStringArray(R.array.贵州);
        } else if (shi.equals("云南")) {
            list = this.getResources().getStringArray(R.array.云南);
        } else if (shi.equals("西藏")) {
            list = this.getResources().getStringArray(R.array.西藏);
        } else if (shi.equals("陕西")) {
            list = this.getResources().getStringArray(R.array.陕西);
        } else if (shi.equals("甘肃")) {
            list = this.getResources().getStringArray(R.array.甘肃);
        } else if (shi.equals("青海")) {
            list = this.getResources().getStringArray(R.array.青海);
        } else if (shi.equals("宁夏")) {
            list = this.getResources().getStringArray(R.array.宁夏);
        } else if (shi.equals("新疆")) {
            list = this.getResources().getStringArray(R.array.新疆);
        } else if (shi.equals("台湾")) {
            list = this.getResources().getStringArray(R.array.台湾);
        } else if (shi.equals("香港")) {
            list = this.getResources().getStringArray(R.array.香港);
        } else if (shi.equals("澳门")) {
            list = this.getResources().getStringArray(R.array.澳门);
        } else
            list = new String[]{};
        return list;

    }


}
