/*
 * Holds a three-part response: a code string, an expires string and a DataEntity payload, each set
 * and read through plain accessor pairs. DataEntity groups four lists (tabs, service, stranger and
 * consume) with three summary strings, and each list element is its own static nested bean.
 * Nothing is computed, validated or defaulted here. Every field stays null until its setter runs,
 * and each getter returns whatever was last stored. Setters may run in any order or not at all, so
 * no call sequence is required.
 */
package com.norvania.yanruyubiz.entiy.Staff;

import java.util.List;

public class MainEnty {

    /**
     * Stored as text with no check on its content, so interpreting it is left to callers.
     */
    private String code;
    /**
     * Null until setData runs, so callers must check it before reaching the nested lists.
     */
    private DataEntity data;
    private String expires;

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getExpires() {
        return expires;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be created and filled without a MainEnty instance and then handed
     * to setData.
     */
    public static class DataEntity {

        /**
         * Each list field keeps the exact reference given to its setter. A later change to that
         * list, or to the one a getter returns, shows up in this object too.
         */
        private List<TabsEntity> tabs;

        private List<ServiceEntity> service;

        /**
         * The counts and the price in this class are Strings, not numbers. Any arithmetic needs
         * parsing by the caller, and null, empty or non-numeric text passes through unchanged.
         */
        private String serviceNumber;

        private List<StrangerEntity> stranger;

        private List<ConsumeEntity> consume;

        /**
         * Nothing ties this to the size of the stranger list, and no code here compares the two,
         * so they can disagree.
         */
        private String strangerNumber;

        /**
         * Not summed from the totalPrice values in the consume list; whatever string was set is
         * returned as is.
         */
        private String consumePrice;

        public void setServiceNumber(String serviceNumber) {
            this.serviceNumber = serviceNumber;
        }

        public void setStrangerNumber(String strangerNumber) {
            this.strangerNumber = strangerNumber;
        }

        public void setConsumePrice(String consumePrice) {
            this.consumePrice = consumePrice;
        }


        /**
         * Assigns without copying. Passing null clears the list rather than emptying it, so
         * getService can return null afterwards.
         */
        public void setService(List<ServiceEntity> service) {
            this.service = service;
        }

        public void setStranger(List<StrangerEntity> stranger) {
            this.stranger = stranger;
        }

        public void setConsume(List<ConsumeEntity> consume) {
            this.consume = consume;
        }

        public void setTabs(List<TabsEntity> tabs) {
            this.tabs = tabs;
        }

        public String getServiceNumber() {
            return serviceNumber;
        }

        public String getStrangerNumber() {
            return strangerNumber;
        }

        public String getConsumePrice() {
            return consumePrice;
        }

        public List<ServiceEntity> getService() {
            return service;
        }

        public List<StrangerEntity> getStranger() {
            return stranger;
        }

        public List<ConsumeEntity> getConsume() {
            return consume;
        }

        public List<TabsEntity> getTabs() {
            return tabs;
        }

        /**
         * Six independent strings; imgId and imgUrl are both kept, and neither is derived from the
         * other.
         */
        public static class TabsEntity {
            private String id;
            private String name;
            private String imgId;
            private String type;
            private String tabType;
            private String imgUrl;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImgId(String imgId) {
                this.imgId = imgId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTabType(String tabType) {
                this.tabType = tabType;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImgId() {
                return imgId;
            }

            public String getType() {
                return type;
            }

            public String getTabType() {
                return tabType;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }

        /**
         * Has the same four fields as ServiceEntity but is a separate type. A List<ServiceEntity>
         * therefore cannot be passed to setConsume, and values must be copied field by field
         * between them.
         */
        public static class ConsumeEntity {
            private String serviceNumber;
            private String userId;
            private String userName;
            private String totalPrice;

            public void setServiceNumber(String serviceNumber) {
                this.serviceNumber = serviceNumber;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getServiceNumber() {
                return serviceNumber;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getTotalPrice() {
                return totalPrice;
            }
        }

        /**
         * Same as ServiceEntity minus totalPrice, so a stranger entry carries no price.
         */
        public static class StrangerEntity {
            private String serviceNumber;
            private String userId;
            private String userName;

            public void setServiceNumber(String serviceNumber) {
                this.serviceNumber = serviceNumber;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getServiceNumber() {
                return serviceNumber;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * One service entry. totalPrice is text that callers must parse before adding entries up.
         */
        public static class ServiceEntity {
            private String serviceNumber;
            private String userId;
            private String userName;
            private String totalPrice;


            public void setServiceNumber(String serviceNumber) {
                this.serviceNumber = serviceNumber;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getServiceNumber() {
                return serviceNumber;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getTotalPrice() {
                return totalPrice;
            }
        }
    }
}
