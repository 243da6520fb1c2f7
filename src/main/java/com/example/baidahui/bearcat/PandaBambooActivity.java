/*
 * Shows the user's bamboo screen with a fill bar, a drifting cloud, a bobbing bubble and a
 * tappable panda. onCreate binds the views, starts an asynchronous fetch of the user's bamboo
 * data, and starts the cloud and bubble animations. Each animation step is chained through the
 * shared handler: message codes 0, 1, 3, ISBUBBLE and ISBUBBLEFINISH each start the next step, and
 * isdestroyed ends every chain once the activity is gone. When the fetch succeeds, setViewData
 * fills the labels, picks a bamboo image from the balance-to-value ratio and steps the progress
 * bar toward that percentage. Tapping the bubble cancels its current bob, which sets iscancel and
 * plays a fly-away animation that ends by hiding it.
 */
package com.example.baidahui.bearcat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.BombooBean;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.CircleTransform;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.OperationUtil;
import com.google.gson.Gson;

public class PandaBambooActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handler message codes for the bubble loop: ISBUBBLE means the rise has ended and the bubble
     * should sink, and ISBUBBLEFINISH means the sink has ended and it should rise again.
     */
    public static final int ISBUBBLE = 4;
    public static final int ISBUBBLEFINISH = 5;
    private String nickName;//昵称
    private int woodsCount = 0; //--------------当前竹子数量
    /**
     * Current value of the stepped progress fill; it starts at 1 and is incremented before it is
     * used, so the first value shown is 2.
     */
    private int everyprogress = 1;
    /**
     * Target of the progress bar: woodsBalance divided by woodsValue, as a whole percentage.
     */
    private int fillPercent;
    private double woodsBalance;
    private double woodsValue;

    /**
     * Set once either bubble animation is cancelled; it stops the up/down chain from scheduling
     * another step.
     */
    private boolean iscancel;
    /**
     * Toggled on each panda tap so taps alternate between starting and stopping the frame
     * animation.
     */
    private boolean ishappypanda;
    /**
     * Set in onDestroy and checked first in the handler.
     */
    private boolean isdestroyed;

    private ImageView iv_cloud;
    private ImageView iv_head;
    private ImageView iv_panda;
    private ImageView iv_bamboo;

    private RelativeLayout layout_bubble;

    private TextView tv_bomboo;
    private TextView tv_woodsbalance;
    private TextView tv_nickname;
    private TextView tv_totailswoodsbalance;

    private ProgressBar progressBar;

    private ObjectAnimator oa_bubbleUp;
    private ObjectAnimator oa_bubbleDown;



    /**
     * Drives every timed step on the thread that created the activity: 0 runs cloudBack, 1 runs
     * cloudOut, and 3 runs the next progress step.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any message handled after onDestroy, so no chain can restart on a finished
            // activity.
            if (isdestroyed) {
                return;
            }
            if (msg.what == 0) {
                cloudBack();
            } else if (msg.what == 1) {
                cloudOut();
            } else if (msg.what == 3) {
                setProgressBarAnim();
            } else if (msg.what == ISBUBBLE) {
                Log.i("info", "onClick:气泡下沉 ");
                bubbleDown();
            } else if (msg.what == ISBUBBLEFINISH) {
                Log.i("info", "onClick:气泡上浮 ");
                bubbleUp();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panda_bamboo);
        // findView must run first because initData's callback and both animations use the view
        // fields. initData only starts the request, so setViewData runs later, when the response
        // arrives.
        findView();
        initData();
        cloudOut();
        bubbleUp();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isdestroyed = true;
        // Removes pending delayed messages, such as the cloud's 9-second restart and queued
        // progress steps.
        handler.removeCallbacksAndMessages(null);
    }

    private void setListener() {
        iv_panda.setOnClickListener(this);
        layout_bubble.setOnClickListener(this);
    }

    /**
     * Posts empty params to the pandabamboo action, and the callback parses the JSON into a
     * BombooBean with Gson. Only when isSuccess is true are the fields copied and setViewData
     * called. Otherwise the screen keeps its layout defaults.
     */
    private void initData() throws JSONException {
        MParams mParams = new MParams();
        new XutilsHttpPost(this).Post(HttpAction.Action.pandabamboo, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Log.i("info", "" + obj.toString());
                Gson gson = new Gson();
                BombooBean bean = gson.fromJson(obj.toString(), BombooBean.class);
                if (bean.isSuccess()) {
                    woodsValue = bean.getData().getWoods_value();
                    woodsCount = bean.getData().getUser().getWoodsCount();
                    bean.getData().getUser().getName();
                    nickName = bean.getData().getUser().getName();
                    woodsBalance = bean.getData().getUser().getWoodsBalance();
                    setViewData();
                }
            }
        });
    }

    private void findView() {
        iv_cloud = (ImageView) findViewById(R.id.panda_cloud);
        iv_head = (ImageView) findViewById(R.id.panda_head);
        iv_bamboo = (ImageView) findViewById(R.id.panda_bamboocenter);
        iv_panda = (ImageView) findViewById(R.id.panda_panda);
        layout_bubble = (RelativeLayout) findViewById(R.id.panda_bubble);
        tv_bomboo = (TextView) findViewById(R.id.panda_bomboo_tv);
        tv_nickname = (TextView) findViewById(R.id.panda_name);
        tv_woodsbalance = (TextView) findViewById(R.id.panda_woodsbalance);
        tv_totailswoodsbalance = (TextView) findViewById(R.id.panda_totailswoodsbalance);
        progressBar = (ProgressBar) findViewById(R.id.panda_progress);
    }

    private void setViewData() {
        tv_bomboo.setText(woodsCount + "");
        tv_bomboo.getPaint().setFakeBoldText(true);
        // The head image comes from UserInfo.Face, not from this response, and is drawn through
        // CircleTransform.
        Glide.with(this).load(DecideHaveURLHead.setUrl(UserInfo.Face)).error(R.mipmap.img_fail_to_load)
                .placeholder(R.mipmap.img_loading).bitmapTransform(new CircleTransform(this))
                .into(iv_head);
        tv_nickname.setText(nickName);
        tv_totailswoodsbalance.setText("/" + OperationUtil.getfillnumber(woodsValue));
        tv_woodsbalance.setText(OperationUtil.getfillnumber(woodsBalance) + "");
        // Example: balance 30 and value 100 give div 0.3, and fillPercent becomes 30.
        double div = OperationUtil.div(woodsBalance, woodsValue);
        fillPercent = OperationUtil.getfillnumber(div * 100);
        // At 0 or 1 percent the value is set directly, because everyprogress already starts at 1
        // and a stepped fill would have nothing to step through.
        if (fillPercent <= 1) {
            progressBar.setProgress(fillPercent);
        } else {
            setProgressBarAnim();
        }

        // Upper bounds are inclusive, so div 0.4 still picks image 1. At or below 0.2 no branch
        // matches and the layout's own image stays.
        if (div > 0.2 && div <= 0.4) {
            Log.i("info", "setViewData:我是百分比 " + div);
            iv_bamboo.setImageDrawable(getResources().getDrawable(R.mipmap.img_panda_bamboocenter1));
        } else if (div > 0.4 && div <= 0.6) {
            iv_bamboo.setImageDrawable(getResources().getDrawable(R.mipmap.img_panda_bamboocenter2));
        } else if (div > 0.6 && div <= 0.8) {
            iv_bamboo.setImageDrawable(getResources().getDrawable(R.mipmap.img_panda_bamboocenter3));
        } else if (div > 0.8) {
            iv_bamboo.setImageDrawable(getResources().getDrawable(R.mipmap.img_panda_bamboocenter4));
        }

    }

    /**
     * Each call adds 1 and reschedules itself with message 3 after 50 ms until it reaches
     * fillPercent. Example: with fillPercent 30 it shows 2 through 29 over 28 steps, about 1.4 s,
     * and then sets 30.
     */
    private void setProgressBarAnim() {
        everyprogress++;
        if (everyprogress < fillPercent) {
            progressBar.setProgress(everyprogress);
            handler.sendEmptyMessageDelayed(3, 50);
        } else {
            progressBar.setProgress(fillPercent);
        }
    }

    /**
     * Slides the cloud 300 px right over 8 s. Its end listener sends message 0 so cloudBack runs,
     * which keeps the back-and-forth loop going until the activity is destroyed.
     */
    public void cloudOut() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(iv_cloud, "translationX", 0f, 300f);
        oa.setDuration(8000);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.start();
    }

    private void cloudBack() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(iv_cloud, "translationX", 300f, 0f);
        oa.setDuration(8000);
        oa.start();
        // The 9000 ms delay counts from the start of the 8000 ms return slide, so the cloud rests
        // for about 1 s before cloudOut runs again.
        handler.sendEmptyMessageDelayed(1, 9000);
    }

    /**
     * Raises the bubble 50 px over 1.5 s. A normal end sends ISBUBBLE to run bubbleDown, whose end
     * sends ISBUBBLEFINISH back here. Each call stores a new animator in oa_bubbleUp so onClick
     * can cancel the running one.
     */
    private void bubbleUp() {
        oa_bubbleUp = ObjectAnimator.ofFloat(layout_bubble, "translationY", 0f, -50f);
        oa_bubbleUp.setDuration(1500);
        oa_bubbleUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator also calls onAnimationEnd after a cancel. onAnimationCancel sets
                // iscancel first, so this check keeps a cancelled bob from starting the next step.
                if (!iscancel) {
                    handler.sendEmptyMessage(ISBUBBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                iscancel = true;
                Animation_bubble_cancel();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Toast.makeText(PandaBambooActivity.this, "我被取消了", Toast.LENGTH_SHORT).show();
            }
        });
        oa_bubbleUp.start();
    }

    /**
     * The bubble flies up and to the right through keyframes to 280 px right and 490 px up, fading
     * out and shrinking from 1.3x to 0 over 2 s. It starts from translation 0 whatever the bob's
     * position was.
     */
    private void Animation_bubble_cancel() {
        PropertyValuesHolder pvh_X = PropertyValuesHolder.ofFloat("translationX",
                0f, 40f, 80f, 120f, 160f, 200f, 240f, 280f);
        PropertyValuesHolder pvh_Y = PropertyValuesHolder.ofFloat("translationY", 0f,
                -100f, -190f, -270f, -340f, -400f, -450f, -490f);
        //渐变
        PropertyValuesHolder pvh_Alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        //缩放
        PropertyValuesHolder pvh_ScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 0f);
        PropertyValuesHolder pvh_ScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 0f);
        ObjectAnimator oa_together = ObjectAnimator.ofPropertyValuesHolder(layout_bubble, pvh_X,
                pvh_Y, pvh_Alpha, pvh_ScaleX, pvh_ScaleY).setDuration(2000);
        oa_together.start();
        oa_together.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the bubble from the layout, so it takes no more clicks.
                layout_bubble.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Mirror of bubbleUp: it returns the bubble from -50 px to rest over 1.5 s and sends
     * ISBUBBLEFINISH on a normal end.
     */
    private void bubbleDown() {
        oa_bubbleDown = ObjectAnimator.ofFloat(layout_bubble, "translationY", -50f, 0f);
        oa_bubbleDown.setDuration(1500);
        oa_bubbleDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!iscancel) {
                    handler.sendEmptyMessage(ISBUBBLEFINISH);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                iscancel = true;
                Animation_bubble_cancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa_bubbleDown.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.panda_panda:
                if (!ishappypanda){
                    ishappypanda=true;
                    startEyes();
                }else {
                    ishappypanda=false;
                    stopEyes();
                }
                break;
            case R.id.panda_bubble:
                // oa_bubbleUp is set in onCreate, but oa_bubbleDown stays null until the first
                // sink begins, hence that check. While a step message is still queued neither
                // animator is running, and the tap does nothing.
                if (oa_bubbleUp.isRunning()){
                    oa_bubbleUp.cancel();
                }else if (oa_bubbleDown != null && oa_bubbleDown.isRunning()){
                    oa_bubbleDown.cancel();
                }
                break;
        }
    }

    /**
     * 开始熊猫动画
     */
    public void startEyes() {
        iv_panda.setImageResource(R.drawable.panda_anim);
        // The cast requires panda_anim to be a frame-animation drawable. stopEyes uses the same
        // cast before stop.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_panda.getDrawable();
        animationDrawable.start();
    }

    /**
     * 停止熊猫动画
     */
    public void stopEyes() {
        iv_panda.setImageResource(R.drawable.panda_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_panda.getDrawable();
        animationDrawable.stop();
    }

}
