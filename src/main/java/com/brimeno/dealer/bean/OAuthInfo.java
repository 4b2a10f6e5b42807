/*
 * Holds one OAuth token set (access token, refresh token, token type, scope and expiry) plus an
 * int timestamp. Every field except the timestamp is a string kept as set.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 OAuth 令牌：timestamp 为解析时的本地秒数，expires_in 为服务器原样返回的文本
 */
public class OAuthInfo implements Serializable {
    private String access_token;
    private String token_type;
    private String refresh_token;
    /**
     * Stored as text, so computing an expiry means parsing it and adding it to timestamp: for
     * example, a timestamp of 1000 and "7200" give 8200.
     */
    private String expires_in;
    private String scope;
    /**
     * Defaults to 0 when never set.
     */
    private int timestamp;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
