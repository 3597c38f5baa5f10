/*
 * Declares the same three result callbacks as RMMainView and SMMainView (dial chart, drop-down
 * item list and badge list, each still wrapped in BaseModel), plus a failure-message callback.
 */
package com.norvania.yanruyubiz.mvp.view.boss;

import com.norvania.yanruyubiz.base.BaseView;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.boss.BMData;
import com.norvania.yanruyubiz.mvp.model.boss.BMDialChart;

import java.util.List;

public interface BossMainView extends BaseView {
    void getBMDialChart(BaseModel<BMDialChart> data);

    void getBMData(BaseModel<List<BMData>> data);  //下拉条目

    void getBMClassify(BaseModel<List<BMClassify>> data);  //徽章


    void getDataFail(String msg);
}
