/*
 * A countdown button. A click while idle calls starThread, greys the button and starts a worker
 * that posts one message per second. The handler shows the remaining seconds and, at zero,
 * restores the look and text and calls stopThread. remainingSeconds is shared by the worker and
 * the handler: a value equal to sleep means idle, and any other value means a countdown is
 * running. Outside click listeners are ignored; callers react through SleepListener.
 */
package com.example.baidahui.bearcat.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.L;

/**
 * 倒计时按钮
 */
public class SleepBtn extends Button {

    /**
     * Optional; every callback checks it for null.
     */
    private SleepListener listener;

    /**
     * 背景
     */
    private int background = R.drawable.button_ff7300_null;
    /**
     * 颜色
     */
    private int textColor;
    /**
     * 休眠时间
     */
    private int sleep;
    /**
     * 剩余秒数
     */
    private int remainingSeconds;
    /**
     * 按钮文字
     */
    private String text;
    /**
     * Created in init, which runs from onMeasure, so it exists only after the first measure pass.
     */
    private Handler handler;

    public void setListener(SleepListener listener) {
        this.listener = listener;
    }

    public SleepBtn(Context context) {
        this(context, null);
    }

    public SleepBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the starting label so it can be restored when the countdown ends.
        text = SleepBtn.this.getText().toString();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SleepBtn);
        // The text color defaults to black and the countdown length, in seconds, to 60. The
        // three-argument constructor skips this and leaves both at 0.
        textColor = mTypedArray.getColor(R.styleable.SleepBtn_textColor0, Color.BLACK);
        sleep = mTypedArray.getInteger(R.styleable.SleepBtn_sleepTime, 60);
        SleepBtn.this.setBackgroundResource(background);
        remainingSeconds = sleep;
        // Logs the resolved countdown length.
        L.d("" + sleep);
        mTypedArray.recycle();
    }

    public SleepBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // init runs on every measure pass and replaces the handler and click listener each time.
        // The worker reads the handler field before each send, so its messages go to the newest
        // handler.
        init();
    }

    /**
     * Left empty so outside listeners are dropped and clicks only drive the countdown.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
    }

    /**
     * Calls the Button implementation directly, going around the empty override.
     */
    private void setClicListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    private void init() {
        SleepBtn.this.setTextColor(textColor);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With sleep 60, the label shows 59S down to 1S, then this branch runs. Setting 61
                // lets the worker's next decrement land on 60, equal to sleep, which ends its
                // loop. This needs the handler to run within the worker's one-second sleep.
                if (remainingSeconds == 0) {
                    remainingSeconds = sleep + 1;
                    SleepBtn.this.setBackgroundResource(background);
                    SleepBtn.this.setTextColor(textColor);
                    SleepBtn.this.setText(text);
                    if (listener != null)
                        listener.stopThread();
                } else {
                    SleepBtn.this.setText(remainingSeconds + "S");
                }
            }
        };

        setClicListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an idle button starts a countdown; clicks during a countdown fall through
                // and do nothing.
                if (remainingSeconds == sleep) {
                    if (listener != null)
                        listener.starThread();
                    // Decremented before the worker starts, because the worker's loop runs only
                    // while the value differs from sleep.
                    remainingSeconds--;
                    SleepBtn.this.setBackgroundResource(R.drawable.button_radius_2);
                    SleepBtn.this.setTextColor(SleepBtn.this.getResources().getColor(R.color.light_gray));
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // The handler reads remainingSeconds when the message is handled,
                                // not when it is sent, so the label shows the value at that
                                // moment.
                                while (remainingSeconds != sleep) {
                                    handler.sendMessage(new Message());
                                    Thread.sleep(1000);
                                    remainingSeconds--;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        });
    }

    public interface SleepListener {
        /**
         * 倒计时开始
         */
        public void starThread();

        /**
         * 倒计时结束
         */
        public void stopThread();
    }
}
