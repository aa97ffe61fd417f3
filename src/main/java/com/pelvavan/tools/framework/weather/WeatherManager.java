/*
 * Keeps the chosen current city and a weather cache for each city in Preferences. Setting a city
 * stores its Chinese name and starts a WeatherRefreshTask. That task calls fetchCityWeather and
 * then fetchRealtimeWeather in the background. Each fetch looks the city up through
 * WeatherCityDAO, requests JSON for its area id, and stores strings under keys made of the area id
 * plus a suffix. getCurrentWeather reads those keys back synchronously, so it reflects whatever
 * the last finished fetches stored.
 */
package com.pelvavan.tools.framework.weather;

import android.content.Context;

import com.pelvavan.tools.framework.Preferences;
import com.pelvavan.tools.supermoney.utils.HttpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherManager {
	/**
	 * %s is replaced by the city's area id, and this endpoint supplies time, temp, WS and WD.
	 */
	private static final String SK_INFO_URL = "http://www.weather.com.cn/data/sk/%s.html";
	private static WeatherManager instance;
	private WeatherCityDAO cityDao;
	private Preferences prefs;
	/**
	 * Uses the same area-id placeholder, and this endpoint supplies weather, temp1 and temp2.
	 */
	private static final String CITY_INFO_URL = "http://www.weather.com.cn/data/cityinfo/%s.html";
	/**
	 * Each cache key is the area id plus one of these suffixes, e.g. <areaId>_temp, so every city
	 * keeps its own values.
	 */
	private static final String TEMP1_SUFFIX = "_temp1";
	private static final String TEMP2_SUFFIX = "_temp2";
	private static final String TIME_SUFFIX = "_time";
	private static final String TEMP_SUFFIX = "_temp";
	// wind direction
	private static final String WD_SUFFIX = "_wd";
	private static final String WS_SUFFIX = "_ws";
	// weather type
	private static final String WEATHER_TYPE_SUFFIX = "_weather_type";
	/**
	 * Holds the chosen city's nameCn, not its area id, and getCurrentCity resolves that name
	 * through the table on every call.
	 */
	private static final String KEY_CURRENT_CITY = "key_current_city";

	/**
	 * Creates the instance lazily, so the first caller's context serves every later call.
	 */
	public static WeatherManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeatherManager(context);
		}
		return instance;
	}

	private WeatherManager(Context context) {
		// Keeps the application context so that the long-lived singleton holds no reference to a
		// short-lived activity.
		context = context.getApplicationContext();
		cityDao = new WeatherCityDAO(context);
		prefs = Preferences.getInstance(context);
	}

	/**
	 * All three fields are read before any is written, so a response missing one of them stores
	 * nothing. An unknown name or a null response also stores nothing.
	 */
	final void fetchCityWeather(String cityName) {
		City city = cityDao.findByName(cityName);
		if (city != null) {
			String cityId = city.getAreaId();
			String url = String.format(CITY_INFO_URL, cityId);
			JSONObject resp = HttpUtils.getJson(null, url);
			if (resp != null) {
				try {
					JSONObject weatherinfo = resp.getJSONObject("weatherinfo");
					if (weatherinfo != null) {
						String weatherType = weatherinfo.getString("weather");
						String temp1 = weatherinfo.getString("temp1");
						String temp2 = weatherinfo.getString("temp2");
						prefs.putString(cityId + TEMP1_SUFFIX, temp1);
						prefs.putString(cityId + TEMP2_SUFFIX, temp2);
						prefs.putString(cityId + WEATHER_TYPE_SUFFIX, weatherType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stores time, temp, and wind force and direction, which together with the weather type are
	 * the keys getCurrentWeather needs. As in fetchCityWeather, nothing is written unless all four
	 * fields parse.
	 */
	final void fetchRealtimeWeather(String cityName) {
		City city = cityDao.findByName(cityName);
		if (city != null) {
			String cityId = city.getAreaId();
			String url = String.format(SK_INFO_URL, cityId);
			JSONObject resp = HttpUtils.getJson(null, url);
			if (resp != null) {
				try {
					JSONObject weatherinfo = resp.getJSONObject("weatherinfo");
					if (weatherinfo != null) {
						String time = weatherinfo.getString("time");
						String temp = weatherinfo.getString("temp");
						String ws = weatherinfo.getString("WS");
						String wd = weatherinfo.getString("WD");
						prefs.putString(cityId + WS_SUFFIX, ws);
						prefs.putString(cityId + WD_SUFFIX, wd);
						prefs.putString(cityId + TIME_SUFFIX, time);
						prefs.putString(cityId + TEMP_SUFFIX, temp);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Needs a current city to be set. The fetches run asynchronously, so the cache has not been
	 * updated yet when this method returns.
	 */
	public void refreshCurrentWeather() {
		final String cityName = getCurrentCity().getNameCn();
		new WeatherRefreshTask(this, cityName).execute();
	}

	/**
	 * Returns null unless a city is set and all five cached values exist. The weather type comes
	 * from the cityinfo fetch and the rest from the realtime fetch, so both must have succeeded at
	 * least once for this city.
	 */
	public CurrentWeather getCurrentWeather() {
		City city = getCurrentCity();
		if (city != null) {
			String cityId = city.getAreaId();
			String time = prefs.getString(cityId + TIME_SUFFIX, null);
			String temp = prefs.getString(cityId + TEMP_SUFFIX, null);
			String wd = prefs.getString(cityId + WD_SUFFIX, null);
			String ws = prefs.getString(cityId + WS_SUFFIX, null);
			String weatherType = prefs.getString(cityId + WEATHER_TYPE_SUFFIX,
					null);
			if (time != null && temp != null && wd != null
					&& weatherType != null && ws != null) {
				CurrentWeather weather = new CurrentWeather();
				weather.setWd(wd);
				weather.setWs(ws);
				weather.setCity(city);
				weather.setTime(time);
				weather.setTemp(temp);
				weather.setWeatherType(weatherType);
				return weather;
			}
		}
		return null;
	}

	/**
	 * Looks the name up first, so an unknown name throws instead of being stored.
	 */
	public void setCurrentCity(String cityName) throws CityNotFoundException {
		City city = cityDao.findByName(cityName);
		if (city == null) {
			throw new CityNotFoundException();
		}
		setCurrentCity(city);
	}

	/**
	 * A null city is ignored. Otherwise the name is saved and a refresh starts at once.
	 */
	public void setCurrentCity(City city) {
		if(city != null){
			prefs.putString(KEY_CURRENT_CITY, city.getNameCn());
			refreshCurrentWeather();
		}
	}

	public City getCurrentCity() {
		String currentCityName = prefs.getString(KEY_CURRENT_CITY, null);
		if (currentCityName != null) {
			return cityDao.findByName(currentCityName);
		}
		return null;
	}

	public List<City> getAllCities() {
		return cityDao.findAll();
	}

	public List<City> searchCities(String key) {
		return cityDao.search(key);
	}
}
