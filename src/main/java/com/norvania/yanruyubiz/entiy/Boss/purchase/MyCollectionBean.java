/*
 * Combines goods fields (id, name, url, price, specifications, buy_num) with supplier fields
 * (supplier_name and a list of image entries) in one mutable bean. Nothing here decides which
 * group is filled, so readers must tolerate nulls in whichever fields do not apply.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

/**
 * 我的收藏(商品或供货商)
 */
public class MyCollectionBean {

    private String id;
    private String name;
    private String url;
    private String price;
    private String specifications;
    /**
     * buy_num and supplier_name keep their underscores, so their accessors are getBuy_num and
     * getSupplier_name. Renaming a field here also changes the name its accessors are expected to
     * have.
     */
    private String buy_num;
    private String supplier_name;
    private List<UrlsBean> urls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public List<UrlsBean> getUrls() {
        return urls;
    }

    /**
     * Stores the given list reference directly, so the caller and this bean share one list.
     */
    public void setUrls(List<UrlsBean> urls) {
        this.urls = urls;
    }

    /**
     * 供货商的商品图
     */
    public static class UrlsBean {

        /**
         * Each image entry pairs its own id with a url, separate from the outer bean's url field.
         */
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
