/*
 * Compound quantity stepper inflated from amount_view, with one click listener shared by the minus
 * and plus children. Every change goes through setAmount, which updates the number text and then
 * reports the count with the unit price last given to setGoods_storage. setGoods_storage must run
 * first: until then the stock limit is 0 and plus does nothing.
 */
package com.example.baidahui.bearcat.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.baidahui.bearcat.R;

/**
 * 购买数量：“-” 最少到 1，“+” 最多到库存。每次数量变化都把数量和单价报给监听者。
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    private int amount = 1;
    /**
     * Stays 0 until setGoods_storage runs, which keeps the plus button inert.
     */
    private int goods_storage;
    private double price;
    private final TextView tv_amount;
    private OnAmountChangeListener mListener;

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount, double price);
    }

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.amount_view, this);
        tv_amount = (TextView) findViewById(R.id.amount_view_num);
        findViewById(R.id.amount_view_sub).setOnClickListener(this);
        findViewById(R.id.amount_view_add).setOnClickListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    /**
     * 换了商品或规格：记下库存和单价，数量回到 1（库存为 0 时为 0），并通知监听者。
     */
    public void setGoods_storage(int goods_storage, double price) {
        this.goods_storage = goods_storage;
        this.price = price;
        // For example, stock 5 gives 1 and stock 0 gives 0. The listener hears about this reset as
        // well.
        setAmount(goods_storage > 0 ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the minus button counts as plus. Only these two buttons
        // register this listener.
        if (v.getId() == R.id.amount_view_sub) {
            // With stock 0 the amount stays at 0, because minus needs more than 1 and plus needs
            // less than 0. With stock 3 and amount 3, plus is ignored.
            if (amount > 1)
                setAmount(amount - 1);
        } else if (amount < goods_storage) {
            setAmount(amount + 1);
        }
    }

    private void setAmount(int amount) {
        this.amount = amount;
        tv_amount.setText(String.valueOf(amount));
        // A listener set later gets nothing until the next change.
        if (mListener != null)
            mListener.onAmountChange(this, amount, price);
    }
}
