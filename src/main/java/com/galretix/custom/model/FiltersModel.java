/*
 * Turns one JSON object into the filter menus: regions and categories as two-level trees of RCData
 * with Item children, flat lists of purchase codes and services, and a list of distance strings.
 * The constructor runs one hand-written parser per key in a fixed order, each appending to a list
 * field that starts empty. A JSONException from any parser is printed and swallowed, so the object
 * is always built but may hold only part of the data.
 */
package com.galretix.custom.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单model
 */
public class FiltersModel {

	/**
	 * Getters return these live lists and setters replace them, so callers that edit a returned
	 * list change the model.
	 */
	private List<RCData> regionName = new ArrayList<RCData>();
	private List<RCData> categoryName = new ArrayList<RCData>();
	private List<Item> purchaseCode = new ArrayList<>();
	private List<Service> service = new ArrayList<>();
	private List<String> distances = new ArrayList<>();//距离
	
	
	/**
	 * Order matters on failure: if the service key is missing, regions and categories are already
	 * filled, while service, purchaseCode and distances stay empty because the parsers after the
	 * throw never run.
	 */
	public FiltersModel(JSONObject dataObject) {
		try {
			resolveRegions(dataObject);
			resolveCategory(dataObject);
			resolveService(dataObject);
			resolvePurchase(dataObject);
			resolveDistances(dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<String> getDistances() {
		return distances;
	}

	public void setDistances(List<String> distances) {
		this.distances = distances;
	}

	public List<RCData> getRegionName() {
		return regionName;
	}

	public List<RCData> getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(List<RCData> categoryName) {
		this.categoryName = categoryName;
	}

	public List<Item> getPurchaseCode() {
		return purchaseCode;
	}

	public void setPurchaseCode(List<Item> purchaseCode) {
		this.purchaseCode = purchaseCode;
	}

	public List<Service> getService() {
		return service;
	}

	public void setService(List<Service> service) {
		this.service = service;
	}

	public void setRegionName(List<RCData> regionName) {
		this.regionName = regionName;
	}

	// ---json解析
	/**
	 * 解析区域
	 * 
	 * @param dataObject
	 * @throws JSONException
	 */
	private void resolveRegions(JSONObject dataObject) throws JSONException {
		// getJSONArray throws when the key is absent or not an array, which aborts this parser and
		// every later one.
		JSONArray regions = dataObject.getJSONArray("regionName");
		for (int i = 0; i < regions.length(); i++) {
			RCData regionData = new RCData();
			JSONObject serverJson = regions.getJSONObject(i);
			String id = serverJson.getString("id");
			String name = serverJson.getString("name");
			regionData.setId(id);
			regionData.setName(name);
			// Region children sit under childRegion, while category children use childName; each
			// child needs both id and name.
			JSONArray childRegion = serverJson.getJSONArray("childRegion");
			for (int j = 0; j < childRegion.length(); j++) {
				JSONObject childJson = childRegion.getJSONObject(j);
				String idc = childJson.getString("id");
				String namec = childJson.getString("name");

				Item region = new Item();
				region.setId(idc);
				region.setName(namec);
				// getChild hands back the RCData's own list, so adding here fills the node in
				// place before it is appended.
				regionData.getChild().add(region);
			}
			// A throw partway through leaves the earlier regions in the list and drops the
			// half-built current one.
			regionName.add(regionData);
		}
	}

	/**
	 * 解析分类
	 * 
	 * @param dataObject
	 * @throws JSONException
	 */
	private void resolveCategory(JSONObject dataObject) throws JSONException {
		JSONArray regions = dataObject.getJSONArray("categoryName");
		for (int i = 0; i < regions.length(); i++) {
			RCData categoryData = new RCData();
			JSONObject serverJson = regions.getJSONObject(i);
			String id = serverJson.getString("id");
			String name = serverJson.getString("name");
			categoryData.setId(id);
			categoryData.setName(name);
			JSONArray childRegion = serverJson.getJSONArray("childName");
			for (int j = 0; j < childRegion.length(); j++) {
				JSONObject childJson = childRegion.getJSONObject(j);
				String idc = childJson.getString("id");
				String namec = childJson.getString("name");

				Item category = new Item();
				category.setId(idc);
				category.setName(namec);
				
				categoryData.getChild().add(category);
			}
			categoryName.add(categoryData);
		}
	}

	/**
	 * 解析购买码
	 * 
	 * @param dataObject
	 * @throws JSONException
	 */
	private void resolvePurchase(JSONObject dataObject) throws JSONException {
		JSONArray serviceArray = dataObject.getJSONArray("purchaseCode");
		for (int i = 0; i < serviceArray.length(); i++) {
			JSONObject childJson = serviceArray.getJSONObject(i);
			String id = childJson.getString("id");
			String name = childJson.getString("name");
			Item purchase = new Item();
			purchase.setId(id);
			purchase.setName(name);
			purchaseCode.add(purchase);
		}
	}
	/**
	 * 解析距离
	 * @param dataObject
	 * @throws JSONException
	 */
	private void resolveDistances(JSONObject dataObject) throws JSONException {
		JSONArray serviceArray = dataObject.getJSONArray("distances");
		for (int i = 0; i < serviceArray.length(); i++) {
			// Each distance is read as a string; no numeric parsing happens.
			String d = serviceArray.getString(i);
			distances.add(d);
		}
	}

	/**
	 * 解析服务
	 * 
	 * @param dataObject
	 * @throws JSONException
	 */
	private void resolveService(JSONObject dataObject) throws JSONException {
		JSONArray serviceArray = dataObject.getJSONArray("service");
		for (int i = 0; i < serviceArray.length(); i++) {
			JSONObject childJson = serviceArray.getJSONObject(i);
			String idc = childJson.getString("id");
			String namec = childJson.getString("name");
			// parameter is required as well as id and name; a service without it ends parsing of
			// this list and of the purchase codes and distances that follow.
			String parameter = childJson.getString("parameter");

			Service s = new Service();
			s.setId(idc);
			s.setName(namec);
			s.setParameter(parameter);

			service.add(s);
		}
	}

	public static class Item {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class RCData {
		private String id;
		private String name;
		
		/**
		 * This annotation only affects Gson mapping; the hand parsers above fill child directly,
		 * and regions use the childRegion key instead.
		 */
		@SerializedName("childName")
		private List<Item> child = new ArrayList<>();

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Item> getChild() {
			return child;
		}

		public void setChild(List<Item> child) {
			this.child = child;
		}

	}

	/**
	 * A service is an Item with an extra parameter string, so code that takes an Item can accept
	 * it.
	 */
	public static class Service extends Item {
		private String parameter;

		public String getParameter() {
			return parameter;
		}

		public void setParameter(String parameter) {
			this.parameter = parameter;
		}
	}
}
