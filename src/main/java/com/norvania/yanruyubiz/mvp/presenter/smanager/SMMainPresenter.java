/*
 * Drives an SMMainView with the same three requests the RMMainView presenter makes (dial chart,
 * drop-down items and badges) through the same apiHeadServices calls. Each load switches the view
 * to its loading state and queues the request with addSubscription. It then forwards the BaseModel
 * on success or the message to getDataFail on failure, and clears the loading state in onFinish.
 * The constructor hands its view to attachHearderView, while the callbacks report through mvpView.
 */
package com.norvania.yanruyubiz.mvp.presenter.smanager;

import com.norvania.yanruyubiz.base.BasePresenter;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.boss.BMData;
import com.norvania.yanruyubiz.mvp.model.boss.BMDialChart;
import com.norvania.yanruyubiz.mvp.view.smanager.SMMainView;
import com.norvania.yanruyubiz.retrofit.ApiCallback;

import java.util.List;

public class SMMainPresenter extends BasePresenter<SMMainView> {
    public SMMainPresenter(SMMainView baseview) {
        attachHearderView(baseview);
    }

    /**
     * 360 圆形百分比接口
     */
    public void loadBMDialChart() {
        // The loading state is not reference-counted: with two requests in flight, whichever
        // finishes first calls hideLoading while the other is still waiting.
        mvpView.showLoading();
        addSubscription(apiHeadServices.loadBMDialChart(), new ApiCallback<BaseModel<BMDialChart>>() {
            @Override
            public void onSuccess(BaseModel<BMDialChart> data) {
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
     * 下拉条目数据接口
     */
    public void loadBMData() {
        mvpView.showLoading();
        addSubscription(apiHeadServices.loadBMData(), new ApiCallback<BaseModel<List<BMData>>>() {
            @Override
            public void onSuccess(BaseModel<List<BMData>> data) {
                mvpView.getBMData(data);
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
        addSubscription(apiHeadServices.loadBMClassify(), new ApiCallback<BaseModel<List<BMClassify>>>() {
            @Override
            public void onSuccess(BaseModel<List<BMClassify>> data) {
                // The badge list arrives still wrapped in BaseModel; checking and unpacking it is
                // left to the view.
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
