/*
 * Holds a user's profile and account figures as strings: identity and organization fields,
 * personal details, and values such as balance, points and unread counts. Every value is stored
 * and returned unchanged, so decoding, parsing and flag checks fall to the code that reads it. The
 * whole object can be passed between screens as a Serializable.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 用户及账户信息：nickName 为 Base64 文本；userType "2" 不能充值；isAuth "0" 表示未授权
 */
public class UserInfo implements Serializable {
    private String userId;
    private String orgId;
    private String orgName;
    /**
     * A string code. Checking with "2".equals(getUserType()) stays false for null, so a missing
     * value is not treated as the non-recharge type.
     */
    private String userType;
    /**
     * Only the exact text "0" is the unauthorized case; null or any other text is not.
     */
    private String isAuth;
    private String loginId;
    private String realName;
    /**
     * The setter stores the encoded text. Decode it with Base64 to bytes and then to a String
     * before showing it; a malformed value makes decoding throw IllegalArgumentException.
     */
    private String nickName;
    private String headImg;
    private String cutHeadImg;
    private String gender;
    private String mobile;
    private String idCard;
    private String area;
    private String businessNum;
    /**
     * Kept as text. Parse it before comparing it with a price, and guard against null, since
     * Double.parseDouble(null) throws NullPointerException.
     */
    private String accountBalance;
    private String userIntegral;
    /**
     * These three counters are also text, and Integer.parseInt throws NumberFormatException on
     * null or non-digits, so a badge count such as "3" must be parsed with a guard.
     */
    private String unReadNum;
    private String unreadReport;
    private String unpayOrder;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getCutHeadImg() {
        return cutHeadImg;
    }

    public void setCutHeadImg(String cutHeadImg) {
        this.cutHeadImg = cutHeadImg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getUnreadReport() {
        return unreadReport;
    }

    public void setUnreadReport(String unreadReport) {
        this.unreadReport = unreadReport;
    }

    public String getUnpayOrder() {
        return unpayOrder;
    }

    public void setUnpayOrder(String unpayOrder) {
        this.unpayOrder = unpayOrder;
    }
}
