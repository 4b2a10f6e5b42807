/*
 * Holds one history report row as fifteen String fields and lets it travel between Android
 * components as a Parcelable. Every field, including the 0/1 flags isRefound, viewStatus and isMe,
 * is kept as text, so a reader compares values such as "0" and "1" as strings rather than ints.
 * writeToParcel writes the fields in one fixed order, and the Parcel constructor reads them back
 * in that same order. CREATOR is the entry point Android uses to rebuild an instance, or an array
 * of them, from a Parcel.
 */
package com.brimeno.dealer.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述 历史报告对象
 */

public class ReportHistory implements Parcelable {
    private String makeAmodel;// 车款
    private String userId;//车源id
    private String showTime;// 查看时间
    /**
     * Although it reads as a yes/no flag, it is a String, and a null here is written and read back
     * as null by the Parcel string calls.
     */
    private String isRefound;// 是否退款0否1是
    private String vin;// vin码
    private String pvin;// pvinID
    private String price;//会员价
    private String reportId;//编号
    private String viewStatus;//查看状态0：未查看  1：已查看
    private String remark;//客户备注
    private String orderStatus;//订单状态
    private String orderStatusMsg;//成功/失败提示语
    private String isMe;//是否是我检测的报告:0不是  1是
    private String seriesName;//车系类别 seriesName
    private String lineCode;//车系类别 lineCode

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getIsRefound() {
        return isRefound;
    }

    public void setIsRefound(String isRefound) {
        this.isRefound = isRefound;
    }

    public String getIsMe() {
        return isMe;
    }

    public void setIsMe(String isMe) {
        this.isMe = isMe;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderStatusMsg() {
        return orderStatusMsg;
    }

    public void setOrderStatusMsg(String orderStatusMsg) {
        this.orderStatusMsg = orderStatusMsg;
    }

    public String getMakeAmodel() {
        return makeAmodel;
    }

    public void setMakeAmodel(String makeAmodel) {
        this.makeAmodel = makeAmodel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPvin() {
        return pvin;
    }

    public void setPvin(String pvin) {
        this.pvin = pvin;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(String viewStatus) {
        this.viewStatus = viewStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The no-argument constructor leaves every field null until the setters fill it.
     */
    public ReportHistory() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors, so no special
        // marshalling flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format and must match the read order in the Parcel
        // constructor field for field. A new field must go at the same position in both, or every
        // later field is read into the wrong member.
        dest.writeString(this.makeAmodel);
        dest.writeString(this.userId);
        dest.writeString(this.showTime);
        dest.writeString(this.isRefound);
        dest.writeString(this.vin);
        dest.writeString(this.pvin);
        dest.writeString(this.price);
        dest.writeString(this.reportId);
        dest.writeString(this.viewStatus);
        dest.writeString(this.remark);
        dest.writeString(this.orderStatus);
        dest.writeString(this.orderStatusMsg);
        dest.writeString(this.isMe);
        dest.writeString(this.seriesName);
        dest.writeString(this.lineCode);
    }

    protected ReportHistory(Parcel in) {
        this.makeAmodel = in.readString();
        this.userId = in.readString();
        this.showTime = in.readString();
        // isRefound is read fourth because it is written fourth, after showTime. Moving either
        // call on its own would shift vin, pvin and all later fields by one slot.
        this.isRefound=in.readString();
        this.vin = in.readString();
        this.pvin = in.readString();
        this.price = in.readString();
        this.reportId = in.readString();
        this.viewStatus = in.readString();
        this.remark = in.readString();
        this.orderStatus = in.readString();
        this.orderStatusMsg = in.readString();
        this.isMe = in.readString();
        this.seriesName = in.readString();
        // lineCode is last on both sides, so the fifteen reads consume exactly the fifteen strings
        // that were written.
        this.lineCode= in.readString();
    }

    public static final Parcelable.Creator<ReportHistory> CREATOR = new Parcelable.Creator<ReportHistory>() {
        @Override
        public ReportHistory createFromParcel(Parcel source) {
            // Rebuilds the object by delegating to the protected Parcel constructor, which reads
            // the fields in the order writeToParcel wrote them.
            return new ReportHistory(source);
        }

        @Override
        public ReportHistory[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects
            // for typed array reads.
            return new ReportHistory[size];
        }
    };
}
