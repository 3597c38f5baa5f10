/*
 * Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.socialize.weixin.view), which
 * no registry serves: the base of the WeChat entry activity. No Umeng share is ever in flight in
 * this build, so WeChat's requests and answers have nobody to be handed to here; subclasses
 * handle them.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Empty here, whereas Umeng's version passes the answer on to its WeChat handler.
     */
    @Override
    public void onResp(BaseResp resp) {
    }
}
