/*
 * Nests one package's edit data: data holds a map, which holds the package record and one notice
 * entry. Callers read getData().getMap().getPack() for the package fields and getNoticeList() for
 * the notice. Every level can be null, and with no setters the values are only read here.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

/**
 * 套餐编辑时的套餐详情
 */
public class PackageAddEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private MapEntity map;

        public MapEntity getMap() {
            return map;
        }

        public static class MapEntity {

            private PackEntity pack;
            /**
             * Despite its name this is a single NoticeListEntity, not a list, so it holds at most
             * one id and one title.
             */
            private NoticeListEntity noticeList;

            public PackEntity getPack() {
                return pack;
            }

            public NoticeListEntity getNoticeList() {
                return noticeList;
            }

            public static class PackEntity {

                private String name;
                private String price;
                private String totalNumber;
                /**
                 * hotSort, cardType, status and packType are text codes. Their values are not
                 * interpreted anywhere in this class.
                 */
                private String hotSort;
                private String useRemark;
                private String profile;
                private String cardType;
                private String status;
                private String packType;
                /**
                 * The package keeps two image references: logoImg as plain text, and logo as an
                 * object exposing absolutePath. Which one is shown is decided outside this class.
                 */
                private String logoImg;
                private LogoEntity logo;

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public String getTotalNumber() {
                    return totalNumber;
                }

                public String getHotSort() {
                    return hotSort;
                }

                public String getUseRemark() {
                    return useRemark;
                }

                public String getProfile() {
                    return profile;
                }

                public String getCardType() {
                    return cardType;
                }

                public String getStatus() {
                    return status;
                }

                public String getPackType() {
                    return packType;
                }

                public String getLogoImg() {
                    return logoImg;
                }

                public LogoEntity getLogo() {
                    return logo;
                }

                public static class LogoEntity {

                    /**
                     * Only the absolute path of the logo is modelled.
                     */
                    private String absolutePath;

                    public String getAbsolutePath() {
                        return absolutePath;
                    }
                }
            }

            public static class NoticeListEntity {

                private String id;
                private String title;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
