/*
 * Top-level Gson model: the JSON key "config" holds the list of Config entries, stored in total,
 * which stays null until it is set or filled by deserialization.
 */
package com.vivo.globalanimation.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigBean {
    @SerializedName("config")
    private List<Config> total;
    
    public ConfigBean() {
    }
    
    public List<Config> getTotal() {
        return total;
    }
    
    public void setTotal(List<Config> total) {
        this.total = total;
    }
    
    @Override
    public String toString() {
        return "ConfigBean{" +
                "total=" + total +
                '}';
    }
}
