/*
 * First step of real-name verification: it collects a name, shop name and ID number plus three ID
 * photos, checks them, and uploads everything to the NameAuthentication action. Each photo slot
 * opens a chooser for gallery or camera. The chosen image goes through the system crop activity,
 * and the returned 150x150 bitmap is shown in its slot and saved to a file in internal storage.
 * Tapping next validates the ID and builds the Intent for RealName02Activity carrying the name and
 * ID pieces, then uploads. That Intent starts only when the server answers code 200.
 * choseImageView, set when a slot is tapped, decides which slot and file receive the cropped
 * bitmap.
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
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.IDCardUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;

/**
 * 实名认证的第一步
 */
public class RealName01Activity extends BaseActivity {

    //    证件图片
    ImageView iv_id01_realname_no;
    ImageView iv_id02_realname_no;
    ImageView iv_id03_realname_no;
    //    下一步
    Button btn_get_realname_no;
    EditText et_name_realname_no;
    EditText et_shopname_realname_no;
    EditText et_id_realname_no;
    /**
     * name, storeName and IDcards are filled from the views inside realNamePostHttp, right before
     * the request is built.
     */
    String name;
    String storeName;
    String IDcards;

    //    intent 对象，在下一步操作中使用
    Intent intent;

    //    是否判断当前用户输入时都是正确的
    boolean isPutIn = false;
    // 使用照相机拍照获取图片
    private static final int CAMERA_REQUEST = 2;
    // 使用相册中的图片
    protected static final int CHOOSE_PICTURE = 0;
    // 裁剪图片  截取若干图片
    private static final int CROP_SMALL_PICTURE = 2;
    /* 用来标识请求裁剪图片的activity */
    private static final int PHOTO_CLIP = 3;
    /**
     * PHOTO_REQUEST (gallery), CAMERA_REQUEST and PHOTO_CLIP (crop) are the startActivityForResult
     * codes that onActivityResult switches on.
     */
    private static final int PHOTO_REQUEST = 1;
    /**
     * CHOOSE_PICTURE and TAKE_PICTURE are not request codes but dialog item indexes 0 and 1,
     * matching the item order in showChoosePicDialog.
     */
    protected static final int TAKE_PICTURE = 1;
    public static boolean notChangeActivity = true;
    //    保存后的图片文件
    File file01;
    /**
     * file01, file02 and file03 stay null until a cropped photo for that slot is saved, and
     * realNamePostHttp refuses to upload while any of them is null.
     */
    File file02;
    File file03;
    /**
     * Holds "iv_id01", "iv_id02" or "iv_id03" for the slot tapped last, and is read when the crop
     * result arrives.
     */
    String choseImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_01);
        setTitle();
        initialize();
    }

    /**
     * Returns the built title view, though onCreate does not use the return value.
     */
    public View setTitle() {
        return new TitleBuilder(this)
                .setMiddleTitleText("实名认证")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }


    public void initialize() {
//        图片
        iv_id01_realname_no = (ImageView) findViewById(R.id.iv_id01_realname_no);
        iv_id02_realname_no = (ImageView) findViewById(R.id.iv_id02_realname_no);
        iv_id03_realname_no = (ImageView) findViewById(R.id.iv_id03_realname_no);

        btn_get_realname_no = (Button) findViewById(R.id.btn_get_realname_no);

        et_name_realname_no = (EditText) findViewById(R.id.et_name_realname_no);
        et_shopname_realname_no = (EditText) findViewById(R.id.et_shopname_realname_no);
        et_id_realname_no = (EditText) findViewById(R.id.et_id_realname_no);

        // The custom key listener limits typed characters to digits and X, and shows a phone-style
        // keypad.
        et_id_realname_no.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
//  数字输入
                return InputType.TYPE_CLASS_PHONE;
            }
            @Override
            protected char[] getAcceptedChars() {
//  只允许输入身份证号的字符
                char[] c = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0','X'};
                return c;
            }
        });
