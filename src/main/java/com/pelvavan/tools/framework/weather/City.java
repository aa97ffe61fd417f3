/*
 * A plain data holder for one row of the city table, with Chinese and English city and province
 * names plus an area id. WeatherCityDAO fills it from columns, and WeatherManager uses areaId in
 * request URLs and cache keys, and nameCn to look up the current city.
 */
package com.pelvavan.tools.framework.weather;

/**
 * 天气城市表中的一条城市记录（含地区码）
 */
public class City {
	private String nameCn;
	private String areaId;
	private String nameEn;
	private String provCn;
	private String provEn;

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getProvCn() {
		return provCn;
	}

	public void setProvCn(String provCn) {
		this.provCn = provCn;
	}

	public String getProvEn() {
		return provEn;
	}

	public void setProvEn(String provEn) {
		this.provEn = provEn;
	}

}
