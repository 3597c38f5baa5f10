/*
 * Shows one place on a map. It reads name, address, latitude and longitude strings from the intent
 * extras, centers the map at zoom 20 on that point, and adds a marker and an info window showing
 * the name and address. Tapping the info window's label starts a reverse geocode of the point. The
 * result callback saves the city and address, then opens the POI detail page for the first POI
 * returned. startPoiDetails offers a city keyword search using the city and keyword that callback
 * saved, and the map view's lifecycle is forwarded in onPause, onResume and onDestroy.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * @des 地图上显示相关消息
 */

public class MapViewActivity extends BaseActivity implements OnGetGeoCoderResultListener {
	private MapView bmapsView;
	private BaiduMap mBaiduMap = null;
	/**
	 * Geocoder whose result callbacks are delivered to this activity.
	 */
	GeoCoder mSearch = null;
	private View icdTitle,info_view=null;
	/**
	 * uid of the first POI from the latest successful reverse geocode.
	 */
	String uid;
	/**
	 * Parsed from the extras and shared by the camera target, the marker and the reverse geocode
	 * request.
	 */
	LatLng point;
	private InfoWindow mInfoWindow;
	private Marker marker;
	private TextView mapName,mapAddrss;
	private TextView imgDh;
	/** 商家名字 */
	private String name;
	/** 商家街道地址*/
	private String address;
	/** 商家纬度 */
	private String latitude;
	/** 商家经度 */
	private String longitude;
	/** 关键词*/
	private String keyword;

	private void assignViews() {
		icdTitle = findViewById(R.id.icd_title);
		((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
		((TextView) icdTitle.findViewById(R.id.txt_title)).setText("地图");
		((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.boss_title));
		bmapsView = (MapView) findViewById(R.id.bmapsView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapview);
		assignViews();
		mBaiduMap = bmapsView.getMap();
		mSearch = GeoCoder.newInstance();
		Bundle bundle2=new Bundle();
		Bundle bundle = getIntent().getExtras();
		// Without extras, all four strings remain null.
		if (bundle != null) {
			name=bundle.getString("name");
			address=bundle.getString("address");
			latitude=bundle.getString("latitude");
			longitude=bundle.getString("longitude");
		}
		// Both extras must be numeric strings; for example "31.23" becomes 31.23, a null value
		// throws NullPointerException, and non-numeric text throws NumberFormatException.
		double d=Double.parseDouble(latitude);
		double c=Double.parseDouble(longitude);
		point = new LatLng(d, c);

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// The listener is registered on the GeoCoder instance that stays in mSearch and is used by
		// the label click.
		mSearch.setOnGetGeoCodeResultListener(this);
		// Must run before initDatas, because the info window created there shows the info_view
		// built here.
		initView();

		initEvents();
		initDatas();
	}

	protected void initEvents() {
		icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);

	}

	protected void initDatas() {
		// Camera centered on the point at zoom level 20.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(20).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ygf_ditu_zhongdian);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		// The marker is kept so that the info window can be anchored at its position.
		marker = (Marker) mBaiduMap.addOverlay(option);
		LatLng ll = marker.getPosition();

		// The info window displays the inflated info_view at the marker's position.
		mInfoWindow = new InfoWindow(info_view, ll, -47);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	private View initView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inflated without a parent, so the layout params are set explicitly on the next line.
		info_view = inflater.inflate(R.layout.map_info, null);
		info_view.setLayoutParams(sp_params);
		mapName = (TextView) info_view.findViewById(R.id.map_name);
		imgDh= (TextView) info_view.findViewById(R.id.img_dh);
		mapAddrss = (TextView) info_view.findViewById(R.id.map_address);
		mapName.setText(name);
		mapAddrss.setText(address);
		imgDh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reverse geocode is asynchronous; its answer arrives in
				// onGetReverseGeoCodeResult.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(point));
			}
		});
		return info_view;

	}

	/**
	 * 地理编码查询结果回调函数
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code only shows a toast; otherwise the map is recentered and
		// the coordinates are shown using %f, which gives six decimals.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapViewActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		Toast.makeText(MapViewActivity.this, strInfo, Toast.LENGTH_LONG).show();
	}

	/**
	 * 反地理编码查询结果回调函数
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Same guard as the forward callback: no result or an error means a toast and no other
		// change.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapViewActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		// Saved for startPoiDetails, which searches within this city.
		city = result.getAddressDetail().city;
		// Only the first POI is used; a null or empty list shows a not-found toast.
		if (result.getPoiList()!=null && result.getPoiList().size()>0) {
			uid=result.getPoiList().get(0).uid;
			keyword = result.getAddress();
			/**
			 *search poi 按 uid 查询快速查询 POI 详情
			 */
			PoiParaOption para =  new PoiParaOption().uid(uid);
			try {
				// Failures to open the detail page are only printed.
				BaiduMapPoiSearch.openBaiduMapPoiDetialsPage(para, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(MapViewActivity.this, "未找到该地址", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Null until a reverse geocode succeeds.
	 */
	private String city;

	/**
	 *POI 搜索结果
	 */
	OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
		@Override public void onGetPoiResult(PoiResult poiResult) {
			 // Uses only the first POI; only a null list is checked before the index is read.
			 if (poiResult.getAllPoi()!=null) {
				 	String name=poiResult.getAllPoi().get(0).name;
					 String address=poiResult.getAllPoi().get(0).address;
					 String  idString=poiResult.getAllPoi().get(0).uid;
					 PoiParaOption para =  new PoiParaOption().uid(idString);
					 try {
						 BaiduMapPoiSearch.openBaiduMapPoiDetialsPage(para, MapViewActivity.this);
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
			}else{
				 Toast.makeText(MapViewActivity.this, "未找到该地址", Toast.LENGTH_SHORT)
						 .show();
			 }
		}

		// Detail and indoor results are ignored.
		@Override public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) { }

		@Override public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) { }
	};

	/**
	 * The search result goes to onGetPoiSearchResultListener; city and keyword come from the
	 * reverse geocode callback and are null before it succeeds.
	 */
	public void startPoiDetails() {
		PoiSearch poiSearch = PoiSearch.newInstance();
		PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption()
				.city(city)
				.keyword(keyword);
		poiSearch.searchInCity(poiCitySearchOption);
		poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
		return;
	}

	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.ll_back:
					finish();
					break;
			}
		}
	};

	@Override
	public void onPause() {
		// The map view must receive the activity's lifecycle calls to pause and resume its
		// rendering.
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
		// Turns off the location layer before the map view is destroyed, and then releases the
		// reference.
		mBaiduMap.setMyLocationEnabled(false);
		bmapsView.onDestroy();
		bmapsView = null;
		super.onDestroy();
	}

}
