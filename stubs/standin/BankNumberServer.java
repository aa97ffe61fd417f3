// A plain stand-in for the server of the bank number list, https://cdn.example/bank_number_lib.json.
// It listens on 127.0.0.1 only and is reached through the JVM's proxy settings, which start() sets
// (https.proxyHost/https.proxyPort): it answers the client's CONNECT, then speaks TLS with a
// certificate for cdn.example that keytool makes at run time; start() also makes the JVM trust it
// (javax.net.ssl.trustStore), so it must run before the first TLS use. The list is built from its
// own small table of banks and their SMS sender numbers.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class BankNumberServer {
	private static final String HOST = "cdn.example";
	private static final String PATH = "/bank_number_lib.json";
	private static final char[] PASSWORD = "standin".toCharArray();
	/** Bank id (as BankRegistry numbers them), name, sender numbers. */
	private static final Object[][] BANKS = {
			{ 1008, "招商银行", new String[] { "95555", "1065795555" } },
			{ 1000, "工商银行", new String[] { "95588" } },
			{ 1002, "建设银行", new String[] { "95533" } },
	};
	/** One certificate per JVM: the JVM reads its trust store only once. */
	private static SSLContext sslContext;

	private final ServerSocket serverSocket;

	private BankNumberServer() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	public static synchronized BankNumberServer start() throws Exception {
		if (sslContext == null) {
			sslContext = makeSslContext();
		}
		final BankNumberServer server = new BankNumberServer();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.serverSocket.getLocalPort()));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				server.serve();
			}
		}, "BankNumberServer");
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	public void stop() throws IOException {
		serverSocket.close();
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	private static SSLContext makeSslContext() throws Exception {
		File dir = Files.createTempDirectory("standin-tls").toFile();
		File keyStoreFile = new File(dir, "server.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
				"-keystore", keyStoreFile.getPath(), "-storepass", new String(PASSWORD),
				"-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
		String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed: " + output);
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyStoreFile);
		try {
			keyStore.load(in, PASSWORD);
		} finally {
			in.close();
		}

		KeyStore trustStore = KeyStore.getInstance("PKCS12");
		trustStore.load(null, PASSWORD);
		trustStore.setCertificateEntry(HOST, keyStore.getCertificate(HOST));
		File trustStoreFile = new File(dir, "trust.p12");
		OutputStream out = new FileOutputStream(trustStoreFile);
		try {
			trustStore.store(out, PASSWORD);
		} finally {
			out.close();
		}
		System.setProperty("javax.net.ssl.trustStore", trustStoreFile.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		return context;
	}

	private void serve() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread(new Runnable() {
					@Override
					public void run() {
						handle(socket);
					}
				}, "BankNumberServer-connection").start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void handle(Socket socket) {
		try {
			String[] request = readHead(socket.getInputStream()).split(" ");
			OutputStream out = socket.getOutputStream();
			if (!"CONNECT".equals(request[0]) || !request[1].startsWith(HOST + ":")) {
				out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				socket.close();
				return;
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();

			SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, HOST, socket.getPort(), true);
			tls.setUseClientMode(false);
			// Only the request line is read and one response is sent with Connection: close, so a
			// request body or a second request on the same TLS connection is never handled, unlike
			// the HTTP/1.1 default of keeping a connection open for further requests.
			String[] get = readHead(tls.getInputStream()).split(" ");
			byte[] body;
			String status;
			// Any other method or path gets 404 with an empty body, and the list is rebuilt from
			// the fixed BANKS table on every request, so it never changes while the JVM runs.
			if ("GET".equals(get[0]) && PATH.equals(get[1])) {
				status = "200 OK";
				body = numberList().toString().getBytes(StandardCharsets.UTF_8);
			} else {
				status = "404 Not Found";
				body = new byte[0];
			}
			OutputStream tlsOut = tls.getOutputStream();
			tlsOut.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
					+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			tlsOut.write(body);
			tlsOut.flush();
			tls.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** {"banks":[{"bank_id":1008,"name":"招商银行","numbers":["95555", ...]}, ...]} */
	private static JSONObject numberList() throws Exception {
		JSONArray banks = new JSONArray();
		for (Object[] row : BANKS) {
			JSONObject bank = new JSONObject();
			bank.put("bank_id", row[0]);
			bank.put("name", row[1]);
			JSONArray numbers = new JSONArray();
			for (String number : (String[]) row[2]) {
				numbers.put(number);
			}
			bank.put("numbers", numbers);
			banks.put(bank);
		}
		return new JSONObject().put("banks", banks);
	}

	/** Reads a request head byte by byte, so nothing after it is consumed; returns its first line. */
	private static String readHead(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		int c;
		while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
			head.append((char) c);
		}
		return head.toString().split("\r\n")[0];
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
