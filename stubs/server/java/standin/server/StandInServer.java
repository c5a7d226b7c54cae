// Stand-in for the water utility's server (which can't be had here): the HTTP core.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the water utility's server, which can't be had here: answers the app's form posts at
 * /ZZServer/NAME from the JSON files of a data folder (merged into one tree at start, objects merged
 * deeply) and the state that the requests build up in that tree. Files under the data folder's
 * files/ are served at /ZZServer/files/. The tree: "users" by phone number (password, userName,
 * bindings: the water accounts bound to the phone), "accounts" by account number (userName,
 * address, telephone: the phone on file), and what each area's endpoints add.
 */
public class StandInServer {
	/** One endpoint: computes its answer (a JSON tree) from the request and the server's state. */
	public interface Endpoint {
		JsonNode answer(Request request) throws Exception;
	}

	/** A request's form fields and its session (kept by cookie, as a servlet container does). */
	public static class Request {
		public final Map<String, String> form;
		public final ObjectNode session;

		Request(Map<String, String> form, ObjectNode session) {
			this.form = form;
			this.session = session;
		}

		public String get(String field) {
			String value = form.get(field);
			return value == null ? "" : value.trim();
		}
	}

	public static final ObjectMapper JSON = new ObjectMapper();
	private static final String COOKIE = "JSESSIONID";

	private final File dataDir;
	private final ObjectNode data = JSON.createObjectNode();
	private final Map<String, ObjectNode> sessions = new HashMap<String, ObjectNode>();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private HttpServer http;

	public StandInServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		File[] files = dataDir.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (file.getName().endsWith(".json")) {
				merge(data, (ObjectNode) JSON.readTree(file));
			}
		}
	}

	private static void merge(ObjectNode into, ObjectNode from) {
		for (Map.Entry<String, JsonNode> field : from.properties()) {
			JsonNode old = into.get(field.getKey());
			if (old instanceof ObjectNode && field.getValue() instanceof ObjectNode) {
				merge((ObjectNode) old, (ObjectNode) field.getValue());
			} else {
				into.set(field.getKey(), field.getValue());
			}
		}
	}

	/** The whole state: the data files' contents and what the requests changed. */
	public ObjectNode data() {
		return data;
	}

	public void register(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** Starts on the given port of this machine's loopback address (0: any free port) and returns it. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/ZZServer/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		return http.getAddress().getPort();
	}

	/** The address the app reaches the started server at, ending in /ZZServer/. */
	public String baseUrl() {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/ZZServer/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void log(String line) {
		System.out.println("[stand-in server] " + line);
	}

	/** A JSON answer with the given result code and message. */
	public static ObjectNode result(int result, String msg) {
		ObjectNode answer = JSON.createObjectNode();
		answer.put("result", result);
		answer.put("msg", msg);
		return answer;
	}

	private void handle(HttpExchange exchange) throws Exception {
		String name = exchange.getRequestURI().getPath().substring("/ZZServer/".length());
		if (name.startsWith("files/")) {
			File file = new File(dataDir, name);
			if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
				send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
			return;
		}
		Endpoint endpoint = endpoints.get(name);
		if (endpoint == null) {
			send(exchange, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
		form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		JsonNode answer;
		synchronized (this) {
			answer = endpoint.answer(new Request(form, session(exchange)));
		}
		log(name + " " + form.keySet() + " -> " + answer);
		send(exchange, 200, "application/json;charset=UTF-8", JSON.writeValueAsBytes(answer));
	}

	private ObjectNode session(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String cookie : cookies.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair[0].equals(COOKIE) && sessions.containsKey(pair[1])) {
					return sessions.get(pair[1]);
				}
			}
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		ObjectNode session = JSON.createObjectNode();
		sessions.put(id, session);
		exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
		return session;
	}

	private static Map<String, String> parse(String encoded) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The server with every endpoint of the app registered. */
	public static StandInServer create(File dataDir) throws IOException {
		StandInServer server = new StandInServer(dataDir);
		FeesEndpoints.register(server);
		HomeEndpoints.register(server);
		AccountEndpoints.register(server);
		BindingEndpoints.register(server);
		ReportEndpoints.register(server);
		PayEndpoints.register(server);
		return server;
	}

	/** Runs the stand-in on its own: java standin.server.StandInServer PORT DATA_DIR */
	public static void main(String[] args) throws IOException {
		StandInServer server = create(new File(args.length > 1 ? args[1] : "stubs/server/data"));
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		log("listening at " + server.baseUrl());
	}
}
