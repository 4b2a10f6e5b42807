/*
 * Describes one home-page tool entry with its title, image, link, visibility and maintenance
 * state, all as strings passed through unchanged.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 首页工具：isMaintain "1" 表示维护中
 */
public class HomeTools implements Serializable {
    private String title;
    private String imgUrl;
    private String jumpUrl;
    private String isShow;
    /**
     * Only the exact text "1" marks maintenance; null or any other text does not.
     */
    private String isMaintain;
    private String mainMsg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsMaintain() {
        return isMaintain;
    }

    public void setIsMaintain(String isMaintain) {
        this.isMaintain = isMaintain;
    }

    public String getMainMsg() {
        return mainMsg;
    }

    public void setMainMsg(String mainMsg) {
        this.mainMsg = mainMsg;
    }
}
