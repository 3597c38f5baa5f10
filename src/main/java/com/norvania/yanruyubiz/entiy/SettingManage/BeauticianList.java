/*
 * Holds a list of records that each combine personal details, scores and nested store, site, brand
 * and image objects, as plain mutable containers with no behavior beyond field access. Data enters
 * only through the setters, which store each argument unchanged, and leaves through the getters,
 * which return the same references. Nothing is validated, converted or defaulted, so every
 * reference field is null and every double is 0.0 until it is set. The outer type owns the list,
 * and each element (AaDataEntity) owns one MainImgFile, SiteEntity, StoreEntity and BrandEntity
 * plus a list of MainImgFile. No call order is required, and objects share state only where a
 * caller passes the same instance to more than one setter.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

import java.util.List;

public class BeauticianList {
    /**
     * The only state of the outer type. It stays null until setAaData is called, and a null list
     * and an empty list are different states, so callers that iterate it must check for null
     * first.
     */
    private List<AaDataEntity> aaData;

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up through getAaData.
     */
    public void setAaData(List<AaDataEntity> aaData) {
        this.aaData = aaData;
    }

    /**
     * Returns the stored list directly, so adding or removing elements through the result changes
     * this object's contents.
     */
    public List<AaDataEntity> getAaData() {
        return aaData;
    }

    /**
     * One record in the list. Almost every field is a String, including numeric-looking ones such
     * as age, distance, the three scores, serviceNumber and serviceYear. Any arithmetic on them
     * needs parsing and a plan for null or non-numeric text, and sorting the raw strings is
     * lexicographic, so "10" sorts before "9".
     */
    public static class AaDataEntity {
        private String birthday;
        /**
         * A single image object. imgList holds further images of the same type and mainImg is a
         * separate String, and this class does not keep the three in step.
         */
        private MainImgFile mainImgFile;
        /**
         * Nested store object. storeId is a separate String, and nothing here checks that it
         * matches store.getId(), so either can be null while the other is set.
         */
        private StoreEntity store;
        private String brandId;
        private String password;
        private String mainImg;
        private String id;
        private String distance;
        private String age;
        private String name;
        private String operationScore;
        private String useScore;
        private String profile;
        /**
         * As with store and storeId, site and siteId are set independently and may disagree.
         */
        private SiteEntity site;
        private String imgs;
        private String status;
        private String back;
        private String isRec;
        private String entryTime;
        private String serviceNumber;
        private String goodAt;
        private String serviceYear;
        /**
         * Null until setImgList is called. Like aaData, it is stored and returned by reference.
         */
        private List<MainImgFile> imgList;

        private String siteId;
        private String penetrationScore;
        private String managerPhone;
        /**
         * Nested brand object, held independently of brandId in the same way as store and site.
         */
        private BrandEntity brand;
        private String storeId;

        /**
         * Each setter in this group assigns its argument as given, null included, with no trimming
         * or format check. birthday and entryTime are plain Strings, so their date format is
         * whatever the caller supplies.
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setMainImgFile(MainImgFile mainImgFile) {
            this.mainImgFile = mainImgFile;
        }

        public void setStore(StoreEntity store) {
            this.store = store;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        /**
         * Stored and returned as plain text like every other field. The class applies no
         * transformation to it.
         */
        public void setPassword(String password) {
            this.password = password;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOperationScore(String operationScore) {
            this.operationScore = operationScore;
        }

        public void setUseScore(String useScore) {
            this.useScore = useScore;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public void setSite(SiteEntity site) {
            this.site = site;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setBack(String back) {
            this.back = back;
        }

        public void setIsRec(String isRec) {
            this.isRec = isRec;
        }

        public void setEntryTime(String entryTime) {
            this.entryTime = entryTime;
        }

        public void setServiceNumber(String serviceNumber) {
            this.serviceNumber = serviceNumber;
        }

        public void setGoodAt(String goodAt) {
            this.goodAt = goodAt;
        }

        public void setServiceYear(String serviceYear) {
            this.serviceYear = serviceYear;
        }

        /**
         * Keeps the caller's list, not a copy, so the record and the caller see the same elements
         * afterwards.
         */
        public void setImgList(List<MainImgFile> imgList) {
            this.imgList = imgList;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public void setPenetrationScore(String penetrationScore) {
            this.penetrationScore = penetrationScore;
        }

        public void setManagerPhone(String managerPhone) {
            this.managerPhone = managerPhone;
        }

        public void setBrand(BrandEntity brand) {
            this.brand = brand;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        /**
         * Getters return fields exactly as stored. Nested objects and imgList come back by
         * reference, so changing them through the result changes this record.
         */
        public String getBirthday() {
            return birthday;
        }

        public MainImgFile getMainImgFile() {
            return mainImgFile;
        }

        public StoreEntity getStore() {
            return store;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getPassword() {
            return password;
        }

        public String getMainImg() {
            return mainImg;
        }

        public String getId() {
            return id;
        }

        public String getDistance() {
            return distance;
        }

        public String getAge() {
            return age;
        }

        public String getName() {
            return name;
        }

        public String getOperationScore() {
            return operationScore;
        }

        public String getUseScore() {
            return useScore;
        }

        public String getProfile() {
            return profile;
        }

        public SiteEntity getSite() {
            return site;
        }

        public String getImgs() {
            return imgs;
        }

        public String getStatus() {
            return status;

        }

        public String getBack() {
            return back;
        }

        public String getIsRec() {
            return isRec;
        }

        public String getEntryTime() {
            return entryTime;
        }

        public String getServiceNumber() {
            return serviceNumber;
        }

        public String getGoodAt() {
            return goodAt;
        }

        public String getServiceYear() {
            return serviceYear;
        }

        /**
         * Returns null, not an empty list, when setImgList was never called.
         */
        public List<MainImgFile> getImgList() {
            return imgList;
        }

        public String getSiteId() {
            return siteId;
        }

        public String getPenetrationScore() {
            return penetrationScore;
        }

        public String getManagerPhone() {
            return managerPhone;
        }

        public BrandEntity getBrand() {
            return brand;
        }

        public String getStoreId() {
            return storeId;
        }

        /**
         * Describes one image file by id, name, dir, path, absolutePath and size. width and height
         * are Strings, so an aspect ratio needs parsing first, e.g. "800" and "600" give 800.0 /
         * 600.0 ≈ 1.33. Null or non-numeric text must be handled before dividing.
         */
        public static class MainImgFile {
            private String id;
            private String name;
            private String dir;
            private String path;
            private String createTime;
            private String state;
            private String absolutePath;
            /**
             * Text, not a number. Double.parseDouble on a null value throws NullPointerException,
             * and on blank or non-numeric text it throws NumberFormatException.
             */
            private String width;
            private String height;

            /**
             * Accessors come in get/set pairs that read and write the matching field with no
             * conversion.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDir() {
                return dir;
            }

            public void setDir(String dir) {
                this.dir = dir;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getAbsolutePath() {
                return absolutePath;
            }

            public void setAbsolutePath(String absolutePath) {
                this.absolutePath = absolutePath;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }
        }



        /**
         * Location record whose longitude and latitude are primitive doubles, unlike StoreEntity's
         * String coordinates. An unset coordinate reads as 0.0, which cannot be told apart from a
         * real zero value, so these getters alone cannot show that a coordinate is missing.
         */
        public static class SiteEntity {
            private String id;
            private String createTime;
            private String updateTime;
            /**
             * A String, not a boolean, so callers decide for themselves which text counts as the
             * default flag.
             */
            private String isDefault;
            private String name;
            private double longitude;
            private String provinceName;
            private double latitude;

            public void setId(String id) {
                this.id = id;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setIsDefault(String isDefault) {
                this.isDefault = isDefault;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Any double is accepted, including NaN and values outside -180..180, because no range
             * check is done.
             */
            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            /**
             * Accepts any double with no -90..90 check, so out-of-range input is kept as given.
             */
            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public String getId() {
                return id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getIsDefault() {
                return isDefault;
            }

            public String getName() {
                return name;
            }

            /**
             * Returns 0.0 when setLongitude was never called, not a missing marker.
             */
            public double getLongitude() {
                return longitude;
            }

            public String getProvinceName() {
                return provinceName;
            }

            /**
             * Same as getLongitude, an unset latitude reads as 0.0.
             */
            public double getLatitude() {
                return latitude;
            }
        }

        /**
         * Store record nested in each list element. Every field here is a String, including
         * mainImgFile, imgList, site and brand, which are typed objects or lists in AaDataEntity.
         * An AaDataEntity's site or brand object cannot be passed to these setters, and any
         * structure inside these strings must be parsed by the caller.
         */
        public static class StoreEntity {
            private String createTime;
            private String mainImgFile;
            private String manager;
            private String reason;
            private String reviewedName;
            private String serviceTel;
            private String password;
            private String brandId;
            private String mainImg;
            private String id;
            private String distance;
            private String sortFlag;
            private String name;
            /**
             * Coordinates are text here. To compare them with SiteEntity's doubles, parse first:
             * Double.parseDouble("121.47") gives 121.47, while a null or blank value makes that
             * call throw.
             */
            private String longitude;
            private String profile;
            private String site;
            private String dobusinessTime;
            private String imgs;
            private String status;
            private String discount;
            /**
             * A single String despite the list-like name. Unlike AaDataEntity.imgList, it cannot
             * be iterated without parsing.
             */
            private String imgList;

            /**
             * The accessors for this field are setBNumber and getBNumber. Under the JavaBeans
             * naming rule, two leading capitals keep the property name as BNumber, so tools that
             * map by bean property and tools that map by field name see different names here.
             */
            private String bNumber;
            private String siteId;
            private String address;
            private String managerPhone;
            private String brand;
            private String latitude;

            /**
             * Setters store values unchanged. The store's coordinates, discount and distance
             * arrive as text in whatever format the caller uses.
             */
            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setMainImgFile(String mainImgFile) {
                this.mainImgFile = mainImgFile;
            }

            public void setManager(String manager) {
                this.manager = manager;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setReviewedName(String reviewedName) {
                this.reviewedName = reviewedName;
            }

            public void setServiceTel(String serviceTel) {
                this.serviceTel = serviceTel;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setSortFlag(String sortFlag) {
                this.sortFlag = sortFlag;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }

            public void setSite(String site) {
                this.site = site;
            }

            public void setDobusinessTime(String dobusinessTime) {
                this.dobusinessTime = dobusinessTime;
            }

            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * No range or format is enforced, so a percentage, a fraction or free text are all
             * stored alike.
             */
            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setImgList(String imgList) {
                this.imgList = imgList;
            }

            public void setBNumber(String bNumber) {
                this.bNumber = bNumber;
            }

            public void setSiteId(String siteId) {
                this.siteId = siteId;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setManagerPhone(String managerPhone) {
                this.managerPhone = managerPhone;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            /**
             * Getters return the stored String, or null if the matching setter was never called.
             */
            public String getCreateTime() {
                return createTime;
            }

            public String getMainImgFile() {
                return mainImgFile;
            }

            public String getManager() {
                return manager;
            }

            public String getReason() {
                return reason;
            }

            public String getReviewedName() {
                return reviewedName;
            }

            public String getServiceTel() {
                return serviceTel;
            }

            public String getPassword() {
                return password;
            }

            public String getBrandId() {
                return brandId;
            }

            public String getMainImg() {
                return mainImg;
            }

            public String getId() {
                return id;
            }

            /**
             * Like AaDataEntity.distance, this is text, so ordering stores by distance needs
             * numeric parsing to avoid "12" sorting before "3".
             */
            public String getDistance() {
                return distance;
            }

            public String getSortFlag() {
                return sortFlag;
            }

            public String getName() {
                return name;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getProfile() {
                return profile;
            }

            public String getSite() {
                return site;
            }

            public String getDobusinessTime() {
                return dobusinessTime;
            }

            public String getImgs() {
                return imgs;
            }

            public String getStatus() {
                return status;
            }

            public String getDiscount() {
                return discount;
            }

            public String getImgList() {
                return imgList;
            }

            public String getBNumber() {
                return bNumber;
            }

            public String getSiteId() {
                return siteId;
            }

            public String getAddress() {
                return address;
            }

            public String getManagerPhone() {
                return managerPhone;
            }

            public String getBrand() {
                return brand;
            }

            public String getLatitude() {
                return latitude;
            }
        }

        /**
         * Brand record nested in each list element, holding only String fields. It keeps no link
         * back to the records that contain it, so if a caller passes one instance to several list
         * elements, a change through one is seen by all.
         */
        public static class BrandEntity {
            private String licenseId;
            private String createTime;
            private String reason;
            private String status;
            private String entityNum;
            private String picId;
            private String entityType;
            private String password;
            private String legalPerson;
            private String id;
            private String uploadFile;
            private String address;
            private String managerPhone;
            private String name;
            private String licenseFile;
            private String core;
            private String channel;
            private String profile;

            /**
             * Setters here, like the rest of the file, store the argument as given, with no
             * validation.
             */
            public void setLicenseId(String licenseId) {
                this.licenseId = licenseId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setEntityNum(String entityNum) {
                this.entityNum = entityNum;
            }

            public void setPicId(String picId) {
                this.picId = picId;
            }

            public void setEntityType(String entityType) {
                this.entityType = entityType;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setLegalPerson(String legalPerson) {
                this.legalPerson = legalPerson;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUploadFile(String uploadFile) {
                this.uploadFile = uploadFile;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setManagerPhone(String managerPhone) {
                this.managerPhone = managerPhone;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLicenseFile(String licenseFile) {
                this.licenseFile = licenseFile;
            }

            public void setCore(String core) {
                this.core = core;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }

            /**
             * Getters return stored values unchanged, or null for any field never set.
             */
            public String getLicenseId() {
                return licenseId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getReason() {
                return reason;
            }

            public String getStatus() {
                return status;
            }

            public String getEntityNum() {
                return entityNum;
            }

            public String getPicId() {
                return picId;
            }

            public String getEntityType() {
                return entityType;
            }

            public String getPassword() {
                return password;
            }

            public String getLegalPerson() {
                return legalPerson;
            }

            public String getId() {
                return id;
            }

            public String getUploadFile() {
                return uploadFile;
            }

            public String getAddress() {
                return address;
            }

            public String getManagerPhone() {
                return managerPhone;
            }

            public String getName() {
                return name;
            }

            public String getLicenseFile() {
                return licenseFile;
            }

            public String getCore() {
                return core;
            }

            public String getChannel() {
                return channel;
            }

            /**
             * Last accessor of the brand record. It returns the same String reference that
             * setProfile received.
             */
            public String getProfile() {
                return profile;
            }
        }
    }
}
