/*
 * Sends the two kinds of login request through apiServices and passes the results back to a
 * LoginView. Each request shows loading on the view before it is sent and hides it in onFinish. A
 * normal login reports a single LoginModel to getDataSuccess. An experience login reports a list
 * of LoginModel to getLoginType. Failures from both go to getDataFail.
 */
package com.norvania.yanruyubiz.mvp.presenter;

import com.norvania.yanruyubiz.base.BasePresenter;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.LoginModel;
import com.norvania.yanruyubiz.mvp.view.LoginView;
import com.norvania.yanruyubiz.retrofit.ApiCallback;

import java.util.List;

import okhttp3.RequestBody;

public class LoginPresenter extends BasePresenter<LoginView> {


    public LoginPresenter(LoginView mvpView) {
        // Registers the view as mvpView, which every callback below calls, so it must run before
        // any load method.
        attachView(mvpView);
    }

    /**
     * 登录
     */
    public void loadLogin(RequestBody body) {
        mvpView.showLoading();
        addSubscription(apiServices.loadLogin(body), new ApiCallback<BaseModel<LoginModel>>() {
            @Override
            public void onSuccess(BaseModel<LoginModel> model) {
                mvpView.getDataSuccess(model);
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
     * 体验账号登录
     */
    public void loadLoginExperience(RequestBody body) {
        mvpView.showLoading();
        addSubscription(apiServices.loadLoginExperience(body), new ApiCallback<BaseModel<List<LoginModel>>>() {

            @Override
            public void onSuccess(BaseModel<List<LoginModel>> model) {
                // The experience response carries a list, so it goes to getLoginType rather than
                // getDataSuccess.
                mvpView.getLoginType(model);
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
