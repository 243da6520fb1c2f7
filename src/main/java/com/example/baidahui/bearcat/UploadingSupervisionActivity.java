/*
 * Runs the public supervision screen: an image pager with a row of indicator dots that advances
 * every 5 seconds, plus category tiles that lead to a submission screen. A background thread only
 * sleeps and posts messages; the Handler, created on the main thread in init, performs the page
 * change, so all view work stays on that thread. currentPage is shared by the handler and the page
 * listener, which resyncs it after a manual swipe so the next automatic step continues from the
 * shown page. onDestroy interrupts the thread to end its loop.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * 公众监督Activity
 */

public class UploadingSupervisionActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private int[] images;
    /**
     * Index of the shown page, kept between 0 and images.length - 1 by the wrap in the handler.
     */
    private int currentPage=0;
    private Thread thread;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploading_supervision);
        viewPager= (ViewPager) findViewById(R.id.uploading_supervision_viewpager);
        dotsLayout= (LinearLayout) findViewById(R.id.uploading_supervision_layout);
        new TitleBuilder(this).setMiddleTitleText("公众监督").setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
        init();
    }

    private void init() {
        // With a single image, the handler always wraps currentPage back to 0, so the pager stays on
        // one page.
        images =new int[1];
        // A Handler built without a Looper binds to the calling thread's Looper, here the main
        // thread, so handleMessage may touch viewPager and dotsLayout. Each message advances one
        // page; with three images, for example, 2 becomes 3, which wraps to 0.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                currentPage++;
                if(currentPage==images.length){
                    currentPage=0;
                }
                drawDots(currentPage);
                viewPager.setCurrentItem(currentPage);
            }
        };
        // Only images.length is read when drawing the dots, so drawing them before images[0] is
        // filled still gives one dot.
        drawDots(0);
        images[0]= R.mipmap.test_orther3;
        // images[0] is set before the adapter is attached, because instantiateItem reads it.
        viewPager.setAdapter(new Adapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                drawDots(position);
                // Keeps the automatic timer in step with a page the user swiped to.
                currentPage=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 每5秒切换到下一张图片
        thread=new Thread(){
            @Override
            public void run() {
                super.run();
                while (true){
                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Interrupted in onDestroy: the screen is gone, so the loop ends.
                        break;
                    }
                    // The message carries no data; its arrival alone triggers one page step.
                    handler.sendMessage(new Message());
                }
            }
        };
        thread.start();
    }

    /**
     * Rebuilds every dot on each call: one 20x20px view with 5px side margins per image. The dot
     * at position gets the button_cccccc_aaaaaa background and the rest get button_aaaaaa_cccccc.
     */
    private void drawDots(int position) {
        dotsLayout.removeAllViews();
        for (int i = 0; i < images.length; i++) {

            View view = new View(UploadingSupervisionActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(5, 0, 5, 0);
            view.setLayoutParams(layoutParams);
            if (position == i) {
                view.setBackgroundResource(R.drawable.button_cccccc_aaaaaa);
            } else {
                view.setBackgroundResource(R.drawable.button_aaaaaa_cccccc);
            }
            dotsLayout.addView(view);
        }
    }
    @Override
    public void onClick(View v) {
        // category stays 0 for any view id not listed below.
        int category=0;
        switch (v.getId()){
            case R.id.uploading_supervision_layout01:
                category= 1;
                break;
            case R.id.uploading_supervision_layout02:
                category= 2;
                break;
            case R.id.uploading_supervision_layout03:
                category= 3;
                break;
            case R.id.uploading_supervision_layout04:
                category= 4;
                break;
            case R.id.uploading_supervision_layout05:
                category= 5;
                break;
            case R.id.uploading_supervision_layout06:
                category= 6;
                break;
            case R.id.uploading_supervision_layout07:
                category= 7;
                break;
            case R.id.uploading_supervision_layout08:
                category= 8;
                break;
        }
        // The submit screen opens only when intentLogin returns true. The chosen category, 1 to 8
        // or otherwise 0, travels in the "Supervision" extra.
        if(ContextUtil.intentLogin(this)){
            Intent intent=new Intent(this,SubmitSupervisionActivity.class);
            intent.putExtra("Supervision",category);
            startActivity(intent);
        }
    }

    /**
     * Pages are plain ImageViews built on demand from images. getCount follows images.length, so
     * the array must be filled before pages are requested.
     */
    private class Adapter extends PagerAdapter{
        public Adapter() {
            super();
        }
        @Override
        public int getCount(){return images.length;}
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view=new ImageView(UploadingSupervisionActivity.this);

            view.setBackgroundResource(images[position]);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,ViewPager.LayoutParams.MATCH_PARENT));
            // Each new page is inserted at child index 0.
            container.addView(view,0);

                return view;

        }
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            L.d("》",currentPage+"   "+position);
                // Removes by child index rather than by the passed object. It never removes the
                // child at index 0, nor an index at or beyond the child count.
                if(container.getChildCount()>position){
                    if(position!=0){
                        container.removeViewAt(position);
                    }
                }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // init in onCreate always sets thread, so it is non-null here.
        thread.interrupt();
    }
}
