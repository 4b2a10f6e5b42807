/*
 * Holds one report entry's title, icon, link and link-handling settings, and passes it between
 * Android components as a Parcelable. Its one int field, imgUrl, is written with writeInt first
 * and the seven strings follow, so the Parcel constructor must read an int before any string.
 */
package com.brimeno.dealer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportInfo implements Parcelable {
    /**
     * Despite its name this field is an int, not a URL string. It defaults to 0 when never set and
     * goes through writeInt/readInt, not the string calls.
     */
    private int imgUrl;
    private String title;
    private String isNotice;
    private String url;//跳转链接
    private String style;//是否做页面跳转:nothing 无操作则功能按钮会出现灰色,break:没有功能按钮的空行,web 网页跳转，page 跳转固定页面,share 跳转(带标题参数)，interact 跳转(带标题参数)
    private String urlEnabled;//是否启用链接:1：启用，0：不启用
    private String barhidden;//是否隐藏顶部bar:1：是，0：否
    private String icon;//图标

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getUrlEnabled() {
        return urlEnabled;
    }

    public void setUrlEnabled(String urlEnabled) {
        this.urlEnabled = urlEnabled;
    }

    public String getBarhidden() {
        return barhidden;
    }

    public void setBarhidden(String barhidden) {
        this.barhidden = barhidden;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(String isNotice) {
        this.isNotice = isNotice;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ReportInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // imgUrl goes first as an int, and the reader depends on this: reading a string at this
        // position would misparse every value after it.
        dest.writeInt(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.isNotice);
        dest.writeString(this.url);
        dest.writeString(this.style);
        dest.writeString(this.urlEnabled);
        dest.writeString(this.barhidden);
        dest.writeString(this.icon);
    }

    protected ReportInfo(Parcel in) {
        this.imgUrl = in.readInt();
        this.title = in.readString();
        this.isNotice = in.readString();
        this.url = in.readString();
        this.style = in.readString();
        this.urlEnabled = in.readString();
        this.barhidden = in.readString();
        // icon is the eighth and final value, matching the last write, so a new field has to be
        // appended to both lists at the same spot.
        this.icon = in.readString();
    }

    public static final Parcelable.Creator<ReportInfo> CREATOR = new Parcelable.Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel source) {
            return new ReportInfo(source);
        }

        @Override
        public ReportInfo[] newArray(int size) {
            return new ReportInfo[size];
        }
    };
}
