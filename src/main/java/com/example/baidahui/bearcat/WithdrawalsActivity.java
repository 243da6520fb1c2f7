/*
 * Shows a withdrawal screen that requests the user's bank card list, shows the first card with its
 * number masked, and lets the user switch cards through BankCardActivity. Two icons set the
 * account type. The withdraw button checks the amount and the bound card before opening a
 * pay-password dialog. Card state lives in cardId, which the initial request or the card-picker
 * result fills; cardId is empty until then. Account type state lives in accountType and
 * selectedIcon, which onClick keeps in step.
 */
package com.example.baidahui.bearcat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.BankCard;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.CashierInputFilter;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.PayPasswordDialog;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.text.DecimalFormat;

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Account type sent to the pay-password dialog: 0 when withdrawals_img2 is checked, 1 when
     * withdrawals_img1 is. The default of 0 matches selectedIcon starting on withdrawals_img2.
     */
    private int accountType = 0;
    private RelativeLayout addCardLayout;
    private LinearLayout cardLayout;
    private ImageView icon0;
    /**
     * Icon currently checked; onClick unchecks it, repoints it to the tapped icon and checks that
     * one, so exactly one of the two icons is checked.
     */
    private ImageView selectedIcon;
    private TextView bankNameText;//银行卡
    private TextView cardNumberText;
    private EditText moneyEdit;
    /**
     * Id of the card to withdraw to; it stays empty until the card list or the picker returns a
     * card, and while it is empty the withdraw button only shows a prompt.
     */
    private String cardId = "";
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化到小数点后两位
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        initTitle();
        findview();
    }
    private void findview(){

        addCardLayout= (RelativeLayout) findViewById(R.id.withdrawals_layout0);
        cardLayout= (LinearLayout) findViewById(R.id.withdrawals_layout1);
        icon0= (ImageView) findViewById(R.id.withdrawals_img0);
        selectedIcon=(ImageView) findViewById(R.id.withdrawals_img2);
        bankNameText= (TextView) findViewById(R.id.withdrawals_text0);
        cardNumberText= (TextView) findViewById(R.id.withdrawals_text1);
        moneyEdit= (EditText) findViewById(R.id.withdrawals_edit);

        InputFilter[] filters = { new CashierInputFilter() };
        moneyEdit.setFilters(filters);

        addCardLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        findViewById(R.id.withdrawals_img1).setOnClickListener(this);
        findViewById(R.id.withdrawals_img2).setOnClickListener(this);
        findViewById(R.id.withdrawals_btn).setOnClickListener(this);

        MParams params=new MParams();
        // Only a response with code 200 changes the screen, and only the first entry of banklist
        // is shown; any other code leaves the add-card prompt in place.
        new XutilsHttpPost().Post(HttpAction.Action.BankCardList, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                L.d(obj.toString());
                if (obj.getInteger("code")==200){
                    JSONArray array=obj.getJSONArray("banklist");
                    JSONObject object=array.getJSONObject(0);

                    cardId=object.getString("bank_id");
                    bankNameText.setText(object.getString("bank_name"));
                    String strcard="";
                    // Keeps the first and last four digits and puts one star for each digit
                    // between, e.g. "1234567890123456" (16 digits) gives "1234" + 8 stars +
                    // "3456".
                    strcard+=object.getString("card_number").substring(0,4);
                    for (int i=4;i<object.getString("card_number").length()-4;i++){
                        strcard+="*";
                    }
                    strcard+=object.getString("card_number").substring(object.getString("card_number").length()-4,object.getString("card_number").length());
                    cardNumberText.setText(strcard);
                    // With a card loaded, the add-card row is swapped for the card row, whose
                    // click opens the card picker.
                    addCardLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private void initTitle() {
        new TitleBuilder(this).setMiddleTitleText("提现").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        // A tap on the icon that is already checked is dropped here, so reselecting it neither
        // toggles it off nor changes accountType.
        if(v.getId()!=selectedIcon.getId()) {
            switch (v.getId()) {
                case R.id.withdrawals_layout0:
                    startActivity(new Intent(this, AddBankCardActivity.class));
                    break;
                case R.id.withdrawals_layout1:
                    Intent intent = new Intent(this, BankCardActivity.class);
                    intent.putExtra("type", 1);
                    // The picker is opened for a result with type 1; onActivityResult reads the
                    // chosen card from it.
                    startActivityForResult(intent, 1101);
                    break;
                case R.id.withdrawals_img1:
                    // Unchecking the old icon must come before selectedIcon is reassigned, or the
                    // old icon would keep its checked image.
                    selectedIcon.setImageResource(R.mipmap.checek_no_login_activity);
                    selectedIcon = (ImageView) v;
                    selectedIcon.setImageResource(R.mipmap.checek_ok_login_activity);
                    accountType = 1;
                    break;
                case R.id.withdrawals_img2:
                    selectedIcon.setImageResource(R.mipmap.checek_no_login_activity);
                    selectedIcon = (ImageView) v;
                    selectedIcon.setImageResource(R.mipmap.checek_ok_login_activity);
                    accountType = 0;
                    break;
                case R.id.withdrawals_btn://提现
                    String mony=moneyEdit.getText().toString();
                    // Checks run in order (empty amount, no card, amount under 200), and only the
                    // first failing one shows its toast.
                    if (mony.isEmpty()){
                        ToastUtil.show("请输入金额");
                    }else if (cardId.isEmpty()){
                        ToastUtil.show("请绑定银行卡");
                    }else if (Float.parseFloat(mony)<200){
                        ToastUtil.show("提现金额有误");
                    }else {
                        float F;
                        if (".".equals(mony.indexOf(mony.length()))){
                            F=Float.parseFloat(mony.substring(0,mony.length()));
                        }else {
                            F=Float.parseFloat(mony);
                        }
                        // Formats to two decimals, e.g. "250.5" becomes "250.50"; this text goes
                        // both back into the field and to the dialog.
                        String str=decimalFormat.format(F);

                        moneyEdit.setText(str);
                        // The cursor is moved to the end, since setText would otherwise leave it
                        // at the start.
                        moneyEdit.setSelection(str.length());
                        // The dialog gets the amount, the card id and the account type as a string
                        // array, in that order; a success toast is shown only when it reports
                        // true.
                        new PayPasswordDialog(this, new String[]{str,cardId,"" + accountType}, new PayPasswordDialog.DialogHttpListener() {
                            @Override
                            public void getState(boolean state) {
                                if (state)
                                    ToastUtil.show("提现成功，请注意查收");
                            }
                        }).show();
                    }
                    break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not the request code; the picker's result must carry a
        // BankCard under "msg", which replaces both the shown card and cardId.
        if (resultCode==Activity.RESULT_OK){
            BankCard bankCard=(BankCard)data.getSerializableExtra("msg");
            bankNameText.setText(bankCard.getName());
            cardNumberText.setText(BankCardActivity.getStrcard(bankCard.getNumber()));
            cardId=bankCard.getId();
        }
    }
}
