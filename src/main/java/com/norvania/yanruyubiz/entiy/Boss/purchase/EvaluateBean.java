/*
 * Holds one product under review. id, name and url describe the product. The other three fields
 * start null and are written only through their setters.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

/**
 * 待评价的商品; fen、detail、imgs 由评价界面填写
 */
public class EvaluateBean {

    private String id;
    private String name;
    private String url;
    /**
     * A string, so a numeric rating must be converted both when it is set and when it is read.
     */
    private String fen;
    private String detail;
    /**
     * All images share this single String, so anything packed into it has to be unpacked by the
     * reader.
     */
    private String imgs;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
