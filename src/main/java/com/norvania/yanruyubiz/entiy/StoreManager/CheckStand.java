/*
 * Describes a checkout deal with id, number, status, customer id and name, plus its project lines.
 * Each line's id, name and nursing time are fixed once parsed, while its actual and card prices
 * have setters so they can be replaced after parsing.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 收银台
 */
public class CheckStand {

    private String dealId;
    private String deal_no;
    private String deal_status;
    private String userId;
    private String name;
    private List<project> list;

    public String getDealId() {
        return dealId;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public List<project> getList() {
        return list;
    }

    /**
     * Nested type with a lowercase name; outside this class refer to it as CheckStand.project.
     */
    public static class project {

        private String cashId;
        private String item_name;
        private String nursing_time;
        private String actual_price;
        private String card_price;

        /**
         * Overwrites the parsed price; the text is stored as given, with no check that it is
         * numeric.
         */
        public void setActual_price(String actual_price) {
            this.actual_price = actual_price;
        }

        /**
         * Like the actual price setter, any text, including null, is stored.
         */
        public void setCard_price(String card_price) {
            this.card_price = card_price;
        }

        public String getCashId() {
            return cashId;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getNursing_time() {
            return nursing_time;
        }

        public String getActual_price() {
            return actual_price;
        }

        public String getCard_price() {
            return card_price;
        }
    }
}
