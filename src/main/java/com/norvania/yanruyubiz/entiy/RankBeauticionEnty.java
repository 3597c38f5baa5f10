/*
 * Nests a list of beauticians under a data object. Each entry carries the beautician's id, name,
 * image, store name, consumption amount and service count as text. The list keeps whatever order
 * it was filled in, since nothing here sorts it.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

/**
 * 美容师排行
 */
public class RankBeauticionEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<BeauticianListEntity> beauticianList;

        public List<BeauticianListEntity> getBeauticianList() {
            return beauticianList;
        }

        public static class BeauticianListEntity {

            private String beauticianId;
            private String beauticianName;
            private String beauticianUrl;
            private String storeName;
            /**
             * The amount and the count are strings, so sorting or summing them needs numeric
             * parsing. For example, "1500.00" sorts before "900.00" as text.
             */
            private String consumeCartPrice;
            private String serviceNumber;

            public String getBeauticianId() {
                return beauticianId;
            }

            public String getBeauticianName() {
                return beauticianName;
            }

            public String getBeauticianUrl() {
                return beauticianUrl;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getConsumeCartPrice() {
                return consumeCartPrice;
            }

            public String getServiceNumber() {
                return serviceNumber;
            }
        }
    }
}
