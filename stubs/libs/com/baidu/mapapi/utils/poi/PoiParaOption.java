/*
 * Stand-in for the Baidu map SDK's PoiParaOption (com.baidu.mapapi.utils.poi), which no registry
 * serves: which point of interest to open.
 */
package com.baidu.mapapi.utils.poi;

public class PoiParaOption {

    String uid;

    public PoiParaOption uid(String uid) {
        this.uid = uid;
        return this;
    }
}
