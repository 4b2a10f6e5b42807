/*
 * Holds the fields of one payment order as text and can be passed between screens as a
 * Serializable. Each value is returned exactly as it was set, and an unset field is null.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 支付订单：payMode "11" 微信, "12" 支付宝
 */
public class Alipay implements Serializable {
    /**
     * Held as a String, so codes such as "11" and "12" are matched as text, with no numeric
     * conversion here.
     */
    private String payMode;
    private String body;
    private String out_trade_no;
    /**
     * The amount stays text; the caller must parse it before doing any arithmetic.
     */
    private String total_fee;
    private String notify_url;
    private String alipayOrderString;

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getAlipayOrderString() {
        return alipayOrderString;
    }

    public void setAlipayOrderString(String alipayOrderString) {
        this.alipayOrderString = alipayOrderString;
    }
}
