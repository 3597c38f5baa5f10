/*
 * Describes one purchase order: number, status, amounts, receiver, supplier, shipping details and
 * the goods in it. All values are strings held in plain getter and setter pairs that store
 * whatever they receive. The goods are a list of the nested item class, each with its own id,
 * name, image, price, specifications and quantity.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

/**
 * 采购订单
 */
public class AllOrderBean {

    private String order_no;
    /**
     * Status is text; compare it with equals, never ==.
     */
    private String status;
    /**
     * pj_flag is text as well; test it with string comparison.
     */
    private String pj_flag;
    /**
     * Amounts are strings, so as text "10.0" sorts before "9.5". Parse them to a numeric type
     * before totals or comparisons.
     */
    private String total_price;
    private String price;
    /**
     * receiver, receiver_phone and receiver_address are set independently, and nothing here keeps
     * them consistent.
     */
    private String receiver;
    private String receiver_phone;
    private String receiver_address;
    private String channel;
    private String supplier_id;
    private String supplier_name;
    private String sumAll;
    /**
     * express and express_no are separate fields; either can be null while the other is set.
     */
    private String express;
    private String express_no;
    /**
     * Starts as null. setGoods keeps the caller's list itself, so later changes to that list show
     * through getGoods.
     */
    private List<item> goods;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPj_flag() {
        return pj_flag;
    }

    public void setPj_flag(String pj_flag) {
        this.pj_flag = pj_flag;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getSumAll() {
        return sumAll;
    }

    public void setSumAll(String sumAll) {
        this.sumAll = sumAll;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public List<item> getGoods() {
        return goods;
    }

    public void setGoods(List<item> goods) {
        this.goods = goods;
    }

    /**
     * 订单中的一件商品
     */
    public static class item {

        private String id;
        private String name;
        private String url;
        /**
         * Per-item price as text, separate from the order's own price fields; nothing in this
         * class relates them.
         */
        private String price;
        private String specifications;
        /**
         * Quantity as text. Integer.parseInt throws NumberFormatException on empty or non-numeric
         * values, so guard the conversion.
         */
        private String num;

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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
