/*
 * Abstract callback whose confirm receives an int weight once it is confirmed.
 */
package com.norvania.yanruyubiz.dialog;

public abstract class OnPopListener {
	/**
	 * 确认回调接口
	 */
	public abstract void confirm(int weight);
}
