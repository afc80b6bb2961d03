/*
 * Builds the query map for the community list from RentingRequest's paging, district, business
 * circle and keywords, plus a distance tier and the current location. Filters left at 0 or empty
 * are not sent.
 */
package com.galretix.custom.model;

import android.text.TextUtils;

import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 小区列表的筛选条件：沿用 RentingRequest 的分页、城区、商圈、关键词，另加距离档；
 * getMap 只发小区列表用到的参数，0 或空表示不筛选。
 */
public class CommunityRequest extends RentingRequest {
    private int distance; //距离档 1~4(1、2、3 公里以内，3 公里以上)

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", getPageNo());
        map.put("pageSize", getPageSize());
        // The location is always sent, read from the shared Constants.Location values at call
        // time.
        map.put("latitude", Constants.Location.lat);
        map.put("longitude", Constants.Location.lng);
        // An empty district or "全部" (all) leaves the key out, so the list is not narrowed by
        // district.
        if (!CommonUtil.isEmpty(getDistrict()) && !TextUtils.equals("全部", getDistrict())) {
            map.put("district", getDistrict());
        }
        if (getBizCircleId() != 0) {
            map.put("bizCircleId", getBizCircleId());
        }
        // For example, distance 2 sends distance=2, while 0 sends no distance key.
        if (distance != 0) {
            map.put("distance", distance);
        }
        if (!CommonUtil.isEmpty(getKeywords())) {
            map.put("keywords", getKeywords());
        }
        return map;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
