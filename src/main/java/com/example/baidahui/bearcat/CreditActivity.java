/*
 * Shows the credit assessment web page in a WebView with JavaScript on and the cache used before
 * the network. The start address carries the login token and the android device tag, and carries
 * the t value from the intent only once the user's financing topic is marked written. Every
 * navigation goes through shouldOverrideUrlLoading. The exact site root refreshes the static
 * UserInfo fields from the user info action and closes the screen, pages on another host or scheme
 * load unchanged, and pages of the site get the device and token appended. The back key steps back
 * through the page history before it closes the screen.
 */
package com.example.baidahui.bearcat;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.exception.HttpException;

//信用评估
public class CreditActivity extends BaseActivity {

private WebView webView;
private String uri;
    private int type;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberinfo);

        initTitle();
        // The t value comes from the credit extra and is 0 when the extra is absent.
        type=getIntent().getIntExtra("credit",0);
        if(!UserInfo.WriteFinancingTopic){
                uri=HttpAction.imgurl+"creditloan/topic?token="+ UserInfo.Token+"&device=android";

        Log.i("info", "onCreate:111111111111111 t="+type);

        }else{
             uri=HttpAction.imgurl+"creditloan/topic?t="+type+"&token="+ UserInfo.Token+"&device=android";

                Log.i("info", "onCreate:111111111111111 t="+type);


        }


        webView= (WebView) findViewById(R.id.member_web);
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);//加载js
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired and goes to the
        // network only when none exists.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webView.loadUrl(uri);



        //点击根地址时重新获取用户信息并关闭页面，本站链接追加设备和token参数后在本页加载，其他链接直接在本页加载
        webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An exact string match: the root with a query, or spelled any other way, falls
            // through to the other branches.
            if(url.equals(HttpAction.imgurl)){
                Log.i("info", "onCreate:111111111111111wo shi view "+url);

                MParams params=new MParams();
                params.add("token", UserInfo.Token);
                XutilsHttpPost post = new XutilsHttpPost(null);
                Log.i("info", "onCreate:111111111111111wo shi view "+ "|||"+ HttpAction.Action.getuserinfo);
                post.Post(HttpAction.Action.getuserinfo, params, new XutilsHttpPost.GetJson() {
                    @Override
                    public void getjson(JSONObject obj) {
                        // Only a success answer copies the fields; a JSONException stops the copy
                        // part-way, so fields set before it keep their new values.
                        if(obj.getBoolean("success")){
                            JSONObject data=obj.getJSONObject("data");

                            try {
                                ToastUtil.show("我执行了");
                                UserInfo.Name=data.getString("Name");
                                UserInfo.id=data.getString("id");
                                UserInfo.Tel=data.getString("Tel");
                                UserInfo.ProvinceName=data.getString("ProvinceName");
                                UserInfo.CityName=data.getString("CityName");
                                UserInfo.AreaName=data.getString("AreaName");
                                UserInfo.UserType=data.getInteger("UserType");
                                UserInfo.XinBi=data.getInteger("XinBi");
                                UserInfo.Integral=data.getFloat("Integral");
                                UserInfo.IntegralTotal=data.getFloat("IntegralTotal");
                                UserInfo.XinBiTotal=data.getInteger("XinBiTotal");
                                UserInfo.ParentId=data.getString("ParentId");
                                UserInfo.ParentId2=data.getString("ParentId2");
                                UserInfo.ParentId3=data.getString("ParentId3");
                                UserInfo.ParentPath=data.getString("ParentPath");
                                UserInfo.Face=data.getString("Face");
                                UserInfo.Sex=data.getInteger("Sex");
                                UserInfo.ContactTel=data.getString("ContactTel");
                                UserInfo.ContactAddress=data.getString("ContactAddress");
                                UserInfo.ShareQr=data.getString("ShareQr");
                                UserInfo.CreditGrade=data.getInteger("CreditGrade");
                                UserInfo.FinancingCreditGrade=data.getInteger("FinancingCreditGrade");//融资信用等级
                                UserInfo.InvitCount=data.getString("InvitCount");
                                UserInfo.ParentName=data.getString("ParentName");
                                UserInfo.UserTypeName=data.getString("UserTypeName");
                                UserInfo.OpenService=data.getBoolean("OpenService");
                                UserInfo.WalletRate=data.getFloat("WalletRate");
                                UserInfo.ValidStatus=data.getInteger("ValidStatus");
                                UserInfo.WriteFinancingTopic=data.getBoolean("WriteFinancingTopic");

                            } catch (JSONException e) {
                                L.d("json出错");
                            }

                        }else{
                            ToastUtil.show(obj.getString("message"));
                            L.d("请求失败打印message"+obj.getString("message"));
                        }
                    }
                });

                post.setFailure(new XutilsHttpPost.Failure() {
                    @Override
                    public void failure(HttpException error, String msg) {
                            Log.i("info", "failure: "+error+msg);
                    }
                });


                // finish runs right after the request is sent, without waiting for the answer; the
                // callback still writes into the static UserInfo fields when it arrives.
                finish();
            }else if(!isSiteUrl(url)){
                // A page on another host or scheme loads as it is, with no token added.
                view.loadUrl(url);
            }else{
                // Site links get device and token appended, using "?" when there is no query yet
                // and "&" otherwise. For example, "…/a" becomes
                // "…/a?device=android&token=<token>".
                if(url.indexOf("?")==-1){

                    view.loadUrl(url+"?device=android"+"&token="+ UserInfo.Token);

                }else{

                    view.loadUrl(url+"&device=android"+"&token="+ UserInfo.Token);
                }
            }
            // Returning true tells the WebView not to load the address itself, since every branch
            // above has already handled it.
            return true;

        }
        });


            // 支持JS弹窗

        webView.setWebChromeClient(new WebChromeClient() {
        @Override
        public void onProgressChanged (WebView view, int newProgress) {
        }
        });
}
        //判断链接是否属于本站
private static boolean isSiteUrl(String url) {
        // Matches on scheme and host only, case-insensitively; port, path and query are ignored.
        // For a base with scheme http, a target whose scheme is HTTP and whose host is the same
        // name in upper case matches, but one with https does not; a target with no host never
        // matches because equalsIgnoreCase with null is false.
        Uri base = Uri.parse(HttpAction.imgurl);
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
        }
        //标题
private void initTitle(){
        new TitleBuilder(CreditActivity.this).setMiddleTitleText("信用评估").setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        finish();
        }
        }).build();
        }


@Override
protected void onResume() {
        super.onResume();

        }
        //点击返回上一页面而不是退出浏览器
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while page history remains; with none left the key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (webView.canGoBack()) {
        webView.goBack();

        return true;
        }
        }

return super.onKeyDown(keyCode, event);
        }
        }
