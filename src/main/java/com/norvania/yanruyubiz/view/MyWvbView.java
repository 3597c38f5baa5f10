/*
 * WebView that calls a registered DisplayFinish callback after each draw pass. setDf must be
 * called before the first draw, because onDraw calls the callback without a null check.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWvbView extends WebView{

	public MyWvbView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
	}

	public MyWvbView(Context context) {
		super(context);
	}

	DisplayFinish df;
	 public interface DisplayFinish{
		void After();
	 }
	public void setDf(DisplayFinish df){
		this.df = df;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		df.After();
	}
}
