/*
 * A weather snapshot that WeatherManager.getCurrentWeather builds from cached preference strings.
 * Every value stays the text that was received: temp and time are never parsed, and wind force and
 * direction are kept as separate strings.
 */
package com.pelvavan.tools.framework.weather;

import java.io.Serializable;

/**
 * 当前天气情况
 *
 */
public class CurrentWeather implements Serializable {
	private static final long serialVersionUID = -3889240929841260360L;

	/**
	 * The city whose area id produced the cached keys that these values came from.
	 */
	private City city;
	private String temp;
	private String time;
	private String wd;// 风向
	private String ws; //风力
	private String weatherType; // 天气描述
	
	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	public String getWeatherType() {
		return weatherType;
	}

	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}

	public String getWs() {
		return ws;
	}

	public void setWs(String ws) {
		this.ws = ws;
	}
}
