/*
 * Shows the signed-in user's personal centre. The profile header is filled from the static
 * UserInfo fields. An order card and a supervision card are filled from a PersonCenter request
 * sent each time the fragment resumes. onCreateView inflates the layout and builds the title bar.
 * onActivityCreated looks up the widgets and makes this fragment their click listener. onResume
 * then fills the header and starts the request, so every field the reply callback writes to is
 * already set. Each card switches between a filled layout and a fallback layout, and onClick sends
 * taps to other activities or a toast.
 */
package com.example.baidahui.bearcat.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.IntegralDetailActivity;
import com.example.baidahui.bearcat.PersonalDataActivity;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.SettingActivity;
import com.example.baidahui.bearcat.ShopOrderSttingsActivity;
import com.example.baidahui.bearcat.SupervisionPublicActivity;
import com.example.baidahui.bearcat.UploadingSupervisionActivity;
import com.example.baidahui.bearcat.Utils.CircleTransform;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.exception.HttpException;

public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Widget fields are assigned by init or setData from the inflated root and stay null until
     * those methods have run.
     */
    private RatingBar bar;
    private ImageView item3_img;
    private TextView item3_text1;
    private TextView item3_text2;
    private TextView item3_text3;
    private TextView item3_text4;
    private TextView item3_text_massage;
    private ImageView item4_img;
    private TextView item4_text;
    private LinearLayout layout;
    private RelativeLayout layout1;
    private LinearLayout layout2;
    private RelativeLayout layout3;
    private Bitmap mBitmap;
    private TextView name;
    private TextView userType;
    /**
     * Root view from onCreateView; every findViewById in this class searches it, so the title bar,
     * init and setData all need it assigned first.
     */
    private View view;
    private TextView userId;
    private TextView referrer;
    private ImageView my_img_icon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the field before initTitle runs, because TitleBuilder is handed this view to
        // work with.
        view = inflater.inflate(R.layout.fragment_personal_center, null);
        initTitle();
        return view;
    }

    private void initTitle() {
        // Sets the middle title and right icon; the right item's listener builds a fresh Intent
        // for SettingActivity on every tap.
        new TitleBuilder(view).setMiddleTitleText("个人中心")
                .setRightImageRes(R.mipmap.personal_center_img7)
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), SettingActivity. class));
                    }
                }).build();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Fills the header from the static UserInfo fields; it runs on every resume, so changes made
     * to UserInfo elsewhere show the next time this screen comes back.
     */
    public void setData() {
        name = (TextView) view.findViewById(R.id.home_personal_text0);
        name.setText(UserInfo.NickName);
        userType = (TextView) view.findViewById(R.id.home_personal_text1);
        // Maps the numeric type to a label, for example UserType 3 takes the fourth case; a value
        // outside 0 to 7 matches no case and leaves whatever text the view already holds.
        switch (UserInfo.UserType) {
            case 0:
                userType.setText(" 普通会员 ");
                break;
            case 1:
                userType.setText(" 熊猫会员 ");
                break;
            case 2:
                userType.setText(" 信用使者 ");
                break;
            case 3:
                userType.setText(" 融资规划师 ");
                break;
            case 4:
                userType.setText(" 信董会 ");
                break;
            case 5:
                userType.setText(" 金融医院 ");
                break;
            case 6:
                userType.setText(" 服务站 ");
                break;
            case 7:
                userType.setText(" 子公司 ");
                break;
        }
        userId = (TextView) view.findViewById(R.id.home_personal_text2);
        // If id is numeric, appending the space is what makes it text; setText with a bare int
        // would treat the value as a string resource id.
        userId.setText(UserInfo.id + " ");
        referrer = (TextView) view.findViewById(R.id.home_personal_text21);
        // A ParentId of "0" means no referrer; the line is set to empty text rather than hidden,
        // so it stays visible with nothing in it.
        if (!UserInfo.ParentId.equals("0")) {
            referrer.setText("推荐人：" + UserInfo.ParentName);
        } else {
            referrer.setText("");
        }
        my_img_icon = (ImageView) view.findViewById(R.id.my_img_icon);
        // Attached on every resume; each call replaces the listener set before rather than adding
        // another.
        my_img_icon.setOnClickListener(this);
       // The face path goes through DecideHaveURLHead.setUrl before loading; Glide shows
       // img_loading meanwhile and icon_pandahead if the load fails.
       Glide.with(getActivity()).load(DecideHaveURLHead.setUrl(UserInfo.Face)).bitmapTransform(new CircleTransform(getActivity())).placeholder(R.mipmap.img_loading).error(R.mipmap.icon_pandahead).into(my_img_icon);
    }

    private void init() {
        // Nine menu entries plus the points icon all share this fragment's onClick, which tells
        // them apart by view id.
        view.findViewById(R.id.center_item_01_01).setOnClickListener(this);
        view.findViewById(R.id.center_item_01_02).setOnClickListener(this);
        view.findViewById(R.id.center_item_01_03).setOnClickListener(this);
        view.findViewById(R.id.center_item_01_04).setOnClickListener(this);
        view.findViewById(R.id.center_item_01_05).setOnClickListener(this);
        view.findViewById(R.id.center_item_03_01).setOnClickListener(this);
        view.findViewById(R.id.center_item_03_02).setOnClickListener(this);
        view.findViewById(R.id.center_item_03_06).setOnClickListener(this);
        view.findViewById(R.id.center_item_04_01).setOnClickListener(this);
        view.findViewById(R.id.personal_center_icon).setOnClickListener(this);

        view.findViewById(R.id.home_personal_imgbutton).setOnClickListener(this);
        // layout and layout1 are the filled and empty forms of the order card; the request
        // callback makes exactly one of them visible.
        layout = (LinearLayout) view.findViewById(R.id.personal_center_layout);
        layout3 = (RelativeLayout) view.findViewById(R.id.personal_center_layout3);
        // layout3 is the empty supervision card and the only one of the four card layouts with a
        // click listener; tapping it opens the upload screen, while layout2 is the filled form.
        layout3.setOnClickListener(this);
        layout2 = (LinearLayout) view.findViewById(R.id.personal_center_layout2);
        item4_img = (ImageView) view.findViewById(R.id.center_item_04_02);
        item4_text = (TextView) view.findViewById(R.id.center_item_04_03);
        item3_img = (ImageView) view.findViewById(R.id.center_item_03_07);
        item3_text1 = (TextView) view.findViewById(R.id.center_item_03_03);
        item3_text2 = (TextView) view.findViewById(R.id.center_item_03_04);
        item3_text3 = (TextView) view.findViewById(R.id.personal_center_money);
        item3_text4 = (TextView) view.findViewById(R.id.personal_center_date);
        item3_text_massage = (TextView) view.findViewById(R.id.personal_center_icon_tv);
        bar = (RatingBar) view.findViewById(R.id.center_item_03_05);
        layout1 = (RelativeLayout) view.findViewById(R.id.personal_center_layout1);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setData runs first so the header shows UserInfo data while the request is still in
        // flight.
        setData();
        loadData();
    }

    private void loadData()  {
        // Sends the PersonCenter action with an empty parameter set; a new XutilsHttpPost is built
        // on every call, so each resume issues one more request.
        MParams mParams = new MParams();
        XutilsHttpPost post = new XutilsHttpPost();
        post.Post(HttpAction.Action.PersonCenter, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // The reply may come after the user has left the screen; then there is nothing to fill.
                if (!isAdded()) return;
                // Only a success value of 1 fills the cards; any other value toasts the server's
                // message and leaves both cards as they were, and a missing success key throws
                // when unboxed.
                int suc = obj.getInteger("success");
                if (1 == suc) {
                    // data must be present when success is 1, since getJSONObject is called on it
                    // unchecked; a null order selects the empty card.
                    JSONObject object = obj.getJSONObject("data").getJSONObject("order");
                    if (object==null){
                        layout.setVisibility(View.GONE);
                        layout1.setVisibility(View.VISIBLE);
                    }else{
                        layout.setVisibility(View.VISIBLE);
                        layout1.setVisibility(View.GONE);
                        item3_text_massage.setText(object.getString("chat_number"));
                        Glide.with(PersonalCenterFragment.this.getActivity())
                                .load(object.getString("planner_head"))
                                .placeholder(R.mipmap.img_loading)
                                .error(R.mipmap.login_icon)
                                .into(item3_img);
                        item3_text1.setText(object.getString("planner_name"));
                        item3_text2.setText(object.getString("title"));
                        item3_text3.setText(object.getString("money"));
                        // For example a term of "12" is shown as "12  (期)".
                        item3_text4.setText(object.getString("term") + "  (期)");
                        // A missing score throws when the boxed Float is unboxed.
                        bar.setRating(object.getFloat("score"));
                        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                            }
                        });
                    }
                    // subscriber and its file0 array must both be present, as size() is called
                    // without a check; an empty array selects the upload card.
                    JSONObject object1 = obj.getJSONObject("data").getJSONObject("subscriber");
                    JSONArray file01=object1.getJSONArray("file0");
                    if (file01.size()!=0){
                        layout2.setVisibility(View.VISIBLE);
                        layout3.setVisibility(View.GONE);
                        // Only the first file is shown, and it must be a JSON string or the cast
                        // throws ClassCastException.
                        String s=(String)file01.get(0);
                        Glide.with(PersonalCenterFragment.this.getActivity())
                                .load(s)
                                .placeholder(R.mipmap.img_loading)
                                .error(R.mipmap.login_icon)
                                .into(item4_img);
                       item4_text.setText(""+object1.getString("message"));
                    }else{
                        layout2.setVisibility(View.GONE);
                        layout3.setVisibility(View.VISIBLE);
                    }
                } else {
                    String msg = obj.getString("message");
                    ToastUtil.show(getActivity(), msg);
                }
            }
        });
        // On a network or HTTP failure the success callback does not run; a fixed toast is shown
        // instead, again only while the fragment is attached.
        post.setFailure(new XutilsHttpPost.Failure() {
            @Override
            public void failure(HttpException error, String msg) {
                if (isAdded()) ToastUtil.show(getActivity(), "获取数据失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Built on every click but started only in the personal_center_icon case, which opens
        // IntegralDetailActivity.
        Intent intent1 = new Intent(getActivity(), IntegralDetailActivity.class);
        switch (view.getId()) {
            // The avatar and the header button both open PersonalDataActivity.
            case R.id.my_img_icon:
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                break;
            case R.id.home_personal_imgbutton:
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                break;
            // All five order entries start the same ShopOrderSttingsActivity with no extras, so
            // the Intent carries nothing that tells that screen which entry was tapped.
            case R.id.center_item_01_01:
                startActivity(new Intent(getActivity(), ShopOrderSttingsActivity.class));
                break;
            case R.id.center_item_01_02:
                startActivity(new Intent(getActivity(), ShopOrderSttingsActivity.class));
                break;
            case R.id.center_item_01_03:
                startActivity(new Intent(getActivity(), ShopOrderSttingsActivity.class));
                break;
            case R.id.center_item_01_04:
                startActivity(new Intent(getActivity(), ShopOrderSttingsActivity.class));
                break;
            case R.id.center_item_01_05:
                startActivity(new Intent(getActivity(), ShopOrderSttingsActivity.class));
                break;
            // These three entries only show a toast and start no activity.
            case R.id.center_item_03_01:
                ToastUtil.show("我的融资1");
                break;
            case R.id.center_item_03_02:

                ToastUtil.show("我的融资2");
                break;
            case R.id.center_item_03_06:

                ToastUtil.show("我的融资3");
                break;
            case R.id.center_item_04_01:
                startActivity(new Intent(getActivity(), SupervisionPublicActivity.class));
                break;
            case R.id.personal_center_icon:
                startActivity(intent1);
                break;
            case R.id.personal_center_layout3://上传监督公告
                startActivity(new Intent(getActivity(), UploadingSupervisionActivity.class));
                break;
        }
    }
}
