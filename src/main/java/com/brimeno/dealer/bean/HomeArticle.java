/*
 * Describes one home-page item (type, title, author, show time, image, icon and jump link) as
 * strings that pass through the setters unchanged. It can be moved between screens as a
 * Serializable.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 首页文章：type 为 BANNER、TEXTAD 或 IMAGEAD
 */
public class HomeArticle implements Serializable {
    /**
     * A String.equals comparison with BANNER, TEXTAD or IMAGEAD is case sensitive, so "banner"
     * would match none of them.
     */
    private String type;
    private String title;
    private String author;
    private String showTime;
    private String imgUrl;
    private String iconUrl;
    private String jumpUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
