/*
 * Feeds a SatffMainView with a dial-chart result and a badge list, using the same show-loading,
 * subscribe, forward, hide-loading pattern as the other main presenters. Unlike them, the
 * dial-chart request takes a caller-built RequestBody and yields SatffData rather than
 * BMDialChart, and there is no drop-down item request.
 */
package com.norvania.yanruyubiz.mvp.presenter.staff;

import com.norvania.yanruyubiz.base.BasePresenter;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.staff.SatffData;
import com.norvania.yanruyubiz.mvp.view.staff.SatffMainView;
import com.norvania.yanruyubiz.retrofit.ApiCallback;

import java.util.List;

import okhttp3.RequestBody;

public class SatffMainPresenter extends BasePresenter<SatffMainView> {
    public SatffMainPresenter(SatffMainView baseview) {
        attachHearderView(baseview);
    }

    /**
     * 360 圆形百分比接口
     */
    public void loadBMDialChart(RequestBody body) {
        mvpView.showLoading();
        // The body is forwarded unchanged to loadSatffDialChart; building its contents is the
        // caller's job.
        addSubscription(apiHeadServices.loadSatffDialChart(body), new ApiCallback<BaseModel<SatffData>>() {
            @Override
            public void onSuccess(BaseModel<SatffData> data) {
                mvpView.getBMDialChart(data);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 当前徽章，累积徽章接口
     */
    public void loadBMClassify() {
        mvpView.showLoading();
        // Despite the shared method name, this calls loadSClassify rather than loadBMClassify, yet
        // the reply has the same BMClassify list type.
        addSubscription(apiHeadServices.loadSClassify(), new ApiCallback<BaseModel<List<BMClassify>>>() {
            @Override
            public void onSuccess(BaseModel<List<BMClassify>> data) {
                mvpView.getBMClassify(data);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
