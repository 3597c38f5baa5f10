/*
 * Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core), which no registry
 * serves: one point of interest in a search answer.
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {

    public String name;
    public String address;
    public String uid;
}
