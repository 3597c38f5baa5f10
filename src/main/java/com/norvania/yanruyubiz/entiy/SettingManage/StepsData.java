/*
 * Holds one step of a project: its own id, the owning itemId, name, effect, status, and a main
 * image kept both as text and as a file object.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

/**
 * 项目步骤
 */
public class StepsData {

    private String id;
    /**
     * itemId is plain text, and nothing here checks that it matches any existing item.
     */
    private String itemId;
    private String name;
    private String effect;
    private String status;
    private String mainImg;
    /**
     * mainImgFile has no setter. setMainImg changes only the text reference, and mainImgFile keeps
     * its previous path.
     */
    private MainImgFile mainImgFile;

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getEffect() {
        return effect;
    }

    public String getStatus() {
        return status;
    }

    public String getMainImg() {
        return mainImg;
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
