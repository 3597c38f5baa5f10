/*
 * Application object kept in a static field once onCreate has run, giving a global Context and one
 * in-memory holder for the signed-in account's values and for values that one screen leaves for
 * the next. The fields are plain get/set pairs with no checks. Nothing here saves them, so in a
 * new process they start again as null, zero or false. Several getters return the same field under
 * another name.
 */
package com.norvania.yanruyubiz.base;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The application: holds the signed-in account (token, ids, role, names) and the values that
 * one screen hands to the next (order, training cart, payment kind).
 */
public class CApplication extends Application {

    /**
     * Set in onCreate; getIntstance and getContext return null before then.
     */
    private static CApplication instance;

    /** Set while the live room shows its floating window. */
    public static boolean isOpenWindowManager = false;

    /**
     * Public, so they are read and written directly, with no accessors.
     */
    public String latitude;
    public String longitude;

    private String token;
    private String type;
    private String userType;
    private String typeColor;
    private String userName;
    private String manageName;
    private String titleName;
    private String phone;
    private String loginPhone;
    private String loginId;
    private String brandId;
    private String imgpath;
    private String imageUrl;
    private boolean login;
    private String orderNo;
    private String qufen;
    private String lvPay;
    private String paytype;
    private String price;
    private int tab;
    private int video;
    // the training chosen on PeiXunZhuTiActivity, handed on to the pay screens
    private String cid;
    private String name;
    private String imgurl;
    private String cPrice;
    private String num;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Utils.init hands the application context to the utilcode helpers, such as ToastUtils,
        // before any screen calls them.
        Utils.init(this);
    }

    public static CApplication getIntstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isBackground(Context context) {
        // Finds this package's process in the running-process list. Any importance other than
        // foreground, for example visible, counts as background. When the list is null or has no
        // entry for the package, the result is false.
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public void clearImageDiskCache() {
        // Glide's disk-cache clear must run off the main thread, hence the new thread; this method
        // returns before the clearing ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(CApplication.this).clearDiskCache();
            }
        }).start();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The login token, as the other version's screens name it. */
    public String getAuthToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /** The login type ("0" owner, "1" store manager, "2" beautician), as the other version's screens name it. */
    public String getUserRole() {
        return type;
    }

    /** The id set at login (setLoginId), as the other version's screens name it. */
    public String getUserId_2() {
        return loginId;
    }

    public String getTypeColor() {
        return typeColor;
    }

    public String getuserName() {
        return userName;
    }

    public void setuserName(String userName) {
        this.userName = userName;
    }

    public String getManageName() {
        return manageName;
    }

    public void setmanageName(String manageName) {
        this.manageName = manageName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * getloginPhone and getLoginPhone return the same field, which setloginPhone sets.
     */
    public String getloginPhone() {
        return loginPhone;
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    public void setloginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }

    /**
     * loginId has no getter of its own; getUserId_2 reads it.
     */
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getimageUrl() {
        return imageUrl;
    }

    public void setimageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * orderNo, qufen, lvPay, paytype and price are written by one screen and read by a later one;
     * each set overwrites the value, so a new flow replaces what the previous flow left.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getQufen() {
        return qufen;
    }

    public void setQufen(String qufen) {
        this.qufen = qufen;
    }

    public String getLvPay() {
        return lvPay;
    }

    public void setLvPay(String lvPay) {
        this.lvPay = lvPay;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getTab() {
        return tab;
    }

    /**
     * tab and video are plain ints and read 0 until they are set.
     */
    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCPrice() {
        return cPrice;
    }

    /**
     * cPrice and num are kept as strings exactly as set, so any arithmetic on them is up to the
     * caller.
     */
    public void setCPrice(String cPrice) {
        this.cPrice = cPrice;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
