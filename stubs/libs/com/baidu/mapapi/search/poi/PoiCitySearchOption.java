/*
 * Stand-in for the Baidu map SDK's PoiCitySearchOption (com.baidu.mapapi.search.poi), which no
 * registry serves: a keyword search within a city.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
