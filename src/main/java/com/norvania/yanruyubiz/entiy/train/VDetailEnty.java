/*
 * Holds a detail reply for one item: outer code, expires and data, where data pairs a map object
 * of item fields with an isBuy flag kept outside that map. The map object carries title, name,
 * brief, url with urlType, img, organization and source ids, cost fields and status flags, all as
 * Strings with plain accessors. Callers reach the fields through getData().getMap(), and any level
 * never set returns null.
 */
package com.norvania.yanruyubiz.entiy.train;

public class VDetailEnty {

    private String code;
    private DataEntity data;
    private String expires;
    public void setCode(String code) {
        this.code = code;
    }
    public void setExpires(String expires) {
        this.expires = expires;
    }
    public void setData(DataEntity data) {
        this.data = data;
    }
    public String getCode() {
        return code;
    }
    public String getExpires() {
        return expires;
    }
    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private MapEntity map;
        /**
         * isBuy sits on data, not on the map, so a caller checking purchase state reads
         * getData().getIsBuy() apart from the item fields.
         */
        private String isBuy;

        public void setMap(MapEntity map) {
            this.map = map;
        }
        public MapEntity getMap() {
            return map;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public static class MapEntity {

            /**
             * cost_type, cost, yb_cost and isCost are all text; amounts must be parsed to a
             * decimal type before comparison or arithmetic, and flags compared with equals.
             */
            private String cost_type;
            private String brief;
            /**
             * sourceType and sourceId, like organizationId and organizationName, are stored as
             * set; nothing here checks that a pair matches.
             */
            private String sourceType;
            /**
             * createTime is plain text; ordering by it needs parsing unless every value shares one
             * fixed-width format.
             */
            private String createTime;
            private String organizationName;
            private String cost;
            private String yb_cost;
            /**
             * isDisable, isCost and isRecommend are flags kept as text, so tests use equals
             * against the expected value rather than boolean logic.
             */
            private String isDisable;
            private String id;
            private String url;
            private String isCost;
            /**
             * browse is text; if it holds a number, parse it before sorting or adding, since
             * string order puts "10" before "9".
             */
            private String browse;
            private String name;
            private String title;
            private String organizationId;
            private String sourceId;

            /**
             * urlType and url are set independently; nothing here keeps them consistent with each
             * other.
             */
            private String urlType;

            /**
             * This getter appears before its field's declaration, which Java allows; isRecommend
             * is set through setIsRecommend further down.
             */
            public String getIsRecommend() {
                return isRecommend;
            }

            public String getUrlType() {
                return urlType;
            }

            public void setUrlType(String urlType) {
                this.urlType = urlType;
            }

            private String img;
            private String isRecommend;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
            public void setSourceType(String sourceType) {
                this.sourceType = sourceType;
            }
            public void setOrganizationName(String organizationName) {
                this.organizationName = organizationName;
            }
            public void setCost_type(String cost_type) {
                this.cost_type = cost_type;
            }
            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }
            public void setYb_cost(String yb_cost) {
                this.yb_cost = yb_cost;
            }
            public void setCost(String cost) {
                this.cost = cost;
            }
            public void setIsDisable(String isDisable) {
                this.isDisable = isDisable;
            }
            public void setUrl(String url) {
                this.url = url;
            }
            public void setSourceId(String sourceId) {
                this.sourceId = sourceId;
            }
            public void setId(String id) {
                this.id = id;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public void setBrowse(String browse) {
                this.browse = browse;
            }
            public void setName(String name) {
                this.name = name;
            }
            public void setIsCost(String isCost) {
                this.isCost = isCost;
            }
            public void setIsRecommend(String isRecommend) {
                this.isRecommend = isRecommend;
            }
            public void setBrief(String brief) {
                this.brief = brief;
            }
            public String getCreateTime() {
                return createTime;
            }
            public String getSourceType() {
                return sourceType;
            }
            public String getOrganizationName() {
                return organizationName;
            }
            public String getCost_type() {
                return cost_type;
            }
            public String getOrganizationId() {
                return organizationId;
            }
            public String getYb_cost() {
                return yb_cost;
            }
            public String getCost() {
                return cost;
            }
            public String getIsDisable() {
                return isDisable;
            }
            public String getUrl() {
                return url;
            }
            public String getSourceId() {
                return sourceId;
            }
            public String getId() {
                return id;
            }
            public String getTitle() {
                return title;
            }
            public String getBrowse() {
                return browse;
            }
            public String getName() {
                return name;
            }
            /**
             * Returns the raw flag text; null means it was never set, which callers must tell
             * apart from any explicit value.
             */
            public String getIsCost() {
                return isCost;
            }

            public String getBrief() {
                return brief;
            }
        }
    }
}
