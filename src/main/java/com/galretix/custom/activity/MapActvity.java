/*
 * Shows shop markers on an AMap 2D map, built from a JSON list in the "data" extra, or centres on
 * the stored location when that list is empty. Each marker's period holds its index in mlist, and
 * render uses it to find the address and coordinates for the info window. A shop picked in
 * NearBusinessActivity (request 10022) either reselects its existing marker by shop id or is
 * appended as a new one. The info window's go button opens the Gaode app directly; for Baidu it
 * first converts both points through the AMap coordinate web service, then opens walking
 * directions from the response.
 */
package com.galretix.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.galretix.custom.R;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.NearbyParam;
import com.galretix.custom.model.TradingArea;
import com.galretix.custom.net.CommonFunction;
import com.galretix.custom.net.RequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.AMapUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.view.MyToast;
import com.google.gson.reflect.TypeToken;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 附近配饰点地图
 */
public class MapActvity extends BaseActivity implements AMap.InfoWindowAdapter,
		AMap.OnMarkerClickListener {
	NearbyParam result;

	/**
	 * The map view must receive every lifecycle call forwarded below, from onCreate through
	 * onSaveInstanceState.
	 */
	MapView mapView;
	TextView text;

	AMap aMap;
	/**
	 * Shared between render and its click listener: the listener reads it at click time, so it
	 * holds whatever the last rendered marker set.
	 */
	LatLonPoint point;
	/**
	 * Marker whose info window is shown again in onResume and after a shop is picked.
	 */
	Marker markerOld;
	List<TradingArea> mlist;

	ImageView btn;
	final String gaoDe = "com.autonavi.minimap";
	final String baidu = "com.baidu.BaiduMap";
	String shopName;
	String name;
	String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_map);
		mapView = findView(R.id.map);
		text = findView(R.id.map_text);
		mapView.onCreate(savedInstanceState);
		// Parsed only when the extra is non-empty; otherwise mlist stays null until isAddItem
		// creates it.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("data")))
			mlist = GsonUtils.fromJson(getIntent().getStringExtra("data"),
					new TypeToken<List<TradingArea>>() {
					}.getType());

		initview();
		if (mlist != null && mlist.size() != 0) {
			for (int i = 0; i < mlist.size(); i++) {
				Marker m = addItem(mlist.get(i));
				// The period links the marker to its list index, which render and isAddItem rely
				// on.
				m.setPeriod(i);
				if (i == 0)
					markerOld = m;
			}
			// Zoom level 16 centred on the first shop.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil
					.convertToLatLng(new LatLonPoint(mlist.get(0).lat,
							mlist.get(0).lon)), 16));
		} else {
			setLocation();
		}

		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);

		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
	}

	void initview() {
		aMap = mapView.getMap();
		setTitle("商家地图");

		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent nearBusiness = new Intent(context,
						NearBusinessActivity.class);
				startActivityForResult(nearBusiness, 10022);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null intent are checked, not the result code.
		if (requestCode == 10022 && data != null) {
			Log.e("result", data.getStringExtra("result"));
			result = GsonUtils.fromJson(data.getStringExtra("result"),
					NearbyParam.class);
			// Marker work runs before the camera moves to the picked shop.
			isAddItem(result);
			point = new LatLonPoint(result.lat, result.lon);
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					AMapUtil.convertToLatLng(point), 16));

		}
	}

	/**
	 * Matches by shopId with ==; the loop has no break, so the last match wins. Example: ids [7,
	 * 9] and a result with id 9 give index 1, and the on-screen marker with period 1 is
	 * reselected. With no match, the shop is appended and gets a new marker.
	 */
	void isAddItem(NearbyParam cm) {
		TradingArea ta = new TradingArea();
		ta.shopId = cm.shopId;
		ta.shopName = cm.shopName;
		ta.lat = cm.lat;
		ta.lon = cm.lon;
		ta.shopAddress = cm.shopAddress;

		if (mlist == null) {
			mlist = new ArrayList<TradingArea>();
		}

		int isAdd = 1;
		int index = -1;
		for (int i = 0; i < mlist.size(); i++) {
			if (ta.shopId == mlist.get(i).shopId) {
				index = i;
				isAdd = 0;
			}
		}

		if (isAdd == 0 && index != -1) {
			Log.e("更新数据", index + GsonUtils.toJson(ta));
			// Only markers returned by getMapScreenMarkers are searched for the matching period.
			List<Marker> list = aMap.getMapScreenMarkers();
			for (int i = 0; i < list.size(); i++) {
				if (index == list.get(i).getPeriod()) {
					markerOld = list.get(i);
					markerOld.showInfoWindow();
					return;
				} else
					Log.e("数据", list.get(i).getPeriod() + "/" + index);
			}

		} else {
			Log.e("添加数据", index + GsonUtils.toJson(ta));
			mlist.add(ta);
			Marker m = addItem(ta);
			// New marker's period is its list position, e.g. a list grown from 2 to 3 entries
			// gives period 2.
			m.setPeriod(mlist.size() - 1);
			markerOld = m;
			markerOld.showInfoWindow();
		}

	}

	/**
	 * Falls back to the coordinates kept in Constants.Location.
	 */
	public void setLocation() {
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil
				.convertToLatLng(new LatLonPoint(Constants.Location.lat,
						Constants.Location.lng)), 16));

	}

	@Override
	public void rightNavClick() {

	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		if (markerOld != null)
			markerOld.showInfoWindow();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map apply its default click handling.
		return false;
	}

	/**
	 * Builds a draggable marker with the blue icon and the shop name as title; the caller sets its
	 * period.
	 */
	Marker addItem(TradingArea item) {
		MarkerOptions markerOption = new MarkerOptions();
		markerOption
				.position(new LatLng(item.lat, item.lon))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.ic_blue_crood))
				.draggable(true);

		Marker marker = aMap.addMarker(markerOption);
		marker.setTitle(item.shopName);
		return marker;
	}

	/**
	 * 打开高德地图
	 */
	private void openGaoDeMap(String name, String shopName, double lat,
			double lon) {
		// The viewMap URI carries the source name, POI name and coordinates; setPackage limits the
		// intent to the Gaode app.
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				android.net.Uri
						.parse("androidamap://viewMap?sourceApplication="
								+ name + "&poiname=" + shopName + "&lat="
								+ lat + "&lon=" + lon + "&dev=0&style=2"));
		intent.setPackage("com.autonavi.minimap");
		startActivity(intent);
	}

	private void openBaiduMap(String originLat, String originLng, double lat, double lon) {
		// Origin comes from the converted stored location; the destination name is read from the
		// shopName field set in startMap, since this runs after the asynchronous conversion.
		// Intent.getIntent parses the intent: scheme, and a syntax error is only printed.
		String url = "intent://map/direction?origin=latlng:"
				+ originLat
				+ ","
				+ originLng
				+ "|name:起点&destination=name:"
				+ shopName
				+ "|latlng:"
				+ lat
				+ ","
				+ lon
				+ "&mode=walking"
				+ "&referer=Autohome|GasStation&src=北斗卫星应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
		try {
			Intent intent = Intent.getIntent(url);
			startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gaode is preferred; Baidu is used only when Gaode is absent, and its path goes through
	 * request with "lon,lat" ordering.
	 */
	void startMap(String name, String shopName, double lat, double lon) {
		this.name = name;
		this.shopName = shopName;
		if (CommonFunction.checkApkExist(context, gaoDe))
			openGaoDeMap(name, shopName, lat, lon);
		else if (CommonFunction.checkApkExist(context, baidu))
			request(lon + "," + lat);
		else {
			MyToast.showToast(context, "请在手机安装高德地图APP");
		}
	}

	@Override
	public View getInfoContents(final Marker marker) {
		View view = View.inflate(context, R.layout.layout_map_next, null);
		render(marker, view);
		return view;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		View view = View.inflate(context, R.layout.layout_map_next, null);
		render(marker, view);
		return view;
	}

	public void render(final Marker marker, View view) {

		((TextView) view.findViewById(R.id.map_title)).setText(marker
				.getTitle());
		// An index outside mlist makes the go button use the stored location instead of a shop.
		int index = marker.getPeriod();

		if (index >= 0 && index < mlist.size()) {
			((TextView) view.findViewById(R.id.map_address))
					.setText(mlist.get(index).shopAddress);

			point = new LatLonPoint(mlist.get(index).lat, mlist.get(index).lon);
		} else {
			point = new LatLonPoint(Constants.Location.lat,
					Constants.Location.lng);
		}

		view.findViewById(R.id.map_go).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startMap("北斗卫星应用", marker.getTitle(), point.getLatitude(),
								point.getLongitude());
					}
				});

	}

	/**
	 * The locations parameter is "stored lng,lat;shop lon,lat", so the response keeps the same
	 * two-point order.
	 */
	void request(String location) {
		String url = "http://restapi.amap.com/v3/assistant/coordinate/convert";
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(
				"locations",
				Constants.Location.lng + "," + Constants.Location.lat + ";"
						+ location);
		values.put("coordsys", "baidu");
		values.put("output", "JSON");
		values.put("key", "YOUR_AMAP_WEB_KEY");

		RequestTaskManager manager = new RequestTaskManager();
		manager.requestDataByGet(context, true, "baidu", url, values, mHandler);
	}

	RequestHandler mHandler = new RequestHandler() {

		@Override
		public void onSuccess(Object result, String tag) {
			// A status of "1" means the conversion succeeded.
			JSONObject jo = JsonUtil.getJsonObject(result.toString());
			String status = jo.optString("status");
			if ("1".equals(status)) {
				String locations = jo.optString("locations");
				String[] s = locations.split(";");
				String[] origin = s[0].split(",");
				String[] destination = s[1].split(",");
				// The converted pairs are longitude first. Example: "116.1,39.9;116.2,39.8" gives
				// origin lat "39.9", lng "116.1", and destination 39.8, 116.2.
				openBaiduMap(origin[1], origin[0],
						Double.parseDouble(destination[1]),
						Double.parseDouble(destination[0]));

			} else {
				MyToast.showToast(context, "百度打开失败");
			}

		}
	};
}
