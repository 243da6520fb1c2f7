/*
 * Shows the user's bound bank cards in a list, fetched from the server each time the screen
 * starts, with card numbers masked to their first and last four characters. The list field is
 * shared between the network callback, which replaces it, and the inner adapter, which reads it on
 * every call, so a fresh adapter is set after each reload. A tap either returns the chosen card to
 * the caller or opens its detail screen, depending on the launch extra. The title bar's right
 * button opens the add-card screen, and the reload in onStart makes a newly added card appear on
 * return.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.BankCard;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class BankCardActivity extends BaseActivity {

    private ListView listView;
    /**
     * Replaced, never cleared in place, by each reload that gets code 200 or 209; click handling
     * and the adapter index by position into whatever list is current.
     */
    private List<BankCard> list = new ArrayList<BankCard>();
    /**
     * Taken from the "type" extra: 1 makes this screen a picker that hands a card back through
     * setResult, and any other value (default 0) opens the detail screen instead.
     */
    private int up = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_card);

        up = getIntent().getIntExtra("type", 0);

        listView = (ListView) findViewById(R.id.bank_card_list);
        // The ListView shows this view whenever the adapter reports zero items, including before
        // the first response arrives.
        listView.setEmptyView(findViewById(R.id.card_empty));

        initTitle();


        listView.setAdapter(new BankcardAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (up == 1) {
                    Intent intent = new Intent();
                    // BankCard is passed as an extra, so it must be Serializable; the detail
                    // screen reads it back under the same "msg" key.
                    intent.putExtra("msg", list.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(BankCardActivity.this, BankCardInformationActivity.class);
                    intent.putExtra("msg", list.get(position));
                    startActivity(intent);
                }
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refetches each time the screen becomes visible
        // again, so cards added or unbound on other screens show up.
        initLiset();

    }

    private void initLiset() {
        MParams params = new MParams();
        new XutilsHttpPost().Post(HttpAction.Action.BankCardList, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject msg) {

                L.d(msg.toString());

                // Code 200 rebuilds the list from "banklist", 209 empties it so the empty view
                // appears, and any other code keeps the previous list on screen.
                if (msg.getInteger("code").intValue() == 200) {
                    list = new ArrayList<BankCard>();
                    JSONArray jsonArray = msg.getJSONArray("banklist");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        BankCard bankCard = new BankCard();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The icon value is just the card's position in the response, e.g. the
                        // third card gets 2.
                        bankCard.setIcon(i);
                        bankCard.setName(jsonObject.getString("bank_name"));
                        bankCard.setId(jsonObject.getString("bank_id"));
                        bankCard.setNumber(jsonObject.getString("card_number"));
                        bankCard.setType(jsonObject.getString("bank_type"));
                        bankCard.setKhh(jsonObject.getString("branch"));
                        list.add(bankCard);
                    }

                    // Setting a new adapter makes the ListView re-read the list field that was
                    // just replaced.
                    listView.setAdapter(new BankcardAdapter());
                } else if (msg.getInteger("code").intValue() == 209) {
                    list = new ArrayList<BankCard>();
                    listView.setAdapter(new BankcardAdapter());
                }

            }
        });


    }


    private void initTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText("我的银行卡")
                .setRightText("+")
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        startActivity(new Intent(BankCardActivity.this, AddBankCardActivity.class));


                    }
                }).build();
    }


    class BankcardAdapter extends BaseAdapter {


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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView;

            if (convertView == null) {
                itemView = new ItemView();
                // Inflated only when no recycled row is available; the holder stored as the tag
                // spares reused rows the findViewById lookups.
                convertView = LayoutInflater.from(BankCardActivity.this).inflate(R.layout.bank_card_item, null);
                itemView.imageView = (ImageView) convertView.findViewById(R.id.band_card_item_img);
                itemView.textView0 = (TextView) convertView.findViewById(R.id.band_card_item_text0);
                itemView.textView1 = (TextView) convertView.findViewById(R.id.band_card_item_text1);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            itemView.textView0.setText(list.get(position).getName());
            itemView.textView1.setText(getStrcard(list.get(position).getNumber()));


            return convertView;
        }

        class ItemView {
            public ImageView imageView;
            public TextView textView0;
            public TextView textView1;
        }
    }

    /**
     * Keeps the first and last four characters and puts an asterisk in place of each one between
     * them, e.g. a 16-character number gives its first four, 8 asterisks (i runs 4 to 11), then
     * its last four. The input needs at least four characters or substring throws, and with 8 or
     * fewer characters no asterisks are added.
     */
    public static String getStrcard(String cardid) {
        String str = "";

        str = str + cardid.substring(0, 4);
        for (int i = 4; i < cardid.length() - 4; i++) {
            str = str + "*";
        }
        str = str + cardid.substring(cardid.length() - 4, cardid.length());


        return str;
    }
}
