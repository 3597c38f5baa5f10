/*
 * Wraps a shipping-address list in two levels: data holds addressList, and each entry carries a
 * recipient, phone, three region ids and the street address. Every level has an unchecked getter
 * and setter. data, the list and any field can therefore be null.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddRessEn {

    /**
     * Read data and then getAddressList, checking each for null before use.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * setAddressList keeps the caller's list itself, so later edits to that list show through
         * the getter.
         */
        private List<AddressListEntity> addressList;

        public List<AddressListEntity> getAddressList() {
            return addressList;
        }

        public void setAddressList(List<AddressListEntity> addressList) {
            this.addressList = addressList;
        }

        public static class AddressListEntity {

            private String id;
            private String name;
            private String phone;
            /**
             * These are region ids, not names. Display text for a region has to come from
             * somewhere other than this class.
             */
            private String provinceId;
            private String cityId;
            private String zoneId;
            private String address;
            /**
             * A string flag with no boolean form here; compare it as text with equals.
             */
            private String isDefault;

            public String getId() {
                return id;
            }

            /**
             * Setters throughout store the value as given, with no trimming or validation.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(String provinceId) {
                this.provinceId = provinceId;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getZoneId() {
                return zoneId;
            }

            public void setZoneId(String zoneId) {
                this.zoneId = zoneId;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(String isDefault) {
                this.isDefault = isDefault;
            }
        }
    }
}
