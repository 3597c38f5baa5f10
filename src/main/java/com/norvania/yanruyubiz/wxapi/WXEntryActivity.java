/*
 * Receives WeChat SDK callbacks for login, payment and sharing, building on the UMeng share
 * callback activity. onResp reads the "WXtype" preference to choose a path. For a login it
 * exchanges the returned code for an access token, then uses the token and openid to fetch the
 * user's profile, chaining two asynchronous GETs through getLoginInfo, doGetUserInfo and
 * getUserInfo, with the token field shared between them. Any other result just closes the screen.
 * Every response also shows a result toast and broadcasts a dialog-dismiss intent.
 */
package com.norvania.yanruyubiz.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.CApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler{
    private IWXAPI api;
    private UMShareAPI mShareAPI = null;
    CApplication app;
    SharedPreferences sharepre;
    SharedPreferences.Editor editor;
    SHARE_MEDIA platform = null;
    /**
     * One HttpUtils instance serves both the token request and the profile request.
     */
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Access token from the code exchange; it is set in getLoginInfo's success callback and read
     * later in getUserInfo, so it holds a value only after the token request has succeeded.
     */
    String token ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (CApplication) getApplication();

        // Opens the "UserConfig" preference file, which onResp reads the "WXtype" key from.
        sharepre = getSharedPreferences("UserConfig", MODE_PRIVATE);
        editor = sharepre.edit();

        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent() returns the latest callback intent when
        // this instance is reused.
        setIntent(intent);
        // api is never created in this activity
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

        // Both WeChat-initiated content requests just close the screen without sending a reply;
        // other request types are ignored.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:     //微信请求App提供内容， 需要app提供内容后使用sendResp需要回应的响应。
                finish();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:    //微信请求App显示内容。
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        // Lets the UMeng base class handle the response before this activity's own handling runs.
        super.onResp(resp);
        int result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                // Mode flag from preferences; it is null when the key is absent, which sends
                // control to the non-login branch. The value is also shown in a toast.
                String WXTYPE = sharepre.getString("WXtype",null);
                ToastUtils.showLongToast(WXTYPE);
                // Only the login path keeps the activity open here; it is finished later in
                // getUserInfo on success, and it stays open if either request fails.
                if ("login".equals(WXTYPE)){
                    try{
                        // A response that is not an auth response fails this cast; the catch only
                        // prints the stack trace, so no request is sent and the activity stays
                        // open.
                        SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                        String code = sendResp.code;
                        platform = SHARE_MEDIA.WEIXIN;
                        // Token endpoint with grant_type authorization_code: the one-time code
                        // from WeChat is exchanged for an access_token and an openid.
                        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID"
                                + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code
                                + "&grant_type=authorization_code";
                        //拿到了微信返回的code,立马再去请求access_token
                        getLoginInfo(url);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    //1.支付  2.分享
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                //1.支付  2.分享
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                //1.支付  2.分享
                finish();
                break;
            default:
                result = R.string.errcode_unknown;
                //1.支付  2.分享
                finish();
                break;
        }
        // Runs for every errCode, login included, so a successful login shows the success string
        // at once, before the token request has returned.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        //通知关闭对话框
        Intent intent=new Intent("dialog dismiss");
        // A broadcast with the action "dialog dismiss" lets any registered receiver close its
        // waiting dialog, whatever the outcome.
        sendBroadcast(intent);

    }
    private void getLoginInfo(String url) {
        // A cache expiry of zero keeps xUtils from answering this GET from its response cache, so
        // each code exchange reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // getString throws when a key is missing, for example when the server returns
                    // an error object instead of a token; the catch shows the exception message
                    // and the chain stops there.
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Stored in the field for getUserInfo, which runs later in a separate
                    // callback.
                    token = object.getString("access_token");
                    String openId = object.getString("openid");
                    //根据token和openId获取个人信息
                    doGetUserInfo(object);
                } catch (Exception e) {
                    Toast.makeText(WXEntryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network or HTTP failure only shows a toast; the activity is not finished.
                Toast.makeText(WXEntryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doGetUserInfo(JSONObject response) {
        // optString returns an empty string for a missing key, but getLoginInfo has already
        // required both keys through getString.
        String url = "https://api.weixin.qq.com/sns/userinfo?"
                + "access_token=" + response.optString("access_token")
                + "&openid=" + response.optString("openid")
                + "&lang=zh_CN"; // 指定中文版本
        getUserInfo(url);
    }
    private void getUserInfo(String url) {
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // All three profile fields must be present; a missing one throws before
                    // finish, so the activity stays open and the message is shown in a toast.
                    String openId = object.getString("openid");
                    String nickName = object.getString("nickname");
                    String photo = object.getString("headimgurl");
                    String[] otherNames = {"location", "uid", "accessToken"};
                    String[] otherValues = {"WEIXIN", openId, token};
                    // Closing here after a successful profile fetch ends the login flow.
                    WXEntryActivity.this.finish();
                } catch (Exception e) {
                    Toast.makeText(WXEntryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(WXEntryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
