package com.brameria.Legaland.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Legaland backend (.../api): the app's one server, answering every endpoint the app calls, with
 * one in-memory state seeded from stubs/server/data.txt. It is its own small HTTP/1.1 front end on a ServerSocket
 * (keep-alive, Content-Length or chunked bodies, Expect: 100-continue). Every API reply is
 * HTTP 200 with {"Code","Message","Result"} in ASCII JSON; uploads are kept in memory and served under /files/,
 * seeded pictures are drawn on demand under /img/. /control/reset, /control/sms?phone= and /control/authorization
 * serve reset(), lastSmsCode() and lastAuthorization() to copies of this class in other class loaders.
 */
public class BackendServer {

	private static final String URL_PROPERTY = "legaland.backend.url";
	private static BackendServer shared;

	final State state;
	final Routes routes;
	final String origin;
	private final ServerSocket server;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend-stand-in");
		t.setDaemon(true);
		return t;
	});

	private BackendServer(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		origin = "http://127.0.0.1:" + server.getLocalPort();
		state = new State();
		state.load();
		routes = new Routes(state, origin);
		pool.execute(this::acceptLoop);
	}

	/**
	 * Starts the server once per JVM on a free loopback port; returns its base URL ending in /api. The URL is kept in
	 * the system property legaland.backend.url, so a copy of this class in another class loader (Robolectric's
	 * sandbox) finds the same server instead of starting a second one.
	 */
	public static String startShared() {
		synchronized (System.getProperties()) {
			String url = System.getProperty(URL_PROPERTY);
			if (url == null) {
				try {
					BackendServer s = new BackendServer(0);
					synchronized (BackendServer.class) {
						shared = s;
					}
					url = s.origin + "/api";
					System.setProperty(URL_PROPERTY, url);
				} catch (IOException e) {
					throw new IllegalStateException("backend stand-in did not start", e);
				}
			}
			return url;
		}
	}

	/**
	 * Reloads the initial state from the data file (uploads, SMS codes and the last Authorization are dropped); extra
	 * lines in the data file's form are read after it, so a record with the same kind and id replaces the file's.
	 */
	public static void reset(String... extra) {
		String url = startShared();
		BackendServer s = own();
		if (s != null) {
			s.state.load(extra);
		} else {
			control(url, "reset?lines=" + java.net.URLEncoder.encode(String.join("\n", extra), StandardCharsets.UTF_8));
		}
	}

	/** The code last sent to this phone by Phone/SendSms, as its owner would read it; null if none. */
	public static String lastSmsCode(String phone) {
		String url = startShared();
		BackendServer s = own();
		String code = s != null ? s.state.lastSmsCode(phone) : control(url, "sms?phone=" + phone);
		return code == null || code.isEmpty() ? null : code;
	}

	/** The Authorization header ("Basic:TOKEN") of the last API request that sent one; "null" if none. */
	public static String lastAuthorization() {
		String url = startShared();
		BackendServer s = own();
		return s != null ? String.valueOf(s.state.lastAuthorization) : control(url, "authorization");
	}

	private static synchronized BackendServer own() {
		return shared;
	}

	/** Asks the server started by another class loader's copy of this class, through /control/NAME. */
	private static String control(String apiUrl, String name) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
					apiUrl.substring(0, apiUrl.length() - 4) + "/control/" + name).openConnection();
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in not reachable at " + apiUrl, e);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BackendServer s = new BackendServer(port);
		synchronized (BackendServer.class) {
			shared = s;
		}
		System.setProperty(URL_PROPERTY, s.origin + "/api");
		System.out.println("Legaland backend stand-in at " + s.origin + "/api (data " + s.state.dataFile + ")");
		Thread.currentThread().join();
	}

	private void acceptLoop() {
		while (true) {
			try {
				Socket c = server.accept();
				pool.execute(() -> serve(c));
			} catch (IOException e) {
				return;
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(30000); // an idle keep-alive connection is dropped after 30 s
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			while (true) {
				String line = readLine(in);
				if (line == null) {
					return;
				}
				if (line.isEmpty()) {
					continue;
				}
				String[] rl = line.split(" ");
				if (rl.length < 2) {
					return;
				}
				Map<String, String> headers = new HashMap<>();
				for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
					int c = h.indexOf(':');
					if (c > 0) {
						headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
					}
				}
				if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				}
				byte[] body = readBody(in, headers);
				String version = rl.length > 2 ? rl[2] : "HTTP/1.0";
				String conn = headers.getOrDefault("connection", "");
				boolean close = conn.equalsIgnoreCase("close")
						|| (version.equals("HTTP/1.0") && !conn.equalsIgnoreCase("keep-alive"));
				respond(out, rl[0], rl[1], headers, body, close);
				if (close) {
					return;
				}
			}
		} catch (IOException | RuntimeException e) {
			// connection dropped or unreadable request: nothing to answer
		}
	}

	private void respond(OutputStream out, String method, String target, Map<String, String> headers, byte[] body,
			boolean close) throws IOException {
		int q = target.indexOf('?');
		String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
		String query = q < 0 ? "" : target.substring(q + 1);
		String lower = path.toLowerCase();
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] data;
		if (lower.startsWith("/api/")) {
			Req r = new Req();
			parseForm(query, r);
			String ct = headers.getOrDefault("content-type", "");
			if (ct.toLowerCase().startsWith("multipart/")) {
				parseMultipart(ct, body, r);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), r);
			}
			String route = lower.substring(5);
			while (route.endsWith("/")) {
				route = route.substring(0, route.length() - 1);
			}
			Reply reply;
			try {
				synchronized (state) {
					state.lastAuthorization = headers.getOrDefault("authorization", state.lastAuthorization);
					reply = routes.handle(route, r);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = Reply.err(10001, "服务器错误：" + e);
			}
			Map<String, Object> env = new java.util.LinkedHashMap<>();
			env.put("Code", reply.code);
			env.put("Message", reply.message);
			env.put("Result", reply.result == null ? "" : reply.result);
			data = json(env).getBytes(StandardCharsets.US_ASCII);
		} else {
			byte[] file;
			synchronized (state) {
				if (lower.equals("/control/reset")) {
					Req r = new Req();
					parseForm(query, r);
					String lines = r.p("lines");
					state.load(lines == null ? new String[0] : lines.split("\n"));
					file = "ok".getBytes(StandardCharsets.US_ASCII);
				} else if (lower.equals("/control/sms")) {
					Req r = new Req();
					parseForm(query, r);
					String code = state.lastSmsCode(r.p("phone"));
					file = (code == null ? "" : code).getBytes(StandardCharsets.US_ASCII);
				} else if (lower.equals("/control/authorization")) {
					file = String.valueOf(state.lastAuthorization).getBytes(StandardCharsets.US_ASCII);
				} else {
					file = state.file(path);
				}
			}
			if (file == null) {
				status = 404;
				type = "text/plain; charset=utf-8";
				data = "not found".getBytes(StandardCharsets.US_ASCII);
			} else {
				data = file;
				type = State.mimeOf(path);
			}
		}
		StringBuilder h = new StringBuilder();
		h.append("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : " Not Found").append("\r\n");
		h.append("Content-Type: ").append(type).append("\r\n");
		h.append("Content-Length: ").append(data.length).append("\r\n");
		h.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
		out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
		if (!"HEAD".equals(method)) {
			out.write(data);
		}
		out.flush();
	}

	/** One line in ISO-8859-1 (bytes kept as chars), without CR LF; null at end of stream. */
	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int b = in.read();
		if (b < 0) {
			return null;
		}
		while (b >= 0 && b != '\n') {
			if (b != '\r') {
				sb.append((char) b);
			}
			b = in.read();
		}
		return sb.toString();
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		if ("chunked".equalsIgnoreCase(headers.getOrDefault("transfer-encoding", ""))) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			while (true) {
				String size = readLine(in);
				if (size == null) {
					break;
				}
				int semi = size.indexOf(';');
				int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
				if (n == 0) {
					for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
						// trailers are ignored
					}
					break;
				}
				bo.write(in.readNBytes(n));
				readLine(in);
			}
			return bo.toByteArray();
		}
		String len = headers.get("content-length");
		return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
	}

	/** URL-encoded pairs (query or form body) in ISO-8859-1 chars; %XX and raw bytes are read as UTF-8. */
	private static void parseForm(String s, Req r) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int e = pair.indexOf('=');
			String k = decode(e < 0 ? pair : pair.substring(0, e));
			String v = e < 0 ? "" : decode(pair.substring(e + 1));
			r.params.computeIfAbsent(k.trim().toLowerCase(), x -> new ArrayList<>()).add(v);
		}
	}

	private static String decode(String s) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				bo.write(' ');
			} else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				bo.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c > 0xff) {
				// a char that was never a byte: keep it as its UTF-8
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				bo.write(b, 0, b.length);
			} else {
				bo.write(c);
			}
		}
		return new String(bo.toByteArray(), StandardCharsets.UTF_8);
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary\\s*=\\s*(\"?)([^\";,\\s]+)\\1");
	private static final Pattern PART_NAME = Pattern.compile("(?i)(?<![a-z])name\\s*=\\s*\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("(?i)filename\\s*=\\s*\"([^\"]*)\"");
	private static final Pattern CHARSET = Pattern.compile("(?i)charset\\s*=\\s*\"?([\\w.-]+)");

	/** multipart/form-data as the three writers of the app send it (doubled spaces, repeated file names). */
	private static void parseMultipart(String contentType, byte[] body, Req r) {
		Matcher m = BOUNDARY.matcher(contentType);
		if (!m.find()) {
			return;
		}
		byte[] delim = ("--" + m.group(2)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			while (start < body.length && (body[start] == '\r' || body[start] == '\n')) {
				start++;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 1 && body[end - 1] == '\n') {
				end--;
			}
			if (end >= 1 && body[end - 1] == '\r') {
				end--;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int content = headEnd + 4;
			if (headEnd < 0 || headEnd > end) {
				headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
				content = headEnd + 2;
			}
			if (headEnd >= 0 && headEnd <= end) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				Matcher n = PART_NAME.matcher(head);
				if (n.find()) {
					String name = n.group(1).trim().toLowerCase();
					byte[] value = java.util.Arrays.copyOfRange(body, Math.min(content, end), end);
					Matcher f = FILE_NAME.matcher(head);
					if (f.find()) {
						if (value.length > 0) {
							r.files.computeIfAbsent(name, x -> new ArrayList<>()).add(new Upload(f.group(1), value));
						}
					} else {
						Matcher cs = CHARSET.matcher(head);
						String text;
						try {
							text = new String(value, cs.find() ? cs.group(1) : "UTF-8");
						} catch (java.io.UnsupportedEncodingException e) {
							text = new String(value, StandardCharsets.UTF_8);
						}
						r.params.computeIfAbsent(name, x -> new ArrayList<>()).add(text);
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- JSON (ASCII, \\uXXXX for the rest)

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(o, sb);
		return sb.toString();
	}

	private static void json(Object o, StringBuilder sb) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				json(String.valueOf(e.getKey()), sb);
				sb.append(':');
				json(e.getValue(), sb);
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object x : (Collection<?>) o) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				json(x, sb);
			}
			sb.append(']');
		} else {
			String s = o.toString();
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c == '\n') {
					sb.append("\\n");
				} else if (c == '\r') {
					sb.append("\\r");
				} else if (c == '\t') {
					sb.append("\\t");
				} else if (c < 0x20 || c > 0x7e) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}

	// ---------------------------------------------------------------- request and reply

	/** A file part of a multipart request. */
	static final class Upload {
		final String filename;
		final byte[] bytes;

		Upload(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	/** One API request: parameters from query, form or multipart, looked up without regard to case. */
	static final class Req {
		final Map<String, List<String>> params = new HashMap<>();
		final Map<String, List<Upload>> files = new HashMap<>();

		/** The first of these parameters that is present and not "" or "null"; "" if none. */
		String p(String... names) {
			for (String n : names) {
				List<String> v = params.get(n.toLowerCase());
				if (v != null) {
					for (String s : v) {
						String t = s.trim();
						if (!t.isEmpty() && !t.equals("null")) {
							return t;
						}
					}
				}
			}
			return "";
		}

		/** Like p, but keeps the value as sent (inner spaces, line breaks), only "null" reads as "". */
		String text(String name) {
			List<String> v = params.get(name.toLowerCase());
			if (v == null || v.isEmpty() || v.get(0).equals("null")) {
				return "";
			}
			return v.get(0);
		}

		boolean has(String name) {
			return params.containsKey(name.toLowerCase());
		}

		int num(String name, int def) {
			try {
				return Integer.parseInt(p(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** File parts under these names, or every file part when none of the names has one. */
		List<Upload> files(String... names) {
			List<Upload> out = new ArrayList<>();
			for (String n : names) {
				out.addAll(files.getOrDefault(n.toLowerCase(), List.of()));
			}
			if (out.isEmpty()) {
				files.values().forEach(out::addAll);
			}
			return out;
		}
	}

	/** What an endpoint answers: the envelope's Code, Message and Result. */
	static final class Reply {
		final int code;
		final String message;
		final Object result;

		Reply(int code, String message, Object result) {
			this.code = code;
			this.message = message;
			this.result = result;
		}

		static Reply ok(Object result) {
			return new Reply(10000, "成功", result);
		}

		static Reply ok(String message, Object result) {
			return new Reply(10000, message, result);
		}

		static Reply err(int code, String message) {
			return new Reply(code, message, "");
		}

		static Reply fail(String message) {
			return new Reply(10001, message, "");
		}
	}
}