//        下一步实例化
        btn_get_realname_no.setOnClickListener(new View.OnClickListener() {
            boolean isID;

            @Override
            public void onClick(View v) {
                try {
                    // IDCardUtil.IDCardValidate decides validity. A ParseException it throws is
                    // caught below and only printed, so the tap then has no visible effect.
                    isID = IDCardUtil.IDCardValidate(et_id_realname_no.getText().toString());
                    if (isID == true) {
                        // Worked example: for an 18-character ID, substring(0, 3) keeps characters
                        // 0 to 2 and substring(18 - 3) keeps characters 15 to 17. These first and
                        // last three characters go to the next step.
                        String id_realname_bingen = et_id_realname_no.getText().toString().substring(0, 3);
                        L.d("身份证前三位信息"+id_realname_bingen);
                        int id_length = et_id_realname_no.getText().toString().length();
                        String id= et_id_realname_no.getText().toString();
                        String id_realname_end = et_id_realname_no.getText().toString().substring(id_length - 3);
                        L.d("身份证前三位信息"+id_realname_end);
                        // The name check runs only after the ID passes, so an invalid ID is
                        // reported first.
                        if (et_name_realname_no.getText().toString().isEmpty()) {
                            ToastUtil.show("请输入真实姓名");
                            return;
                        }
                        // substring(1) drops the first character, so a three-character name yields
                        // its last two; the empty check above keeps this call from throwing.
                        String name_lastname = et_name_realname_no.getText().toString().substring(1);
                        String name_realname = et_name_realname_no.getText().toString();
                        String shopname_realname = et_shopname_realname_no.getText().toString();
//                        等待下一次操作,并且传递姓名和身份证号
                        intent = new Intent(RealName01Activity.this, RealName02Activity.class);
                        // The Intent is kept in a field because the network callback in
                        // realNamePostHttp starts it later; nothing starts it if the upload is
                        // refused or not accepted.
                        intent.putExtra("doWhat","1");
                        intent.putExtra("id", id);
                        intent.putExtra("id_bingen", id_realname_bingen);
                        intent.putExtra("id_end", id_realname_end);
                        intent.putExtra("lastname", name_lastname);
                        intent.putExtra("realname", name_realname);

                        // The photo files and the view texts are read again inside
                        // realNamePostHttp.
                        realNamePostHttp();
                    } else {
                        ToastUtil.show("请正确输入您的身份证号");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


//        点击任何一张图片时，都进行操作，
        iv_id01_realname_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AlertDialog show() returns before the user picks, so the slot is recorded before
                // any result can arrive.
                showChoosePicDialog();
                choseImageView = "iv_id01";
            }
        });
        iv_id02_realname_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePicDialog();
                choseImageView = "iv_id02";
            }
        });
        iv_id03_realname_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePicDialog();
                choseImageView = "iv_id03";
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This clears the static flag on MyFragmentActivity, not this class's own
        // notChangeActivity; it is the same flag set before the gallery or camera is opened.
        MyFragmentActivity.notChangeActivity = false;
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST:
                // Without returned data there is no Uri to crop, so the flow stops here.
                if (data != null) {
                    Uri uri = data.getData();
                    photoClip(uri);
                }
                break;
            // The camera writes to hand.jpg via EXTRA_OUTPUT, so data is not read, and only
            // RESULT_OK continues.
            case CAMERA_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        File file = new File(Environment
                                .getExternalStorageDirectory() + "/hand.jpg");
                        if (file.exists()) {
                            photoClip(Uri.fromFile(file));
                        }
                        break;
                }
                break;
