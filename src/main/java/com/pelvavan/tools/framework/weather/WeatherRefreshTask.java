package com.pelvavan.tools.framework.weather;

import android.os.AsyncTask;

/**
 * Runs both WeatherManager fetches for one city on a background thread, first the cityinfo fetch
 * and then the realtime fetch. It returns no result.
 */
class WeatherRefreshTask extends AsyncTask<Void, Void, Void> {
	final WeatherManager manager;
	final String cityName;

	WeatherRefreshTask(WeatherManager manager, String cityName) {
		this.manager = manager;
		this.cityName = cityName;
	}

	@Override
	protected Void doInBackground(Void... params) {
		manager.fetchCityWeather(cityName);
		manager.fetchRealtimeWeather(cityName);
		return null;
	}

}
