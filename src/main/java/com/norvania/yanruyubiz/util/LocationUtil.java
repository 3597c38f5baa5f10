/*
 * locationDate wires everything up: it finds the map view, turns on the my-location layer and
 * starts a Baidu LocationClient that reports each fix to mListener. For each fix, the listener
 * stores it, moves the map there at zoom 18 and sends a broadcast limited to this app.
 * destoryLocation must run when the screen ends, to unregister the listener, stop the client and
 * destroy the map view.
 */
package com.norvania.yanruyubiz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.norvania.yanruyubiz.R;

/**
 * Locates the phone once for a screen with a map (a MapView with id bmapsView): the map is
 * centred on the position, which is kept in mLocation, and the broadcast "location is not null"
 * tells the screen it is there.
 */
public class LocationUtil {

    /**
     * The action text is only an identifier; receivers must register for exactly this string.
     */
    public static final String ACTION_LOCATED = "location is not null";

    public MapView mMapView;
    public BaiduMap mBaiduMap;
    public BDLocation mLocation;

    private LocationClient mLocationClient;
    private Context mContext;

    private final BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix that arrives before locationDate has set up the map is dropped.
            if (location == null || mMapView == null) {
                return;
            }
            mLocation = location;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(latLng).zoom(18f).build()));
            Intent intent = new Intent(ACTION_LOCATED);
            // setPackage keeps the broadcast inside this app's own receivers.
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    };

    public void locationDate(Activity activity, Context context) {
        mContext = context;
        // The activity must already have set a content view containing bmapsView; findViewById
        // otherwise gives null and the next line throws.
        mMapView = (MapView) activity.findViewById(R.id.bmapsView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for Baidu's own latitude/longitude system, the one the Baidu map expects for
        // its LatLng targets.
        option.setCoorType("bd09ll");
        mLocationClient = new LocationClient(context);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mListener);
        mLocationClient.start();
    }

    public void destoryLocation() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mListener);
            mLocationClient.stop();
            // Nulling the client makes a second call skip this block.
            mLocationClient = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
