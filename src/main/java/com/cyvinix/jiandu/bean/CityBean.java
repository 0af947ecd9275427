/*
 * Holds one selectable area as an id and a display name, both fixed at construction.
 */
package com.cyvinix.jiandu.bean;

/**
 * 城市（地区）
 */
public class CityBean {
    private String areaId;
    private String areaName;

    public CityBean(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
