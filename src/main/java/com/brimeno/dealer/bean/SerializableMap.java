package com.brimeno.dealer.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 描述 让 Map 能作为 Intent extra 传递的包装
 */
public class SerializableMap implements Serializable {
    private Map<String, Object> map;

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
