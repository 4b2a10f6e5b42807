/*
 * Holds one valuation record (report id, time, car description, place, distance and license time)
 * as strings that pass through the setters and getters unchanged. Distance and license time are
 * not parsed here, so any numeric or date use needs conversion by the caller, after handling a
 * null value.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 估值记录
 */
public class ReportEvalute implements Serializable {
    private String reportId;
    private String time;
    private String carDesc;
    private String place;
    private String distance;
    private String licenseTime;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCarDesc() {
        return carDesc;
    }

    public void setCarDesc(String carDesc) {
        this.carDesc = carDesc;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLicenseTime() {
        return licenseTime;
    }

    public void setLicenseTime(String licenseTime) {
        this.licenseTime = licenseTime;
    }
}
