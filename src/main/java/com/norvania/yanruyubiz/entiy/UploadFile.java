/*
 * Records an upload's id together with its path. The plain setters and getters do no checks, so
 * null or empty strings pass through unchanged.
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 上传后的文件
 */
public class UploadFile {

    private String uploadFileId;
    private String path;

    public String getUploadFileId() {
        return uploadFileId;
    }

    public void setUploadFileId(String uploadFileId) {
        this.uploadFileId = uploadFileId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
