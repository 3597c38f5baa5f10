/*
 * Lists store projects nested as data, then list, one entry each with id, name, profile, nursing
 * time and a logo object. Only isselect can be written, so a selection screen marks projects
 * without touching parsed data.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import java.util.List;

/**
 * 门店项目
 */
public class Project {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String name;
            private String profile;
            private String nursingTime;
            /**
             * An object wrapping the image path, so reading it takes getLogo().getAbsolutePath()
             * with a null check on the logo.
             */
            private LogoBean logo;
            private boolean isselect;

            /**
             * A new boolean field is false; several projects can be selected at once.
             */
            public void setIsselect(boolean isselect) {
                this.isselect = isselect;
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

            public String getNursingTime() {
                return nursingTime;
            }

            public LogoBean getLogo() {
                return logo;
            }

            public boolean isselect() {
                return isselect;
            }

            public static class LogoBean {

                private String absolutePath;

                public String getAbsolutePath() {
                    return absolutePath;
                }
            }
        }
    }
}
