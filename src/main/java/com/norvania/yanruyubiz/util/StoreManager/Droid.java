/*
 * Android Application subclass that stores itself in a static field during onCreate, so other code
 * can reach the single process-wide instance. It also holds one shared list of sale entities, set
 * and read through plain accessors.
 */
package com.norvania.yanruyubiz.util.StoreManager;

import android.annotation.SuppressLint;
import android.app.Application;

import com.norvania.yanruyubiz.entiy.StoreManager.SaleEntity;

import java.util.List;

public class Droid extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Droid sInstance;

    public static Droid getsInstance() {
        return sInstance;
    }

    public static void setsInstance(Droid sInstance) {
        Droid.sInstance = sInstance;
    }

    private List<SaleEntity> saleEntityList;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getsInstance returns null until the framework has created the
        // application.
        sInstance = this;

    }

    public List<SaleEntity> getSaleEntityList() {
        return saleEntityList;
    }

    public void setSaleEntityList(List<SaleEntity> saleEntityList) {
        this.saleEntityList = saleEntityList;
    }

}
