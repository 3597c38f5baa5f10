/*
 * Contract for views that can show or hide a loading indicator.
 */
package com.norvania.yanruyubiz.base;

public interface BaseView {
	void showLoading();

	void hideLoading();

}
