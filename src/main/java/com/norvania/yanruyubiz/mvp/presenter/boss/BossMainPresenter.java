/*
 * Fetches the boss dashboard, report rows and classification list from apiHeadServices and hands
 * each result to a BossMainView method. Each loader calls showLoading, subscribes with its own
 * callback, and calls hideLoading in onFinish. When several loaders run together, each one pairs
 * its own show with its own hide. All three send failures to the same getDataFail.
 */
package com.norvania.yanruyubiz.mvp.presenter.boss;

import com.norvania.yanruyubiz.base.BasePresenter;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.boss.BMData;
import com.norvania.yanruyubiz.mvp.model.boss.BMDialChart;
import com.norvania.yanruyubiz.mvp.view.boss.BossMainView;
import com.norvania.yanruyubiz.retrofit.ApiCallback;

import java.util.List;

public class BossMainPresenter extends BasePresenter<BossMainView> {

    public BossMainPresenter(BossMainView mvpView) {
        // Attaches through attachHearderView instead of attachView, and every request here goes
        // through apiHeadServices.
        attachHearderView(mvpView);
    }

    /**
     * BM仪表盘
     */
    public void loadBMDialChart() {
        mvpView.showLoading();
        addSubscription(apiHeadServices.loadBMDialChart(), new ApiCallback<BaseModel<BMDialChart>>() {

            @Override
            public void onSuccess(BaseModel<BMDialChart> model) {
                // Passes the whole BaseModel wrapper unchanged, so the view unwraps the
                // BMDialChart itself.
                mvpView.getBMDialChart(model);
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
     * BM报表
     */
    public void loadBMData() {
        mvpView.showLoading();
        addSubscription(apiHeadServices.loadBMData(), new ApiCallback<BaseModel<List<BMData>>>() {

            @Override
            public void onSuccess(BaseModel<List<BMData>> model) {
                // The view receives the report as a list of BMData rows inside the wrapper.
                mvpView.getBMData(model);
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
     * BM分类
     */
    public void loadBMClassify() {
        mvpView.showLoading();
        addSubscription(apiHeadServices.loadBMClassify(), new ApiCallback<BaseModel<List<BMClassify>>>() {

            @Override
            public void onSuccess(BaseModel<List<BMClassify>> model) {
                // The classification list is handed over unchanged, as the other loaders do.
                mvpView.getBMClassify(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

                // Runs for this request only, so another loader that is still running does not
                // stop it from hiding the indicator.
                mvpView.hideLoading();
            }
        });
    }
}
