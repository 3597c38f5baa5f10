/*
 * A full-width popup that shares a title, text, link and image to social platforms through the
 * Umeng ShareAction API. The constructor inflates the layout and wires the platform icons to
 * listener; setData then fills title, detail, url and image, which a click reads at that moment to
 * build its ShareAction. Each ShareAction built here reports to ShareListener, which shows a toast
 * and closes the popup whether the share succeeded, failed or was cancelled.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialog extends PopupWindow implements View.OnClickListener{

    private String title;
    private String detail;
    /**
     * Starts as a default image URL in initv, and setData keeps it non-empty by falling back to
     * the same default.
     */
    private String image;
    private String url;
    private Activity activity;
    private LinearLayout ll_bg;
    String detai ;
    SharedPreferences sharepre;
    SharedPreferences.Editor editor;

    public ShareDialog() {
    }

    public ShareDialog(Activity context) {
        super(context);
        activity = context;
        // Inflates and wires the layout; after this, setData must still run before any share icon
        // is tapped.
        initv(context);

    }

    private void initv(Context context) {
        sharepre= context.getSharedPreferences("UserConfig", context.MODE_PRIVATE);
        editor = sharepre.edit();
        image ="http://203.0.113.10:8088/group1/M00/00/18/cxy5HVdL4d-AI1BoAABeUOeytEI967.png";

        // Inflated with a null parent, so the layout's root size is replaced by the width and
        // height set on the popup below.
        View view =  LayoutInflater.from(context).inflate(R.layout.sharedialog, null);
        view.findViewById(R.id.img_sina).setOnClickListener(listener);
        view.findViewById(R.id.img_qq).setOnClickListener(listener);
        view.findViewById(R.id.img_qqinterspace).setOnClickListener(listener);
        view.findViewById(R.id.img_wechat).setOnClickListener(listener);
        view.findViewById(R.id.img_wechatcircle).setOnClickListener(listener);
        view.findViewById(R.id.ll_bg).setOnClickListener(listener);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置互动
        setFocusable(true);
        //设置背景
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        ll_bg= (LinearLayout) view.findViewById(R.id.ll_bg);
        // An alpha of 255 keeps the ll_bg background fully opaque.
        ll_bg.getBackground().setAlpha(255);
        View view_ = view.findViewById(R.id.view);
        // Taps on this view go to this class's onClick, which closes the popup without sharing.
        view_.setOnClickListener(this);

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.img_wechat:
                    // commit() writes synchronously, so WXtype=share is stored in UserConfig
                    // before the share starts.
                    editor.putString("WXtype", "share");
                    editor.commit();
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(ShareListener)
                            .withText(detail)
                            .withTitle(title)
                            .withTargetUrl(url)
                            .withMedia(new UMImage(activity, image))
                            .share();
                    break;
                case R.id.img_wechatcircle:
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(ShareListener)
                            .withText(detail)
                            .withTitle(title)
                            .withTargetUrl(url)
                            .withMedia(new UMImage(activity, image))
                            .share();
                    break;
                case R.id.img_qqinterspace:
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(ShareListener)
                            .withText(detail)
                            .withTitle(title)
                            .withTargetUrl(url)
                            .withMedia(new UMImage(activity, image))
                            .share();
                    break;
                case R.id.img_qq:

                    break;
                case R.id.img_sina:
                    // Only the first 80 characters of detail are kept, and a space and the url are
                    // appended. For example, 100 characters of text become 80 characters, then "
                    // ", then the url. This branch throws if setData has not run, because detail
                    // is still null.
                    if (detail.length()>80){
                        detai = detail.substring(0,80);
                    }else{
                        detai = detail;
                    }
                    // The check runs on a value that is never empty after initv or setData, so in
                    // practice the image branch is the one taken.
                    if (image!=null&&!image.equals("")&&image.length() > 0){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(ShareListener)
                                .withText(detai+" "+url)
                                .withMedia(new UMImage(activity, image))
                                .share();

                    }else{
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(ShareListener)
                                .withText(detai+" "+url)
                                .share();
                    }

                    break;
            }
        }
    };
    /**
     * Each of the three outcomes shows its own short toast on activity and then dismisses the
     * popup.
     */
    private UMShareListener ShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity,"分享成功啦~~",Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity,"分享失败了~.~",Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity,"分享取消了",Toast.LENGTH_SHORT).show();
            dismiss();
        }
    };

    /**
     * title_ and detail_ must be non-null because they are trimmed; url_ is stored as given. An
     * empty or null image_ resets image to the default instead of keeping the previous value.
     */
    public void setData(String title_,String detail_,String url_,String image_) {
        title = title_.trim();
        detail =detail_.trim();
        url = url_;
        if (image_!=null&&!image_.equals("")&&image_.length() > 0){
            image = image_;
        }else{
            image ="http://203.0.113.10:8088/group1/M00/00/18/cxy5HVdL4d-AI1BoAABeUOeytEI967.png";
        }
    }

    /**
     * Closes the popup on a "dialog dismiss" broadcast, but only after registerRece has registered
     * it on activity.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("dialog dismiss")){
                ShareDialog.this.dismiss();
            }
        }
    };

    private void registerRece() {
        IntentFilter itFilter = new IntentFilter("dialog dismiss");
        activity.registerReceiver(myReceiver, itFilter);
    }

    /**
     * Handles the tap on the view whose id is view, which initv wires to this.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
