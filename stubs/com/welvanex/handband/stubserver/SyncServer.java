/*
 * Stand-in for the sync server (service/save, save_info_fields, getdata, getinfo, getupdates), the update
 * server (LifeBalanz.apk.json, LifeBalanz.fw.json and the files they name), the feedback page and the QQ
 * Health link service that the app talks to. None of them can be had, so this adds their endpoints to the
 * ReplacementServer, keyed by the account of the token:
 * - save unpacks the uploaded zip: its .json file's "userinfo" becomes the profile, its "data" records are
 *   kept per date (a later record for a date replaces the earlier one), its .png file is the icon;
 *   save_info_fields sets currentDay, goal, historyMaxDay and isEngage in the profile;
 * - getinfo answers the profile with "pic" = the icon's address with "?" and its version, getdata the
 *   records by date, getupdates the newest record's lastUpdate (seconds); "false" while nothing is held;
 * - the update descriptors: {"binaries":[{title, filename, extension, size, kit, Version, Number, link,
 *   Md5, Data}]}, link pointing at /files/NAME here; publish() replaces one;
 * - app/feedback/TOKEN/LANG: a form whose text is kept per account; health/is_join and health/join.
 * What it holds is kept in files under the directory named by the system property
 * "handband.server.store" + ".sync" (a temporary directory without it), one directory per account.
 *
 * Start: SyncServer.start() starts the ReplacementServer (which sets "handband.server") and adds these.
 */
