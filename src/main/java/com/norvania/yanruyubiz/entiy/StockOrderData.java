/*
 * Describes a store's stock request with id, store, status and three time stamps, plus the wares
 * it lists. The nested item class is reused by StockOrderDetailData, so changing its fields
 * changes both views.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

/**
 * 门店要货单
 */
public class StockOrderData {

    private String id;
    private String storeName;
    private String status;
    private String createTime;
    private String distributionTime;
    private String finishTime;
    /**
     * Null when the source sends no wares; iterate only after a null check.
     */
    private List<item> wares;

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public List<item> getWares() {
        return wares;
    }

    /**
     * 要货单商品
     */
    public static class item {

        private String wareId;
        private String wareName;
        private String imgUrl;
        private String specifications;
        /**
         * Quantity text for this ware; parse before arithmetic, e.g. "5" becomes 5.
         */
        private String stock;

        public String getWareId() {
            return wareId;
        }

        public String getWareName() {
            return wareName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSpecifications() {
            return specifications;
        }

        public String getStock() {
            return stock;
        }
    }
}
