/*
 * Receives untyped BaseModel results from two kinds of request, plus failure messages, on top of
 * the BaseView contract.
 */
package com.norvania.yanruyubiz.mvp.view;

import com.norvania.yanruyubiz.base.BaseView;
import com.norvania.yanruyubiz.mvp.model.BaseModel;

public interface FPView extends BaseView {
    void getFPSuccess(BaseModel data);

    void getDataSuccess(BaseModel data);

    void getDataFail(String msg);
}
