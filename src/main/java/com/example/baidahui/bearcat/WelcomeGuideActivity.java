/*
 * Shows a full-screen, three-page image guide with a dot indicator fragment, and on the last page
 * reveals a button that opens MyFragmentActivity and closes the guide. The pager listener toggles
 * that button and forwards the page position to GuidePointsFragment on every scroll and selection.
 * A GoogleApiClient for App Indexing is also built, and getIndexApiAction describes this page as a
 * completed view action.
 */
package com.example.baidahui.bearcat;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Fragment.GuidePointsFragment;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedList;

/**
 * 用户引导介绍界面
 */


public class WelcomeGuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private ImageView iv_guide_go;
    private GuidePointsFragment pointsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView; the flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome_guide);

        iv_guide_go = (ImageView) findViewById(R.id.login_btn);
        viewPager = (ViewPager) findViewById(R.id.vp_guid);
        PagerAdapter adapter = new GuidPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // pointsFragment is assigned here, so the page listener's onSelect calls find it non-null. Its
        // view attaches when the transaction runs.
        addPointsFragment();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**<p>
     * 添加轮播小圆点
     * </p>
     */
    public void addPointsFragment() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        pointsFragment = new GuidePointsFragment();
        // replace drops any fragment already held in layout_fragment, so calling this again still
        // leaves a single dot fragment.
        transaction.replace(R.id.layout_fragment, pointsFragment);
        transaction.commit();
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the leftmost visible page, so the dots follow the finger
            // as well as the final selection.
            pointsFragment.onSelect(position);
        }

        @Override
        public void onPageSelected(int position) {
            // Index 2 is the last of the three images in GuidPagerAdapter.ids. A new click
            // listener is attached each time the last page is selected.
            if (position == 2) {
                iv_guide_go.setVisibility(View.VISIBLE);
                iv_guide_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(WelcomeGuideActivity.this, MyFragmentActivity.class));
                        // finish removes the guide from the back stack, so pressing Back in the
                        // next screen does not return here.
                        finish();
                    }
                });

            } else {

                // GONE also hides the button again when the user swipes back from the last page.
                iv_guide_go.setVisibility(View.GONE);

            }
            pointsFragment.onSelect(position);
        }
    }

    class GuidPagerAdapter extends PagerAdapter {
        int[] ids = {R.mipmap.welcome_03, R.mipmap.welcome_04, R.mipmap.welcome_05};
        /**
         * A view is taken from this list when one is present; otherwise instantiateItem inflates a
         * new one.
         */
        LinkedList<View> freeViewList = new LinkedList<>();

        public GuidPagerAdapter() {
        }

        @Override
        public int getCount() {
            return ids.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes exactly the page object that instantiateItem returned; this works because
            // isViewFromObject treats the view itself as the key.
            container.removeView((View) object);

        }

        public class ViewHolder {
            ImageView iv_guid;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View convertView = null;
            if (freeViewList.size() > 0) {
                convertView = freeViewList.remove();
            }
            if (convertView == null) {
                // Inflated with a null root, so the root layout attributes of item_vp_guid are not
                // applied. The ViewHolder stored as the tag saves a later findViewById.
                convertView = getLayoutInflater().inflate(
                        R.layout.item_vp_guid, null);
                ViewHolder holder = new ViewHolder();
                holder.iv_guid = (ImageView) convertView
                        .findViewById(R.id.iv_guid);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // position is always below ids.length, so the modulo leaves it unchanged; for example
            // 2 % 3 = 2.
            holder.iv_guid.setImageResource(ids[position % ids.length]);
            container.addView(convertView);
            return convertView;
        }
    }


    private GoogleApiClient client;

    /**
     * Builds an App Indexing action of type view, with a completed status, that names this guide
     * page.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("WelcomeGuide Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }
}
