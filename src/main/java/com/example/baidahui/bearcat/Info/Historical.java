/*
 * Plain record for one transaction row. Every field is kept as a string, including amounts, fee
 * and time, with a getter and setter for each. Unlike most models here, it does not extend
 * BaseInfo.
 */
package com.example.baidahui.bearcat.Info;

/**
 * 交易记录的一行
 */
public class Historical {
    private String order_id;//订单号
    private String poundage;//手续费
    /**
     * money and poundage are text, so any arithmetic needs parsing first, for example new
     * BigDecimal(getMoney()).
     */
    private String money;//交易金额
    private String times;//交易时间
    private String deal_type;//交易状态
    private String pay_away;//支付方式
    /**
     * A one-character sign held as a String, so test it with "+".equals(getType()) rather than ==.
     */
    private String type;//"+" 收款，"-" 付款
    private String paytype;//收付款文字

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPoundage() {
        return poundage;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public String getPay_away() {
        return pay_away;
    }

    public void setPay_away(String pay_away) {
        this.pay_away = pay_away;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
