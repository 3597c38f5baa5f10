/*
 * Describes progress figures: two ranking values as text, a beauticians list and a list of
 * Turnover entries. Beauticiantargets has no import, so it resolves from this same package, while
 * Turnover comes from the entiy package. Both lists are read-only and null when absent.
 */
package com.norvania.yanruyubiz.entiy.StoreManager;

import com.norvania.yanruyubiz.entiy.Turnover;
import java.util.List;

/**
 * 业绩进度
 */
public class Progress {

    private String rankingStroe;
    private String rankingBrand;
    private List<Beauticiantargets> beauticians;
    private List<Turnover> list;

    public String getRankingStroe() {
        return rankingStroe;
    }

    public String getRankingBrand() {
        return rankingBrand;
    }

    public List<Beauticiantargets> getBeauticians() {
        return beauticians;
    }

    public List<Turnover> getList() {
        return list;
    }
}
