/*
 * Holds three private preset String fields and declares no methods.
 */
package com.norvania.yanruyubiz.entiy.SettingManage;

public class Login {
    private String name = "xxxx";
    private String imgUrl = "yyyyyy";
    private String type = "0";

}
