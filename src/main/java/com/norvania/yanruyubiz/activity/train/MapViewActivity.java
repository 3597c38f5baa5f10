/*
 * Shows a single place on a Baidu map. The launching intent supplies the place's name, address and
 * coordinates as strings; these are parsed into a LatLng, which the map centres on at high zoom
 * and marks with an info window showing the name and address. Tapping the window's navigation text
 * reverse-geocodes the point, and the callback opens the Baidu Map POI detail page for the first
 * returned POI. A city keyword search uses the city and keyword stored by that callback. The
 * activity forwards its lifecycle methods to the MapView.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.poi.BaiduMapPoiSearch;
import com.baidu.mapapi.utils.poi.PoiParaOption;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;

public class MapViewActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    private MapView bmapsView;
    private BaiduMap mBaiduMap = null;
    GeoCoder mSearch = null;
    private View info_view = null;
    private TextView imgDh, mapName, mapAddrss;
    /**
     * Raw strings from the intent extras. Latitude and longitude are parsed with
     * Double.parseDouble in onCreate, so they must be decimal text.
     */
    private String name, address, latitude, longitude;
    LatLng point;
    private InfoWindow mInfoWindow;
    private Marker marker;
    /**
     * Filled in by onGetReverseGeoCodeResult and read by startPoiDetails, so that search depends
     * on an earlier reverse geocode.
     */
    private String city, keyword;
    String uid;
    private View icdTitle;

    private void assignViews() {
        icdTitle=findViewById(R.id.icd_title);
        ((ImageView)icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygf_nav_fanhui);
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setText("地图");
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.home_title));
        bmapsView = (MapView) findViewById(R.id.bmapsView);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapview);
        assignViews();
        // The BaiduMap controller comes from the view bound in assignViews, so assignViews has to
        // run first.
        mBaiduMap = bmapsView.getMap();
        mSearch = GeoCoder.newInstance();
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        if (null != bundle) {
            name = bundle.getString("name");
            address = bundle.getString("address");
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
        }
        // For example, extras "31.23" and "121.47" give LatLng(31.23, 121.47).
        double lat = Double.parseDouble(latitude);
        double lon = Double.parseDouble(longitude);
        point = new LatLng(lat, lon);
        mSearch = GeoCoder.newInstance();
        // The activity itself receives both forward and reverse geocode results.
        mSearch.setOnGetGeoCodeResultListener(this);
        // initView must run before initDatas, because initDatas passes info_view to the InfoWindow
        // and that view only exists once initView inflates it.
        initView();
        initEvents();
        initDatas();
    }

    @Override
    protected void initEvents() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // The map is centred on the intent's point at zoom 20 without animation.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(20).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ygf_ditu_zhongdian);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
        // The marker returned by addOverlay supplies the position used to anchor the info window.
        marker = (Marker) mBaiduMap.addOverlay(option);
        LatLng ll = marker.getPosition();
        // The third argument offsets the window vertically relative to the marker position.
        mInfoWindow = new InfoWindow(info_view, ll, -47);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    private View initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The view is inflated without a parent, so explicit wrap-content layout params are set on
        // it.
        info_view = inflater.inflate(R.layout.map_info, null);
        info_view.setLayoutParams(sp_params);
        mapName = (TextView) info_view.findViewById(R.id.map_name);
        imgDh = (TextView) info_view.findViewById(R.id.img_dh);
        mapAddrss = (TextView) info_view.findViewById(R.id.map_address);
        // Name and address come from the intent extras, which onCreate reads before calling this
        // method.
        mapName.setText(name);
        mapAddrss.setText(address);
        /*获取地址详情*/
        imgDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only starts the lookup; the result arrives later in
                // onGetReverseGeoCodeResult.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }
        });
        return info_view;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            // City and the full address are stored for startPoiDetails.
            city = result.getAddressDetail().city;
            if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                // Only the first POI in the list is used; a missing or empty list shows a
                // not-found toast instead.
                uid = result.getPoiList().get(0).uid;
                keyword = result.getAddress();
                PoiParaOption para = new PoiParaOption().uid(uid);
                // If opening the external detail page throws, the exception is logged and the map
                // screen stays as it is.
                try {
                    BaiduMapPoiSearch.openBaiduMapPoiDetialsPage(para, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(this, "未找到该地址", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Searches the stored city for the stored keyword, which is the reverse-geocoded address.
     * Results go to onGetPoiSearchResultListener.
     */
    public void startPoiDetails() {
        PoiSearch poiSearch = PoiSearch.newInstance();
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.city(city);
        poiCitySearchOption.keyword(keyword);
        poiSearch.searchInCity(poiCitySearchOption);
        poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
    }
    OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult poiResult) {
            // As on the reverse-geocode path, only the first POI is opened, and a null list gives
            // a not-found toast.
            if (poiResult.getAllPoi()!= null) {
                String name=poiResult.getAllPoi().get(0).name;
                String address=poiResult.getAllPoi().get(0).address;
                String idString=poiResult.getAllPoi().get(0).uid;
                PoiParaOption para = new PoiParaOption().uid(idString);
                try {
                    BaiduMapPoiSearch.openBaiduMapPoiDetialsPage(para, MapViewActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(MapViewActivity.this, "未找到该地址", Toast.LENGTH_SHORT).show();
            }
        }

        // Detail and indoor results are not acted on.
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        // Pause and resume are forwarded so the MapView's rendering stays in step with the
        // activity.
        bmapsView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmapsView.onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Turns off the my-location layer, destroys the MapView, then drops the reference before
        // the superclass teardown.
        mBaiduMap.setMyLocationEnabled(false);
        bmapsView.onDestroy();
        bmapsView = null;
        super.onDestroy();
    }

}
