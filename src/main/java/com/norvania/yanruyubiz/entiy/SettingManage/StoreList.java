/*
 * Models a list of stores as aaData, where each AaData entry holds store details, a site and a
 * brand object, a main image and a gallery. Entries are mostly editable through setters, but id,
 * brandId, site and status can only be read, so local edits never change them. Image data appears
 * in four places: mainImg and imgs as text, mainImgFile as an object, and imgList as a list.
 * Nothing here keeps them consistent.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

import java.util.List;

/**
 * 门店列表
 */
public class StoreList {

    /**
     * The list has no setter and starts null. Iterate getAaData() only after a null check.
     */
    private List<AaData> aaData;

    public List<AaData> getAaData() {
        return aaData;
    }

    public static class AaData {

        private String id;
        private String name;
        /**
         * brandId is read-only while brand can be set, so replacing brand does not update brandId.
         */
        private String brandId;
        private String siteId;
        /**
         * siteId can be set but site cannot. After setSiteId, the nested site name still reflects
         * the old value.
         */
        private Site site;
        private String manager;
        private String managerPhone;
        /**
         * The entry carries its own password text, and the nested Brand carries another. They are
         * separate fields and are never copied between each other.
         */
        private String password;
        private Brand brand;
        private String serviceTel;
        private String address;
        private String dobusinessTime;
        private String profile;
        /**
         * status has no setter, so an entry's status is only read here.
         */
        private String status;
        private String mainImg;
        /**
         * imgs is a single string, while imgList is a list of id and path pairs. Setting one
         * leaves the other untouched.
         */
        private String imgs;
        private MainImgFile mainImgFile;
        private List<ImgList> imgList;

        public void setName(String name) {
            this.name = name;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public void setManagerPhone(String managerPhone) {
            this.managerPhone = managerPhone;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setBrand(Brand brand) {
            this.brand = brand;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDobusinessTime(String dobusinessTime) {
            this.dobusinessTime = dobusinessTime;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setMainImgFile(MainImgFile mainImgFile) {
            this.mainImgFile = mainImgFile;
        }

        /**
         * Stores the given list reference as is, so the caller and the entry share the same
         * gallery list.
         */
        public void setImgList(List<ImgList> imgList) {
            this.imgList = imgList;
        }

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

        public Site getSite() {
            return site;
        }

        public String getManager() {
            return manager;
        }

        public String getManagerPhone() {
            return managerPhone;
        }

        public Brand getBrand() {
            return brand;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public String getAddress() {
            return address;
        }

        public String getDobusinessTime() {
            return dobusinessTime;
        }

        public String getProfile() {
            return profile;
        }

        public String getStatus() {
            return status;
        }

        public String getMainImg() {
            return mainImg;
        }

        public String getImgs() {
            return imgs;
        }

        public MainImgFile getMainImgFile() {
            return mainImgFile;
        }

        public List<ImgList> getImgList() {
            return imgList;
        }

        /**
         * Site exposes only a read-only name.
         */
        public static class Site {

            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Brand models only a password text, with a getter and no setter.
         */
        public static class Brand {

            private String password;

            public String getPassword() {
                return password;
            }
        }

        /**
         * Unlike ImgList, MainImgFile has setters, so a new main image can be built locally and
         * passed to setMainImgFile. Its id has no getter here.
         */
        public static class MainImgFile {

            private String id;
            private String absolutePath;

            public void setId(String id) {
                this.id = id;
            }

            public void setAbsolutePath(String absolutePath) {
                this.absolutePath = absolutePath;
            }

            public String getAbsolutePath() {
                return absolutePath;
            }
        }

        /**
         * Gallery entries are read-only. To change the gallery, pass a new list to setImgList.
         */
        public static class ImgList {

            private String id;
            private String absolutePath;

            public String getId() {
                return id;
            }

            public String getAbsolutePath() {
                return absolutePath;
            }
        }
    }
}
