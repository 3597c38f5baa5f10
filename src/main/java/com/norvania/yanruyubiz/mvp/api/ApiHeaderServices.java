/*
 * Retrofit interface for dashboard KPI data and the menu list, where each call returns an RxJava
 * Observable of a BaseModel wrapper. loadBMClassify and loadSClassify post to the same "menu/list"
 * path with no body and return the same type. Only loadSatffDialChart sends a request body.
 */
package com.norvania.yanruyubiz.mvp.api;

import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.boss.BMData;
import com.norvania.yanruyubiz.mvp.model.boss.BMDialChart;
import com.norvania.yanruyubiz.mvp.model.staff.SatffData;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiHeaderServices {

   @POST("kpi/manager_dashboard")
    Observable<BaseModel<BMDialChart>> loadBMDialChart();

    @POST("menu/list")
    Observable<BaseModel<List<BMClassify>>> loadBMClassify();

    @POST("menu/list")
    Observable<BaseModel<List<BMClassify>>> loadSClassify();

    @POST("kpi/sevendays_situation")
    Observable<BaseModel<List<BMData>>> loadBMData();

    @POST("kpi/employee_dashboard")
    Observable<BaseModel<SatffData>> loadSatffDialChart(@Body RequestBody body);
}
