/*
 * Displays one system message passed in through the starting intent. onCreate reads the Message
 * extra, builds the title bar, binds the five TextViews in initView and only then fills them,
 * since the fields are null until initView runs.
 */
package com.example.baidahui.bearcat;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.Message;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class MessageActivity extends BaseActivity {
    private TextView time;
    private TextView title;
    private TextView msg;
    private TextView end;
    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The intent must carry a serialized Message under "msg"; every text below is read from
        // it.
        Message message = (Message) getIntent().getSerializableExtra("msg");
        initTitle("系统消息");
        initView();
        time.setText(message.getTime());
        title.setText(message.getTitle());
        // 前两个占位字符设为透明，用作首行缩进
        SpannableStringBuilder builder = new SpannableStringBuilder("缩进" + message.getMsg());
        ForegroundColorSpan transparentSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // Indices 0 to 2 cover exactly the two prefix characters, so a message "abc" becomes five
        // characters with only "abc" visible, while the hidden pair still takes up width.
        builder.setSpan(transparentSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msg.setText(builder);
        end.setText(message.getEnd());
        name.setText(message.getName());
    }
    private void initView(){
        time= (TextView) findViewById(R.id.message_time);
        title= (TextView) findViewById(R.id.message_title);
        msg= (TextView) findViewById(R.id.message_msg);
        end= (TextView) findViewById(R.id.message_end);
        name= (TextView) findViewById(R.id.message_name);
    }
    /**
     * Title bar whose left back image finishes the activity and whose middle shows the given text.
     */
    private void initTitle(String text){
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to)
                .setMiddleTitleText(text)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }
}
