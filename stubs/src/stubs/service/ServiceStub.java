/*
 * Stand-in for the coach web service (ASMX style) that the app's net/ tasks call. It is not the
 * real service: it listens on 127.0.0.1:80 (stubs/hosts points the service hosts here), routes on
 * the method name after ".asmx/", reads form-encoded UTF-8 bodies, keeps its data in memory,
 * loaded from stubs/seed.json, and computes each reply from the request and that data. Files
 * (pictures, pages) are served by GET from uploads or from stubs/files/.
 */
package stubs.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceStub {
	/** One service method: computes the reply's value from the request. */
	public interface Method {
		String call(Request request);
	}

	/** A request: its form fields (query and form body) and its raw body. */
	public static class Request {
		public final Map<String, String> form;
		public final byte[] body;

		Request(Map<String, String> form, byte[] body) {
			this.form = form;
			this.body = body;
		}

		public String get(String key) {
			String value = form.get(key);
			return value == null ? "" : value;
		}
	}

	public static final File DIR = new File("stubs");
	private static final Gson GSON = new Gson();
	private static ServiceStub running;

	/** The tables of seed.json: each a list of rows whose values are strings. */
	public final Map<String, List<Map<String, String>>> data;
	/** SMS codes sent, by mobile (the stand-in prints them instead of sending). */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** Files uploaded or made by methods, served by GET at their path. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** Method names called, in order. */
	public final List<String> calls = new ArrayList<String>();
	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final Map<String, String> wrappers = new HashMap<String, String>();
	private HttpServer server;

	/** Starts a fresh stand-in on 127.0.0.1:80 with the seed data, stopping the one running. */
	public static synchronized ServiceStub start() throws IOException {
		if (running != null) {
			running.stop();
		}
		running = new ServiceStub();
		running.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		running.server.createContext("/", running::handle);
		running.server.start();
		return running;
	}

	public static synchronized ServiceStub running() {
		return running;
	}

	ServiceStub() throws IOException {
		String seed = new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8);
		data = GSON.fromJson(seed, new TypeToken<Map<String, List<LinkedHashMap<String, String>>>>() {
		}.getType());
		AccountMethods.register(this);
		ProfileMethods.register(this);
		MessageMethods.register(this);
		StudentMethods.register(this);
		ChatMethods.register(this);
		PlanMethods.register(this);
		PlanDayMethods.register(this);
		NewsMethods.register(this);
	}

	public synchronized void stop() {
		server.stop(0);
		if (running == this) {
			running = null;
		}
	}

	/** Adds a method whose reply is wrapped in string. */
	public void string(String name, Method method) {
		methods.put(name, method);
		wrappers.put(name, "string");
	}

	/** Adds a method whose reply is wrapped in int. */
	public void integer(String name, Method method) {
		methods.put(name, method);
		wrappers.put(name, "int");
	}

	/** The rows of a table (made empty when the seed has none). */
	public List<Map<String, String>> rows(String table) {
		List<Map<String, String>> rows = data.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			data.put(table, rows);
		}
		return rows;
	}

	/** The rows of a table whose key has the value. */
	public List<Map<String, String>> where(String table, String key, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table)) {
			if (value.equals(row.get(key))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row of a table whose key has the value, or null. */
	public Map<String, String> find(String table, String key, String value) {
		List<Map<String, String>> found = where(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** One more than the largest number under key in the table, as text. */
	public String nextId(String table, String key) {
		int max = 0;
		for (Map<String, String> row : rows(table)) {
			max = Math.max(max, Integer.parseInt(row.get(key)));
		}
		return String.valueOf(max + 1);
	}

	public static String json(Object value) {
		return GSON.toJson(value);
	}

	private synchronized byte[] reply(String name, Request request) {
		calls.add(name);
		String value = methods.get(name).call(request);
		String wrapper = wrappers.get(name);
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><" + wrapper + " xmlns=\"http://tempuri.org/\">" + value
				+ "</" + wrapper + ">").getBytes(StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = read(exchange.getRequestBody());
			int at = path.indexOf(".asmx/");
			byte[] reply = null;
			String type = "text/xml; charset=utf-8";
			if (at >= 0) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				if (methods.containsKey(name)) {
					Map<String, String> form = new HashMap<String, String>();
					parse(exchange.getRequestURI().getRawQuery(), form);
					String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
					if (contentType == null || contentType.contains("form")) {
						parse(new String(body, StandardCharsets.UTF_8), form);
					}
					reply = reply(name, new Request(form, body));
				}
			} else {
				reply = files.get(path);
				File file = new File(new File(DIR, "files"), path);
				if (reply == null && file.isFile()) {
					reply = Files.readAllBytes(file.toPath());
				}
				type = reply != null && reply.length > 0 && reply[0] == '<' ? "text/html; charset=utf-8" : "application/octet-stream";
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static void parse(String text, Map<String, String> form) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
