/*
 * Callback base with two confirm variants: one with data and a View, one with a time string.
 */
package com.norvania.yanruyubiz.listener;

import android.view.View;

public abstract class OnMemberlistener {
	public abstract void confirm(int type,String data,View view);
	public abstract void confirm(int type,String time);
}
