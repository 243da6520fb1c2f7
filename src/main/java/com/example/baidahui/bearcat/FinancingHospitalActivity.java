/*
 * Shows a header image and four tappable tiles sized from the screen width, each tile leading to
 * one membership tier. Tapping a tile sends users with no token to the login screen. Otherwise it
 * compares the stored user type with the tile's tier and opens either a purchase screen or a
 * member info screen, passing the tier index in a bundle.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class FinancingHospitalActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_financial_hospital);
        initTitle();

        // Tiles are half the screen wide with a 5:3 width-to-height ratio, computed with integer
        // division. For example, a 1080-pixel screen gives tiles 540 wide and 540 / 5 * 3 = 324
        // high.
        int tileWidth = ContextUtil.getWidth(this) / 2;
        int tileHeight = tileWidth / 5 * 3;

        ImageView titleimg = (ImageView) findViewById(R.id.financial_hospital_titleimg);
        // The header image spans the full width and is half the screen width tall, for example 540
        // on a 1080-pixel screen.
        titleimg.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ContextUtil.getWidth(this) / 2)
        );

        // All four tiles share one LayoutParams instance, so changing it affects every tile.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tileWidth, tileHeight);
        ImageView p1 = (ImageView) findViewById(R.id.financial_hospital_img0);
        p1.setOnClickListener(this);
        p1.setLayoutParams(layoutParams);

        ImageView p2 = (ImageView) findViewById(R.id.financial_hospital_img1);
        p2.setOnClickListener(this);
        p2.setLayoutParams(layoutParams);

        ImageView p3 = (ImageView) findViewById(R.id.financial_hospital_img2);
        p3.setOnClickListener(this);
        p3.setLayoutParams(layoutParams);

        ImageView p4 = (ImageView) findViewById(R.id.financial_hospital_img3);
        p4.setOnClickListener(this);
        p4.setLayoutParams(layoutParams);

    }

    private void initTitle() {
        new TitleBuilder(this).setMiddleTitleText("信用+教育")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    @Override
    public void onClick(View v) {
        // An empty token opens the login screen instead of any tier screen.
        if (UserInfo.Token.length() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Bundle bundle = new Bundle();
            // Tile n (0 to 3) opens the purchase screen when UserType is below n + 1 and the info
            // screen otherwise, passing n as memerType under the member extra. For example,
            // UserType 2 opens info for tiles 0 and 1 and purchase for tiles 2 and 3. Views with
            // any other id match no case and start nothing.
            switch (v.getId()) {
                case R.id.financial_hospital_img0:
                    Intent intent1;
                    if (UserInfo.UserType < 1) {
                        intent1 = new Intent(this, MemberPurchaseActivity.class);
                    } else {
                        intent1 = new Intent(this, MemberInfoActivity.class);
                    }
                    bundle.putInt("memerType", 0);
                    intent1.putExtra("member", bundle);
                    startActivity(intent1);
                    break;
                case R.id.financial_hospital_img1:
                    Intent intent2;
                    if (UserInfo.UserType < 2) {
                        intent2 = new Intent(this, MemberPurchaseActivity.class);
                    } else {
                        intent2 = new Intent(this, MemberInfoActivity.class);
                    }
                    bundle.putInt("memerType", 1);
                    intent2.putExtra("member", bundle);
                    startActivity(intent2);
                    break;
                case R.id.financial_hospital_img2:
                    Intent intent3;
                    if (UserInfo.UserType < 3) {
                        intent3 = new Intent(this, MemberPurchaseActivity.class);
                    } else {
                        intent3 = new Intent(this, MemberInfoActivity.class);
                    }
                    bundle.putInt("memerType", 2);
                    intent3.putExtra("member", bundle);
                    startActivity(intent3);
                    break;
                case R.id.financial_hospital_img3:
                    Intent intent4;
                    if (UserInfo.UserType < 4) {
                        intent4 = new Intent(this, MemberPurchaseActivity.class);
                    } else {
                        intent4 = new Intent(this, MemberInfoActivity.class);
                    }
                    bundle.putInt("memerType", 3);
                    intent4.putExtra("member", bundle);
                    startActivity(intent4);
                    break;
            }

        }
    }
}
