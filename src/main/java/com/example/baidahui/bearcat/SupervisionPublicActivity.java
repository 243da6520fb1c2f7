/*
 * Shows two server lists, supervision records and files, in one ListView behind two tab buttons.
 * Each tab fetches the first page (index 1, size 20) only while its cached list is empty; after
 * that, switching tabs gives the adapter the list already held. onClick also highlights the
 * selected tab, closes the screen, or opens UploadingSupervisionActivity. Both lists are replaced
 * whole when a reply arrives, and adapter.notifyDataSetChanged is handed the list to show.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Adapter.SupervisionPublicAdapter;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.SupervisionItemInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;

import java.util.ArrayList;
import java.util.List;

public class SupervisionPublicActivity extends BaseActivity implements View.OnClickListener{
    private ListView listView;
    private SupervisionPublicAdapter adapter;
    /**
     * Cache for the supervision tab; replaced by a new list on each successful fetch.
     */
    List<SupervisionItemInfo> superviseInfos=new ArrayList<>();
    /**
     * Cache for the files tab; still empty until that tab is first opened.
     */
    List<SupervisionItemInfo> fileInfos=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_public);
        listView=(ListView) findViewById(R.id.supervision_pablic_list);
        // The adapter starts with the first supervision list; the fetches later swap in other
        // lists by passing them to notifyDataSetChanged.
        adapter=new SupervisionPublicAdapter(this,superviseInfos);
        listView.setAdapter(adapter);
        getSupervise();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.supervision_pablic_back:
                finish();
                break;
            case R.id.supervision_pablic_btn01:
                findViewById(R.id.supervision_pablic_btn01).setBackgroundResource(R.drawable.button_null_ffffff);
                findViewById(R.id.supervision_pablic_btn02).setBackgroundResource(R.color.transparent);
                getSupervise();
                break;
            case R.id.supervision_pablic_btn02:
                findViewById(R.id.supervision_pablic_btn02).setBackgroundResource(R.drawable.button_null_ffffff);
                findViewById(R.id.supervision_pablic_btn01).setBackgroundResource(R.color.transparent);
                // Fetches only while the cache is empty; if the server returns no items, the list
                // stays empty and the next tap fetches again.
                if (fileInfos.size()==0){
                    MParams mParams=new MParams();
                    mParams.add("index","1");
                    mParams.add("size","20");
                    new XutilsHttpPost(this).Post(HttpAction.Action.getFiles, mParams, new XutilsHttpPost.GetJson() {
                        @Override
                        public void getjson(JSONObject info) {
                            if (info.getBoolean("success")){
                                // A new list is made before filling, so the entries from one reply
                                // are never appended to an earlier list.
                                fileInfos=new ArrayList<>();
                                JSONObject object=info.getJSONObject("data");
                                if (object!=null){
                                    JSONArray array=object.getJSONArray("info");
                                    for (int index=0;index<array.size();index++){
                                        fileInfos.add(new SupervisionItemInfo(array.getJSONObject(index)));
                                    }
                                    // Only refreshed when "data" is present; a reply marked
                                    // successful but without data leaves the list showing whatever
                                    // it showed before.
                                    adapter.notifyDataSetChanged(fileInfos);
                                }
                            }
                        }
                    });
                }else {
                    adapter.notifyDataSetChanged(fileInfos);
                }
                break;
            case R.id.supervision_pablic_add:
                startActivity(new Intent(this,UploadingSupervisionActivity.class));
                break;
        }
    }

    /**
     * Called on create and when the first tab is tapped; it uses the cached supervision list when
     * it has entries, otherwise it fetches the first 20.
     */
    public void getSupervise(){
        if (superviseInfos.size()!=0)
            adapter.notifyDataSetChanged(superviseInfos);
        else {
            MParams mParams=new MParams();
            mParams.add("index","1");
            mParams.add("size","20");
            new XutilsHttpPost(this).Post(HttpAction.Action.getSupervise, mParams, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject info) {
                    // Failed replies are ignored, so the list keeps what it showed before and the
                    // cache stays empty for a retry.
                    if (info.getBoolean("success")){
                        superviseInfos=new ArrayList<>();
                        JSONObject object=info.getJSONObject("data");
                        if (object!=null){
                            JSONArray array=object.getJSONArray("info");
                            for (int index=0;index<array.size();index++){
                                superviseInfos.add(new SupervisionItemInfo(array.getJSONObject(index)));
                            }
                            adapter.notifyDataSetChanged(superviseInfos);
                        }
                    }
                }
            });
        }
    }
}
