/*
 * Holds a project-list reply as plain mutable objects: a top-level code and expires string plus a
 * DataEntity payload, which in turn holds one PackItemEntity and a List of ListEntity rows.
 * PackItemEntity ties one pack, one item and one brand together twice over, by id strings and by
 * nested BrandEntity, ItemEntity and PackEntity objects. Every leaf value is a String, so any
 * number, time or flag must be parsed by the caller. No class declares a constructor or validates
 * input, so each field starts null, keeps whatever its setter last received, and the setters can
 * be called in any order.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

import java.util.List;

/**
 * getData() is the only route into the nested types, and nothing here fills it in, so a caller
 * must null-check it before reaching packItem or list.
 */
public class ProjectListEnty {

    /**
     * Kept as text, so it is compared with String.equals, and the text "0" and the int 0 are never
     * interchangeable without parsing.
     */
    private String code;
    /**
     * Also text rather than a time type; nothing in this class reads or checks it, so any expiry
     * decision belongs to the caller.
     */
    private String expires;
    /**
     * The setter stores the reference it is given, so a DataEntity changed after setData is called
     * is seen through getData as well.
     */
    private DataEntity data;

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
     * Payload of the reply: one pack-item link in packItem alongside any number of item rows in
     * list, with no code here relating the two.
     */
    public static class DataEntity {

        /**
         * A single object, not a list, so the payload carries at most one pack-item link however
         * many rows list holds.
         */
        private PackItemEntity packItem;
        /**
         * The same List reference is stored and returned with no copy, so adding or removing rows
         * through getList() changes this object; null and an empty list stay distinct states.
         */
        private List<ListEntity> list;

