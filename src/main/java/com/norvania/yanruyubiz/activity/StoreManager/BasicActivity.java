/*
 * Fills BaseActivity's two required hooks with empty bodies, setting no layout, data or listeners.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import com.norvania.yanruyubiz.base.BaseActivity;

public class BasicActivity extends BaseActivity {
    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }
}
