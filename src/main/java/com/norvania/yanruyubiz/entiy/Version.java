/*
 * Holds a version number, a path and a data string. The setters store values unchecked and the
 * getters return them as stored. Because versionNo is text, comparing versions needs parsing: as
 * strings, "1.10" sorts before "1.9".
 */
package com.norvania.yanruyubiz.entiy;

/**
 * 版本信息
 */
public class Version {

    private String versionNo;
    private String path;
    private String data;

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getPath() {
        return path;
    }

    public String getData() {
        return data;
    }
}
