/*
 * Holds one recharge or spending entry with a title, source, time and amount, all as strings
 * stored and returned unchanged. Any arithmetic on the amount needs parsing by the caller.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 充值或消费记录
 */
public class RechargeInfo implements Serializable {
    private String title;
    private String resource;
    private String time;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
