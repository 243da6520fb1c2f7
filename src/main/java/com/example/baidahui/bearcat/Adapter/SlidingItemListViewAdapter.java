/*
 * Adapter feeding a sliding list of notices. getView inflates a row or recycles one, keeps its
 * views in a ViewHolder, and fills the title, time and text from the Message at that position. It
 * also wires the row's right-hand button. Clicking that button posts deleteNotice with the message
 * id, then removes the message from the shared list and refreshes, so the rows below shift up at
 * once.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.Message;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;

import java.util.List;

/**
 * SlidingItemListView 的系统消息行：标题、时间、内容，未读（type 0）有红点。
 * 行向左滑出宽 rightViewWidth 的“删除”，点它删掉这条通知（deleteNotice，参数 id）。
 */
public class SlidingItemListViewAdapter extends BaseAdapter {

    /**
     * Public, and never copied here. The list passed in is the one rows are removed from, so the
     * caller's list shrinks too when a notice is deleted.
     */
    public List<Message> list;
    private final Context context;
    private final int rightViewWidth;

    public SlidingItemListViewAdapter(Context context, List<Message> list, int rightViewWidth) {
        this.context = context;
        this.list = list;
        this.rightViewWidth = rightViewWidth;
    }

    /**
     * Swaps in a new list reference before refreshing, so later deletions act on this new list.
     */
    public void notifyDataSetChanged(List<Message> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a deletion every later row takes a new id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sliding_item_list_view_adapter, parent, false);
            holder = new ViewHolder();
            holder.dot = convertView.findViewById(R.id.sliding_item_dot);
            holder.title = (TextView) convertView.findViewById(R.id.sliding_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.sliding_item_time);
            holder.msg = (TextView) convertView.findViewById(R.id.sliding_item_msg);
            holder.right = convertView.findViewById(R.id.sliding_item_right);
            // Set only when the row is inflated. Recycled rows keep this width because
            // rightViewWidth never changes.
            holder.right.getLayoutParams().width = rightViewWidth;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的行先收回去
        convertView.scrollTo(0, 0);
        final Message message = list.get(position);
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread titles line up.
        holder.dot.setVisibility(message.getType() == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.title.setText(message.getTitle());
        holder.time.setText(message.getTime());
        holder.msg.setText(message.getMsg());
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MParams params = new MParams();
                params.add("id", message.getId());
                // The response is ignored, so the row disappears whatever the server answers.
                new XutilsHttpPost().Post(HttpAction.Action.deleteNotice, params, new XutilsHttpPost.GetJson() {
                    @Override
                    public void getjson(JSONObject json) {
                    }
                });
                // Removes by object rather than by position, because the captured position can be
                // stale once earlier deletions have shifted the rows.
                list.remove(message);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        View dot, right;
        TextView title, time, msg;
    }
}