package com.welvanex.handband.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncServer {

	public static final String APP_JSON = "LifeBalanz.apk.json", FW_JSON = "LifeBalanz.fw.json";
	private static SyncServer running;

	private final ReplacementServer server;
	private final File root;
	private final Map<String, String> descriptors = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	public static synchronized SyncServer start() {
		if (running == null)
			running = new SyncServer(ReplacementServer.start());
		ReplacementServer.start();
		return running;
	}

	private SyncServer(ReplacementServer server) {
		this.server = server;
		String store = System.getProperty("handband.server.store");
		try {
			root = store == null ? Files.createTempDirectory("sync").toFile() : new File(store + ".sync");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.handle("/service/save", ex -> ReplacementServer.reply(ex, save(multipart(ex))));
		server.handle("/service/save_info_fields", ex -> ReplacementServer.reply(ex, saveInfoFields(multipart(ex))));
		server.handle("/service/getinfo", ex -> ReplacementServer.reply(ex, getinfo(text(multipart(ex), "token"))));
		server.handle("/service/getdata", ex -> ReplacementServer.reply(ex, getdata(text(multipart(ex), "token"))));
		server.handle("/service/getupdates", ex -> ReplacementServer.reply(ex, getupdates(text(multipart(ex), "token"))));
		server.handle("/service/icon/", ex -> send(ex, "image/png", read(new File(root,
				ex.getRequestURI().getPath().substring("/service/icon/".length()) + "/icon.png"))));
		server.handle("/app/feedback/", this::feedback);
		server.handle("/health/is_join", ex -> ReplacementServer.reply(ex, isJoin(ReplacementServer.form(ex))));
		server.handle("/health/join", ex -> ReplacementServer.reply(ex, join(ReplacementServer.form(ex))));
		server.handle("/" + APP_JSON, ex -> ReplacementServer.reply(ex, descriptors.get(APP_JSON)));
		server.handle("/" + FW_JSON, ex -> ReplacementServer.reply(ex, descriptors.get(FW_JSON)));
		server.handle("/files/", ex -> send(ex, "application/octet-stream",
				files.get(ex.getRequestURI().getPath().substring("/files/".length()))));
		publish(APP_JSON, "ApkUpdateAndroid.apk", "1.1", 2, "placeholder app package 1.1".getBytes(StandardCharsets.US_ASCII));
		publish(FW_JSON, "LifeBalanz_FW.bin", "1.33", 133, "placeholder band firmware 1.33".getBytes(StandardCharsets.US_ASCII));
	}

	/** Serves file under name and describes it in descriptor (APP_JSON or FW_JSON) as version/number. */
	public void publish(String descriptor, String name, String version, int number, byte[] file) {
		files.put(name, file);
		int dot = name.lastIndexOf('.');
		descriptors.put(descriptor, "{\"binaries\":[" + ReplacementServer.json("title", name.substring(0, dot),
				"filename", name, "extension", name.substring(dot + 1), "kit", "", "Version", version, "link",
				server.url() + "/files/" + name, "Md5", md5(file), "Data", "")
				.replace("}", ",\"size\":" + file.length + ",\"Number\":" + number + "}") + "]}");
	}

	public static String md5(byte[] b) {
		try {
			return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The directory of the token's account, null for an unknown token. */
	private File account(String token) {
		String email = server.emailOf(token);
		if (email == null)
			return null;
		File dir = new File(root, md5(email.getBytes(StandardCharsets.UTF_8)));
		dir.mkdirs();
		return dir;
	}

	private synchronized String save(Map<String, byte[]> parts) throws IOException {
		File dir = account(text(parts, "token"));
		if (dir == null || parts.get("filedata") == null)
			return ReplacementServer.json("success", "false");
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(parts.get("filedata")))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				String name = e.getName().toLowerCase();
				byte[] b = zip.readAllBytes();
				if (name.endsWith(".png")) {
					write(new File(dir, "icon.png"), b);
					write(new File(dir, "icon.version"), String.valueOf(System.currentTimeMillis()).getBytes());
				} else if (name.endsWith(".json")) {
					JSONObject upload = new JSONObject(new String(b, StandardCharsets.UTF_8));
					if (upload.has("userinfo")) {
						JSONObject profile = object(dir, "profile.json"), info = upload.getJSONObject("userinfo");
						for (Iterator<String> k = info.keys(); k.hasNext();) {
							String key = k.next();
							profile.put(key, info.get(key));
						}
						write(new File(dir, "profile.json"), profile.toString().getBytes(StandardCharsets.UTF_8));
					}
					JSONArray data = upload.optJSONArray("data");
					JSONObject days = object(dir, "days.json");
					for (int i = 0; data != null && i < data.length(); i++)
						days.put(data.getJSONObject(i).getString("date"), data.getJSONObject(i));
					write(new File(dir, "days.json"), days.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (JSONException e) {
			return ReplacementServer.json("success", "false", "error", "bad json");
		}
		return ReplacementServer.json("success", "true");
	}

	private synchronized String saveInfoFields(Map<String, byte[]> parts) throws IOException {
		File dir = account(text(parts, "token"));
		if (dir == null)
			return ReplacementServer.json("success", "false");
		JSONObject profile = object(dir, "profile.json");
		try {
			for (String k : new String[] { "currentDay", "goal", "historyMaxDay", "isEngage" })
				if (parts.containsKey(k))
					profile.put(k, text(parts, k));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		write(new File(dir, "profile.json"), profile.toString().getBytes(StandardCharsets.UTF_8));
		return ReplacementServer.json("success", "true");
	}

	private synchronized String getinfo(String token) throws IOException {
		File dir = account(token);
		JSONObject profile = dir == null ? new JSONObject() : object(dir, "profile.json");
		if (!profile.has("username"))
			return ReplacementServer.json("success", "false");
		byte[] version = read(new File(dir, "icon.version"));
		try {
			profile.put("pic", server.url() + "/service/icon/" + dir.getName() + "?"
					+ (version == null ? "0" : new String(version)));
			return new JSONObject().put("success", "true").put("userinfo", profile).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The records by date; unit ("all" from the app) is not needed for that. */
	private synchronized String getdata(String token) throws IOException {
		JSONArray data = new JSONArray();
		File dir = account(token);
		if (dir != null)
			for (JSONObject day : sorted(object(dir, "days.json")).values())
				data.put(day);
		if (data.length() == 0)
			return ReplacementServer.json("success", "false");
		try {
			return new JSONObject().put("success", "true").put("data", data).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized String getupdates(String token) throws IOException {
		long last = -1;
		File dir = account(token);
		if (dir != null)
			for (JSONObject day : sorted(object(dir, "days.json")).values())
				last = Math.max(last, Long.parseLong(day.optString("lastUpdate", "0")));
		return last < 0 ? ReplacementServer.json("success", "false")
				: ReplacementServer.json("success", "true", "lastupdate", String.valueOf(last));
	}

	private synchronized String isJoin(Map<String, String> f) throws IOException {
		File dir = account(f.get("token"));
		if (dir == null)
			return ReplacementServer.json("success", "false", "is_join", "false");
		return ReplacementServer.json("success", "true", "is_join", String.valueOf(new File(dir, "qqhealth").exists()));
	}

	private synchronized String join(Map<String, String> f) throws IOException {
		File dir = account(f.get("token"));
		String qqToken = f.get("qq_token");
		if (dir == null || qqToken == null || qqToken.isEmpty())
			return ReplacementServer.json("success", "false");
		if ("1".equals(f.get("join")))
			write(new File(dir, "qqhealth"), qqToken.getBytes(StandardCharsets.UTF_8));
		else
			new File(dir, "qqhealth").delete();
		return ReplacementServer.json("success", "true");
	}

	/** GET: the feedback form of /app/feedback/TOKEN/LANG; POST (field "text"): keeps the text and thanks. */
	private void feedback(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().split("/");
		File dir = path.length > 3 ? account(path[3]) : null;
		String page;
		if (dir == null)
			page = "<p>Unknown user.</p>";
		else if ("POST".equals(ex.getRequestMethod())) {
			String text = ReplacementServer.form(ex).get("text");
			synchronized (this) {
				byte[] old = read(new File(dir, "feedback.txt"));
				write(new File(dir, "feedback.txt"), ((old == null ? "" : new String(old, StandardCharsets.UTF_8))
						+ text + "\n").getBytes(StandardCharsets.UTF_8));
			}
			page = "<p>Thank you for your feedback.</p>";
		} else
			page = "<form method=\"post\"><textarea name=\"text\" rows=\"8\" cols=\"30\"></textarea><br>"
					+ "<input type=\"submit\" value=\"Send\"></form>";
		send(ex, "text/html; charset=utf-8", ("<html><body><h3>Feedback</h3>" + page + "</body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static TreeMap<String, JSONObject> sorted(JSONObject days) {
		TreeMap<String, JSONObject> m = new TreeMap<String, JSONObject>();
		for (Iterator<String> k = days.keys(); k.hasNext();) {
			String date = k.next();
			m.put(date, days.optJSONObject(date));
		}
		return m;
	}

	private static JSONObject object(File dir, String name) throws IOException {
		byte[] b = read(new File(dir, name));
		try {
			return b == null ? new JSONObject() : new JSONObject(new String(b, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static byte[] read(File f) throws IOException {
		return f.exists() ? Files.readAllBytes(f.toPath()) : null;
	}

	private static void write(File f, byte[] b) throws IOException {
		Files.write(f.toPath(), b);
	}

	private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
		if (b == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static String text(Map<String, byte[]> parts, String name) {
		byte[] b = parts.get(name);
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (type == null || !type.contains("boundary="))
			return parts;
		byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0])
				.getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
		for (int at = indexOf(body, boundary, 0); at >= 0;) {
			int start = at + boundary.length + 2, head = indexOf(body, "\r\n\r\n".getBytes(), start);
			int next = head < 0 ? -1 : indexOf(body, boundary, head + 4);
			if (next < 0)
				break;
			Matcher m = name.matcher(new String(body, start, head - start, StandardCharsets.ISO_8859_1));
			if (m.find())
				parts.put(m.group(1), Arrays.copyOfRange(body, head + 4, next - 2));
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer: for (int i = from; i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (b[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
