/*
 * Shows a list of news items. On creation it binds an adapter to an empty array, then posts a
 * request for page 1 with 20 items. On reply it swaps in the returned List and refreshes. Each row
 * shows the item's Title and CreateTime, and the empty view shows while the array has no entries.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class NewsActuvity extends BaseActivity {
    private ListView listView;
    private ThisAdapter adapter;
    /**
     * ThisAdapter reads this field directly, so replacing it and calling notifyDataSetChanged is
     * enough to show new data.
     */
    private JSONArray array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initTitle();
        listView = (ListView) findViewById(R.id.news_listview);
        listView.setEmptyView(findViewById(R.id.news_empty));
        // Starts empty so getCount returns 0 before the reply arrives.
        array = new JSONArray();
        adapter = new ThisAdapter();
        listView.setAdapter(adapter);
        getData();
    }

    private void initTitle() {
        TitleBuilder builder = new TitleBuilder(this);
        builder.setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setMiddleTitleText("最新动态").build();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests only the first page of 20 and loads no further pages. The reply's data.List
     * replaces array as a whole, so calling this again replaces the list rather than appending to
     * it.
     */
    public void getData() {
        MParams params = new MParams();
        params.add("index", "1");
        params.add("size", "20");
        new XutilsHttpPost(this).Post(HttpAction.Action.ArticleGetList, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                JSONObject data = obj.getJSONObject("data");
                array = data.getJSONArray("List");
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ThisAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThisItem item;
            // Each row is inflated once and its two text views are cached in the ThisItem tag for
            // recycled rows.
            if (convertView == null) {
                item = new ThisItem();
                convertView = LayoutInflater.from(NewsActuvity.this).inflate(R.layout.item_news_item, null);
                item.titleView = (TextView) convertView.findViewById(R.id.news_item_text01);
                item.timeView = (TextView) convertView.findViewById(R.id.news_item_text02);
                convertView.setTag(item);
            } else {
                item = (ThisItem) convertView.getTag();
            }
            JSONObject object = array.getJSONObject(position);
            item.titleView.setText(object.getString("Title"));
            item.timeView.setText(object.getString("CreateTime"));
            return convertView;
        }
    }

    /**
     * View holder for one row's title and time.
     */
    private class ThisItem {
        TextView titleView, timeView;
    }

}
