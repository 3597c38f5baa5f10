/*
 * Contract for adapters that expose a replaceable item list and lookup by position.
 */
package com.norvania.yanruyubiz.adapter;

import java.util.List;

/**
 * adapter接口<br>
 *
 */
public interface IAdapter<T> {
    List<T> getDataSource();

    void setDataSource(List<T> dataSource);

    T getItem(int position);
}
