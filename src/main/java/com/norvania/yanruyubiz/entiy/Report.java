/*
 * Holds one info string and exposes it read-only.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 采购报表
 */
public class Report {

    private String info;

    public String getInfo() {
        return info;
    }
}
