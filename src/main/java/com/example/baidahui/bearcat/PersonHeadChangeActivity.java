/*
 * Replaces the user's avatar through a chain of activity results. The dialog starts either a
 * gallery pick or a camera capture, and onActivityResult hands either image to the system crop.
 * The cropped bitmap comes back in the result Intent; it is then written to a PNG in app storage,
 * shown and uploaded. The three request codes route each result to its step, and a successful
 * upload stores the returned face path in the shared UserInfo.Face.
 */
package com.example.baidahui.bearcat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.CircleTransform;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 更换头像：相册或拍照，裁剪为150x150后上传（setUserinfo 的 face 文件）
 */
public class PersonHeadChangeActivity extends BaseActivity {
    /**
     * Request codes that tell apart the three results arriving in onActivityResult; they only need
     * to differ from one another.
     */
    private static final int PHOTO_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    private static final int PHOTO_CLIP = 3;
    private ImageView head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_head_change);
        new TitleBuilder(this).setMiddleTitleText("更换头像")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        head = (ImageView) findViewById(R.id.person_head_img);
        // Shows the current avatar from UserInfo.Face, cut to a circle, with the default head
        // image while loading or on error.
        Glide.with(this).load(DecideHaveURLHead.setUrl(UserInfo.Face)).bitmapTransform(new CircleTransform(this))
                .error(R.mipmap.head_portrait).placeholder(R.mipmap.head_portrait).into(head);
        findViewById(R.id.person_head_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PersonHeadChangeActivity.this).setTitle("更换头像")
                        .setItems(new String[]{"选择本地照片", "拍照"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    startActivityForResult(intent, PHOTO_REQUEST);
                                } else {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // With EXTRA_OUTPUT the camera writes into the file and may
                                    // return no data Intent. That is why the result step checks
                                    // the file instead of data.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
                                    startActivityForResult(intent, CAMERA_REQUEST);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    private static File cameraFile() {
        // Returns the same path on every call, so each capture overwrites the previous head.jpg
        // and both the capture step and the result step agree on the location.
        return new File(Environment.getExternalStorageDirectory(), "head.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop returns here, leaving the avatar unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == PHOTO_REQUEST && data != null) {
            photoClip(data.getData());
        } else if (requestCode == CAMERA_REQUEST && cameraFile().exists()) {
            photoClip(Uri.fromFile(cameraFile()));
        } else if (requestCode == PHOTO_CLIP && data != null && data.getExtras() != null) {
            // The crop was asked to return data, so the 150x150 bitmap arrives in the extras under
            // "data" instead of as a file.
            Bitmap photo = data.getExtras().getParcelable("data");
            try {
                File file = new File(getFilesDir(), "head.png");
                FileOutputStream out = new FileOutputStream(file);
                // Quality 100 has no effect for PNG, which is lossless.
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // The new image is displayed at once, before the upload below has answered.
                head.setImageBitmap(photo);
                upload(file);
            } catch (IOException e) {
                ToastUtil.show("图片保存失败");
            }
        }
    }

    /**
     * 与实名认证相同的系统裁剪：1:1，150x150，结果随 Intent 返回
     */
    private void photoClip(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data puts the cropped bitmap into the result Intent's extras, which the
        // PHOTO_CLIP branch reads back.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    private void upload(File file) {
        MParams params = new MParams();
        // Attaches the saved PNG under the name face.
        params.addBodyParameter("face", file);
        new XutilsHttpPost(this).Post(HttpAction.Action.ChangePersonal, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                if (1 == obj.getInteger("success")) {
                    // Stores the server's new face path in the static UserInfo, so screens that
                    // load UserInfo.Face afterwards show the new avatar.
                    UserInfo.Face = obj.getJSONObject("data").getString("face");
                    ToastUtil.show("头像修改成功");
                } else {
                    // On failure only the server message is shown, and the preview set earlier
                    // stays.
                    ToastUtil.show(obj.getString("message"));
                }
            }
        });
    }
}
