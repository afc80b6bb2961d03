/*
 * Collects the filter, sort and paging choices for a list of houses for sale and turns them into a
 * request parameter map through getMap. Setters store raw values. A zero number or an empty string
 * means "no filter", and getMap leaves that key out. Range bounds are paired, so one non-zero
 * bound sends both keys. Comma-separated multi-select fields (style, orientation, fitment, label)
 * can be tested for a single option with the matching is-method, and setDistrict must come before
 * setBizCircleId because it clears the circle id.
 */
package com.galretix.custom.model;

import android.text.TextUtils;

import com.galretix.custom.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 售房列表请求参数
 */
public class SellingHouseRequest {

    /**
     * Page numbering starts at 1 by default. pageNo and pageSize are always sent, even when set to
     * 0.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * Defaults to 2 and, like the paging fields, is sent on every request.
     */
    private int type = 2;

    private String district;
    // 小区id
    private int bizCircleId;

    /**
     * Zero means no bound; see getMap for how the pair is sent.
     */
    private double sizeStart;
    private double sizeEnd;
    private double priceStart;
    private double priceEnd;

    private String style;

    private String orientation;

    private int floorType;

    private int bedNum;

    private String fitment;

    private String label;

    private int sortType;

    private int yearStart;

    private int yearEnd;

    private String keywords;

    /**
     * Builds a new map on every call, so setter changes made afterwards don't reach a map already
     * returned. Keys whose values are zero or empty are omitted.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", type);
        // The literal "全部" counts as no district, the same as an empty value.
        if (!CommonUtil.isEmpty(district) && !TextUtils.equals("全部", district)) {
            params.put("district", district);
        }
        if (bizCircleId != 0) {
            params.put("bizCircleId", bizCircleId);
        }
        // Both price keys go out whenever either bound is non-zero, so an open range is sent with
        // 0 as the missing bound: priceStart 0 and priceEnd 200 gives priceStart=0.0 and
        // priceEnd=200.0.
        if (this.priceStart != 0 || this.priceEnd != 0) {
            params.put("priceStart", priceStart);
        }
        if (this.priceStart != 0 || this.priceEnd != 0) {
            params.put("priceEnd", priceEnd);
        }
        if (bedNum != 0) {
            params.put("bedNum", bedNum);
        }
        // Same pairing as price: sizeStart 90 with sizeEnd 0 sends sizeStart=90.0 and sizeEnd=0.0.
        if (this.sizeStart != 0 || this.sizeEnd != 0) {
            params.put("sizeStart", sizeStart);
        }
        if (this.sizeStart != 0 || this.sizeEnd != 0) {
            params.put("sizeEnd", sizeEnd);
        }
        if (!CommonUtil.isEmpty(style)) {
            params.put("style", style);
        }
        if (!CommonUtil.isEmpty(orientation)) {
            params.put("orientation", orientation);
        }
        if (floorType != 0) {
            params.put("floorType", floorType);
        }
        if (!CommonUtil.isEmpty(fitment)) {
            params.put("fitment", fitment);
        }
        if (!CommonUtil.isEmpty(label)) {
            params.put("label", label);
        }
        if (sortType != 0) {
            params.put("sortType", sortType);
        }
        // Years follow the same pairing rule as price and size, but are sent as whole numbers.
        if (yearStart != 0 || yearEnd != 0) {
            params.put("yearStart", yearStart);
        }
        if (yearStart != 0 || yearEnd != 0) {
            params.put("yearEnd", yearEnd);
        }
        if (!CommonUtil.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }
        return params;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Resets bizCircleId to 0 first, so a circle picked under an earlier district is dropped. Set
     * the circle id again after changing the district.
     */
    public void setDistrict(String district) {
        bizCircleId = 0;
        this.district = district;
    }

    public int getBizCircleId() {
        return bizCircleId;
    }

    public void setBizCircleId(int bizCircleId) {
        this.bizCircleId = bizCircleId;
    }

    public double getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(double priceStart) {
        this.priceStart = priceStart;
    }

    public double getPriceEnd() {
        return priceEnd;
    }

    public void setPriceEnd(double priceEnd) {
        this.priceEnd = priceEnd;
    }

    public int getBedNum() {
        return bedNum;
    }

    public void setBedNum(int bedNum) {
        this.bedNum = bedNum;
    }

    public boolean isRentType(int type) {
        return false;
    }

    public double getSizeStart() {
        return sizeStart;
    }

    public void setSizeStart(double sizeStart) {
        this.sizeStart = sizeStart;
    }

    /**
     * Sets both size bounds in one call. The values aren't checked, so start may exceed end.
     */
    public void setSize(double start, double end) {
        this.sizeStart = start;
        this.sizeEnd = end;
    }

    public double getSizeEnd() {
        return sizeEnd;
    }

    public void setSizeEnd(double sizeEnd) {
        this.sizeEnd = sizeEnd;
    }

    public String getStyle() {
        return style;
    }

    /**
     * Treats style as a comma-separated list and reports whether value equals one entry exactly.
     * With style "1,3", "3" matches but "13" does not. "1, 3" would not match "3" because the
     * space is kept. An empty value or an empty style returns false.
     */
    public boolean isStyle(String value) {
        if (TextUtils.isEmpty(value))
            return false;
        if (TextUtils.isEmpty(style))
            return false;
        String[] value_s = style.split(",");
        for (int i = 0; i < value_s.length; i++) {
            if (value.equals(value_s[i]))
                return true;
        }

        return false;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Same exact-match test as isStyle, applied to the comma-separated orientation list.
     */
    public boolean isOrientation(String value) {
        if (TextUtils.isEmpty(value))
            return false;
        if (TextUtils.isEmpty(orientation))
            return false;
        String[] value_s = orientation.split(",");
        for (int i = 0; i < value_s.length; i++) {
            if (TextUtils.equals(value, value_s[i]))
                return true;
        }

        return false;
    }

    public int getFloorType() {
        return floorType;
    }

    public void setFloorType(int floorType) {
        this.floorType = floorType;
    }

    public String getFitment() {
        return fitment;
    }

    public void setFitment(String fitment) {
        this.fitment = fitment;
    }

    /**
     * Same exact-match test, applied to the comma-separated fitment list.
     */
    public boolean isFitment(String value) {
        if (TextUtils.isEmpty(value))
            return false;
        if (TextUtils.isEmpty(fitment))
            return false;
        String[] value_s = fitment.split(",");
        for (int i = 0; i < value_s.length; i++) {
            if (TextUtils.equals(value, value_s[i]))
                return true;
        }

        return false;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Same exact-match test, applied to the comma-separated label list.
     */
    public boolean isLabel(String value) {
        if (TextUtils.isEmpty(value))
            return false;
        if (TextUtils.isEmpty(label))
            return false;
        String[] value_s = label.split(",");
        for (int i = 0; i < value_s.length; i++) {
            if (TextUtils.equals(value, value_s[i]))
                return true;
        }

        return false;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getYearStart() {
        return yearStart;
    }

    public void setYearStart(int yearStart) {
        this.yearStart = yearStart;
    }

    /**
     * Sets both year bounds together without checking them; getMap sends both if either is
     * non-zero.
     */
    public void setYear(int start, int end) {
        this.yearStart = start;
        this.yearEnd = end;
    }

    public int getYearEnd() {
        return yearEnd;
    }

    public void setYearEnd(int yearEnd) {
        this.yearEnd = yearEnd;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

}
