/*
 * Holds a product's detail page: identity, prices, stock, supplier, description, rating totals, a
 * collection flag, a service phone, and lists of images and reviews. Every field is a string or a
 * list behind plain getter and setter pairs. No field is validated, and any can be null. The
 * nested img class carries one image path and score carries one review.
 */
package com.norvania.yanruyubiz.entiy.Boss.purchase;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailBean {

    private String id;
    private String name;
    /**
     * price and originalPrice are both text; parse both before computing a difference between
     * them.
     */
    private String price;
    private String originalPrice;
    private String buyNum;
    private String specifications;
    /**
     * Stock is text; parse it before checking a requested quantity against it.
     */
    private String stock;
    private String supplierId;
    private String supplierName;
    private String supplierImg;
    private String typeNumber;
    private String description;
    /**
     * Stored on its own and not derived from scores, so it need not equal scores.size().
     */
    private String scoresNumber;
    private String rate;
    /**
     * A string flag; compare it as text, since no boolean form is provided.
     */
    private String isCollection;
    private String serviceTel;
    /**
     * setImgs and setScores keep the passed list itself, so later edits to that list show through
     * the getters.
     */
    private List<img> imgs;
    private List<score> scores;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierImg() {
        return supplierImg;
    }

    public void setSupplierImg(String supplierImg) {
        this.supplierImg = supplierImg;
    }

    public String getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(String typeNumber) {
        this.typeNumber = typeNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScoresNumber() {
        return scoresNumber;
    }

    public void setScoresNumber(String scoresNumber) {
        this.scoresNumber = scoresNumber;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public List<img> getImgs() {
        return imgs;
    }

    public void setImgs(List<img> imgs) {
        this.imgs = imgs;
    }

    public List<score> getScores() {
        return scores;
    }

    public void setScores(List<score> scores) {
        this.scores = scores;
    }

    /**
     * 商品轮播图
     */
    public static class img {

        /**
         * The path of one image; null until set.
         */
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * 商品评价
     */
    public static class score {

        /**
         * Review fields are text only; createTime is not parsed into a date here.
         */
        private String buyerName;
        private String content;
        private String createTime;
        /**
         * The field shares its class's name. Java keeps type and field names in separate
         * namespaces, so both compile, and inside this class a bare score in an expression means
         * the field.
         */
        private String score;

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
