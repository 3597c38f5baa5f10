/*
 * Describes store information nested as data, then store, with id, name, brand id, site id and a
 * site object holding the site name. Reaching the site name takes
 * getData().getStore().getSite().getName(), and any link may be null.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

/**
 * 门店信息
 */
public class StoreDetails {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private StoreEntity store;

        public StoreEntity getStore() {
            return store;
        }

        public static class StoreEntity {

            private String id;
            private String name;
            private String brandId;
            /**
             * siteId and site are separate fields; nothing here checks that the site object
             * matches the id.
             */
            private String siteId;
            private SiteEntity site;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBrandId() {
                return brandId;
            }

            public String getSiteId() {
                return siteId;
            }

            public SiteEntity getSite() {
                return site;
            }

            public static class SiteEntity {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
