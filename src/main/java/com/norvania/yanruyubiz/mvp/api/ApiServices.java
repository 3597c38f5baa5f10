/*
 * Retrofit interface for the two login calls, both posting a caller-built RequestBody. The
 * experience login returns a list of LoginModel and the normal login returns a single one.
 */
package com.norvania.yanruyubiz.mvp.api;

import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.LoginModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiServices {

    @POST("account/merchant_experience_login")
    Observable<BaseModel<List<LoginModel>>> loadLoginExperience(@Body RequestBody body);

    @POST("account/merchant_login")
    Observable<BaseModel<LoginModel>> loadLogin(@Body RequestBody body);
}
