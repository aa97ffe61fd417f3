/*
 * Checks that WeatherManager stores realtime weather only from a complete answer, and keeps
 * earlier values when a later fetch partly fails. A local HttpServer, reached through the http
 * proxy system properties, answers each request by its second path segment. Its answers come from
 * a map the test edits between fetches. A paused executor holds the background tasks until runAll
 * is called.
 */
package com.pelvavan.tools.framework.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.pelvavan.tools.framework.Preferences;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WeatherFailureTest {

	@Test
	public void failedFetchStoresNothingAndKeepsEarlierValues() throws Exception {
		// Both singletons are cleared so that this test gets a manager and preferences built on
		// its own application context.
		for (Class<?> type : new Class<?>[] { WeatherManager.class, Preferences.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// "cityinfo" or "sk": status and body
		Map<String, String> answers = new HashMap<String, String>();
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The stored answer is split at its first space into a status code and a body.
			String[] answer = answers.get(exchange.getRequestURI().getPath().split("/")[2]).split(" ", 2);
			// A response length of 0 makes the server send a chunked body of any length.
			exchange.sendResponseHeaders(Integer.parseInt(answer[0]), 0);
			exchange.getResponseBody().write(answer[1].getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
		// Plain http requests go through the proxy, so each request reaches this server whatever
		// host it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTask work queues on this executor and runs only when runAll is called.
		ShadowPausedAsyncTask.overrideExecutor(background);
		try {
			Context context = RuntimeEnvironment.getApplication();
			WeatherManager manager = WeatherManager.getInstance(context);
			answers.put("cityinfo", "200 {'weatherinfo':{'weather':'晴','temp1':'20℃','temp2':'10℃'}}");
			// no WS: the other realtime values are not stored either
			answers.put("sk", "200 {'weatherinfo':{'temp':'15','WD':'北风','time':'10:00'}}");
			manager.setCurrentCity("上海");
			background.runAll();
			// The incomplete answer stores nothing: neither the weather nor the temperature
			// preference under the city's area id.
			assertNull(manager.getCurrentWeather());
			assertNull(Preferences.getInstance(context).getString("101020100_temp", null));

			// This time the forecast fails and the realtime answer is complete.
			answers.put("cityinfo", "500 error");
			answers.put("sk", "200 {'weatherinfo':{'temp':'16','WD':'北风','WS':'3级','time':'11:00'}}");
			manager.refreshCurrentWeather();
			background.runAll();
			CurrentWeather weather = manager.getCurrentWeather();
			// The weather type still comes from the first forecast, which the failed one did not
			// erase. The temperature is the new realtime value.
			assertEquals("晴", weather.getWeatherType());
			assertEquals("16", weather.getTemp());
		} finally {
			// Stops the server and clears the proxy even when an assertion fails.
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
