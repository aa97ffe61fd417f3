/*
 * Tests WeatherManager's city lookups on its city database and a fetch of current weather from the
 * WeatherServer helper, reached through the http proxy properties. setUp clears both singletons
 * before each test. tearDown stops the server and clears the proxy only when a test started one.
 */
package com.pelvavan.tools.framework.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelvavan.tools.framework.Preferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {

	private Context context;
	private WeatherManager manager;
	/**
	 * Set only by tests that use the network, which is why tearDown checks it for null.
	 */
	private WeatherServer server;

	@Before
	public void setUp() throws Exception {
		// both singletons would otherwise keep the context of an earlier test
		for (Class<?> type : new Class<?>[] { WeatherManager.class, Preferences.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		context = RuntimeEnvironment.getApplication();
		manager = WeatherManager.getInstance(context);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/**
	 * Maps cities to their Chinese names in order, so that a whole list can be compared as one
	 * string.
	 */
	private static List<String> names(List<City> cities) {
		List<String> names = new ArrayList<String>();
		for (City city : cities) {
			names.add(city.getNameCn());
		}
		return names;
	}

	@Test
	public void citiesFromBundledDatabase() throws Exception {
		List<City> all = manager.getAllCities();
		assertEquals(12, all.size());
		assertEquals("beijing", all.get(0).getNameEn());
		// Lower-case Latin search terms find Chinese-named cities, here by province and by a short
		// abbreviation.
		assertEquals("[南京, 苏州]", names(manager.searchCities("jiangsu")).toString());
		assertEquals("[成都]", names(manager.searchCities("cd")).toString());
		List<City> hot = new WeatherCityDAO(context).getHotCities();
		assertEquals("[北京, 上海, 广州, 深圳, 成都, 南京]", names(hot).toString());
		assertEquals("101280601", hot.get(3).getAreaId());
		// Hot cities carry their area id and province as well as their names.
		assertEquals("广东", hot.get(3).getProvCn());
		try {
			// An unknown city throws CityNotFoundException and leaves the current city unset.
			manager.setCurrentCity("火星");
			fail();
		} catch (CityNotFoundException expected) {
		}
		assertNull(manager.getCurrentCity());
	}

	@Test
	public void currentCityWeatherFromService() throws Exception {
		// The proxy properties send the manager's http requests to the local server.
		server = WeatherServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		assertNull(manager.getCurrentWeather());
		manager.setCurrentCity("上海");
		CurrentWeather weather = null;
		// Polls up to 100 times at 50 ms, about five seconds in all, and idles the main looper
		// each round so work queued there is applied.
		for (int i = 0; i < 100 && weather == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			weather = manager.getCurrentWeather();
		}
		assertNotNull(weather);
		// The result carries the city's area id together with the weather type, the temperature
		// and the wind values.
		assertEquals("101020100", weather.getCity().getAreaId());
		assertEquals("多云", weather.getWeatherType());
		assertEquals("15", weather.getTemp());
		assertEquals("东南风", weather.getWd());
		assertEquals("2级", weather.getWs());
	}
}
