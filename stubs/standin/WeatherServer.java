// A plain stand-in for the weather service that WeatherManager asks: a small HTTP server on
// 127.0.0.1 answering /data/cityinfo/<areaId>.html (weather, temp1, temp2) and /data/sk/<areaId>.html
// (temp, WD, WS, time) with "weatherinfo" JSON built from its own table of cities; an unknown id
// gets 404. WeatherManager's URLs stay as they are: point the JVM's http.proxyHost/http.proxyPort
// at this server and the requests arrive here in proxy form (absolute URIs), which it accepts.
// Run alone with: java standin.WeatherServer [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {

	private static final Pattern PATH = Pattern.compile("/data/(cityinfo|sk)/(\\d+)\\.html");

	/** area id → city, weather, high, low, now, wind direction, wind force */
	private static final Map<String, String[]> CITIES = new HashMap<String, String[]>();

	static {
		city("101010100", "北京", "晴", 12, 1, 8, "北风", "3级");
		city("101020100", "上海", "多云", 18, 11, 15, "东南风", "2级");
		city("101280101", "广州", "阵雨", 27, 21, 24, "南风", "2级");
		city("101280601", "深圳", "阴", 26, 22, 25, "东风", "3级");
		city("101270101", "成都", "小雨", 16, 11, 13, "北风", "1级");
		city("101190101", "南京", "晴", 17, 8, 14, "东北风", "2级");
		city("101210101", "杭州", "多云", 19, 10, 16, "东风", "2级");
		city("101030100", "天津", "霾", 10, 0, 6, "西南风", "2级");
		city("101040100", "重庆", "阴", 15, 10, 12, "东北风", "1级");
		city("101200101", "武汉", "小雨", 14, 7, 10, "北风", "3级");
		city("101110101", "西安", "晴", 11, -1, 7, "西北风", "2级");
		city("101190401", "苏州", "多云", 18, 9, 15, "东风", "2级");
	}

	private static void city(String id, String name, String weather, int high, int low, int now, String wd, String ws) {
		CITIES.put(id, new String[] { name, weather, high + "℃", low + "℃", String.valueOf(now), wd, ws });
	}

	private final HttpServer server;

	private WeatherServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	/** Starts on 127.0.0.1 at a free port. */
	public static WeatherServer start() throws IOException {
		return new WeatherServer(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		// getPath() drops the scheme and host of a proxy-form request
		Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
		String[] city = m.matches() && "GET".equals(exchange.getRequestMethod()) ? CITIES.get(m.group(2)) : null;
		if (city == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		StringBuilder json = new StringBuilder("{\"weatherinfo\":{\"city\":\"").append(city[0])
				.append("\",\"cityid\":\"").append(m.group(2)).append('"');
		if (m.group(1).equals("cityinfo")) {
			json.append(",\"weather\":\"").append(city[1]).append("\",\"temp1\":\"").append(city[2])
					.append("\",\"temp2\":\"").append(city[3]).append('"');
		} else {
			json.append(",\"temp\":\"").append(city[4]).append("\",\"WD\":\"").append(city[5])
					.append("\",\"WS\":\"").append(city[6]).append("\",\"time\":\"")
					.append(new SimpleDateFormat("HH:mm").format(new Date())).append('"');
		}
		byte[] body = json.append("}}").toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("weather stand-in on 127.0.0.1:" + server.getPort());
	}
}
