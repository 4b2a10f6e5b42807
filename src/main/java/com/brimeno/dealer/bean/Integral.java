/*
 * Holds one points record (name, date, type and amount) as strings kept exactly as set.
 */
package com.brimeno.dealer.bean;

import java.io.Serializable;

/**
 * 描述 积分记录：integralType "1" 表示获得
 */
public class Integral implements Serializable {
    private String integralName;
    private String integralDate;
    /**
     * Any value other than exactly "1", including null, is not the gained case.
     */
    private String integralType;
    /**
     * The amount is text, so the caller must parse it before applying a sign or summing.
     */
    private String integralNum;

    public String getIntegralName() {
        return integralName;
    }

    public void setIntegralName(String integralName) {
        this.integralName = integralName;
    }

    public String getIntegralDate() {
        return integralDate;
    }

    public void setIntegralDate(String integralDate) {
        this.integralDate = integralDate;
    }

    public String getIntegralType() {
        return integralType;
    }

    public void setIntegralType(String integralType) {
        this.integralType = integralType;
    }

    public String getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(String integralNum) {
        this.integralNum = integralNum;
    }
}
