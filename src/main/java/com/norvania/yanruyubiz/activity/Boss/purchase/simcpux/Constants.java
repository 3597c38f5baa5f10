/*
 * Holds the WeChat app id, API key and merchant id as static string constants shared by the
 * payment code.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase.simcpux;

/**
 * 商户相关资料
 */
public class Constants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //appid
	public static final String API_KEY = "YOUR_WECHAT_API_KEY"; //key

	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
}
