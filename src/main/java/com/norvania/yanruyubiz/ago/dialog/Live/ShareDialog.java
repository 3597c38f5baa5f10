/*
 * Bottom popup offering five share targets for one web link. The Activity constructor registers a
 * receiver for the "dialog dismiss" broadcast and builds the view. setData then builds the UMWeb
 * with title, description and thumbnail; it must run before any target is tapped, since every
 * branch uses web or detail. Each share toasts its outcome, dismisses the popup and unregisters
 * the receiver; the broadcast dismisses it from outside the same way.
 */
package com.norvania.yanruyubiz.ago.dialog.Live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private LinearLayout ll_bg;
    private String title;
    private String detail;
    private String url;
    private String image;

    private Bitmap bitmap;

    UMWeb web;

    SharedPreferences sharepre;
    SharedPreferences.Editor editor;
    String detai;
    /**
     * Leaves activity null and skips initv, so no view, receiver or preferences exist. Sharing
     * needs the Activity constructor.
     */
    public ShareDialog() {
        super();
    }

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initv(activity);
    }


    /**
     * registerRece runs first, so the receiver is active for as long as the popup exists. image
     * starts with a fixed value that setData later replaces.
     */
    private void initv(Context context) {
        registerRece();

        sharepre = context.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        editor = sharepre.edit();

        image="http://203.0.113.10:8088/group1/M00/06/1C/cxy5HVfiAiWABaF6AAAH9TstU34250.png";
        View view = LayoutInflater.from(context).inflate(R.layout.sharedialog, null);
        view.findViewById(R.id.img_sina).setOnClickListener(listener);
        view.findViewById(R.id.img_qq).setOnClickListener(listener);
        view.findViewById(R.id.img_qqinterspace).setOnClickListener(listener);
        view.findViewById(R.id.img_wechat).setOnClickListener(listener);
        view.findViewById(R.id.img_wechatcircle).setOnClickListener(listener);
        // ll_bg has no case in listener, so a tap on the panel does nothing. The view area
        // dismisses the popup through this.onClick instead.
        view.findViewById(R.id.ll_bg).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        ll_bg.getBackground().setAlpha(255);
        View view1 =view.findViewById(R.id.view);
        view1.setOnClickListener(this);
    }

    /**
     * Empty or null image falls back to the app logo. Example: "" decodes the logo into bitmap and
     * sets image to null, which the Sina branch later reads to pick the bitmap.
     */
    public void setData(String title, String detail, String url, String image) {
        this.title = title;
        this.detail = detail;
        this.url = url;
        web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(detail);
        if (image != null && !image.equals("") && image.length() > 0) {
            this.image = image;
            web.setThumb(new UMImage(activity, image));
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_logo);
            this.image=null;
            web.setThumb(new UMImage(activity, bitmap));
        }

    }

    /**
     * Each tap builds a fresh ShareAction bound to the activity.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareAction action = new ShareAction(activity);

            switch (v.getId()) {

                case R.id.img_wechatcircle:
                    action.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(ShareListener).share();
                    break;
                case R.id.img_wechat:
                    //标记为分享
                    editor.putString("WXtype","share");
                    // commit writes synchronously, so the flag is stored before the share starts.
                    editor.commit();
                    action.withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(ShareListener).share();
                    break;
                case R.id.img_qq:
                    action.withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(ShareListener).share();
                    break;
                case R.id.img_qqinterspace:
                    action.withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(ShareListener).share();
                    break;
                case R.id.img_sina:
                   // Sina gets plain text rather than web: the first 80 characters of detail, a
                   // space, then url. A 120-character detail keeps characters 0 to 79.
                   if (detail.length()>80){
                       detai= detail.substring(0,80);
                   }else{
                       detai=detail;
                   }
                   action.setPlatform(SHARE_MEDIA.SINA).setCallback(ShareListener).withText(
                            detai+" "+url);
                    // A null image means setData fell back to the logo bitmap.
                    if (image!=null){
                        action.withMedia(new UMImage(activity, image));
                    }else{
                        action.withMedia(new UMImage(activity, bitmap));
                    }
                    action.share();
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    /**
     * All three outcomes toast, dismiss and unregister myReceiver. unregisterReceiver throws
     * IllegalArgumentException when the receiver is already gone, for example after the broadcast
     * path has run, so the catch ignores it.
     */
    private UMShareListener ShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
            dismiss();
            try {
                activity.unregisterReceiver(myReceiver);
            }catch (Exception e){

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败了~", Toast.LENGTH_SHORT).show();
            dismiss();
            try {
                activity.unregisterReceiver(myReceiver);
            }catch (Exception e){

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消了", Toast.LENGTH_SHORT).show();
            dismiss();
            try {
                activity.unregisterReceiver(myReceiver);
            }catch (Exception e){

            }
        }
    };

    /**
     * On the "dialog dismiss" action, dismisses the popup and unregisters itself. Any later share
     * result then lands in the caught exception.
     */
    public BroadcastReceiver myReceiver =
            new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("dialog dismiss")) {
                        ShareDialog.this.dismiss();
                        activity.unregisterReceiver(myReceiver);
                    }
                }
    };

    /**
     * Registered on the activity, so it has to be unregistered through the same activity, as the
     * receiver and share listener do.
     */
    private void registerRece() {
        //动态注册广播
        IntentFilter itFilter = new IntentFilter("dialog dismiss");

        activity.registerReceiver(myReceiver, itFilter);
    }



}
