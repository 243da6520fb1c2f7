/*
 * Shows a swipeable image guide chosen by the haoHelp string extra. choseActivity reads the extra
 * into doChoose, sets a matching title and installs the pager adapter. The adapter then switches
 * on the same doChoose both for the page count and for which drawable array supplies each page's
 * image.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.util.LinkedList;

public class HelpUserDoActivity extends BaseActivity {

    ViewPager vp_help;
    Bundle bundle;
    String doChoose;

    int[] prepaidPages = new int[]{
            R.mipmap.prepaid1,
            R.mipmap.prepaid2,
            R.mipmap.prepaid3
    };

    int[] withdrawPages = new int[]{
            R.mipmap.withwalt1,
            R.mipmap.withwalt2,
            R.mipmap.withwalt3
    };

    int[] gatheringPages = new int[]{
            R.mipmap.gathering1,
            R.mipmap.gathering2,
            R.mipmap.gathering3,
            R.mipmap.gathering4
    };

    /**
     * Pool of detached page views that instantiateItem draws from before it inflates a new one.
     * Each new adapter replaces it with an empty list.
     */
    LinkedList<View> freeViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_user_do);
        vp_help = (ViewPager) findViewById(R.id.vp_help);
        choseActivity();
    }

    public View setTitle(String name) {
        return new TitleBuilder(this).setMiddleTitleText("" + name).setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    public void choseActivity() {
        bundle = getIntent().getExtras();
        doChoose = bundle.getString("haoHelp");

        // An unrecognised value sets neither a title nor an adapter, leaving the pager empty.
        switch (doChoose) {
            case "withwalt":
                setTitle("如何提现？");
                vp_help.setAdapter(new HelpPagerAdapter());
                break;
            case "prepaid":
                setTitle("如何充值？");
                vp_help.setAdapter(new HelpPagerAdapter());
                break;
            case "gathering":
                setTitle("如何收款？");
                vp_help.setAdapter(new HelpPagerAdapter());
                break;
        }
    }

    class HelpPagerAdapter extends PagerAdapter {
        public HelpPagerAdapter() {
            freeViewList = new LinkedList<View>();
        }

        @Override
        public int getCount() {
            // Any value other than withwalt or gathering returns the prepaid page count.
            switch (doChoose) {
                case "withwalt":
                    return withdrawPages.length;
                case "gathering":
                    return gatheringPages.length;
                default:
                    return prepaidPages.length;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // A view taken from the pool already carries its ViewHolder tag; only freshly inflated
            // views are given one.
            if (freeViewList.size() > 0) {
                view = freeViewList.remove();
            }
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_vp_help, null);
                ViewHolder holder = new ViewHolder();
                holder.iv_help = (ImageView) view.findViewById(R.id.iv_help);

                view.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) view.getTag();

            switch (doChoose) {
                case "withwalt":
                    // getCount equals the array length, so position is always below it and the
                    // modulo leaves it unchanged. For example, position 2 shows withwalt3.
                    holder.iv_help.setImageResource(withdrawPages[position % withdrawPages.length]);
                    break;
                case "prepaid":
                    holder.iv_help.setImageResource(prepaidPages[position % prepaidPages.length]);
                    break;
                case "gathering":
                    holder.iv_help.setImageResource(gatheringPages[position % gatheringPages.length]);
                    break;
            }


            container.addView(view);
            return view;
        }
        public class ViewHolder {
            ImageView iv_help;
        }
    }


}
