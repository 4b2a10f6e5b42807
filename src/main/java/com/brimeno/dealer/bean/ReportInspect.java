/*
 * Carries one inspection record as six String fields and makes it Parcelable so it can be put into
 * an Intent or Bundle. writeToParcel and the Parcel constructor walk the fields in the same order,
 * time first and name last. That shared order is the only thing that keeps each value in its own
 * field when the object is rebuilt.
 */
package com.brimeno.dealer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportInspect implements Parcelable {
    private String time;
    private String state;
    private String reportId;
    private String licenseNo;
    private String inspectState;
    private String name;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getInspectState() {
        return inspectState;
    }

    public void setInspectState(String inspectState) {
        this.inspectState = inspectState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order time, state, reportId, licenseNo, inspectState, name must stay identical
        // to the read order in the Parcel constructor below.
        dest.writeString(this.time);
        dest.writeString(this.state);
        dest.writeString(this.reportId);
        dest.writeString(this.licenseNo);
        dest.writeString(this.inspectState);
        dest.writeString(this.name);
    }

    /**
     * Public no-argument constructor that builds an empty record with all fields null, to be
     * filled through the setters.
     */
    public ReportInspect() {
    }

    protected ReportInspect(Parcel in) {
        this.time = in.readString();
        this.state = in.readString();
        this.reportId = in.readString();
        this.licenseNo = in.readString();
        this.inspectState = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<ReportInspect> CREATOR = new Parcelable.Creator<ReportInspect>() {
        @Override
        public ReportInspect createFromParcel(Parcel source) {
            return new ReportInspect(source);
        }

        @Override
        public ReportInspect[] newArray(int size) {
            return new ReportInspect[size];
        }
    };
}
