/*
 * Holds one product offered for adding to a project, with read-only product fields and one mutable
 * selection flag.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

/**
 * 可添加到项目的产品
 */
public class ProductListData {

    private String id;
    private String name;
    private String price;
    private String specifications;
    private MainImgFile mainImgFile;
    /**
     * isSelect is the only writable state and starts as false. Its getter is isSelect() and its
     * setter is setIsSelect.
     */
    private boolean isSelect;

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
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

    public String getSpecifications() {
        return specifications;
    }

    public MainImgFile getMainImgFile() {
        return mainImgFile;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public static class MainImgFile {

        private String absolutePath;

        public String getAbsolutePath() {
            return absolutePath;
        }
    }
}
