/*
 * Shows the user's credit score from UserInfo.credooscore and offers a title-bar share button. The
 * button opens a share board limited to WeChat and WeChat Moments. Picking either platform
 * captures the score area as a bitmap, saves it to a file and shares it as an image with a fixed
 * caption. The title bar is hidden before the capture and shown again by the share listener once
 * the share succeeds, fails or is cancelled.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Utils.loadBitmapFromView;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

public class ShowScoreActivity extends BaseActivity {
    private TextView tv_score;
    private RelativeLayout layout_title;
    private boolean ISONSHOWSURFACE = true;
    private RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_score);
        initTitle();
        findView();
    }

    private void findView() {
        tv_score = (TextView) findViewById(R.id.show_score_tv_score);
        // A score of -1 is shown as 0; any other value is shown as is.
        if (-1 == UserInfo.credooscore)
            tv_score.setText("0");
        else
            tv_score.setText(UserInfo.credooscore + "");
        // The area captured as the shared image.
        layout = (RelativeLayout) findViewById(R.id.show_score_relativeforshare);
        layout_title = (RelativeLayout) findViewById(R.id.title_bar);
    }

    private void initTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowScoreActivity.this.finish();
            }
        }).setRightImageRes(R.mipmap.icon_share).setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareImg();
            }
        });
    }

    /**
     * The same listener is attached both to the share board and to each platform share, so the
     * title bar is restored however the share ends. It is declared final because the board's click
     * callback, which runs later, uses it.
     */
    private void ShareImg() {
        final UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtil.show("分享成功");
                layout_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                layout_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                layout_title.setVisibility(View.VISIBLE);
            }
        };
        final ShareAction shareAction = new ShareAction(ShowScoreActivity.this);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The board only lists WeChat and WeChat Moments, so the else branch handles
                // Moments. Both branches are otherwise identical.
                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.show("分享中，请稍后");
                    // The title bar is hidden before the bitmap is taken, and umShareListener
                    // makes it visible again.
                    layout_title.setVisibility(View.INVISIBLE);
                    Bitmap bitmap = loadBitmapFromView.loadBitmapFromView(layout);
                    File bitmapfile = loadBitmapFromView.saveBitmap(ShowScoreActivity.this,bitmap);
                    UMImage umImage = new UMImage(ShowScoreActivity.this, bitmapfile);
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withText("看看你的信用值有多高？").setCallback(umShareListener).withMedia(umImage).share();
                } else {
                    ToastUtil.show("分享中，请稍后");
                    layout_title.setVisibility(View.INVISIBLE);
                    Bitmap bitmap = loadBitmapFromView.loadBitmapFromView(layout);
                    File bitmapfile = loadBitmapFromView.saveBitmap(ShowScoreActivity.this,bitmap);
                    UMImage umImage = new UMImage(ShowScoreActivity.this, bitmapfile);
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("看看你的信用值有多高？").withMedia(umImage).setCallback(umShareListener).share();
                }
            }
        }).setCallback(umShareListener).open();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, so the share SDK gets the result of any
        // screen it launched.
        UMShareAPI.get(ShowScoreActivity.this).onActivityResult(requestCode, resultCode, data);
    }


}
