/*
 * Holds one product with text fields for id, name, price, specifications, effect and main image,
 * plus an image-file object exposing an absolute path.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

/**
 * 产品管理中的产品
 */
public class ProductData {

    private String id;
    private String name;
    private String price;
    private String specifications;
    private String effect;
    private String mainImg;
    /**
     * Three image references coexist: mainImg, mainAbsolutelyImg and mainImgFile.absolutePath.
     * Nothing here keeps them in step, so setting mainImg leaves the other two unchanged.
     */
    private String mainAbsolutelyImg;
    private MainImgFile mainImgFile;

    /**
     * Setters exist only for name, price, specifications, effect and mainImg. id,
     * mainAbsolutelyImg and mainImgFile can only be read, so an edited instance keeps whatever
     * values those already had.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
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

    public String getEffect() {
        return effect;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getMainAbsolutelyImg() {
        return mainAbsolutelyImg;
    }

    public MainImgFile getMainImgFile() {
        return mainImgFile;
    }

    public static class MainImgFile {

        private String absolutePath;

        public String getAbsolutePath() {
            return absolutePath;
        }
    }
}
