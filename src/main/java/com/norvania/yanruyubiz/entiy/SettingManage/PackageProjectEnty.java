/*
 * Holds a nested tree of plain mutable values: a top object with code, expires and a DataEntity,
 * whose list holds Data1Entity entries, each linking one PackEntity, one ItemEntity and one
 * BrandEntity, and each ItemEntity in turn holds one MainImgFileEntity. Every member is a private
 * field with a matching setter and getter, and no method validates, converts, copies or derives
 * anything, so each object returns exactly what was last assigned. Data is read from the outermost
 * object down, for example getData().getData().get(0).getItem().getMainImgFile().getPath(). There
 * is no static state and no required call order, but any unset reference reads back as null and
 * any unset double as 0.0.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

import java.util.List;

/**
 * Top-level holder with no declared constructor, so the implicit no-argument constructor leaves
 * code, expires and data all null until their setters run.
 */
public class PackageProjectEnty {

    /**
     * Kept as text, so any numeric meaning must be parsed by the caller, and comparisons need
     * equals rather than ==, which only tests whether two references are the same object.
     */
    private String code;
    /**
     * Stored as a plain string with no parsing, so callers must interpret or convert it themselves
     * before comparing or doing arithmetic with it.
     */
    private String expires;
    /**
     * The entry list sits two levels down, behind this object and DataEntity's own list, so a
     * reader must null-check getData() and then getData().getData() before indexing.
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
     * Wraps a single list and nothing else; the extra level means entries are reached through two
     * successive getData calls, one on the outer object and one here.
     */
    public static class DataEntity {
        /**
         * Null and an empty list are distinct states here: null means setData was never called or
         * was given null, while an empty list means it was set but holds no entries.
         */
        private List<Data1Entity> data;

        /**
         * Keeps the caller's list reference rather than a copy, so later changes the caller makes
         * to that list show through this object.
         */
        public void setData(List<Data1Entity> data) {
            this.data = data;
        }

        /**
         * Returns the stored list instance itself, so removing or adding an entry through the
         * result changes what this object holds.
         */
        public List<Data1Entity> getData() {
            return data;
        }

        /**
         * Links one pack, one item and one brand, holding both their id strings and the nested
         * objects; nothing keeps the two in step, so setting pack leaves packId unchanged and a
         * maintainer must set or read both consistently.
         */
        public static class Data1Entity {

            private String id;
            private String packId;
            private String itemId;
            /**
             * A String even though the name reads like a count, so it must be parsed before
             * arithmetic; in Java "3" + 1 yields "31", not 4.
             */
            private String itemNumber;
            /**
             * Independent of the brandId fields inside PackEntity and ItemEntity and of
             * brand.getId(); no code compares them, so they can disagree.
             */
            private String brandId;
            private BrandEntity brand;
            private ItemEntity item;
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

            /**
             * Stores the passed reference itself, so later edits to that BrandEntity are visible
             * through getBrand.
             */
            public void setBrand(BrandEntity brand) {
                this.brand = brand;
            }

            public void setItem(ItemEntity item) {
                this.item = item;
            }

            /**
             * Replaces only the nested object; packId keeps its previous value.
             */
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

            public BrandEntity getBrand() {
                return brand;
            }

            public ItemEntity getItem() {
                return item;
            }

            /**
             * Returns null when setPack was never called, so chained calls such as
             * getPack().getPrice() throw NullPointerException.
             */
            public PackEntity getPack() {
                return pack;
            }

            /**
             * Mixes typed fields with fields declared as Object; the Object ones carry no static
             * type, so readers must test with instanceof before casting or risk
             * ClassCastException.
             */
            public static class PackEntity {

                private String id;
                private String name;
                /**
                 * A primitive double, so it cannot be null: an unset price reads 0.0 and is
                 * indistinguishable from a real zero, and binary floating point makes 0.1 + 0.2
                 * come out as 0.30000000000000004, so sums should be rounded before display or
                 * equality checks.
                 */
                private double price;
                private Object effect;
                /**
                 * Held as a String like hotSort and sales, so sorting these values as text orders
                 * "10" before "9"; parse them to numbers first if numeric order is needed.
                 */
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
                private String showImgId;
                private Object brandName;
                /**
                 * Declared as Object here, while Data1Entity.brand is a BrandEntity; a BrandEntity
                 * stored in this field must be cast back before its getters can be used.
                 */
                private Object brand;
                private Object mainImgFile;
                private Object showImgFile;
                private Object logo;
                private Object notice;
                private Object packItems;

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Accepts any double, including negative values, NaN and infinity, since no range
                 * check is made.
                 */
                public void setPrice(double price) {
                    this.price = price;
                }

