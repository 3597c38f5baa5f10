/*
 * Groups one beautician's detail payload into four parts: a BeautySalary summary, a list of
 * BeautyRemark score rows, a BeautyDeatil basic-info object and a list of BeautyProject service
 * items. Each part is stored and returned by reference, with no copying or checks. Any part that
 * was never set stays null.
 */
package com.norvania.yanruyubiz.entiy;

import java.util.List;

/**
 * 单个美容师详情动态数据
 */
public class BeautyData {
    /**
     * beauticianItems : []
     * beauticianDetail : {"beauticianSpecialty":"无","storeName":"","beauticianName":""}
     * beauticianScores : [{"number":"0","score":"0"},{"number":"0","score":"1"},{"number":"0","score":"2"},{"number":"0","score":"3"},{"number":"1","score":"4"},{"number":"0","score":"5"}]
     * beauticianSalary : {"beauticianCommissionCardStoredPrice":"0.00","beauticianCommissionBasicRatio":"0.00%","beauticianConsumePrice":"58.00","beauticianCommissionOperatingRatio":"0.00","beauticianClockGift":"0.00","beauticianCommissionGiftRatio":"0.00%","beauticianClockConsumePrice":"0.00","beauticianCommissionPriceBasic":"0.00","beauticianKpi":"0.00","beauticianCommissionStoredRatio":"0.00%","beauticianCommissionOperatingPrice":"0.00","beauticianCommissionSalesRatio":"0.00%","beauticianCommissionConsumePrice":"0.00","beauticianCommissionPriceGift":"0.00","beauticianCommissionPriceSales":"0.00","beauticianCards":"0.00","beauticianCash":"0.00","beauticianPriceClock":"0.00","beauticianCommssionTotal":"0.00","beauticianCommissionRepeatRatio":"0.00%","beauticianCommissionObliqueRatio":"0.00%","beauticianCommissionClockGift":"0.00","beauticianCommissionZoomRatio":"0.00%","beauticianCommissionRepeatSalesRatio":"0.00%","beauticianRepeatConsumePrice":"0.00","beauticianCommissionRepeatPrice":"0.00","beauticianCommissionCardConsumePrice":"0.00","beauticianCommissionPriceOblique":"0.00","beauticianRepeatSalePrice":"0.00","beauticianClockCount":"0.00","beauticianCommissionPriceZoom":"0.00","beauticianCommissionConsumeRatio":"0.00%","beauticianCommissionClockConsumePrice":"0.00","beauticianCommissionClockRatio":"0.00%","beauticianCommissionCardConsumeRatio":"0.00%","beauticianCommissionCardSalesRatio":"0.00%","beauticianCommissionClockCount":"0.00%","usetCommission":false}
     */

    /**
     * 该用户的服务整体数据
     */
    private BeautySalary beauticianSalary;

    /**
     * 该用户的服务评星数据
     */
    private List<BeautyRemark> beauticianScores;

    /**
     * 该用户的基本信息
     */
    private BeautyDeatil beauticianDetail;

    /**
     * 该用户的实际服务数据
     */
    private List<BeautyProject> beauticianItems;


    /**
     * In the sample this list is empty, so callers that loop over it must handle zero items, as
     * well as null when the setter was never called.
     */
    public List<BeautyProject> getBeauticianItems() {
        return beauticianItems;
    }

    public void setBeauticianItems(List<BeautyProject> beauticianItems) {
        this.beauticianItems = beauticianItems;
    }

    public BeautyDeatil getBeauticianDetail() {
        return beauticianDetail;
    }

    public void setBeauticianDetail(BeautyDeatil beauticianDetail) {
        this.beauticianDetail = beauticianDetail;
    }

    /**
     * The sample has six rows, one for each score from "0" to "5", each paired with a number. For
     * example, the row with number "1" at score "4" is the only non-zero row.
     */
    public List<BeautyRemark> getBeauticianScores() {
        return beauticianScores;
    }

    public void setBeauticianScores(List<BeautyRemark> beauticianScores) {
        this.beauticianScores = beauticianScores;
    }

    /**
     * Every salary figure in the sample is a String, and the ratio fields carry a percent sign
     * such as "0.00%". Double.parseDouble throws NumberFormatException on these unless the sign is
     * stripped first.
     */
    public BeautySalary getBeauticianSalary() {
        return beauticianSalary;
    }

    public void setBeauticianSalary(BeautySalary beauticianSalary) {
        this.beauticianSalary = beauticianSalary;
    }
}
