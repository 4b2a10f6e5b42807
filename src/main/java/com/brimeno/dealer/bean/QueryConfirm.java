/*
 * Holds one label and value pair, title and desc, which QueryConfirmAdapter shows as the two texts
 * of a row.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 VIN 查询结果的一行（键/值）
 */
public class QueryConfirm implements Serializable {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
