/*
 * Holds a home response as plain values: a code and an expires text at the top, and a DataEntity
 * with six independent lists of lecture, organization, personal, image, tab and video entries.
 * Every nested class is static, so entries can be built without an outer instance. Each field is
 * set and read only through its own setter and getter; no method checks, converts or links values,
 * and every value, counts, prices and times included, is a String. A field never set reads as
 * null.
 */
package com.norvania.yanruyubiz.entiy.train;

import java.util.List;

public class HomeEnty {

    /**
     * code and expires are kept as given, null included; any meaning given to them lies with the
     * caller.
     */
    private String code;
    private String expires;
    /**
     * Null until setData runs, so a reader must check it before asking for any of the lists.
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
     * Each of the six lists is held by reference: setters store the caller's list, getters return
     * that same list, and a list never set comes back null, not empty, so loops over it need a
     * null check first.
     */
    public static class DataEntity {

        private List<LectureEntity> lecture;
        private List<OrganizationEntity> organization;
        private List<PersonalEntity> personal;
        private List<ImgEntity> img;
        private List<TabEntity> tab;
        private List<VideoEntity> video;
        /**
         * Replaces the whole lecture list; there is no method to add a single entry, so callers
         * build a list and set it.
         */
        public void setLecture(List<LectureEntity> lecture) {
            this.lecture = lecture;
        }
        public void setOrganization(List<OrganizationEntity> organization) {
            this.organization = organization;
        }
        public void setPersonal(List<PersonalEntity> personal) {
            this.personal = personal;
        }
        public void setImg(List<ImgEntity> img) {
            this.img = img;
        }
        public void setTab(List<TabEntity> tab) {
            this.tab = tab;
        }
        public void setVideo(List<VideoEntity> video) {
            this.video = video;
        }
        public List<LectureEntity> getLecture() {
            return lecture;
        }
        public List<OrganizationEntity> getOrganization() {
            return organization;
        }
        public List<PersonalEntity> getPersonal() {
            return personal;
        }
        public List<ImgEntity> getImg() {
            return img;
        }
        public List<TabEntity> getTab() {
            return tab;
        }
        public List<VideoEntity> getVideo() {
            return video;
        }

        /**
         * A lecture entry whose counts (up_num, low_num, enroll_num, view_num), price and start
         * and end times are all text; comparing two counts needs parsing first, since as Strings
         * "9" sorts after "10", and parsing a null or empty value throws NumberFormatException.
         */
        public static class LectureEntity {
            private String img_url;
            private String id;
            private String title;
            private String up_num;
            private String price;
            private String end_time;
            private String low_num;
            private String employer;
            private String enroll_num;
            private String start_time;
            /**
             * status is free text; no method here limits it to a set of values.
             */
            private String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Reads view_num, which is declared further down; Java allows a member to use a field
             * declared later in the class, and the field starts as null.
             */
            public String getView_num() {
                return view_num;
            }

            public void setView_num(String view_num) {
                this.view_num = view_num;
            }

            private String view_num;
            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
            public void setId(String id) {
                this.id = id;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public void setUp_num(String up_num) {
                this.up_num = up_num;
            }
            public void setPrice(String price) {
                this.price = price;
            }
            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }
            public void setLow_num(String low_num) {
                this.low_num = low_num;
            }
            public void setEmployer(String employer) {
                this.employer = employer;
            }
            public void setEnroll_num(String enroll_num) {
                this.enroll_num = enroll_num;
            }
            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }
            public String getImg_url() {
                return img_url;
            }
            public String getId() {
                return id;
            }
            public String getTitle() {
                return title;
            }
            public String getUp_num() {
                return up_num;
            }
            public String getPrice() {
                return price;
            }
            public String getEnd_time() {
                return end_time;
            }
            public String getLow_num() {
                return low_num;
            }
            public String getEmployer() {
                return employer;
            }
            public String getEnroll_num() {
                return enroll_num;
            }
            public String getStart_time() {
                return start_time;
            }
        }

        /**
         * An organization entry of three text fields; nothing here enforces that id is unique
         * within the list.
         */
        public static class OrganizationEntity {

            private String img_url;
            private String id;
            private String name;

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
            public void setId(String id) {
                this.id = id;
            }
            public void setName(String name) {
                this.name = name;
            }
            public String getImg_url() {
                return img_url;
            }
            public String getId() {
                return id;
            }
            public String getName() {
                return name;
            }
        }

        /**
         * A person entry; the class holds organization_id and organizationName side by side and
         * never checks that they match each other or any OrganizationEntity in the same
         * DataEntity.
         */
        public static class PersonalEntity {

