/*
 * Callback contract for an area picker: either cancel, or confirm with province, city and district
 * codes and names.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

public interface SelectAreaWheelPopWOnClick {
    void cancleOnClick();


    // 按了确定按钮, 回调点击事件
    void sureOnClick(int provinceCode, int cityCode, int districtCode,
                     String provinceName, String cityName, String districtName);

}
