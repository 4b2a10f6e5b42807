/*
 * Stores one brand or series record as strings, filled through setters and read through getters
 * with no conversion. As a Serializable it can travel between screens in an Intent extra or a
 * Bundle.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 品牌，也用于车系（seriesId 存为 id，seriesName 存为 name）
 */
public class Brand implements Serializable {
    private String id;
    private String name;
    private String enName;
    private String imgUrl;
    private String level;
    /**
     * Kept as text, so sorting or comparing prices needs parsing first, and a null or non-numeric
     * value makes that parse fail.
     */
    private String price;
    private String lineCode;
    private String webStatus;
    private String msg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setWebStatus(String webStatus) {
        this.webStatus = webStatus;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