            private String img_url;
            private String id;
            private String phone;
            private String title;
            private String organizationName;
            private String organization_id;
            /**
             * ids is a field of its own next to id; setting one leaves the other unchanged.
             */
            private String ids;
            private String name;
            private String profile;
            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
            public void setId(String id) {
                this.id = id;
            }
            public void setPhone(String phone) {
                this.phone = phone;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            /**
             * Stores the organization name on the person as given; it is not looked up from the
             * organization list.
             */
            public void setOrganizationName(String organizationName) {
                this.organizationName = organizationName;
            }
            public void setOrganization_id(String organization_id) {
                this.organization_id = organization_id;
            }
            public void setIds(String ids) {
                this.ids = ids;
            }
            public void setName(String name) {
                this.name = name;
            }
            public void setProfile(String profile) {
                this.profile = profile;
            }
            public String getImg_url() {
                return img_url;
            }
            public String getId() {
                return id;
            }
            public String getPhone() {
                return phone;
            }
            public String getTitle() {
                return title;
            }
            public String getOrganizationName() {
                return organizationName;
            }
            public String getOrganization_id() {
                return organization_id;
            }
            public String getIds() {
                return ids;
            }
            public String getName() {
                return name;
            }
            public String getProfile() {
                return profile;
            }
        }

        public static class ImgEntity {
            /**
             * path : 2017Nian12Yue/appimg1497927065391_0.png
             * type : 1
             * temp_id :
             */

            private String path;
            /**
             * type is text, so a caller testing it must compare Strings with equals rather than
             * numbers or ==.
             */
            private String type;
            private String temp_id;

            /**
             * Stores path as given; the class neither joins it with any base nor checks that it
             * names a file.
             */
            public void setPath(String path) {
                this.path = path;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTemp_id(String temp_id) {
                this.temp_id = temp_id;
            }

            public String getPath() {
                return path;
            }

            public String getType() {
                return type;
            }

            public String getTemp_id() {
                return temp_id;
            }
        }

        public static class TabEntity {
            /**
             * path : /BeautyClassify/findRewards
             * name : 美容达人
             * tab_type : 4
             */

            private String path;
            private String name;
            /**
             * tab_type is text like ImgEntity.type; matching on it means String comparison with
             * equals.
             */
            private String tab_type;

            public void setPath(String path) {
                this.path = path;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTab_type(String tab_type) {
                this.tab_type = tab_type;
            }

            public String getPath() {
                return path;
            }

            public String getName() {
                return name;
            }

            public String getTab_type() {
                return tab_type;
            }
        }

        /**
         * A video entry; besides the fields declared first it has organizationName, browse and
         * yb_cost declared among the accessors further down, each with its own getter and setter
         * and each null until set.
         */
        public static class VideoEntity {

            private String img;
            private String id;
            private String title;
            private String name;
            private String commentCount;
            private String url;
            /**
             * isCost is a String rather than a boolean, so it can be null or any text; cost_type,
             * cost and yb_cost sit beside it as separate texts, and none is worked out from
             * another.
             */
            private String isCost;
            private String cost_type;
            private String cost;

            public String getCost_type() {
                return cost_type;
            }

            public void setCost_type(String cost_type) {
                this.cost_type = cost_type;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getOrganizationName() {
                return organizationName;
            }

            public void setOrganizationName(String organizationName) {
                this.organizationName = organizationName;
            }

            /**
             * Declared after its accessors; field order has no effect on the getter and setter
             * above.
             */
            private String organizationName;

            public String getIsCost() {
                return isCost;
            }

            public void setIsCost(String isCost) {
                this.isCost = isCost;
            }

            public String getBrowse() {
                return browse;
            }

            public void setBrowse(String browse) {
                this.browse = browse;
            }

            /**
             * browse, like the counts of LectureEntity, is kept as text and must be parsed before
             * any arithmetic.
             */
            private String browse;

            public String getYb_cost() {
                return yb_cost;
            }

            public void setYb_cost(String yb_cost) {
                this.yb_cost = yb_cost;
            }

            private String yb_cost;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCommentCount(String commentCount) {
                this.commentCount = commentCount;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * getId and the getters below return the stored String as it is, with no trimming or
             * default for null.
             */
            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getCommentCount() {
                return commentCount;
            }

            /**
             * url is returned unchanged; nothing here checks that it is a well-formed address.
             */
            public String getUrl() {
                return url;
            }
        }
    }
}
