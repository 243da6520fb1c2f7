/*
 * Builds the home credit screen, with a score readout, tiles that launch other activities, a
 * fade-in text block and a member-purchase dialog. onCreateView inflates and keeps the root view.
 * onActivityCreated wires the click targets, loads the animations and builds the dialog. onResume
 * calls setcredit, so the score and its band are redrawn from UserInfo.credooscore each time the
 * fragment comes back. Several tiles check login first, either through ContextUtil.intentLogin or
 * through an empty UserInfo.Token, which sends the user to LoginActivity instead.
 */
package com.example.baidahui.bearcat.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baidahui.bearcat.CreditActivity;
import com.example.baidahui.bearcat.CreditEnterActivity;
import com.example.baidahui.bearcat.CreditInquireActivity;
import com.example.baidahui.bearcat.EssentialInformation0Activity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.LoginActivity;
import com.example.baidahui.bearcat.MemberPurchaseActivity;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.ShowScoreActivity;
import com.example.baidahui.bearcat.SupervisionPublicActivity;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.MyDialogUtil;

/**首页-信用界面
 */
public class HomeCreditFragment extends Fragment  implements View.OnClickListener{

    /**
     * Kept from onCreateView because onActivityCreated and setcredit find their child views
     * through it, so both must run after inflation.
     */
    private View view;
    /**
     * Assigned at the end of onActivityCreated. The dialog's own button listeners dismiss it
     * through this field.
     */
    private Dialog dialogUtil;

    private TextView home_text0;
    private View home_bg_colre;

    public interface Gotop{
        void Goto();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frogment_home_credit, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // Declared final so the tipAnim1 listener can swap its image.
        final ImageView creditImage = (ImageView) view.findViewById(R.id.credit_img_0);
        view.findViewById(R.id.home_layout0).setOnClickListener(this);
        view.findViewById(R.id.home_layout1).setOnClickListener(this);
        view.findViewById(R.id.home_layout2).setOnClickListener(this);
        view.findViewById(R.id.home_layout3).setOnClickListener(this);
        view.findViewById(R.id.credit_img_3).setOnClickListener(this);
        view.findViewById(R.id.credit_education).setOnClickListener(this);
        view.findViewById(R.id.credit_steward).setOnClickListener(this);


        // Both tip animations run at a constant rate through LinearInterpolator. Only tipAnim1's
        // listener acts, switching the image when it ends.
        Animation tipAnim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.tip_1);
        LinearInterpolator lin1=new LinearInterpolator ();
        tipAnim1.setInterpolator(lin1);
        Animation tipAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.tip_2);
        LinearInterpolator lin2=new LinearInterpolator ();
        tipAnim2.setInterpolator(lin2);

        tipAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                creditImage.setImageResource(R.mipmap.credit_img2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tipAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {                    }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {                    }
        });

        // Fades the text block from fully transparent to fully opaque over 2000 ms.
        AlphaAnimation mShowAction = new AlphaAnimation(0f, 1f);
        mShowAction.setDuration(2000);
        View home_text_layout= view.findViewById(R.id.home_text_layout);
        home_text_layout.startAnimation(mShowAction);
        home_text_layout.setVisibility(View.VISIBLE);


        //dialog 弹框
        View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_home_credit, null);
        dialogview.findViewById(R.id.credit_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.dismiss();
            }
        });
        // The apply button shows a toast and opens MemberPurchaseActivity with memerType 0 inside
        // a Bundle under the "member" extra, then dismisses the dialog.
        dialogview.findViewById(R.id.credit_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("去申请");
                        Intent intent = new Intent(getActivity(), MemberPurchaseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("memerType",0);
                        intent.putExtra("member",bundle);
                        startActivity(intent);
                dialogUtil.dismiss();
            }
        });
        dialogUtil = new MyDialogUtil.Builder(getActivity()).setLaayout(dialogview).create();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the score on every resume, so a value changed in another screen appears on
        // return.
        setcredit();
    }

    /**
     * Picks a band from UserInfo.credooscore, where -1 means no data. For example, 680 fails the
     * 700 check and passes 650, giving icon_score_3 and "信用优质". Any value below 550 other than -1
     * takes the lowest band. For -1 the number is blank, the label reads "暂无信用数据" and the
     * background is left as it was.
     */
    public void setcredit() {
        TextView home_text_home1 = (TextView) view.findViewById(R.id.home_text_home1);
        // A score of -1 shows an empty number rather than "-1".
        home_text_home1.setText(UserInfo.credooscore==-1?"":(UserInfo.credooscore+""));
        home_text0=(TextView) view.findViewById(R.id.home_text0);
        home_bg_colre=view.findViewById(R.id.home_bg_colre);
        if(UserInfo.credooscore>=700){
            home_bg_colre.setBackgroundResource(R.mipmap.icon_score_4);
            home_text0.setText("信用极好");
        }else if(UserInfo.credooscore>=650){
            home_text0.setText("信用优质");
            home_bg_colre.setBackgroundResource(R.mipmap.icon_score_3);
        }else if(UserInfo.credooscore>=600){
            home_bg_colre.setBackgroundResource(R.mipmap.icon_score_2);
            home_text0.setText("信用良好");
        }else if(UserInfo.credooscore>=550){
            home_bg_colre.setBackgroundResource(R.mipmap.icon_score_1);
            home_text0.setText("信用一般");
        }else if(UserInfo.credooscore<550&&UserInfo.credooscore!=-1){
            home_bg_colre.setBackgroundResource(R.mipmap.icon_score_0);
            home_text0.setText("信用较差");
        }else{
            home_text0.setText("暂无信用数据");
        }
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(getActivity(), CreditActivity.class);
        switch (v.getId()) {
            case R.id.home_layout0:
                // The credit entry screen opens only when intentLogin returns true.
                if(ContextUtil.intentLogin(getActivity())){
                    startActivity(new Intent(getActivity(), CreditEnterActivity.class));
                }
                break;
            case R.id.home_layout1:
                startActivity(new Intent(getActivity(), SupervisionPublicActivity.class));

                break;
            case R.id.home_layout2:
                // An empty token means the user is not logged in, so LoginActivity opens instead
                // and the method returns at once.
                if(UserInfo.Token.length()==0){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }else {
                    startActivity(new Intent(getActivity(), CreditInquireActivity.class));
                }
                break;
            case R.id.home_layout3:
                // This tile opens a dialog through ContextUtil and does not check login.
                ContextUtil.showDialog(getActivity());
                break;
            case R.id.credit_img_3:
                if(UserInfo.Token.length()==0){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }else {
                    // The "essential" extra tells EssentialInformation0Activity which query it was
                    // opened for.
                    Intent essentialIntent=new Intent(getActivity(),EssentialInformation0Activity.class);
                    essentialIntent.putExtra("essential","查询征信");
                    startActivity(essentialIntent);
                }
                break;
            case R.id.credit_steward:
                if(UserInfo.Token.length()==0){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }else {
                    Intent intent2 = new Intent(getActivity(), ShowScoreActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.credit_education:
                // This tile only shows a not-yet-available toast.
                ToastUtil.show("暂未开放此功能");
                break;
        }
    }
}
