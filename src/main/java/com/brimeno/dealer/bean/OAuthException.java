/*
 * Holds the error fields of a failed response: a string type plus three values typed as Object,
 * because the JSON may carry any shape in them.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 OAuth/业务错误：error、error_description、exception 为原始 JSON 值，出错时 JsonParse 将前两者规整为 String
 */
public class OAuthException implements Serializable {
    private String type;
    private Object error;
    private Object error_description;
    /**
     * This field is not normalized the way error and error_description are, so it may stay a raw
     * JSON object, array or other value; check its type before casting.
     */
    private Object exception;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public Object getError_description() {
        return error_description;
    }

    public void setError_description(Object error_description) {
        this.error_description = error_description;
    }

    public Object getException() {
        return exception;
    }

    public void setException(Object exception) {
        this.exception = exception;
    }
}
