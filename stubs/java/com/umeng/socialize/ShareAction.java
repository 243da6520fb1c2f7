// Stand-in for the UMeng share SDK's ShareAction (a sign-in/share service, plain stand-in):
// open() lists the display platforms in a plain dialog whose tap calls the board listener;
// share() hands the text and image to Android's ACTION_SEND through a chooser and reports
// onStart, then onResult (or onError when nothing can take it) to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].toString();
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(displayList[which].toString()), displayList[which]);
                }
            }
        }).show();
    }

    /**
     * The whole share runs through the system chooser, so onResult fires as soon as the chooser
     * opens, before any app has sent anything, and onCancel is never called; the SDK instead hands
     * the content to the chosen platform and reports the result once that platform answers.
     */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        boolean image = media != null && media.getFile() != null;
        send.setType(image ? "image/*" : "text/plain");
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (image) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(media.getFile()));
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            activity.startActivity(Intent.createChooser(send, platform != null ? platform.toString() : null));
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
