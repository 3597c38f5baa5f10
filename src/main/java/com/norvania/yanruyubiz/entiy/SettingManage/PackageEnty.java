/*
 * Groups a code and an expires String with a data object whose only content is a list of package
 * entries, each holding one nested logo image object. Reading an entry means walking getData(),
 * then getList(), then the element, and each step may yield null because nothing is initialized or
 * validated. Values other than the nested objects and the list are Strings, including price,
 * totalNumber, sales and hotSort, so numeric use needs parsing. Setters store arguments unchanged
 * and getters return the same references, so the list and nested objects are shared with the
 * caller.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

import java.util.List;

public class PackageEnty {
    private String code;
    /**
     * Null until setData is called, so getData().getList() throws NullPointerException on an
     * object that never received data.
     */
    private DataEntity data;
    /**
     * A String, so comparing it with a clock needs the caller to parse it in its own format.
     */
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
     * Holds only the entry list. A null list and an empty list are different states, and neither
     * is replaced by a default.
     */
    public static class DataEntity {
        private List<ListEntity> list;

        /**
         * Keeps the caller's list by reference, not a copy.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One package entry. price is a String, so summing entries needs parsing, e.g. new
         * BigDecimal("19.90").add(new BigDecimal("5.10")) gives 25.00, while joining the Strings
         * with + gives "19.905.10".
         */
        public static class ListEntity {
            private String id;
            private String name;
            private String price;
            private String effect;
            private String totalNumber;
            private String profile;
            private String useRemark;
            private String cardType;
            private String packType;
            private String logoImg;
            private String mainImg;
            private String noticeId;
            private String status;
            private String brandId;
            private String hotSort;
            private String sales;
            /**
             * showImgId, showImgFile, mainImg, mainImgFile, logoImg and logo are each set
             * separately, and no setter updates any other field.
             */
            private String showImgId;
            private String brandName;
            private String brand;
            private String mainImgFile;
            private String showImgFile;
            /**
             * The only nested object in an entry. It is null until setLogo is called.
             */
            private LogoEntity logo;
            private String notice;
            /**
             * A single String, not a list, so any item structure inside it is left for the caller
             * to parse.
             */
            private String packItems;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setEffect(String effect) {
                this.effect = effect;
            }

            public void setTotalNumber(String totalNumber) {
                this.totalNumber = totalNumber;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }

            public void setUseRemark(String useRemark) {
                this.useRemark = useRemark;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public void setPackType(String packType) {
                this.packType = packType;
            }

            public void setLogoImg(String logoImg) {
                this.logoImg = logoImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public void setNoticeId(String noticeId) {
                this.noticeId = noticeId;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            /**
             * hotSort and sales are Strings, so sorting entries by them as they are is
             * lexicographic: "100" sorts before "20" unless the caller parses them first.
             */
            public void setHotSort(String hotSort) {
                this.hotSort = hotSort;
            }

            public void setSales(String sales) {
                this.sales = sales;
            }

            public void setShowImgId(String showImgId) {
                this.showImgId = showImgId;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public void setMainImgFile(String mainImgFile) {
                this.mainImgFile = mainImgFile;
            }

            public void setShowImgFile(String showImgFile) {
                this.showImgFile = showImgFile;
            }

            /**
             * Stores the given LogoEntity itself, so the caller and this entry share that object.
             */
            public void setLogo(LogoEntity logo) {
                this.logo = logo;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public void setPackItems(String packItems) {
                this.packItems = packItems;
            }

            /**
             * Getters return the stored values unchanged, or null for fields never set.
             */
            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getEffect() {
                return effect;
            }

            public String getTotalNumber() {
                return totalNumber;
            }

            public String getProfile() {
                return profile;
            }

            public String getUseRemark() {
                return useRemark;
            }

            public String getCardType() {
                return cardType;
            }

            public String getPackType() {
                return packType;
            }

            public String getLogoImg() {
                return logoImg;
            }

            public String getMainImg() {
                return mainImg;
            }

            public String getNoticeId() {
                return noticeId;
            }

            public String getStatus() {
                return status;
            }

            public String getBrandId() {
                return brandId;
            }

            public String getHotSort() {
                return hotSort;
            }

            public String getSales() {
                return sales;
            }

            public String getShowImgId() {
                return showImgId;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getBrand() {
                return brand;
            }

            public String getMainImgFile() {
                return mainImgFile;
            }

            public String getShowImgFile() {
                return showImgFile;
            }

            /**
             * Returns the logo object by reference, so modifying it changes this entry.
             */
            public LogoEntity getLogo() {
                return logo;
            }

            public String getNotice() {
                return notice;
            }

            public String getPackItems() {
                return packItems;
            }

            /**
             * Image descriptor with the same nine String fields as BeauticianList's MainImgFile.
             * The two are separate types, so one cannot be passed where the other is expected, and
             * values move between them only by copying field by field.
             */
            public static class LogoEntity {
                private String id;
                private String name;
                private String dir;
                private String path;
                private String createTime;
                private String state;
                private String absolutePath;
                private String width;
                private String height;

                /**
                 * Setters assign as given. width and height stay text, so they need parsing before
                 * any size arithmetic.
                 */
                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setDir(String dir) {
                    this.dir = dir;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setState(String state) {
                    this.state = state;
                }

                public void setAbsolutePath(String absolutePath) {
                    this.absolutePath = absolutePath;
                }

                public void setWidth(String width) {
                    this.width = width;
                }

                public void setHeight(String height) {
                    this.height = height;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getDir() {
                    return dir;
                }

                public String getPath() {
                    return path;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getState() {
                    return state;
                }

                public String getAbsolutePath() {
                    return absolutePath;
                }

                public String getWidth() {
                    return width;
                }

                /**
                 * Returns the height as stored text, or null if setHeight was never called.
                 */
                public String getHeight() {
                    return height;
                }
            }
        }
    }
}
