/*
 * Lets the user write a filing text and attach pictures, then posts them under the category from
 * the intent extra "Supervision". Each picked image is copied into the cache folder, and its path
 * is appended to images. The grid adapter is then refreshed with an array of those paths; the cell
 * after the last image picks a new one. submit checks for non-empty text and builds MParams with
 * type, text and one file part per image. It posts them to setSupervise through XutilsHttpPost and
 * closes the screen only when the server reports success 1.
 */
package com.example.baidahui.bearcat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Adapter.SupervisionAdapter;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交备案：文字与最多9张图片，类别为 UploadingSupervisionActivity 传入的 "Supervision"（1~8）
 */
public class SubmitSupervisionActivity extends BaseActivity {
    /**
     * Request code that onActivityResult uses to recognise the gallery result.
     */
    private static final int PHOTO_REQUEST = 1;
    /**
     * Local file paths in pick order; an entry's index is both its grid position and its upload
     * part number.
     */
    private final List<String> images = new ArrayList<>();
    private SupervisionAdapter adapter;
    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_supervision);
        new TitleBuilder(this).setMiddleTitleText("提交备案")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        text = (EditText) findViewById(R.id.submit_supervision_text);
        GridView grid = (GridView) findViewById(R.id.submit_supervision_grid);
        // Starts with no images, so position 0 is the add cell at first.
        adapter = new SupervisionAdapter(this, new String[0]);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格为添加图片
                if (position == images.size()) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST);
                }
            }
        });
        findViewById(R.id.submit_supervision_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick, and results that carry no content URI.
        if (requestCode != PHOTO_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        // 复制为本地文件，ImageLoader 按路径加载
        File file = new File(getCacheDir(), "supervision_" + images.size() + ".jpg");
        // The file name uses the current count, e.g. the first image is supervision_0.jpg and the
        // second supervision_1.jpg. A failed copy adds nothing, so the next try reuses the same
        // name.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException | NullPointerException e) {
            ToastUtil.show("图片读取失败");
            return;
        }
        // Only images whose copy finished are added.
        images.add(file.getPath());
        // The adapter receives a fresh array snapshot of all paths after each addition.
        adapter.notifyDataSetChanged(images.toArray(new String[images.size()]));
    }

    private void submit() {
        // Trimmed, so text of only spaces counts as empty and is rejected.
        String content = text.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.show("请输入内容");
            return;
        }
        MParams params = new MParams();
        // Sends 0 as the type if the extra is missing.
        params.add("type", String.valueOf(getIntent().getIntExtra("Supervision", 0)));
        params.add("text", content);
        for (int i = 0; i < images.size(); i++) {
            // Parts are named img0, img1 and so on, in the order the images were picked.
            params.addBodyParameter("img" + i, new File(images.get(i)));
        }
        new XutilsHttpPost(this).Post(HttpAction.Action.setSupervise, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                ToastUtil.show(obj.getString("message"));
                // The server message is shown either way; on any value other than 1 the screen
                // stays open so the user can resubmit.
                if (1 == obj.getInteger("success")) {
                    finish();
                }
            }
        });
    }
}
