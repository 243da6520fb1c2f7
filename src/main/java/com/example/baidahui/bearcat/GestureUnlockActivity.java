/*
 * Gates entry behind a gesture pattern stored in the private unlock preferences as a JSON array of
 * integers. When nothing is stored, the lock view is left unanswered and a prompt asks the user to
 * set a pattern. Otherwise the stored pattern is passed to the lock view as its answer. Lock view
 * callbacks update the prompt text and save a newly confirmed pattern. On a match they either
 * close back to the caller or open the main fragment screen.
 */
package com.example.baidahui.bearcat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.MyApplication;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Widget.GestureLockViewGroup;

public class GestureUnlockActivity extends BaseActivity {

    private GestureLockViewGroup mGestureLockViewGroup;
    private TextView gesture_text_0,gesture_text_1;
    /**
     * Mode flag set in onCreate: 1 when no pattern is saved and 0 when one is loaded. It is
     * static, so its value persists across instances.
     */
    public static int type = 0;
    /**
     * Static flag read on a match. When true, this screen just closes so the caller resumes; when
     * false, MyFragmentActivity is opened first.
     */
    public static boolean isHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting needs API 21. Errors here are only printed, so the screen still
        // loads.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.silvery));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_gesture_unlock);
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
        gesture_text_0 = (TextView) findViewById(R.id.gesture_text_0);
        gesture_text_1 = (TextView) findViewById(R.id.gesture_text_1);

        SharedPreferences sharedPreferences = getSharedPreferences("unlock", Context.MODE_PRIVATE);
        // The default "[]" makes a first launch parse to an empty array, which selects the setup
        // prompt below.
        String unlock = sharedPreferences.getString("unlock", "[]");
        JSONArray jsonarray = JSON.parseArray(unlock);

        if (jsonarray.size() == 0) {
            gesture_text_1.setText("请设置手势密码");
            type = 1;
        } else {
            type = 0;
            int[] answer = new int[jsonarray.size()];
            for (int i = 0; i < jsonarray.size(); i++) {
                answer[i] = jsonarray.getInteger(i);
            }
            mGestureLockViewGroup.setAnswer(answer);
        }

        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onUnmatchedExceedBoundary() {
                gesture_text_1.setText("手势错误，请稍后再试");
            }

            @Override
            public void onGestureEvent(boolean matched) {
                // The view is reset before anything else, so the drawn path is cleared whether or
                // not the gesture matched.
                mGestureLockViewGroup.reset();
                if (matched) {
                    if (isHome){
                        finish();
                    }else {
                        startActivity(new Intent(GestureUnlockActivity.this, MyFragmentActivity.class));
                        finish();
                    }
                } else {
                    gesture_text_1.setText("手势错误，还有" + mGestureLockViewGroup.GetmTryTimes() + "次机会！");
                }
            }

            @Override
            public void onBlockSelected(int cId) {
                // Codes -5 to -1 arrive from the lock view while a pattern is being set or
                // retried. Codes not listed here leave the prompt unchanged.
                switch (cId) {
                    case -5:
                        gesture_text_1.setText("请输入新密码");
                        break;
                    case -4:
                        gesture_text_1.setText("请再次输入密码");
                        break;
                    case -3:
                        gesture_text_1.setText("密码设置成功");
                        // The confirmed answer is stored as a JSON array string, in the same
                        // format onCreate parses; for example, pattern {1, 4, 7} is saved as
                        // [1,4,7]. commit writes synchronously before the main screen is opened.
                        JSONArray jsonArray = new JSONArray();
                        for (int id : mGestureLockViewGroup.getAnswer()) jsonArray.add(id);
                        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("unlock", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("unlock", jsonArray.toString());
                        L.d("保存密码", jsonArray.toString());
                        editor.commit();
                        startActivity(new Intent(GestureUnlockActivity.this, MyFragmentActivity.class));
                        finish();
                        break;
                    case -2:
                        gesture_text_1.setText("两次密码不相同，请重新设置");
                        break;
                    case -1:
                        gesture_text_1.setText("还有" + mGestureLockViewGroup.GetmTryTimes() + "次机会！");
                        break;
                }
            }
        });

    }
}
