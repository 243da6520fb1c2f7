/*
 * Sends form POST requests through xUtils and hands the parsed fastjson object to a caller
 * callback, with a progress dialog while a request runs. Post checks connectivity and adds the
 * login token. Its request callbacks post message 1 to show the dialog and message 0 to dismiss
 * it, and the Handler acts only when this instance's context equals the static showcontext.
 * Failures reach the optional Failure callback, and showImg separately loads images into views
 * with BitmapUtils.
 */
package com.example.baidahui.bearcat.Service;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class XutilsHttpPost {

    /**
     * 用法：创建 MParams 参数，new XutilsHttpPost(context) 后调用
     * Post(HttpAction.Action.xxx, params, getJson)，在 GetJson 回调中处理返回的 JSONObject。
     */

    private Dialog dialog;
    private RelativeLayout view;
    private Context context;
    /**
     * Passed to setCanceledOnTouchOutside each time the dialog is shown, so a change made through
     * setOutside takes effect at the next show, not on a dialog already on screen.
     */
    private boolean outside=true;

    private Failure failure;

    public void setOutside(boolean outside) {
        this.outside = outside;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs this object; constructing on a thread without a Looper throws.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Several screens can hold instances at once; only the one whose context is registered
            // as showcontext may touch its dialog, so a background screen's request never shows or
            // dismisses a dialog.
            if (XutilsHttpPost.this.context!=showcontext){
                L.d("当前context不是显示窗口~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                return;
            }
            switch (msg.what){
                case 0:
                    // A non-null context means the constructor built a dialog, so this check also
                    // keeps dialog from being null here.
                    if (XutilsHttpPost.this.context!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                    break;
                case 1:
                    if (XutilsHttpPost.this.context!=null&&!dialog.isShowing()){
                        dialog.setCanceledOnTouchOutside(outside);
                        dialog.show();}
                    break;
            }
        }
    };

    /*当前显示窗口的上下文，只有与之相同的context才会显示或关闭dialog*/
    public static Context showcontext=null;
    private static Context cont;

    /**
     * No dialog is created, and because context stays null the callbacks never send show or
     * dismiss messages.
     */
    public XutilsHttpPost() {
        context=null;
    }

    public XutilsHttpPost(Context context) {

        this.context = context;
        // dialog is always null at this point, so only a null context takes the early return,
        // which leaves view and dialog unset.
        if (dialog==null&&context!=null){
            dialog = new Dialog(context, R.style.customDialog);
        }else{
            return;
        }
        view = new RelativeLayout(context);
        view.setGravity(Gravity.CENTER);
        ProgressBar pb = new ProgressBar(MyApplication.getContext());
        view.addView(pb);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

    }

    public interface GetJson{
        public void getjson(JSONObject json);
    }


    /**
     * 网络请求失败时的回调接口
     * */
    public interface Failure{
        public void failure(HttpException error, String msg);
    }

    public void setFailure(Failure failure) {
        this.failure = failure;
    }

    /**
     * Maps the active network to a code: -1 for none, 1 for Wi-Fi, 3 for mobile whose extra info
     * is cmnet in any letter case, and 2 for other mobile. An active network of any other type
     * also leaves -1, which Post treats as offline.
     */
    public static int GetNetype() {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null)
        {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE)
            {
                String extraInfo = networkInfo.getExtraInfo();
                if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                    netType = 3;
                }
                else {
                    netType = 2;
                }
            }
            else if (nType == ConnectivityManager.TYPE_WIFI)
            {
                netType = 1;
            }
        }
        return netType;
    }
    public void Post(final String uri, final MParams params, final GetJson getJson){
        if (GetNetype()==-1)
        {
            ToastUtil.show("请检查网络是否开启！");
            // Here the failure callback gets a null error and an empty message, so implementations
            // must not dereference error unconditionally.
            if (failure!=null)failure.failure(null,"");
            return;
        }
        // The token is added to the caller's own params object, so it is part of whatever
        // MParams.toString later prints.
        params.add("token", UserInfo.Token);

        HttpUtils http = new HttpUtils(20*1000);
        http.send(HttpRequest.HttpMethod.POST,
                uri,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // 参数中含有token，不写入日志
                        L.d("请求路径-----》"+uri);
                        if (context!=null){
                            Message message=new Message();
                            message.what=1;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (context!=null){
                            Message message=new Message();
                            message.what=0;
                            handler.sendMessage(message);
                        }
                        L.d("返回参数》",responseInfo.result+"《");
                        // An empty body ends the request silently: getJson is not called and the
                        // failure callback is not invoked either.
                        if (responseInfo.result.length()!=0){
                            try {
                                // The try covers both parsing and getjson, so a JSONException
                                // thrown inside the caller's callback also shows the format-error
                                // toast.
                                JSONObject jsonObject=JSONObject.parseObject(responseInfo.result);
                                getJson.getjson(jsonObject);
                            }catch (JSONException e){
                                L.d("异常》",e.getMessage());
                                ToastUtil.show("返回参数格式错误");
                                L.d("请求路径-----》"+uri);
                                L.d("返回参数-----》"+responseInfo.result);
                            }
                        }else{
                            L.d("收到参数为空");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (context!=null){
                            Message message=new Message();
                            message.what=0;
                            handler.sendMessage(message);
                        }
                        if (failure!=null)failure.failure(error,msg);
                        ToastUtil.show("网络请求失败");
                        L.d("————————————————————错误信息————————————》",msg);
                        L.d("————————————————————网络请求失败errorCode————————————》", error.getExceptionCode()+"");
                    }
                });
    }

    /**
     * Builds a new BitmapUtils on each call, with disk caching on and memory caching off, so
     * repeated images are read from disk rather than kept in RAM.
     */
    public void showImg(Context context, ImageView imageview, String imgurl) {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.img_loading);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.img_fail_to_load);
        bitmapUtils.configDiskCacheEnabled(true);
        bitmapUtils.configMemoryCacheEnabled(false);

        // 不是完整地址时拼接图片服务器地址
        if (imgurl==null||imgurl.indexOf("http")==-1) {imgurl=HttpAction.imgurl_test+imgurl;}

        bitmapUtils.display(imageview, imgurl);
    }

}
