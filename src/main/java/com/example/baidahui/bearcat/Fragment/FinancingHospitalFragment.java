/*
 * Shows a header image and four membership tiles, sizes them from the screen width, and routes
 * taps by login state and membership level. onCreateView only inflates; onActivityCreated, which
 * runs after it, finds the views, sets their sizes and registers this fragment as the click
 * listener. onClick sends a user with an empty UserInfo.Token to LoginActivity. Otherwise tile n
 * (0 to 3) opens MemberPurchaseActivity when UserInfo.UserType is at most n and MemberInfoActivity
 * when it is higher, passing n as memerType in a bundle stored under the key member.
 */
package com.example.baidahui.bearcat.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.LoginActivity;
import com.example.baidahui.bearcat.MemberInfoActivity;
import com.example.baidahui.bearcat.MemberPurchaseActivity;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.ContextUtil;

public class FinancingHospitalFragment extends Fragment implements View.OnClickListener {

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_financial_hospital, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each tile is half the screen wide and three fifths of that high, computed in integer
        // steps: on a 1080 px screen the width is 540, 540 / 5 = 108, and the height is 324; on a
        // 1000 px screen, 500 / 5 = 100 gives 300.
        int width = ContextUtil.getWidth(getActivity()) / 2;
        int height = (width / 5) * 3;
        ImageView titleimg = (ImageView) view.findViewById(R.id.financial_hospital_titleimg);
        // The header spans the full width and is as tall as half the screen width, so 540 px on a
        // 1080 px screen.
        titleimg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextUtil.getWidth(getActivity()) / 2));

        // A single LayoutParams instance is shared by all four tiles, so they always have the same
        // size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        ImageView img0 = (ImageView) view.findViewById(R.id.financial_hospital_img0);
        img0.setOnClickListener(this);
        img0.setLayoutParams(layoutParams);
        ImageView img1 = (ImageView) view.findViewById(R.id.financial_hospital_img1);
        img1.setOnClickListener(this);
        img1.setLayoutParams(layoutParams);
        ImageView img2 = (ImageView) view.findViewById(R.id.financial_hospital_img2);
        img2.setOnClickListener(this);
        img2.setLayoutParams(layoutParams);
        ImageView img3 = (ImageView) view.findViewById(R.id.financial_hospital_img3);
        img3.setOnClickListener(this);
        img3.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.financial_hospital_img0:
                // Token is read through length(), so it must be non-null by the time a tile is
                // tapped; an empty token counts as logged out.
                if (UserInfo.Token.length() == 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Example: a UserType of 0 gets the purchase page on every tile, and a
                    // UserType of 2 gets member info for tiles 0 and 1 and the purchase page for
                    // tiles 2 and 3.
                    int type0 = UserInfo.UserType;
                    if (type0 < 1) {
                        intent = new Intent(getActivity(), MemberPurchaseActivity.class);
                    } else {
                        intent = new Intent(getActivity(), MemberInfoActivity.class);
                    }
                    // The key memerType and the bundle key member are what the receiving
                    // activities have to read, spelled exactly this way.
                    bundle.putInt("memerType", 0);
                    intent.putExtra("member", bundle);
                    startActivity(intent);
                }
                break;
            case R.id.financial_hospital_img1:
                if (UserInfo.Token.length() == 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    int type1 = UserInfo.UserType;
                    if (type1 < 2) {
                        intent = new Intent(getActivity(), MemberPurchaseActivity.class);
                    } else {
                        intent = new Intent(getActivity(), MemberInfoActivity.class);
                    }
                    bundle.putInt("memerType", 1);
                    intent.putExtra("member", bundle);
                    startActivity(intent);

                }
                break;
            case R.id.financial_hospital_img2:
                if (UserInfo.Token.length() == 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    int type2 = UserInfo.UserType;
                    if (type2 < 3) {
                        intent = new Intent(getActivity(), MemberPurchaseActivity.class);
                    } else {
                        intent = new Intent(getActivity(), MemberInfoActivity.class);
                    }
                    bundle.putInt("memerType", 2);
                    intent.putExtra("member", bundle);
                    startActivity(intent);
                }
                break;
            case R.id.financial_hospital_img3:
                if (UserInfo.Token.length() == 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    int type3 = UserInfo.UserType;
                    if (type3 < 4) {
                        intent = new Intent(getActivity(), MemberPurchaseActivity.class);
                    } else {
                        intent = new Intent(getActivity(), MemberInfoActivity.class);
                    }
                    bundle.putInt("memerType", 3);
                    intent.putExtra("member", bundle);
                    startActivity(intent);
                }
                break;
        }
    }


}
