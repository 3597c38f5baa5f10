/*
 * Holds the code, expires and data envelope whose payload is a list of ListEntity rows, each a
 * flat set of eight string fields. The structure mirrors ProviderEnty1, but field names differ:
 * here the image field is imgs and the count is buy_num, so code moving rows between the two types
 * has to map those fields by hand. All accessors just store and return values; nothing is parsed
 * or defaulted.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

public class SearchEnty {
    private String code;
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

    public static class DataEntity {

        /**
         * The list reference is shared between setter and getter, so mutating the returned list
         * changes the one this object holds.
         */
        private List<ListEntity> list;

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;
            private String imgs;
            private String price;
            /**
             * The underscore carries into the accessor names setBuy_num and getBuy_num, so any
             * code that matches properties by name sees buy_num, not buyNum.
             */
            private String buy_num;
            private String name;
            private String specifications;
            private String url;
            /**
             * Declared last but given accessors first; like price, a string that callers must
             * parse before comparing it with price.
             */
            private String originalPrice;

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setBuy_num(String buy_num) {
                this.buy_num = buy_num;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSpecifications(String specifications) {
                this.specifications = specifications;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getId() {
                return id;
            }

            public String getImgs() {
                return imgs;
            }

            public String getPrice() {
                return price;
            }

            public String getBuy_num() {
                return buy_num;
            }

            public String getName() {
                return name;
            }

            public String getSpecifications() {
                return specifications;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
