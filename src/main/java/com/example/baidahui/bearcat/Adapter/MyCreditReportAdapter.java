/*
 * Lists credit reports, one row per CreditReportJavaBean.DataBean, showing a title built from the
 * item's name and a status line chosen from its code string. Tapping a row hands its token, code,
 * tai and lid to the TouchEvenCallback3, so the host picks the next step from the same code that
 * set the status text. The list is held by reference, so the row count follows the caller's list.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baidahui.bearcat.Info.CreditReportJavaBean;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback3;

import java.util.List;

public class MyCreditReportAdapter extends RecyclerView.Adapter {

    Context context;
    private TouchEvenCallback3 callback;
    List<CreditReportJavaBean.DataBean> list;

    public MyCreditReportAdapter(Context context, List<CreditReportJavaBean.DataBean> list,
                                 TouchEvenCallback3 callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout_width and layout_height set on the XML root
        // are not applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_mycreditreportadapter, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ViewHolder vh = (ViewHolder) viewHolder;

        vh.tv1.setText(list.get(position).getName() + "的征信报告");
        // The code is compared with equals called on it, so it must not be null; the branches are
        // tested in order and the first match wins, e.g. "100", "200", "10", "9" and "495" all
        // show the same submitted-and-querying text.
        String code = list.get(position).getCode();
        if (code.equals("6")) {
            vh.tv2.setText("请输入验证码");
        } else if (code.equals("0")) {
            vh.tv2.setText("查询完成");
        } else if (code.equals("2008")) {
            vh.tv2.setText("验证码错误");
        } else if (code.equals("100")) {
            vh.tv2.setText("数据提交成功，查询中...请刷新");
        } else if (code.equals("200")) {
            vh.tv2.setText("数据提交成功，查询中...请刷新");
        } else if (code.equals("10")) {
            vh.tv2.setText("数据提交成功，查询中...请刷新");
        } else if (code.equals("9")) {
            vh.tv2.setText("数据提交成功，查询中...请刷新");
        } else if (code.equals("495")) {
            vh.tv2.setText("数据提交成功，查询中...请刷新");
        } else if (code.equals("2008")) {
            vh.tv2.setText("短信验证有误，请重新查询");
        } else if (code.equals("2009")) {
            vh.tv2.setText("验证码或服务密码错误，请重新查询");
        } else if (code.equals("2021")) {
            vh.tv2.setText("验证码获取失败，请重新免费查询");
        } else if (code.equals("88")) {
            vh.tv2.setText("查询中");
        } else {
            // Any code not listed falls through to the failure text and also switches the hint
            // colour to textcolor_red.
            vh.tv2.setText("查询失败");
            vh.tv2.setHintTextColor(context.getResources().getColor(R.color.textcolor_red));
        }


        vh.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from list when the tap happens, using the position captured
                // at bind time.
                callback.ViewTouchCallback(list.get(position).getToken(), list.get(position).getCode(),
                        list.get(position).getTai(), list.get(position).getLid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner holder: tv1 shows the title, tv2 the status, and layout is the row's click target.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2;
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.item_mycreditreportadapter1);
            tv2 = (TextView) itemView.findViewById(R.id.item_mycreditreportadapter2);
            layout = (RelativeLayout) itemView.findViewById(R.id.item_mycreditreportadapter0);
        }
    }
}
