/*
 * Lets a store owner edit the store's profile: three photos, an introduction, a notice, a phone
 * number, a province and city region, and an address returned from a map screen. onCreate looks up
 * and wires the views in setInIt and doWhat, then setImage loads the current profile from the
 * ListStore action into the image views and as hints in the text fields. Tapping a photo records
 * its slot tag in choseImageView, and that shared tag carries through the gallery or camera
 * request, the square crop request and the final save, so one slot's flow must finish before
 * another slot is chosen. Cropped bitmaps saved to external storage become file01 to file03, which
 * storePostHttp attaches along with the text fields to the AddStore post.
 */
package com.example.baidahui.bearcat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.PickerView;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StoreManageActivity extends BaseActivity {
    /**
     * xUtils image loader created in onCreate; setImage uses it to show the server's photo URLs in
     * the three image views.
     */
    BitmapUtils bitmapUtils;
    private ImageView imageView01, imageView02, imageView03;
    private EditText et_introduce, et_notice, et_phone;
    /**
     * The three URL fields are filled from the ListStore response; the other three hold the
     * trimmed input that storePostHttp posts.
     */
    String imageLurl, imageRurl, imageMurl, introduce, notice, phoneNumember;
    /**
     * Each stays null until a crop for its slot is saved; storePostHttp attaches only the non-null
     * ones, as photoL, photoM and photoR for slots 01, 02 and 03.
     */
    File file01, file02, file03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manage);
        bitmapUtils = new BitmapUtils(this);
        setTitle();
        // setInIt must run before doWhat and setImage, because both use the view fields it
        // assigns.
        setInIt();
        doWhat();
        setImage();
    }

    /***
     * 标题部分
     */
    public View setTitle() {
        // onCreate ignores the returned view; the left control just finishes the activity.
        return new TitleBuilder(this)
                .setMiddleTitleText("服务站设置")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    /***
     * 初始化
     */
    private PickerView pickerView0, pickerView1;
    /**
     * Container of the two pickers; tapping the region text shows it, and either the confirm or
     * the cancel control hides it again.
     */
    private View layout;
    private TextView textView;
    private EditText src;
    private Button buttonPublish;

    public void setInIt() {
        imageView01 = (ImageView) findViewById(R.id.iv_store_pic01);
        imageView02 = (ImageView) findViewById(R.id.iv_store_pic02);
        imageView03 = (ImageView) findViewById(R.id.iv_store_pic03);
        et_introduce = (EditText) findViewById(R.id.et_store_introduce);
        et_notice = (EditText) findViewById(R.id.et_store_notice);
        et_phone = (EditText) findViewById(R.id.et_store_phoneNum);
        buttonPublish = (Button)findViewById(R.id.btn_goto_next);
        pickerView0 = (PickerView) findViewById(R.id.store_manage_picker0);
        // The first picker holds provinces; the second starts with the def array and is refilled
        // by addshi each time a province is selected.
        pickerView0.setData(getResources().getStringArray(R.array.province));
        pickerView1 = (PickerView) findViewById(R.id.store_manage_picker1);
        pickerView1.setData(getResources().getStringArray(R.array.def));
        layout = findViewById(R.id.store_manage_pickl);
        textView = (TextView) findViewById(R.id.store_manage_text);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (layout.getVisibility() == View.GONE)
                    layout.setVisibility(View.VISIBLE);
            }
        });
        pickerView0.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Each selection replaces the city list, e.g. choosing 北京 loads R.array.北京, and
                // choosing 请选择 goes back to def.
                pickerView1.setData(addshi(text));
            }
        });
        findViewById(R.id.store_manage_pickt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A region is accepted only when neither picker shows the placeholder 请选择;
                        // the province and city are then joined into one string, e.g. 河北 plus a
                        // city name, and the picker closes.
                        if (pickerView0.getText().equals("请选择")
                                || pickerView1.getText().equals("请选择"))
                            ToastUtil.show("请正确选择地区");
                        else {
                            textView.setText(pickerView0.getText() + pickerView1.getText());
                            layout.setVisibility(View.GONE);
                        }
                    }

                });
        findViewById(R.id.store_manage_pickf).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.setVisibility(View.GONE);
                    }
                });
        src = (EditText) findViewById(R.id.store_src);
        findViewById(R.id.back_to_src).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreManageActivity.this, MapBsckSrcActivity.class);
                // Request code 1102 is matched in onActivityResult, which copies the returned msg
                // extra into src.
                startActivityForResult(intent, 1102);
            }
        });
    }

    /***
     * 点击事件
     */
    public void doWhat() {
        imageView01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The slot tag is stored before the dialog opens because the camera file path, the
                // crop result and the saved file name all read it later.
                choseImageView = "imageView01";
                showChoosePicDialog();
            }
        });
        imageView02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                choseImageView = "imageView02";
                showChoosePicDialog();
            }
        });
        imageView03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                choseImageView = "imageView03";
                showChoosePicDialog();
            }
        });
        buttonPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                storePostHttp();
            }
        });
    }

    /* 请求码 */
    private static final int PHOTO_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    private static final int PHOTO_CLIP = 3;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Holds the tag of the slot being edited: imageView01, imageView02 or imageView03.
     */
    private String choseImageView;
    /**
     * CHOOSE_PICTURE and TAKE_PICTURE are the positions 0 and 1 of the items array in
     * showChoosePicDialog, not request codes.
     */
    protected static final int TAKE_PICTURE = 1;
    protected static final int CHOOSE_PICTURE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the same MyFragmentActivity flag that showChoosePicDialog clears before
        // launching, this time on every result that comes back.
        MyFragmentActivity.notChangeActivity=false;
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent ends handling for every request code except the camera, which
        // writes to EXTRA_OUTPUT and normally returns no Intent.
        if (data != null || requestCode == CAMERA_REQUEST) {
            switch (requestCode) {
                case PHOTO_REQUEST:
                    if (data != null) {
                        Uri uri = data.getData();
                        // The picked image's Uri goes straight into the crop request, so the
                        // gallery path runs pick, then crop, then save.
                        photoClip(uri);
                    }
                    break;
                case CAMERA_REQUEST:
                    switch (resultCode) {
                        case RESULT_OK:
                            // Rebuilds the path getCamera passed as EXTRA_OUTPUT, e.g. <external
                            // storage>/imageView01store.jpg; it is cropped only if the camera
                            // actually wrote that file.
                            File file = new File(Environment
                                    .getExternalStorageDirectory()
                                    + "/"
                                    + choseImageView + "store.jpg");
                            if (file.exists()) {
                                photoClip(Uri.fromFile(file));
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                case PHOTO_CLIP:
                    // PHOTO_CLIP 裁剪
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Because photoClip sets return-data, the crop result carries the
                            // 150x150 bitmap itself under the data extra.
                            Bitmap photo = extras.getParcelable("data");

                            // 1.准备上传的文件
                            int index;
                            // Maps the slot tag to an index; any other tag gives -1, which matches
                            // no case below, so nothing is shown or saved.
                            switch (choseImageView) {
                                case "imageView01":
                                    index = 0;
                                    break;
                                case "imageView02":
                                    index = 1;
                                    break;
                                case "imageView03":
                                    index = 2;
                                    break;
                                default:
                                    index = -1;
                            }
                            switch (index) {
                                case 0:
                                    // The preview updates before saving, so it still shows the new
                                    // crop even if saveMyBitmap throws and file01 keeps its
                                    // previous value.
                                    imageView01.setImageBitmap(photo);
                                    try {
                                        file01 = saveMyBitmap("imageView01", photo);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1:
                                    imageView02.setImageBitmap(photo);
                                    try {
                                        file02 = saveMyBitmap("imageView02", photo);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    imageView03.setImageBitmap(photo);
                                    try {
                                        file03 = saveMyBitmap("imageView03", photo);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }

                        }
                    }
                    break;
                case 1102:
                    // data is non-null here, since the outer check lets a null Intent through only
                    // for CAMERA_REQUEST.
                    String msg = data.getStringExtra("msg");
                    src.setText(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /***
     * 弹出图片选择框
     */
    protected void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加图片");
        // The item order must match CHOOSE_PICTURE (0) and TAKE_PICTURE (1), which the listener
        // switches on.
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        MyFragmentActivity.notChangeActivity=false;
                        getPhoto();
                        break;
                    case TAKE_PICTURE: // 拍照
                        MyFragmentActivity.notChangeActivity=false;
                        getCamera();
                        break;
                }
            }
        });
        builder.show();
    }

    private void getPhoto() {
        // 调用相册
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType replaces the data set in the constructor and adds an image MIME type, so
        // only images are offered for picking.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    private void getCamera() {
        // The camera writes to the slot tag plus store.jpg, a different name from the
        // imageView0N.jpg that saveMyBitmap writes, so the raw photo and its crop do not overwrite
        // each other.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), choseImageView + "store.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    private void photoClip(Uri uri) {
        // 裁剪照片的Activity
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");//调用系统剪切图片
        intent.putExtra("crop", "true");//启动裁剪
        intent.putExtra("aspectX", 1);// 宽高比1:1，输出150x150
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);//返回数据直接让intent携带
        // The result returns under PHOTO_CLIP with choseImageView unchanged, so the crop lands in
        // the slot that was tapped.
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /***
     * 创建本地图片文件
     */
    public File saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        // The path depends only on the slot tag, e.g. <external storage>/imageView02.jpg, so a new crop for
        // a slot overwrites the last one. createNewFile simply returns false when the file already
        // exists.
        File f = new File(Environment.getExternalStorageDirectory(), bitName + ".jpg");
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Writes PNG data at full quality into the .jpg-named file, then flushes and closes it
        // before the File is returned for upload.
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
        return f;
    }
    /**
     * 提交服务站信息
     */
    public void storePostHttp(){
        // The values are read at click time, so empty fields are sent as empty strings; the hints
        // set by setImage are not text and are never posted.
        introduce = et_introduce.getText().toString().trim();
        notice = et_notice.getText().toString().trim();
        phoneNumember = et_phone.getText().toString().trim();

        MParams params = new MParams();
        params.add("introduce",introduce);
        params.add("notice",notice);
        params.add("phone_number",phoneNumember);
        // Only slots with a saved crop are uploaded as multipart files; untouched slots are left
        // out of the request entirely.
        if (file01 != null) {
            params.addBodyParameter("photoL", file01);
        }
        if (file02 != null) {
            params.addBodyParameter("photoM", file02);
        }
        if (file03 != null) {
            params.addBodyParameter("photoR", file03);
        }

        new XutilsHttpPost().Post(HttpAction.Action.AddStore, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // Code 200 shows the success toast; any other code shows a failure toast and logs
                // the server's message.
                if(obj.getInteger("code") ==200){

                    ToastUtil.show("店铺信息管理成功！");
                }else {
                    ToastUtil.show("请求失败！");
                    L.d("请求失败打印message"+obj.getString("message"));
                }
            }
        });
    }

    /***
     * 获取后台数据填充
     */
    public void setImage() {
        MParams params = new MParams();
        // Posts with no parameters; the response is expected to carry the store's photos and texts
        // at its top level.
        new XutilsHttpPost().Post(HttpAction.Action.ListStore, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // On code 200 photoL goes to imageView01, photoM to imageView02 and photoR to
                // imageView03, the same pairing storePostHttp uses on upload; the texts become
                // hints, so the fields stay empty until the user types.
                if (obj.getInteger("code") == 200) {
                    L.d("获取店铺信息请求成功打印message" + obj.getString("message"));
                    imageRurl = obj.getString("photoR");
                    imageLurl = obj.getString("photoL");
                    imageMurl = obj.getString("photoM");
                    L.d("获取店铺信息请求成功打印message" + obj.getString("introduce"));
                    L.d("获取店铺信息请求成功打印message" + obj.getString("notice"));
                    L.d("获取店铺信息请求成功打印message" + obj.getString("phone_number"));
                    bitmapUtils.display(imageView01,imageLurl);
                    bitmapUtils.display(imageView02,imageMurl);
                    bitmapUtils.display(imageView03,imageRurl);
                    et_introduce.setHint(obj.getString("introduce"));
                    et_notice.setHint(obj.getString("notice"));
                    et_phone.setHint(obj.getString("phone_number"));
                } else {
                    L.d("获取店铺信息请求成功打印message" + obj.getString("message"));
                }

            }
        });
    }

    /**
     * Maps a province name from the first picker to its city string-array resource by exact match;
     * the placeholder 请选择 maps back to def, and an unmatched name yields an empty array.
     */
    private String[] addshi(String shi) {
        String[] list;
        if (shi.equals("请选择"))
            list = getResources().getStringArray(R.array.def);
        else if (shi.equals("北京"))
            list = getResources().getStringArray(R.array.北京);
        else if (shi.equals("天津"))
            list = getResources().getStringArray(R.array.天津);
        else if (shi.equals("河北"))
            list = getResources().getStringArray(R.array.河北);
        else if (shi.equals("山西"))
            list = getResources().getStringArray(R.array.山西);
        else if (shi.equals("内蒙古"))
            list = getResources().getStringArray(R.array.内蒙古);
        else if (shi.equals("辽宁"))
            list = getResources().getStringArray(R.array.辽宁);
        else if (shi.equals("吉林"))
            list = getResources().getStringArray(R.array.吉林);
        else if (shi.equals("黑龙江"))
            list = getResources().getStringArray(R.array.黑龙江);
        else if (shi.equals("上海"))
            list = getResources().getStringArray(R.array.上海);
        else if (shi.equals("江苏"))
            list = getResources().getStringArray(R.array.江苏);
        else if (shi.equals("浙江"))
            list = getResources().getStringArray(R.array.浙江);
        else if (shi.equals("安徽"))
            list = getResources().getStringArray(R.array.安徽);
        else if (shi.equals("福建"))
            list = getResources().getStringArray(R.array.福建);
        else if (shi.equals("江西"))
            list = getResources().getStringArray(R.array.江西);
        else if (shi.equals("山东"))
            list = getResources().getStringArray(R.array.山东);
        else if (shi.equals("河南"))
            list = getResources().getStringArray(R.array.河南);
        else if (shi.equals("湖北"))
            list = getResources().getStringArray(R.array.湖北);
        else if (shi.equals("湖南"))
            list = getResources().getStringArray(R.array.湖南);
        else if (shi.equals("广东"))
            list = getResources().getStringArray(R.array.广东);
        else if (shi.equals("广西"))
            list = getResources().getStringArray(R.array.广西);
        else if (shi.equals("海南"))
            list = getResources().getStringArray(R.array.海南);
        else if (shi.equals("重庆"))
            list = getResources().getStringArray(R.array.重庆);
        else if (shi.equals("四川"))
            list = getResources().getStringArray(R.array.四川);
        else if (shi.equals("贵州"))
            list = getResources().getStringArray(R.array.贵州);
        else if (shi.equals("云南"))
            list = getResources().getStringArray(R.array.云南);
        else if (shi.equals("西藏"))
            list = getResources().getStringArray(R.array.西藏);
        else if (shi.equals("陕西"))
            list = getResources().getStringArray(R.array.陕西);
        else if (shi.equals("甘肃"))
            list = getResources().getStringArray(R.array.甘肃);
        else if (shi.equals("青海"))
            list = getResources().getStringArray(R.array.青海);
        else if (shi.equals("宁夏"))
            list = getResources().getStringArray(R.array.宁夏);
        else if (shi.equals("新疆"))
            list = getResources().getStringArray(R.array.新疆);
        else if (shi.equals("台湾"))
            list = getResources().getStringArray(R.array.台湾);
        else if (shi.equals("香港"))
            list = getResources().getStringArray(R.array.香港);
        else if (shi.equals("澳门"))
            list = getResources().getStringArray(R.array.澳门);
        else
            list = new String[]{};
        return list;
    }

}
