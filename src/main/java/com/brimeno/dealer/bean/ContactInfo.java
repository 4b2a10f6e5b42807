/*
 * Holds one address-book contact (name and mobile) alongside the cjdName, headImg and authState
 * values kept for it. All of these are nullable strings, set and read without conversion.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 通讯录联系人及注册状态
 */
public class ContactInfo implements Serializable {
    private String name;
    private String mobile;
    private String cjdName;
    private String headImg;
    /**
     * A plain string, so state checks must compare text, and a null value matches no state.
     */
    private String authState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCjdName() {
        return cjdName;
    }

    public void setCjdName(String cjdName) {
        this.cjdName = cjdName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }
}
