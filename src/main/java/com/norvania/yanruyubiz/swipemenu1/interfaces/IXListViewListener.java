/*
 * Two no-argument callbacks, one to refresh a list and one to load more.
 */
package com.norvania.yanruyubiz.swipemenu1.interfaces;

/**
 * 
 * 上拉，下拉加载的接口
 * 
 *
 */
public interface IXListViewListener {

	public void onRefresh();

	public void onLoadMore();
}
