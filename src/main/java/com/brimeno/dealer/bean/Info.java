/*
 * Pairs a response code with its message. Both are nullable strings, set through the two-argument
 * constructor or the setters.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 服务器返回的 info：success 为 response_code 文本（如 "200"），不是布尔值
 */
public class Info implements Serializable {
    /**
     * Compare with String.equals, for example "200".equals(getSuccess()), which also returns false
     * for null.
     */
    private String success;
    private String message;

    public Info() {
    }

    public Info(String success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
