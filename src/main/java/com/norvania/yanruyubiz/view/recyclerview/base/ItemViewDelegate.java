/*
 * Contract for one item type in a multi-type RecyclerView adapter: layout, type match and data
 * binding.
 */
package com.norvania.yanruyubiz.view.recyclerview.base;

public interface ItemViewDelegate<T>{
    /**layout的资源Id*/
    int getItemViewLayoutId();

    /**判断是不是这个typeItem类型 用来判断实际是哪一种类型*/
    boolean isForViewType(T item, int position);

    /***把数据填充到item上*/
    void convert(ViewHolder holder, T t, int position);
}
