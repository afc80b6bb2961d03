/*
 * Collects rental search filters through setters and turns them into a request parameter map with
 * getMap, which leaves out any filter still at zero or empty. Range filters are sent as pairs, and
 * district and areaId never appear together. setDistrict clears the business circle, so callers
 * must set the district before bizCircleId. The isStyle, isOrientation, isFitment and isLabel
 * checks test whether one value is present in a comma-separated multi-value filter.
 */
package com.galretix.custom.model;

import android.text.TextUtils;

import com.galretix.custom.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class RentingRequest {

    /**
     * Paging starts at page 1 with 20 rows, and type defaults to 1. These three are always put in
     * the map.
     */
    private int    pageNo = 1;
    private int    pageSize = 20;
    private int    type = 1;
    private String district; //	城区
    /**
     * 0 means no circle is chosen; setDistrict resets it to 0.
     */
    private int    bizCircleId;   //	商圈id
    private double priceStart; //起始价格
    private double priceEnd; //	结束价格
    private int    bedNum; //	卧室数量
    private int    rentType; //	出租整合租
    private double sizeStart; //	房屋起始大小
    private double sizeEnd; //	房屋结束大小
    private String style; //	风格 多值之间用逗号隔开
    private String orientation; //	朝向 多值之间用逗号隔开
    private int    floorType; //	楼层类型
    private String fitment; //	装修  多值之间用逗号隔开
    private String label; //	房屋特点 多值之间用逗号隔开
    private int    sortType; //	排序方式
    private int    yearStart; //	起始年限
    private int    yearEnd; //	终止年限
    private String keywords; //	关键词

    /**
     * Sent as areaId only when no specific district is chosen; 0 means unset.
     */
    private int id;

    /**
     * Builds a new HashMap on each call and leaves out int filters equal to 0 and empty strings.
     * Numbers are stored boxed as Integer or Double; e.g. priceStart 1500 is stored as 1500.0.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("type", type);
        // The literal 全部 is treated the same as no district, so it is never sent.
        if (!CommonUtil.isEmpty(district) && !TextUtils.equals("全部", district)) {
            map.put("district", district);
        }
        if (bizCircleId != 0) {
            map.put("bizCircleId", bizCircleId);
        }
        // Both price bounds go in when either is non-zero; e.g. priceStart 0 with priceEnd 3000
        // sends priceStart 0.0 and priceEnd 3000.0. When both are 0, neither is sent.
        if (priceStart != 0 || priceEnd != 0) {
            map.put("priceStart", priceStart);
        }
        if (priceStart != 0 || priceEnd != 0) {
            map.put("priceEnd", priceEnd);
        }
        if (bedNum != 0) {
            map.put("bedNum", bedNum);
        }
        if (rentType != 0) {
            map.put("rentType", rentType);
        }
        // The size range follows the same pair rule as price.
        if (sizeStart != 0 || sizeEnd != 0) {
            map.put("sizeStart", sizeStart);
        }
        if (sizeStart != 0 || sizeEnd != 0) {
            map.put("sizeEnd", sizeEnd);
        }
        if (!CommonUtil.isEmpty(style)) {
            map.put("style", style);
        }
        if (!CommonUtil.isEmpty(orientation)) {
            map.put("orientation", orientation);
        }
        if (floorType != 0) {
            map.put("floorType", floorType);
        }
        if (!CommonUtil.isEmpty(fitment)) {
            map.put("fitment", fitment);
        }
        if (!CommonUtil.isEmpty(label)) {
            map.put("label", label);
        }
        if (sortType != 0) {
            map.put("sortType", sortType);
        }
        // The year range follows the same pair rule; both 0 means no year filter.
        if (yearStart != 0 || yearEnd != 0) {
            map.put("yearStart", yearStart);
        }
        if (yearStart != 0 || yearEnd != 0) {
            map.put("yearEnd", yearEnd);
        }
        if (!CommonUtil.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }

        // This condition is the inverse of the district check above, so the map never holds both
        // district and areaId. For example, district 全部 with id 7 sends areaId 7 only.
        if (id != 0 && (CommonUtil.isEmpty(district) || TextUtils.equals("全部", district))) {
            map.put("areaId", id);
        }
        return map;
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
     * Changing the district clears bizCircleId, so any circle set earlier is lost. Call
     * setBizCircleId after this, not before.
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

    public int getRentType() {
        return rentType;
    }

    /**
     * True when the given value equals the current rentType; when nothing has been set, rentType
     * is 0.
     */
    public boolean isRentType(int type) {
        return type == rentType;
    }

    public void setRentType(int rentType) {
        this.rentType = rentType;
    }

    public double getSizeStart() {
        return sizeStart;
    }

    public void setSizeStart(double sizeStart) {
        this.sizeStart = sizeStart;
    }

    /**
     * Sets both size bounds at once; passing 0 and 0 removes the size filter from getMap.
     */
    public void setSize(double sizeStart, double sizeEnd) {
        this.sizeStart = sizeStart;
        this.sizeEnd = sizeEnd;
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
     * Splits style on commas and looks for an exact token match, without trimming spaces, so style
     * "a, b" does not match "b". A null or empty argument or style gives false.
     */
    public boolean isStyle(String type) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(style)) {
            return false;
        } else {
            String[] styles = style.split(",");
            for (int i = 0; i < styles.length; i++) {
                if (type.equals(styles[i])) {
                    return true;
                }
            }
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
     * Uses the same exact token test as isStyle, on orientation, with TextUtils.equals comparing
     * each piece.
     */
    public boolean isOrientation(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            if (TextUtils.isEmpty(orientation)) {
                return false;
            } else {
                String[] orientations = orientation.split(",");
                for (int i = 0; i < orientations.length; i++) {
                    if (TextUtils.equals(type, orientations[i])) {
                        return true;
                    }
                }
            }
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
     * Uses the same comma token test, on fitment.
     */
    public boolean isFitment(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            if (TextUtils.isEmpty(fitment)) {
                return false;
            } else {
                String[] fitments = fitment.split(",");
                for (int i = 0; i < fitments.length; i++) {
                    if (TextUtils.equals(type, fitments[i])) {
                        return true;
                    }
                }
            }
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
     * Uses the same comma token test, on label.
     */
    public boolean isLabel(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            if (TextUtils.isEmpty(label)) {
                return false;
            } else {
                String[] labels = label.split(",");
                for (int i = 0; i < labels.length; i++) {
                    if (TextUtils.equals(type, labels[i])) {
                        return true;
                    }
                }
            }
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
     * Sets both year bounds at once; passing 0 and 0 drops yearStart and yearEnd from getMap.
     */
    public void setYear(int yearStart, int yearEnd) {
        this.yearStart = yearStart;
        this.yearEnd = yearEnd;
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

    public int getId() {
        return id;
    }

    /**
     * The stored id is sent, as areaId, only while district is empty or 全部.
     */
    public void setId(int id) {
        this.id = id;
    }
}
