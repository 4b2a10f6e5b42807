/*
 * Holds one violation query record (report id, time, licenseNo, deductNum, penaltyNum and
 * unDisposeNum) as strings set and read without conversion. To use the last three as numbers,
 * parse them first; a null or non-numeric value makes Integer.parseInt throw
 * NumberFormatException.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 违章查询记录
 */
public class ReportBreakRule implements Serializable {
    private String reportId;
    private String time;
    private String licenseNo;
    private String deductNum;
    private String penaltyNum;
    private String unDisposeNum;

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

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getDeductNum() {
        return deductNum;
    }

    public void setDeductNum(String deductNum) {
        this.deductNum = deductNum;
    }

    public String getPenaltyNum() {
        return penaltyNum;
    }

    public void setPenaltyNum(String penaltyNum) {
        this.penaltyNum = penaltyNum;
    }

    public String getUnDisposeNum() {
        return unDisposeNum;
    }

    public void setUnDisposeNum(String unDisposeNum) {
        this.unDisposeNum = unDisposeNum;
    }
}
