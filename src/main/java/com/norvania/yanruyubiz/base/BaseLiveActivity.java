/*
 * Overrides the toolbar color hook to use the white color resource.
 */
package com.norvania.yanruyubiz.base;

import com.norvania.yanruyubiz.R;

public class BaseLiveActivity extends BaseActivity {
    @Override
    protected int getToolBarColor() {
        return getResources().getColor(R.color.white);
    }
}
