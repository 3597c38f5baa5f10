/*
 * Carries the three lists the live home screen is built from, each a nested type with read-only
 * fields. The getters return the stored lists without copying, and a list stays null when it was
 * never assigned.
 */
package com.norvania.yanruyubiz.ago.entity.Live;

import java.util.List;

/**
 * The live home page: the carousel pictures, the live types shown as tabs and the notices of
 * rooms going live.
 */
public class ZhiboFirst {

    /**
     * Each entry holds only the path of one picture.
     */
    private List<TempImgList> tempImgList;
    private List<TypeList> typeList;
    private List<Notice> notice;

    public List<TempImgList> getTempImgList() {
        return tempImgList;
    }

    public List<TypeList> getTypeList() {
        return typeList;
    }

    public List<Notice> getNotice() {
        return notice;
    }

    public static class TempImgList {
        private String path;

        public String getPath() {
            return path;
        }
    }

    public static class Notice {
        private String nickHeadUrl;
        private String nickName;
        private String userLiveTitle;
        /**
         * The start time as unparsed text; no format is checked here.
         */
        private String makeTime;

        public String getNickHeadUrl() {
            return nickHeadUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserLiveTitle() {
            return userLiveTitle;
        }

        public String getMakeTime() {
            return makeTime;
        }
    }
}
