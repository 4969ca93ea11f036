/*
 * Stand-in for the account server (api/signup, login, putdata, getdata) and the third-party link server
 * (api/account_verify, account_link, account_unlink) that the app posts to: it keeps the accounts
 * (e-mail, password, one token each), key/value data per account and the links of (source, openid) to an
 * account, answering in the formats the app reads.
 *
 * Start: ReplacementServer.start() binds one free loopback port (once per class loader; later calls return
 * the running server) and sets the system property "handband.server" (HttpServerConfig.SERVER_PROPERTY)
 * to http://127.0.0.1:PORT, which points every server address of the app here. The optional system
 * property "handband.server.store" names a file that keeps the data across runs.
 *
 * More endpoints: ReplacementServer.start().handle("/path", handler) with a com.sun.net.httpserver
 * HttpHandler; form(exchange) reads a form-urlencoded body, reply(exchange, text) answers, and
 * emailOf(token) gives the account of a token.
 */
package com.welvanex.handband.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ReplacementServer {

	private static ReplacementServer running;

	private final HttpServer server;
	private final String url;
	/** password.EMAIL, token.EMAIL, email.TOKEN, data.EMAIL.KEY, link.SOURCE.OPENID = EMAIL */
	private final Properties store = new Properties();
	private final File storeFile;

	public static synchronized ReplacementServer start() {
		try {
			if (running == null)
				running = new ReplacementServer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("handband.server", running.url);
		return running;
	}

	private ReplacementServer() throws IOException {
		String file = System.getProperty("handband.server.store");
		storeFile = file == null ? null : new File(file);
		if (storeFile != null && storeFile.exists()) {
			try (InputStream in = new FileInputStream(storeFile)) {
				store.load(in);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "replacement-server");
			t.setDaemon(true);
			return t;
		}));
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		handle("/api/signup", ex -> reply(ex, signup(form(ex))));
		handle("/api/login", ex -> reply(ex, login(form(ex))));
		handle("/api/putdata", ex -> reply(ex, putdata(form(ex))));
		handle("/api/getdata", ex -> reply(ex, getdata(form(ex))));
		handle("/api/account_verify", ex -> reply(ex, verify(form(ex))));
		handle("/api/account_link", ex -> reply(ex, link(form(ex))));
		handle("/api/account_unlink", ex -> reply(ex, unlink(form(ex))));
		server.start();
	}

	public String url() {
		return url;
	}

	public void handle(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	public String emailOf(String token) {
		return token == null ? null : store.getProperty("email." + token);
	}

	private synchronized String signup(Map<String, String> f) {
		String email = f.get("user[email]"), password = f.get("user[password]");
		if (email == null || email.isEmpty() || password == null || password.isEmpty())
			return json("success", "false", "error", "missing");
		if (store.getProperty("password." + email) != null)
			return json("success", "false", "error", "exist");
		String token = UUID.randomUUID().toString().replace("-", "");
		set("password." + email, password, "token." + email, token, "email." + token, email);
		return json("success", "true", "token", token);
	}

	private synchronized String login(Map<String, String> f) {
		String email = f.get("user[email]");
		String password = email == null ? null : store.getProperty("password." + email);
		if (password == null)
			return json("success", "false", "error", "noaccount");
		if (!password.equals(f.get("user[password]")))
			return json("success", "false", "error", "wrongpassword");
		return json("success", "true", "token", store.getProperty("token." + email));
	}

	private synchronized String putdata(Map<String, String> f) {
		String email = emailOf(f.get("token"));
		if (email == null || f.get("key") == null || f.get("value") == null)
			return json("success", "false");
		set("data." + email + "." + f.get("key"), f.get("value"));
		return json("success", "true");
	}

	private synchronized String getdata(Map<String, String> f) {
		String email = emailOf(f.get("token"));
		String value = email == null ? null : store.getProperty("data." + email + "." + f.get("key"));
		if (value == null)
			return json("success", "false");
		return "{\"success\":\"true\",\"data\":[" + json("key", f.get("key"), "value", value) + "]}";
	}

	private synchronized String verify(Map<String, String> f) {
		String email = store.getProperty("link." + f.get("source") + "." + f.get("openid"));
		if (email == null)
			return json("status", "404", "success", "false");
		return json("status", "200", "success", "true", "email", email, "token", store.getProperty("token." + email));
	}

	private synchronized String link(Map<String, String> f) {
		String email = emailOf(f.get("token"));
		String key = "link." + f.get("source") + "." + f.get("openid");
		if (email == null || f.get("source") == null || f.get("openid") == null)
			return json("status", "401", "success", "false");
		if (store.getProperty(key) != null && !store.getProperty(key).equals(email))
			return json("status", "409", "success", "false");
		set(key, email);
		return json("status", "200", "success", "true");
	}

	private synchronized String unlink(Map<String, String> f) {
		String email = emailOf(f.get("token"));
		if (email == null)
			return json("status", "401", "success", "false");
		String prefix = "link." + f.get("source") + ".";
		store.entrySet().removeIf(e -> ((String) e.getKey()).startsWith(prefix) && email.equals(e.getValue()));
		set();
		return json("status", "200", "success", "true");
	}

	private void set(String... kv) {
		for (int i = 0; i < kv.length; i += 2)
			store.setProperty(kv[i], kv[i + 1]);
		if (storeFile == null)
			return;
		try (OutputStream out = new FileOutputStream(storeFile)) {
			store.store(out, "replacement server");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The fields of a form-urlencoded request body. */
	public static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	public static void reply(HttpExchange ex, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A flat JSON object of string values. */
	public static String json(String... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":\"")
					.append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return sb.append('}').toString();
	}
}
