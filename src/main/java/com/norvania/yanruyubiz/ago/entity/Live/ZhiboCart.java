/*
 * Defines the one entry shape a live room's cart list uses; the outer class has no fields of its
 * own, and ItemList merges project and package data into one type.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

/**
 * The projects and packages a live room offers; flag "0" marks a project to book, others a
 * package to buy.
 */
public class ZhiboCart {

    public static class ItemList {
        private String id;
        private String flag;
        private String name;
        private String profile;
        private String path;
        /**
         * Every entry has both price and nursing_time whatever its flag, each kept as unparsed
         * text.
         */
        private String price;
        private String nursing_time;

        public String getId() {
            return id;
        }

        public String getFlag() {
            return flag;
        }

        public String getName() {
            return name;
        }

        public String getProfile() {
            return profile;
        }

        public String getPath() {
            return path;
        }

        public String getPrice() {
            return price;
        }

        public String getNursing_time() {
            return nursing_time;
        }
    }
}