//         点击任何一张图片，等待图片获取
            case PHOTO_CLIP:
                // The crop request sets return-data, so the bitmap arrives in the "data" extra
                // rather than in a file.
                if (data != null) {
                    // 获得图片数据,并且转换成桶bitmap。
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        // Each slot both shows the bitmap and saves it. An IOException from saving
                        // is printed, and that slot's file field keeps its earlier value, which is
                        // null on a first attempt, so the upload check still blocks.
                        switch (choseImageView) {
                            case "iv_id01":
                                iv_id01_realname_no.setImageBitmap(photo);
                               try{ file01 = saveMyBitmap("iv_id01", photo);}catch (IOException e){
                                   e.printStackTrace();
                               }
                                break;
                            case "iv_id02":
                                iv_id02_realname_no.setImageBitmap(photo);
                                try{ file02 = saveMyBitmap("iv_id02", photo);}catch (IOException e){
                                    e.printStackTrace();}
                                break;
                            case "iv_id03":
                                iv_id03_realname_no.setImageBitmap(photo);
                            try{    file03 = saveMyBitmap("iv_id03", photo);
                            }catch (IOException e){
                                e.printStackTrace();}
                                break;
                        }
                    }
                }
        }
    }

    /**
     * Item order matters: index 0 is the gallery and 1 the camera, matched through CHOOSE_PICTURE
     * and TAKE_PICTURE. Cancel has no listener and only closes the dialog.
     */
    protected void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加图片");
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        // The shared flag on MyFragmentActivity is set to false before another
                        // activity takes the foreground.
                        MyFragmentActivity.notChangeActivity = false;
                        getPhoto();
                        break;
                    case TAKE_PICTURE: // 拍照
                        MyFragmentActivity.notChangeActivity = false;
                        getCamera();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 手机自带的图片取得
     */
    private void getPhoto() {
        // The picked image's content Uri comes back as the result data, and onActivityResult hands
        // it to photoClip.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * 开启照相机
     */
    private void getCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // This path must match the one read in onActivityResult's CAMERA_REQUEST case.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "hand.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * 及获取图片提取相应的省略图
     *
     * @param uri
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 with outputX and outputY of 150 ask for a square 150x150
        // result. return-data true puts that bitmap in the result extras read under PHOTO_CLIP.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /*
* 保存图片文件，文件名为 bitName
*/
    public File saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        // Each slot writes a fixed file name in the app's internal files directory, so picking
        // again for the same slot overwrites the earlier image.
        File file = new File(getFilesDir(), bitName + ".jpg");
        // createNewFile returns false when the file already exists; the FileOutputStream below
        // truncates it either way.
        file.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality of 100 is ignored and the file holds PNG bytes despite
        // its .jpg name.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //    向服务器请求传参数
    public void realNamePostHttp() {

        // All three photos must be saved before anything is sent. The toast is the only feedback,
        // and the Intent built by the caller is kept but not started.
        if (file01 == null || file02 == null || file03 == null) {
            ToastUtil.show("请上传身份证照片");
            return;
        }
        name = et_name_realname_no.getText().toString();
        storeName = et_shopname_realname_no.getText().toString();
        IDcards = et_id_realname_no.getText().toString();
//        提交图片，自己的商店名，自己的姓名
        MParams params = new MParams();
        params.add("name", name);
        // Parameter keys go out exactly as written; changing a spelling changes which field the
        // request carries.
        params.add("id_cadr", IDcards);
        params.add("businesses_name", storeName);
        // The slot 01, 02 and 03 files go under the front, contrary and hand keys respectively.
        params.addBodyParameter("id_cadr_front", file01);
        params.addBodyParameter("id_cadr_contrary", file02);
        params.addBodyParameter("id_cadr_hand", file03);

        L.d("SIZE请求打印id_cadr_front:" + file01.length());
        L.d("SIZE请求打印id_cadr_contrary:" + file02.length());
        L.d("SIZE请求打印id_cadr_hand:" + file03.length());
        L.d("请求打印name:" + name);
        L.d("请求打印storeName:" + storeName);
        L.d("请求打印IDcards:" + IDcards);

        // 上传被受理后进入审核中页面
        new XutilsHttpPost().Post(HttpAction.Action.NameAuthentication, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // Only code 200 moves on to RealName02Activity; any other reply leaves the user on
                // this screen with no message.
                if (obj.getInteger("code") == 200) {
                    startActivity(intent);
                }
            }
        });
    }
}
