/*
 * Reads city rows from the "geo" table of the weather database into City objects. It looks rows up
 * by exact Chinese name, lists all rows, or finds rows by a substring match on several name
 * columns. All list results are sorted by English name.
 */
package com.pelvavan.tools.framework.weather;

import android.content.Context;
import android.database.Cursor;

import com.brivino.ui.basic.R;
import com.pelvavan.tools.framework.db.dao.TableDao;

import java.util.ArrayList;
import java.util.List;

public class WeatherCityDAO extends TableDao {

	public WeatherCityDAO(Context context) {
		super(R.raw.weather_city, "geo", WeatherDbInfo.getInstance(), context);
	}

	protected City cursorToCity(Cursor cursor, int index) {
		City city = new City();
		// Columns are fetched by name, so the order of columns in the table does not matter.
		city.setAreaId(cursor.getString(cursor.getColumnIndex("area_id")));
		city.setNameCn(cursor.getString(cursor.getColumnIndex("name_cn")));
		city.setNameEn(cursor.getString(cursor.getColumnIndex("name_en")));
		city.setProvCn(cursor.getString(cursor.getColumnIndex("prov_cn")));
		city.setProvEn(cursor.getString(cursor.getColumnIndex("prov_en")));
		return city;
	}

	@Override
	protected Object cursorToObject(Cursor cursor, int index) {
		return cursorToCity(cursor, index);
	}

	public City findByName(String cityNameCn) {
		return (City) queryOne(db, "name_cn=?",
				new String[] { cityNameCn });
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<City> findAll() {
		return super.queryAll("name_en ASC", db);
	}

	@SuppressWarnings("unchecked")
	public List<City> search(String value) {
		// Wraps the input for a substring match, e.g. "jing" becomes "%jing%". Any % or _ that the
		// caller passes also acts as a LIKE wildcard.
		String param = "%" + value + "%";
		String sortOrder = "name_en ASC";
		String selection = "name_en like ? OR name_cn like ? OR cityjp like ? OR prov_cn like ? OR prov_en like ?";
		// The same pattern is bound to all five placeholders, so a row matches if any one of the
		// columns contains the text.
		return query(db, selection,
				new String[] { param, param, param, param, param }, sortOrder);
	}

	/**
	 * Looks up a fixed list of six Chinese city names, one query each, and returns them in that
	 * listed order.
	 */
	public List<City> getHotCities() {
		List<City> cities = new ArrayList<City>();
		String[] cityNames = { "北京", "上海", "广州", "深圳", "成都",
				"南京" };
		for (String cityName : cityNames) {
			cities.add(findByName(cityName));
		}
		return cities;
	}
}
