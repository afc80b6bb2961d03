/*
 * Holds the filters, position and paging for a shop list query and converts them with getMap into
 * a parameter map for the request. The constructor sets the starting coordinates, and setters and
 * addcondition change the filters. Numbers equal to 0 and empty strings are left out of the map,
 * and integer flags are sent as booleans. Some setters clear related fields: setDistrict drops
 * shop id, shop name and distance, and setShopCatId clears catId. Call them before setting those
 * related values.
 */
package com.galretix.custom.model;

import android.text.TextUtils;

import com.galretix.custom.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺列表请求参数
 */
public class ShopListRequest {

    private int pageNo = 1;
    private int pageSize = 20;

    private String keywords;

    private String district;

    /**
     * Zero means no distance limit and is left out of the map.
     */
    private int distance;

    private int shopId;

    private String typeCode;

    private String shopName;

    private String shopType;

    private String catId;

    /**
     * Kept for the caller only; getMap never sends it.
     */
    private String catName;

    private int shopCatId;

    private String sortCol;
    // 新开商铺
    private int isNew;
    // 有免费停车
    private int hasService;
    // 有代金券
    private int hasInsurance;

    /**
     * Flag field: 0 leaves it out of the map, 1 sends true, and any other value sends false. The
     * same scheme applies to isNew, hasService, hasInsurance, hasGoods, hasActivity, isNewGoods
     * and hasMember.
     */
    private int hasDiscount;
    // 有闪购
    private int hasGoods;
    // 有优惠活动
    private int hasActivity;

    private int avgExpenseMax;

    private int avgExpenseMin;

    /**
     * Zero in either coordinate omits that coordinate from the map, so a real 0.0 latitude or
     * longitude is never sent.
     */
    private double latitude;

    private double longitude;
    // 新品促销
    private int isNewGoods;

    private String features;
    // 会员卡
    private int hasMember;

    /**
     * getMap sends the coordinates given here unless they are 0. They can be replaced later
     * through the setters.
     */
    public ShopListRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Builds a new map on every call. pageNo and pageSize are always added; every other key is
     * added only when its value is non-zero or non-empty.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!CommonUtil.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }
        // The literal "附近" counts as no district, the same as an empty value. Any other district
        // name is sent.
        if (!CommonUtil.isEmpty(district) && !TextUtils.equals("附近", district)) {
            params.put("district", district);
        }
        if (distance != 0) {
            params.put("distance", distance);
        }
        if (!CommonUtil.isEmpty(shopName)) {
            params.put("shopName", shopName);
        }
        if (!CommonUtil.isEmpty(shopType)) {
            params.put("shopType", shopType);
        }
        // A non-empty catId that converts to non-zero is sent after conversion by
        // CommonUtil.getInteger, not as the raw string.
        if (!CommonUtil.isEmpty(catId) && CommonUtil.getInteger(catId) != 0) {
            params.put("catId", CommonUtil.getInteger(catId));
        }
        if (!CommonUtil.isEmpty(sortCol)) {
            params.put("sortCol", sortCol);
        }
        if (shopCatId != 0) {
            params.put("shopCatId", shopCatId);
        }
        if (shopId != 0) {
            params.put("shopId", shopId);
        }
        if (isNew != 0) {
            // Example: isNew 1 sends true, isNew 2 sends false, and isNew 0 sends nothing.
            params.put("isNew", isNew == 1 ? true : false);
        }
        if (hasService != 0) {
            params.put("hasService", hasService == 1 ? true : false);
        }
        if (hasInsurance != 0) {
            params.put("hasInsurance", hasInsurance == 1 ? true : false);
        }
        if (hasDiscount != 0) {
            params.put("hasDiscount", hasDiscount == 1 ? true : false);
        }
        if (hasGoods != 0) {
            params.put("hasGoods", hasGoods == 1 ? true : false);
        }
        if (hasActivity != 0) {
            params.put("hasActivity", hasActivity == 1 ? true : false);
        }
        if (isNewGoods != 0) {
            params.put("isNewGoods", isNewGoods == 1 ? true : false);
        }
        if (hasMember != 0) {
            params.put("hasMember", hasMember == 1 ? true : false);
        }
        if (latitude != 0) {
            params.put("latitude", latitude);
        }
        if (longitude != 0) {
            params.put("longitude", longitude);
        }
        // Each spending bound is sent on its own, so a max of 100 with a min of 0 sends only
        // avgExpenseMax=100.
        if (avgExpenseMax != 0) {
            params.put("avgExpenseMax", avgExpenseMax);
        }
        if (avgExpenseMin != 0) {
            params.put("avgExpenseMin", avgExpenseMin);
        }
        if (!CommonUtil.isEmpty(features)) {
            params.put("features", features);
        }
        if (!CommonUtil.isEmpty(typeCode)) {
            params.put("typeCode", typeCode);
        }
        // Paging is written after all filters. The position in the map carries no meaning, since
        // HashMap doesn't keep insertion order.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * Sets seven of the flags in one call, with the same 0/1/other scheme. hasMember is not among
     * them and keeps its value.
     */
    public void addcondition(int isNew, int hasService, int hasInsurance, int hasDiscount, int hasGoods, int hasActivity,
            int isNewGoods) {
        this.isNew = isNew;
        this.hasService = hasService;
        this.hasInsurance = hasInsurance;
        this.hasDiscount = hasDiscount;
        this.hasGoods = hasGoods;
        this.hasActivity = hasActivity;
        this.isNewGoods = isNewGoods;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Switching district sets shopId to 0, shopName to "" and distance to 0, so getMap then omits
     * all three. Set any of them again after this call.
     */
    public void setDistrict(String district) {
        setShopId(0);
        setShopName("");
        setDistance(0);
        this.district = district;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public int getShopCatId() {
        return shopCatId;
    }

    /**
     * Empties catId so that getMap skips it and only shopCatId goes out as the category filter.
     */
    public void setShopCatId(int shopCatId) {
        this.catId = "";
        this.shopCatId = shopCatId;
    }

    public String getSortCol() {
        return sortCol;
    }

    public void setSortCol(String sortCol) {
        this.sortCol = sortCol;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getHasService() {
        return hasService;
    }

    public void setHasService(int hasService) {
        this.hasService = hasService;
    }

    public int getHasInsurance() {
        return hasInsurance;
    }

    public void setHasInsurance(int hasInsurance) {
        this.hasInsurance = hasInsurance;
    }

    public int getHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(int hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public int getHasGoods() {
        return hasGoods;
    }

    public void setHasGoods(int hasGoods) {
        this.hasGoods = hasGoods;
    }

    public int getHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(int hasActivity) {
        this.hasActivity = hasActivity;
    }

    public int getAvgExpenseMax() {
        return avgExpenseMax;
    }

    public void setAvgExpenseMax(int avgExpenseMax) {
        this.avgExpenseMax = avgExpenseMax;
    }

    public int getAvgExpenseMin() {
        return avgExpenseMin;
    }

    public void setAvgExpenseMin(int avgExpenseMin) {
        this.avgExpenseMin = avgExpenseMin;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getIsNewGoods() {
        return isNewGoods;
    }

    public void setIsNewGoods(int isNewGoods) {
        this.isNewGoods = isNewGoods;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getHasMember() {
        return hasMember;
    }

    public void setHasMember(int hasMember) {
        this.hasMember = hasMember;
    }

}
