/*
 * Builds a shop detail from a JSONObject in the constructor. It reads eight strings first, then
 * the category tree, floors, banner images and notices, in that order. org.json's getString and
 * getJSONArray throw JSONException when a key is absent, and the constructor prints and swallows
 * it. A missing key therefore stops every later step and leaves those fields at their defaults:
 * null strings or empty lists. Image parsing catches its own errors, so a missing "imgUrl" does
 * not skip notices.
 */
package com.galretix.custom.model;

import com.galretix.custom.model.FiltersModel.Item;
import com.galretix.custom.model.FiltersModel.RCData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailModel {
	
	public String getDoorplateNum() {
		return doorplateNum;
	}

	public void setDoorplateNum(String doorplateNum) {
		this.doorplateNum = doorplateNum;
	}

	
	public List<ShopBanner> getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(List<ShopBanner> imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setAddressUrl(String addressUrl) {
		this.addressUrl = addressUrl;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<TradingNotices> getShopNotices() {
		return shopNotices;
	}

	public void setShopNotices(List<TradingNotices> shopNotices) {
		this.shopNotices = shopNotices;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	
	public List<Floor> getShopFloor() {
		return shopFloor;
	}

	public void setShopFloor(List<Floor> shopFloor) {
		this.shopFloor = shopFloor;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public List<RCData> getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(List<RCData> categoryName) {
		this.categoryName = categoryName;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public String getAddressUrl() {
		return addressUrl;
	}
	/**
	 * The lists start empty here, so their getters return an empty list, not null, when parsing
	 * fails, unless a setter later passes null.
	 */
	private List<RCData> categoryName = new ArrayList<RCData>();
	private List<TradingNotices> shopNotices = new ArrayList<TradingNotices>();
	private String num;
	private String distance;
	
	private String doorplateNum;
	
	private String address;
	private String shopName;
	
	private List<Floor> shopFloor = new ArrayList<Floor>();
	private String tel;
	private String typeName;
	private String addressUrl;
	private List<ShopBanner> imgUrl = new ArrayList<ShopBanner>();

	public ShopDetailModel(JSONObject datas){
		try {
			// Read in sequence; a missing "num" throws at once, so none of the later strings or
			// lists are filled.
			num = datas.getString("num");
			distance =datas.getString("distance");
			address =datas.getString("address");
			shopName = datas.getString("shopName");
			tel = datas.getString("tel");
			typeName = datas.getString("typeName");
			addressUrl = datas.getString("addressUrl");
			doorplateNum =datas.getString("doorplateNum");
			
			// Runs before floors, images and notices, so an error here also leaves those three
			// lists empty.
			resolveCategory(datas);
			resolveFloors(datas);
			
			// Catches its own JSONException, so a bad or missing "imgUrl" still lets resolveNews
			// run afterwards.
			getImgUrls(datas);
			resolveNews(datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each "categoryName" entry becomes an RCData with id and name, and each entry of its
	 * "childName" array is appended as an Item through getChild().
	 */
	private void resolveCategory(JSONObject dataObject) throws JSONException {
		 
		JSONArray allRegion = dataObject.getJSONArray("categoryName"); 
		for(int x=0;x<allRegion.length();x++){
			RCData categoryData = new RCData();
			JSONObject jsonProvince = allRegion.getJSONObject(x);
			String id = jsonProvince.getString("id");
			String name = jsonProvince.getString("name");
			categoryData.setId(id);
			categoryData.setName(name);
			JSONArray childRegion = jsonProvince.getJSONArray("childName");
			for (int j = 0; j < childRegion.length(); j++) {
				JSONObject childJson = childRegion.getJSONObject(j);
				String idc = childJson.getString("id");
				String namec = childJson.getString("name");
				Item category = new Item();
				category.setId(idc); 
				category.setName(namec);
				categoryData.getChild().add(category);
			}
			// Added only after all of its children are parsed, so a failing child leaves the
			// parent category out, while earlier categories stay.
			categoryName.add(categoryData);
		}
	}
	
	/**
	 * Each "shopFloor" entry must carry both floorId and floorName; the first entry missing either
	 * ends parsing, keeping the floors already added.
	 */
	private void resolveFloors(JSONObject dataObject) throws JSONException{
		JSONArray floors = dataObject.getJSONArray("shopFloor");
		for (int i = 0; i < floors.length(); i++) {
			Floor floorData = new Floor();
			JSONObject floorJson = floors.getJSONObject(i);
			String id = floorJson.getString("floorId");
			String name = floorJson.getString("floorName");
			floorData.setFloorId(id);
			floorData.setFloorName(name);
			shopFloor.add(floorData);
		}
	}
	
	/**
	 * Each array element's JSON text goes to Gson, which fills TradingNotices by matching key
	 * names to field names.
	 */
	private void resolveNews(JSONObject dataObject) throws JSONException {
		JSONArray news = dataObject.getJSONArray("shopNotices");
		Gson gson = new Gson();
		for (int i = 0; i < news.length(); i++) {
			// toString() re-serializes the org.json element as text because Gson's fromJson here
			// takes a String.
			TradingNotices notices = gson.fromJson(news.get(i).toString(), TradingNotices.class);
			shopNotices.add(notices);
		}
	}
	
	/**
	 * Appends rather than replaces, so calling it again on the same object adds the banners a
	 * second time.
	 */
	protected void getImgUrls(JSONObject dataObject){
		try {
			JSONArray urls = dataObject.getJSONArray("imgUrl");
			Gson gson = new Gson();
			for (int i = 0; i < urls.length(); i++) {
				// Gson fills id and imgStandardUrl from keys of the same names and ignores any
				// other keys in the element.
				ShopBanner shopBanner = gson.fromJson(urls.get(i).toString(), ShopBanner.class);
				imgUrl.add(shopBanner);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Plain holder for one floor's id and name, both Strings copied from "floorId" and
	 * "floorName".
	 */
	public static class Floor {
		
		private String floorId;
		private String floorName;
		public String getFloorId() {
			return floorId;
		}
		public void setFloorId(String floorId) {
			this.floorId = floorId;
		}
		public String getFloorName() {
			return floorName;
		}
		public void setFloorName(String floorName) {
			this.floorName = floorName;
		}
		
	}
	
}
