/*
 * Receives a login result as one LoginModel, a list of LoginModel entries through getLoginType,
 * and failure messages, extending the BaseView contract.
 */
package com.norvania.yanruyubiz.mvp.view;

import com.norvania.yanruyubiz.base.BaseView;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.LoginModel;

import java.util.List;

public interface LoginView extends BaseView {
    void getDataSuccess(BaseModel<LoginModel> data);

    void getLoginType(BaseModel<List<LoginModel>> data);

    void getDataFail(String msg);
}
