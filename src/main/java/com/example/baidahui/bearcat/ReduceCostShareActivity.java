/*
 * Share page that shows the signed-in user's name and avatar from the static UserInfo fields and a
 * QR code of a register link carrying the user's id. The avatar is loaded asynchronously by xUtils
 * BitmapUtils, with a placeholder and a failure image, disk caching on and memory caching off.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Utils.CreateQRImageUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.BitmapUtils;

public class ReduceCostShareActivity extends BaseActivity{

    ImageView iv_QR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reduce_cost_share);
        initTitle();

        TextView text_name=(TextView) findViewById(R.id.cost_name);
        text_name.setText(UserInfo.Name);
        ImageView img_header=(ImageView)findViewById(R.id.cost_img);
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        //设置默认加载图片
        bitmapUtils.configDefaultLoadingImage(R.mipmap.img_loading);
        //设置图片加载失败图片
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.img_fail_to_load);
        //设置磁盘缓存
        bitmapUtils.configDiskCacheEnabled(true);
        //设置内存缓存
        bitmapUtils.configMemoryCacheEnabled(false);
        final String url;
        // A Face value that contains "http" anywhere is used as a full URL. Any other value is
        // treated as a path and appended to a fixed server prefix.
        if (UserInfo.Face!=null&&UserInfo.Face.indexOf("http")!= -1){
            url=UserInfo.Face;
        }else {
            url="http://cache.example/xmxy"+UserInfo.Face;
        }
        bitmapUtils.display(img_header, url);
        // The layout is made visible only after the name and the avatar request are set up.
        findViewById(R.id.cost_layout).setVisibility(View.VISIBLE);
        creatQRpicture();
    }

    private void initTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("分享二维码").build();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Encodes HttpAction.imgurl plus "register?id=" and UserInfo.id into a 500 by 500 QR image,
     * then reads the bitmap back from the same utility. Because of this, the create call has to
     * come before getQR_Bitmap.
     */
    public void creatQRpicture(){
        iv_QR=(ImageView)findViewById(R.id.iv_money_reduce_cost_share_ewm);
        // A negative padding of 20 on each side lets the image draw past the view's edges.
        iv_QR.setPadding(-20,-20,-20,-20);
        //加载要二维码的文本，生成二维码
        CreateQRImageUtil.createQRImage(HttpAction.imgurl+"register?id="+ UserInfo.id,500,500);
        iv_QR.setImageBitmap(CreateQRImageUtil.getQR_Bitmap());
    }
}
