/*
 * Target of SatffMainPresenter: the dial-chart callback carries SatffData instead of BMDialChart,
 * and there is no drop-down item callback, only badges and failures.
 */
package com.norvania.yanruyubiz.mvp.view.staff;

import com.norvania.yanruyubiz.base.BaseView;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.staff.SatffData;

import java.util.List;

public interface SatffMainView extends BaseView {
    void getBMDialChart(BaseModel<SatffData> data);

    void getBMClassify(BaseModel<List<BMClassify>> data);  //徽章


    void getDataFail(String msg);
}
