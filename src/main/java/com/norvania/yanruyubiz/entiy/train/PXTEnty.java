/*
 * Wraps a list of lecturer entries under data.loadLectureLector, two levels deep. Reading it means
 * calling getData() and then getLoadLectureLector(), and either may be null if it was not set, so
 * both need checks. Each entry holds text fields with setters that do no checks.
 */
package com.norvania.yanruyubiz.entiy.train;

import java.util.List;

/**
 * 培训主题的讲师列表
 */
public class PXTEnty {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The setter keeps the caller's list itself, so edits made to that list after setting show
         * through the getter.
         */
        private List<LoadLectureLectorEntity> loadLectureLector;

        public List<LoadLectureLectorEntity> getLoadLectureLector() {
            return loadLectureLector;
        }

        public void setLoadLectureLector(List<LoadLectureLectorEntity> loadLectureLector) {
            this.loadLectureLector = loadLectureLector;
        }

        /**
         * Has the same fields as PersonData except organizationName, yet shares no type with it,
         * so converting between them means copying field by field.
         */
        public static class LoadLectureLectorEntity {

            private String id;
            private String name;
            private String title;
            private String profile;
            private String img_url;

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getProfile() {
                return profile;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }
    }
}
