/*
 * Parses a JSON region tree under the key "allRegion" into four collections: province names in
 * input order, city names per province, district names per city, and a map from concatenated names
 * to region ids. The constructor runs the parse once, and the getters return the live collections,
 * not copies. A JSONException is printed and swallowed, leaving whatever was filled before the
 * error.
 */
package com.galretix.custom.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionModel { 
	
	
	/**
	 * Stays null if "allRegion" is absent, because the exception is thrown before the array is
	 * allocated.
	 */
	protected  String[] provinceDatas;
	protected  Map<String, String[]> citisDatasMap = new HashMap<String, String[]>();
	protected  Map<String, String[]> districtDatasMap = new HashMap<String, String[]>();
	
	/**
	 * Keys are plain concatenations with no separator: province "A", city "B" and district "C"
	 * give the keys "A", "AB" and "ABC". A repeated key keeps only the id from the last put.
	 */
	protected  Map<String, String> zipcodeDatasMap = new HashMap<String, String>();

	
  
	public RegionModel(JSONObject datas){
		try {
	  			resolveRegions(datas);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
	}
	
	public String[] getProvinceDatas() {
		return provinceDatas;
	}



	public Map<String, String[]> getCitisDatasMap() {
		return citisDatasMap;
	}


	public Map<String, String[]> getDistrictDatasMap() {
		return districtDatasMap;
	}



	public Map<String, String> getZipcodeDatasMap() {
		return zipcodeDatasMap;
	}


	
	private void resolveRegions(JSONObject dataObject) throws JSONException {
 
	 
		JSONArray allRegion = dataObject.getJSONArray("allRegion"); 
		
		// Sized to the full count before the loop, so if a later entry fails to parse, its slot
		// and all after it stay null.
		provinceDatas = new String[allRegion.length()];
		
		for(int x=0;x<allRegion.length();x++){
			
			JSONObject jsonProvince = allRegion.getJSONObject(x);
			
			String name=jsonProvince.getString("regionName");
			String pId=jsonProvince.getString("regionId");
			provinceDatas[x] = name; 
			// A province's id goes in under its bare name, so a province and a name-combination
			// that spell the same text share one key.
			zipcodeDatasMap.put(name, pId);
 		
			JSONArray jsonChildCitys =jsonProvince.getJSONArray("childCitys");
			
 
			String[] cityNames=new  String[jsonChildCitys.length()];
			for(int i=0;i<jsonChildCitys.length();i++){
 				
				JSONObject jsonCity = jsonChildCitys.getJSONObject(i);
 
				JSONArray jsonChildDistricts =jsonCity.getJSONArray("childDistricts");
				String cityName=jsonCity.getString("regionName");
				String cId=jsonCity.getString("regionId");
				cityNames[i] = cityName;
 				
				// Example: province "A" and city "B" give "AB", which maps to the city's regionId.
				String cityKey = name + cityName;
 				zipcodeDatasMap.put(cityKey, cId);
				String[] distrinctNameArray =new String[jsonChildDistricts.length()];
				DistrictModel[] distrinctArray = new DistrictModel[jsonChildDistricts.length()]; 
				

				for(int j=0;j<jsonChildDistricts.length();j++){
 					JSONObject jsonDistrictTemp = jsonChildDistricts.getJSONObject(j);
					 
					String regionName=jsonDistrictTemp.getString("regionName");
					String regionId=jsonDistrictTemp.getString("regionId");
					
					DistrictModel districtModel = new  DistrictModel(regionName,regionId);
					
					String key = name + cityName + regionName;
					zipcodeDatasMap.put(key, regionId);
					distrinctArray[j] = districtModel;
					
					distrinctNameArray[j] =districtModel.getName();
				}
				// Keyed by the city name alone, so a city name that appears under two provinces
				// keeps only the district list from the one parsed last.
				districtDatasMap.put(cityNames[i], distrinctNameArray);
			}
 			// Written only after every city of this province is parsed, so a failure partway
 			// through leaves this province absent from the map.
 			citisDatasMap.put(name, cityNames);
			
		}
	}
	
	
	
	
	
	
	


}