                public void setEffect(Object effect) {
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

                /**
                 * Like the other Object setters in this class, accepts a value of any type, so the
                 * type that comes back from the getter depends entirely on what was stored.
                 */
                public void setBrandName(Object brandName) {
                    this.brandName = brandName;
                }

                public void setBrand(Object brand) {
                    this.brand = brand;
                }

                public void setMainImgFile(Object mainImgFile) {
                    this.mainImgFile = mainImgFile;
                }

                public void setShowImgFile(Object showImgFile) {
                    this.showImgFile = showImgFile;
                }

                public void setLogo(Object logo) {
                    this.logo = logo;
                }

                public void setNotice(Object notice) {
                    this.notice = notice;
                }

                public void setPackItems(Object packItems) {
                    this.packItems = packItems;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                /**
                 * Returns the stored primitive; 0.0 may mean either an explicit zero or a setter
                 * that never ran.
                 */
                public double getPrice() {
                    return price;
                }

                public Object getEffect() {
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

                /**
                 * Returns an untyped value; callers expecting text should check instanceof String
                 * rather than cast blindly.
                 */
                public Object getBrandName() {
                    return brandName;
                }

                public Object getBrand() {
                    return brand;
                }

                public Object getMainImgFile() {
                    return mainImgFile;
                }

                public Object getShowImgFile() {
                    return showImgFile;
                }

                public Object getLogo() {
                    return logo;
                }

                public Object getNotice() {
                    return notice;
                }

                /**
                 * Returns an untyped value, so any use as a collection needs an instanceof check
                 * before casting.
                 */
                public Object getPackItems() {
                    return packItems;
                }
            }

            /**
             * Mostly String fields, with entityNum, licenseId, uploadFile and licenseFile declared
             * as Object, so those four need type checks before casting.
             */
            public static class BrandEntity {

                private String id;
                private String name;
                private String profile;
                private String legalPerson;
                private String managerPhone;
                private String password;
                private String picId;
                private String status;
                private String reason;
                private Object entityNum;
                private String entityType;
                private String core;
                private String address;
                /**
                 * Stored as unparsed text, so ordering or comparing times requires the caller to
                 * parse the string into a date type using whatever format was assigned.
                 */
                private String createTime;
                private String channel;
                private Object licenseId;
                private Object uploadFile;
                private Object licenseFile;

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

                /**
                 * Stores the string exactly as given and getPassword returns it unchanged; no
                 * transformation happens in this class.
                 */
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

                /**
                 * Takes any object type despite the surrounding String fields, so numeric use
                 * requires checking instanceof Number first.
                 */
                public void setEntityNum(Object entityNum) {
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

                public void setLicenseId(Object licenseId) {
                    this.licenseId = licenseId;
                }

                public void setUploadFile(Object uploadFile) {
                    this.uploadFile = uploadFile;
                }

                public void setLicenseFile(Object licenseFile) {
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

                /**
                 * Untyped result; a Number can be read with intValue() only after an instanceof
                 * Number check.
                 */
                public Object getEntityNum() {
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

                public Object getLicenseId() {
                    return licenseId;
                }

                public Object getUploadFile() {
                    return uploadFile;
                }

                public Object getLicenseFile() {
                    return licenseFile;
                }
            }

            /**
             * Among its reference fields only mainImgFile has a concrete declared type; the rest
             * are Strings or untyped Objects, and price is a primitive double.
             */
            public static class ItemEntity {

                private String id;
                private String name;
                private String nursingTime;
                /**
                 * Separate from PackEntity.price, and no code relates the two, so an item's price
                 * and its pack's price can differ freely.
                 */
                private double price;
                private String profile;
                private String apply;
                private String type;
                private String logoImg;
                private String mainImg;
                private String noticeId;
                private String status;
                private String brandId;
                /**
                 * Untyped, so using it for ordering needs an instanceof check and cast to a
                 * comparable type first.
                 */
                private Object sortFlag;
                private String showImgId;
                private Object categoryId;
                private Object brandIds;
                private Object showImgFile;
                private Object brand;
                private MainImgFileEntity mainImgFile;
                private Object logo;
                /**
                 * A String, not a boolean, so it must be tested as text; Boolean.parseBoolean("1")
                 * gives false, for instance, because it only accepts "true" ignoring case.
                 */
                private String isCollection;
                private Object itemStepsList;
                private Object itemProducts;

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNursingTime(String nursingTime) {
                    this.nursingTime = nursingTime;
                }

                public void setPrice(double price) {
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

                public void setSortFlag(Object sortFlag) {
                    this.sortFlag = sortFlag;
                }

                public void setShowImgId(String showImgId) {
                    this.showImgId = showImgId;
                }

                public void setCategoryId(Object categoryId) {
                    this.categoryId = categoryId;
                }

                public void setBrandIds(Object brandIds) {
                    this.brandIds = brandIds;
                }

                public void setShowImgFile(Object showImgFile) {
                    this.showImgFile = showImgFile;
                }

                public void setBrand(Object brand) {
                    this.brand = brand;
                }

                /**
                 * The one typed nested object in this class; it stores the reference, so changes
                 * made later through that MainImgFileEntity are seen here.
                 */
                public void setMainImgFile(MainImgFileEntity mainImgFile) {
                    this.mainImgFile = mainImgFile;
                }

                public void setLogo(Object logo) {
                    this.logo = logo;
                }

                public void setIsCollection(String isCollection) {
                    this.isCollection = isCollection;
                }

                public void setItemStepsList(Object itemStepsList) {
                    this.itemStepsList = itemStepsList;
                }

                public void setItemProducts(Object itemProducts) {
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

                public double getPrice() {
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

                public Object getSortFlag() {
                    return sortFlag;
                }

                public String getShowImgId() {
                    return showImgId;
                }

                public Object getCategoryId() {
                    return categoryId;
                }

                public Object getBrandIds() {
                    return brandIds;
                }

                public Object getShowImgFile() {
                    return showImgFile;
                }

                public Object getBrand() {
                    return brand;
                }

                /**
                 * Returns null when no image was set, so getMainImgFile().getPath() throws
                 * NullPointerException unless the result is checked first.
                 */
                public MainImgFileEntity getMainImgFile() {
                    return mainImgFile;
                }

                public Object getLogo() {
                    return logo;
                }

                /**
                 * Returns the raw text; interpreting it as a flag is left to the caller.
                 */
                public String getIsCollection() {
                    return isCollection;
                }

                public Object getItemStepsList() {
                    return itemStepsList;
                }

                public Object getItemProducts() {
                    return itemProducts;
                }

                /**
                 * Holds path and absolutePath as two independent strings, with name, dir, state,
                 * width and height left as Object.
                 */
                public static class MainImgFileEntity {

                    private String id;
                    private Object name;
                    private Object dir;
                    private String path;
                    private String createTime;
                    private Object state;
                    private String absolutePath;
                    /**
                     * Untyped like height, so reading a pixel size needs an instanceof Number
                     * check and then intValue() or doubleValue().
                     */
                    private Object width;
                    private Object height;

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setName(Object name) {
                        this.name = name;
                    }

                    public void setDir(Object dir) {
                        this.dir = dir;
                    }

                    /**
                     * Changes only path; absolutePath keeps its old value because nothing derives
                     * one from the other.
                     */
                    public void setPath(String path) {
                        this.path = path;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public void setState(Object state) {
                        this.state = state;
                    }

                    /**
                     * Stored independently of path, so the two can disagree if only one is
                     * updated.
                     */
                    public void setAbsolutePath(String absolutePath) {
                        this.absolutePath = absolutePath;
                    }

                    public void setWidth(Object width) {
                        this.width = width;
                    }

                    public void setHeight(Object height) {
                        this.height = height;
                    }

                    public String getId() {
                        return id;
                    }

                    public Object getName() {
                        return name;
                    }

                    public Object getDir() {
                        return dir;
                    }

                    public String getPath() {
                        return path;
                    }

                    public String getCreateTime() {
                        return createTime;
                    }

                    public Object getState() {
                        return state;
                    }

                    public String getAbsolutePath() {
                        return absolutePath;
                    }

                    /**
                     * Returns whatever object was stored, or null when unset, so arithmetic on the
                     * result needs both a null check and a type check.
                     */
                    public Object getWidth() {
                        return width;
                    }

                    /**
                     * Same as getWidth: the untyped stored value, or null when setHeight was never
                     * called.
                     */
                    public Object getHeight() {
                        return height;
                    }
                }
            }
        }
    }
}
