/*
 * Bundles the outcome of one request: two status flags, the Info code and message, the payload, a
 * transport message and any OAuth error.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 一次请求的结果：success = 返回体是 JSON 对象；service = 无 OAuth 错误字段；
 * message = 传输失败提示；info = 响应码和提示；data = 数据
 */
public class ResultObject implements Serializable {
    /**
     * Both flags default to false, so an object that was never filled in reads as failed until a
     * setter marks it otherwise.
     */
    private boolean success;
    private boolean service;
    private Info info;
    /**
     * Typed as Object, so the reader must know what the request returns and cast accordingly.
     */
    private Object data;
    private String message;
    private OAuthException oAuthException;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isService() {
        return service;
    }

    public void setService(boolean service) {
        this.service = service;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OAuthException getoAuthException() {
        return oAuthException;
    }

    public void setoAuthException(OAuthException oAuthException) {
        this.oAuthException = oAuthException;
    }
}
