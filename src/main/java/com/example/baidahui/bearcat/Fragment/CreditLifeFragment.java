/*
 * Shows the credit-life page: a title bar, an image banner, a list and five payment entries.
 * onCreateView inflates the layout, findView binds the banner, the list and the click targets, and
 * initData then fills the banner from two local image resources and attaches the list adapter to
 * the list field. Banner taps open BannerActivity with a different extra for each page. A list
 * callback with tag 3 opens StoreActivity. Four payment entries only show a toast, and the fifth
 * opens Credit_Activity with a loan path.
 */
package com.example.baidahui.bearcat.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Adapter.CreditLifeAdapter;
import com.example.baidahui.bearcat.BannerActivity;
import com.example.baidahui.bearcat.Credit_Activity;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.StoreActivity;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;

import java.util.ArrayList;
import java.util.List;

public class CreditLifeFragment extends Fragment implements View.OnClickListener {

    private BGABanner bgaBanner;
    private RecyclerView rv;
    private CreditLifeAdapter adapter;
    private List<Integer> list_pic = new ArrayList<>();
    private List<String> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_life, container, false);
        new TitleBuilder(view)
                .setMiddleTitleText("信用生活");
        // findView must run before initData, because setBanner and setRv use the bgaBanner and rv
        // fields that findView assigns; reversing the calls would leave both fields null.
        findView(view);
        initData();

        return view;
    }

    private void findView(View view) {
        bgaBanner = (BGABanner) view.findViewById(R.id.bgabanner);
        rv = (RecyclerView) view.findViewById(R.id.creditlife_rv);

        view.findViewById(R.id.credit_layout_zhifubao).setOnClickListener(this);
        view.findViewById(R.id.credit_layout_wechat).setOnClickListener(this);
        view.findViewById(R.id.credit_layout_bankpay).setOnClickListener(this);
        view.findViewById(R.id.credit_layout_paycard).setOnClickListener(this);
        view.findViewById(R.id.credit_layout_alipay).setOnClickListener(this);

    }

    private void initData() {
        setBannerData();
        setRv(list);
    }


    /**
     * The adapter callback is the only way list rows reach this fragment; the (int, String)
     * overload does nothing here, so only the (tag, position) overload has an effect.
     */
    private void setRv(List<String> list) {
        adapter = new CreditLifeAdapter(getActivity(), list, new TouchEvenCallback() {
            @Override
            public void ViewTouchCallback(int id, String name) {

            }

            @Override
            public void ViewTouchCallback(int tag, int position) {
                // Only tag 3 leads anywhere, to StoreActivity; the position is ignored and every
                // other tag is dropped.
                if (tag == 3) {
                    Intent intent = new Intent(getActivity(), StoreActivity.class);
                    startActivity(intent);
                }

            }
        });

        // list sits inside a scrolling page, so it must not scroll by itself
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
    }



    /**
     * The order of the adds fixes the banner positions: index 0 is test_orther1 and index 1 is
     * creditlife_banner1, matching the position 0 and position 1 branches of the click delegate
     * below.
     */
    private void setBannerData() {
        list_pic.add(R.mipmap.test_orther1);
        list_pic.add(R.mipmap.creditlife_banner1);
        setBanner();

    }


    private void setBanner() {
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, Integer>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, Integer model, int position) {
                // The model is a drawable resource id from list_pic; Glide shows img_loading while
                // it loads and img_fail_to_load if it fails, and dontAnimate skips the transition
                // effect.
                Glide.with(getActivity()).load(model).placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_fail_to_load)
                        .dontAnimate()
                        .into(itemView);
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

        // An empty tip list is passed, so the banner pages carry no captions.
        bgaBanner.setData(list_pic, new ArrayList<String>());

        bgaBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // position indexes list_pic, and each branch puts a different extra key, banner0
                // or banner1, so BannerActivity receives which page was tapped; any other position
                // does nothing.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("banner0", "00");
                    startActivity(intent);
                } else if (1 == position) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("banner1", "11");
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        // Only the alipay layout navigates; the other four ids each show a toast saying the
        // feature is not online yet, and ids not listed fall through silently.
        switch (view.getId()) {
            case R.id.credit_layout_zhifubao:
                ToastUtil.show("支付宝功能暂未上线");
                break;
            case R.id.credit_layout_wechat:
                ToastUtil.show("微信功能暂未上线");
                break;
            case R.id.credit_layout_bankpay:
                ToastUtil.show("银联支付功能暂未上线");
                break;
            case R.id.credit_layout_paycard:
                ToastUtil.show("刷卡支付功能暂未上线");
                break;
            case R.id.credit_layout_alipay:
                intent = new Intent(getActivity(), Credit_Activity.class);
                // LoanUrl carries the relative path Main/PostPay to Credit_Activity.
                intent.putExtra("LoanUrl", "Main/PostPay");
                startActivity(intent);
                break;
        }
    }
}
