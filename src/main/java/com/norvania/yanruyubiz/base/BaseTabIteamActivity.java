/*
 * Declares an empty abstract subclass of BaseActivity that adds no members.
 */
package com.norvania.yanruyubiz.base;

public abstract class BaseTabIteamActivity extends BaseActivity {

}
