/*
 * Describes the weather city database to the DAO framework: its file name, schema version 1, and
 * the DAO classes it serves. One instance is shared through getInstance.
 */
package com.pelvavan.tools.framework.weather;

import com.pelvavan.tools.framework.db.dao.DatabaseInfo;
import com.pelvavan.tools.framework.db.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class WeatherDbInfo implements DatabaseInfo {
	private static DatabaseInfo instance;
	
	/**
	 * Creates the instance lazily on first use, and WeatherCityDAO passes it to its superclass.
	 */
	protected static DatabaseInfo getInstance() {
		if (instance == null) {
			instance = new WeatherDbInfo();
		}
		return instance;
	}
	@Override
	public String getDatabaseName() {
		return "weather_city.db";
	}

	@Override
	public int getDatabaseVersion() {
		return 1;
	}

	@Override
	public List<Class<? extends Dao>> getDaoClasses() {
		// Builds a new one-element list on every call.
		List<Class<? extends Dao>> daos = new ArrayList<Class<? extends Dao>>();
		daos.add(WeatherCityDAO.class);
		return daos;
	}

}