        public void setPackItem(PackItemEntity packItem) {
            this.packItem = packItem;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public PackItemEntity getPackItem() {
            return packItem;
        }

        /**
         * Returns null until setList has run, so callers that iterate the result must guard
         * against null as well as empty.
         */
        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Join record naming a pack, an item and a brand by id, with the matching objects carried
         * beside the ids.
         */
        public static class PackItemEntity {

            private String id;
            /**
             * packId, itemId and brandId are separate from pack.getId(), item.getId() and
             * brand.getId(); setting one side never updates the other, so the two can disagree.
             */
            private String packId;
            private String itemId;
            /**
             * Text like every other field; arithmetic on it needs parsing first, and a non-numeric
             * value would fail at that parse, not here.
             */
            private String itemNumber;
            private String brandId;
            /**
             * Typed as BrandEntity here, while ItemEntity.brand and PackEntity.brand are plain
             * Strings, so getBrand() returns a different type depending on which object it is
             * called on.
             */
            private BrandEntity brand;
            /**
             * An ItemEntity with the same fields as a ListEntity row, but the two classes are
             * unrelated, so one cannot be assigned to the other.
             */
            private ItemEntity item;
            /**
             * Holds the related PackEntity; PackEntity.packItems is only a String, so no object
             * cycle back to this record forms.
             */
            private PackEntity pack;

            public void setId(String id) {
                this.id = id;
            }

            public void setPackId(String packId) {
                this.packId = packId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public void setItemNumber(String itemNumber) {
                this.itemNumber = itemNumber;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public void setBrand(BrandEntity brand) {
                this.brand = brand;
            }

            public void setItem(ItemEntity item) {
                this.item = item;
            }

            public void setPack(PackEntity pack) {
                this.pack = pack;
            }

            public String getId() {
                return id;
            }

            public String getPackId() {
                return packId;
            }

            public String getItemId() {
                return itemId;
            }

            public String getItemNumber() {
                return itemNumber;
            }

            public String getBrandId() {
                return brandId;
            }

            /**
             * May return null even when brandId is set, since the two fields are filled
             * independently.
             */
            public BrandEntity getBrand() {
                return brand;
            }

            public ItemEntity getItem() {
                return item;
            }

            public PackEntity getPack() {
                return pack;
            }

            /**
             * Brand record reachable only through PackItemEntity.brand; all eighteen fields are
             * Strings, including createTime and status, so ordering or branching on them needs
             * parsing or string comparison by the caller.
             */
            public static class BrandEntity {

                private String id;
                private String name;
                private String profile;
                private String legalPerson;
                private String managerPhone;
                private String password;
                private String picId;
                /**
                 * Any text can be stored; no value is checked or interpreted anywhere in this
                 * class.
                 */
                private String status;
                /**
                 * Stored independently of status; nothing here requires one to be set when the
                 * other is.
                 */
                private String reason;
                private String entityNum;
                private String entityType;
                private String core;
                private String address;
                /**
                 * Text, not a date type, so sorting brands by it with compareTo orders by
                 * characters, which matches time order only if every value shares one fixed-width
                 * format.
                 */
                private String createTime;
                private String channel;
                /**
                 * licenseId and licenseFile are independent strings; setting one leaves the other
                 * untouched, and either may be null.
                 */
                private String licenseId;
                private String uploadFile;
                private String licenseFile;

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setProfile(String profile) {
                    this.profile = profile;
                }

                public void setLegalPerson(String legalPerson) {
                    this.legalPerson = legalPerson;
                }

                public void setManagerPhone(String managerPhone) {
                    this.managerPhone = managerPhone;
                }

                public void setPassword(String password) {
                    this.password = password;
                }

                public void setPicId(String picId) {
                    this.picId = picId;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setReason(String reason) {
                    this.reason = reason;
                }

                public void setEntityNum(String entityNum) {
                    this.entityNum = entityNum;
                }

                public void setEntityType(String entityType) {
                    this.entityType = entityType;
                }

                public void setCore(String core) {
                    this.core = core;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setChannel(String channel) {
                    this.channel = channel;
                }

                public void setLicenseId(String licenseId) {
                    this.licenseId = licenseId;
                }

                public void setUploadFile(String uploadFile) {
                    this.uploadFile = uploadFile;
                }

                public void setLicenseFile(String licenseFile) {
                    this.licenseFile = licenseFile;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getProfile() {
                    return profile;
                }

                public String getLegalPerson() {
                    return legalPerson;
                }

                public String getManagerPhone() {
                    return managerPhone;
                }

                public String getPassword() {
                    return password;
                }

                public String getPicId() {
                    return picId;
                }

                public String getStatus() {
                    return status;
                }

                public String getReason() {
                    return reason;
                }

                public String getEntityNum() {
                    return entityNum;
                }

                public String getEntityType() {
                    return entityType;
                }

                public String getCore() {
                    return core;
                }

                public String getAddress() {
                    return address;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getChannel() {
                    return channel;
                }

                public String getLicenseId() {
                    return licenseId;
                }

                public String getUploadFile() {
                    return uploadFile;
                }

                public String getLicenseFile() {
                    return licenseFile;
                }
            }

            /**
             * Item record with the same 23 String fields as ListEntity, in the same order; because
             * the types are unrelated, turning one into the other means copying each field by
             * hand.
             */
            public static class ItemEntity {

                private String id;
                private String name;
                private String nursingTime;
                /**
                 * Price is text, so adding two prices with + concatenates them: "99.00" + "1.00"
                 * gives "99.001.00", not 100; parse both before any sum.
                 */
                private String price;
                private String profile;
                private String apply;
                private String type;
                /**
                 * logoImg and logo are two separate fields, as are mainImg with mainImgFile and
                 * showImgId with showImgFile; each pair is set and read independently.
                 */
                private String logoImg;
                private String mainImg;
                private String noticeId;
                private String status;
                /**
                 * brandId and brandIds are both single Strings with no link between them; this
                 * class never derives one from the other.
                 */
                private String brandId;
                private String sortFlag;
                private String showImgId;
                private String categoryId;
                private String brandIds;
                private String showImgFile;
                /**
                 * A plain String here, unlike the BrandEntity held in PackItemEntity.brand.
                 */
                private String brand;
                private String mainImgFile;
                private String logo;
                /**
                 * A String rather than a boolean, so any text can be stored and nothing here maps
                 * it to true or false.
                 */
                private String isCollection;
                /**
                 * Despite the plural name this is one String, not a List; any element structure
                 * inside it must be decoded by the caller.
                 */
                private String itemStepsList;
                /**
                 * Likewise a single String rather than a collection.
                 */
                private String itemProducts;

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNursingTime(String nursingTime) {
                    this.nursingTime = nursingTime;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setProfile(String profile) {
                    this.profile = profile;
                }

                public void setApply(String apply) {
                    this.apply = apply;
                }

                public void setType(String type) {
                    this.type = type;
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

                public void setSortFlag(String sortFlag) {
                    this.sortFlag = sortFlag;
                }

                public void setShowImgId(String showImgId) {
                    this.showImgId = showImgId;
                }

                public void setCategoryId(String categoryId) {
                    this.categoryId = categoryId;
                }

                public void setBrandIds(String brandIds) {
                    this.brandIds = brandIds;
                }

                public void setShowImgFile(String showImgFile) {
                    this.showImgFile = showImgFile;
                }

                public void setBrand(String brand) {
                    this.brand = brand;
                }

                public void setMainImgFile(String mainImgFile) {
                    this.mainImgFile = mainImgFile;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setIsCollection(String isCollection) {
                    this.isCollection = isCollection;
                }

                public void setItemStepsList(String itemStepsList) {
                    this.itemStepsList = itemStepsList;
                }

                public void setItemProducts(String itemProducts) {
                    this.itemProducts = itemProducts;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getNursingTime() {
                    return nursingTime;
                }

                /**
                 * Returns the raw text; a null price passed straight to a number parser fails
                 * there, so callers check for null first.
                 */
                public String getPrice() {
                    return price;
                }

                public String getProfile() {
                    return profile;
                }

                public String getApply() {
                    return apply;
                }

                public String getType() {
                    return type;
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

                public String getSortFlag() {
                    return sortFlag;
                }

                public String getShowImgId() {
                    return showImgId;
                }

                public String getCategoryId() {
                    return categoryId;
                }

                public String getBrandIds() {
                    return brandIds;
                }

                public String getShowImgFile() {
                    return showImgFile;
                }

                public String getBrand() {
                    return brand;
                }

                public String getMainImgFile() {
                    return mainImgFile;
                }

                public String getLogo() {
                    return logo;
                }

                public String getIsCollection() {
                    return isCollection;
                }

                public String getItemStepsList() {
                    return itemStepsList;
                }

                public String getItemProducts() {
                    return itemProducts;
                }
            }

            /**
             * Pack record of 24 String fields; brand appears three ways, as brandId, brandName and
             * the brand String, with no code keeping them in step.
             */
            public static class PackEntity {

                private String id;
                private String name;
                /**
                 * Text again, so the same concatenation trap applies: "50" + "30" is "5030", not
                 * 80.
                 */
                private String price;
                private String effect;
                /**
                 * totalNumber and sales are text, so comparing them needs parsing;
                 * "9".compareTo("10") is positive, which would rank 9 above 10.
                 */
                private String totalNumber;
                private String profile;
                private String useRemark;
                /**
                 * cardType and packType are separate free-text fields; neither is checked against
                 * a fixed set of values here.
                 */
                private String cardType;
                private String packType;
                private String logoImg;
                private String mainImg;
                /**
                 * noticeId and notice are held separately, so a notice can be present without its
                 * id or the reverse.
                 */
                private String noticeId;
                private String status;
                private String brandId;
                /**
                 * Text, so sorting packs on it with compareTo is lexicographic: "10" sorts before
                 * "9" unless the values are parsed or padded to one width.
                 */
                private String hotSort;
                private String sales;
                private String showImgId;
                private String brandName;
                private String brand;
                private String mainImgFile;
                private String showImgFile;
                private String logo;
                private String notice;
                /**
                 * A single String despite the plural name, and unrelated to the PackItemEntity
                 * objects that reference this pack.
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

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setNotice(String notice) {
                    this.notice = notice;
                }

                public void setPackItems(String packItems) {
                    this.packItems = packItems;
                }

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

                /**
                 * Returns the raw text with no interpretation; callers compare it with
                 * String.equals.
                 */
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

                /**
                 * Raw text; a missing value comes back as null, not "0", so a caller that sums
                 * sales must treat null explicitly.
                 */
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

                public String getLogo() {
                    return logo;
                }

                public String getNotice() {
                    return notice;
                }

                public String getPackItems() {
                    return packItems;
                }
            }
        }

        /**
         * One row of DataEntity.list, field for field the same as ItemEntity; rows are kept in the
         * list's order, and nothing here sorts them or checks that ids are unique.
         */
        public static class ListEntity {

            private String id;
            private String name;
            private String nursingTime;
            /**
             * Same text-only price as ItemEntity.price; sorting rows by it needs parsing, since
             * "100" compares as smaller than "20".
             */
            private String price;
            private String profile;
            private String apply;
            private String type;
            private String logoImg;
            private String mainImg;
            private String noticeId;
            private String status;
            private String brandId;
            /**
             * Text; nothing here sorts list by it, so any ordering a caller wants must be applied
             * after reading getList().
             */
            private String sortFlag;
            private String showImgId;
            private String categoryId;
            private String brandIds;
            private String showImgFile;
            /**
             * A plain String, so a row never carries a BrandEntity; matching it to the brand in
             * packItem means comparing strings.
             */
            private String brand;
            private String mainImgFile;
            private String logo;
            /**
             * Free text like the rest; a caller testing it should use String.equals against the
             * expected text and handle null.
             */
            private String isCollection;
            private String itemStepsList;
            private String itemProducts;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNursingTime(String nursingTime) {
                this.nursingTime = nursingTime;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }

            public void setApply(String apply) {
                this.apply = apply;
            }

            public void setType(String type) {
                this.type = type;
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

            public void setSortFlag(String sortFlag) {
                this.sortFlag = sortFlag;
            }

            public void setShowImgId(String showImgId) {
                this.showImgId = showImgId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setBrandIds(String brandIds) {
                this.brandIds = brandIds;
            }

            public void setShowImgFile(String showImgFile) {
                this.showImgFile = showImgFile;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public void setMainImgFile(String mainImgFile) {
                this.mainImgFile = mainImgFile;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setIsCollection(String isCollection) {
                this.isCollection = isCollection;
            }

            public void setItemStepsList(String itemStepsList) {
                this.itemStepsList = itemStepsList;
            }

            public void setItemProducts(String itemProducts) {
                this.itemProducts = itemProducts;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNursingTime() {
                return nursingTime;
            }

            /**
             * Returns null when setPrice was never called, which a caller must handle before
             * parsing.
             */
            public String getPrice() {
                return price;
            }

            public String getProfile() {
                return profile;
            }

            public String getApply() {
                return apply;
            }

            public String getType() {
                return type;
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

            public String getSortFlag() {
                return sortFlag;
            }

            public String getShowImgId() {
                return showImgId;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getBrandIds() {
                return brandIds;
            }

            public String getShowImgFile() {
                return showImgFile;
            }

            /**
             * Returns a String, unlike PackItemEntity.getBrand(), so code written for one cannot
             * be reused on the other.
             */
            public String getBrand() {
                return brand;
            }

            public String getMainImgFile() {
                return mainImgFile;
            }

            public String getLogo() {
                return logo;
            }

            public String getIsCollection() {
                return isCollection;
            }

            public String getItemStepsList() {
                return itemStepsList;
            }

            public String getItemProducts() {
                return itemProducts;
            }
        }
    }
}
