package com.brameria.Legaland.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in backend's one in-memory state: tables of records (string fields, as the data file writes them), the
 * uploaded files, the SMS codes sent, and the pictures drawn for seeded data. Loaded from data.txt.
 */
final class State {

	/** One record: its fields by name, all strings. */
	static final class Rec extends LinkedHashMap<String, String> {
		private static final long serialVersionUID = 1L;

		String s(String k) {
			String v = get(k);
			return v == null ? "" : v;
		}

		List<String> list(String k) {
			return split(s(k), ",");
		}

		Rec set(String k, String v) {
			put(k, v == null ? "" : v);
			return this;
		}

		boolean is(String k, String v) {
			return s(k).equals(v);
		}
	}

	static Rec rec(String... kv) {
		Rec r = new Rec();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			r.set(kv[i], kv[i + 1]);
		}
		return r;
	}

	final Path dataFile = locate();
	private final Map<String, LinkedHashMap<String, Rec>> tables = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> lastSms = new HashMap<>();
	/** The Authorization header of the last API request that sent one. */
	String lastAuthorization;
	private final Map<String, byte[]> drawn = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private long nextId;

	/** The data file: ./stubs/server/data.txt, -Dlegaland.data, or beside the sources above the class output. */
	private static Path locate() {
		String prop = System.getProperty("legaland.data");
		if (prop != null) {
			return Paths.get(prop);
		}
		Path p = Paths.get("stubs", "server", "data.txt");
		if (Files.exists(p)) {
			return p.toAbsolutePath();
		}
		try {
			File f = new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; f != null; f = f.getParentFile()) {
				File d = new File(f, "stubs/server/data.txt");
				if (d.exists()) {
					return d.toPath();
				}
				File here = new File(f, "data.txt");
				if (here.exists() && new File(f, "com/brameria/Legaland/server").isDirectory()) {
					return here.toPath();
				}
			}
		} catch (Exception e) {
			// fall through to the relative path
		}
		return p;
	}

	/** (Re)loads every table from the data file; uploads, SMS codes and the last Authorization are dropped. */
	synchronized void load(String... extra) {
		List<String> lines;
		try {
			lines = new ArrayList<>(Files.readAllLines(dataFile, StandardCharsets.UTF_8));
			lines.addAll(java.util.Arrays.asList(extra));
		} catch (IOException e) {
			throw new IllegalStateException("backend data file not readable: " + dataFile.toAbsolutePath(), e);
		}
		tables.clear();
		files.clear();
		smsCodes.clear();
		lastSms.clear();
		lastAuthorization = null;
		nextId = 100001;
		for (String line : lines) {
			String t = line.trim();
			if (t.isEmpty() || t.startsWith("#")) {
				continue;
			}
			String[] parts = t.split("\\|");
			Rec r = new Rec();
			for (int i = 1; i < parts.length; i++) {
				int e = parts[i].indexOf('=');
				if (e > 0) {
					r.set(parts[i].substring(0, e).trim(), parts[i].substring(e + 1).trim().replace("\\n", "\n"));
				}
			}
			String kind = parts[0].trim();
			switch (kind) {
			case "friend":
				befriend(r.s("UIID"), r.s("FriendID"), r.s("FRName"));
				break;
			case "group":
				add(kind, r);
				for (String m : r.list("members")) {
					addMember(r.s("GBID"), m);
				}
				addMember(r.s("GBID"), r.s("owner"));
				r.remove("members");
				break;
			default:
				add(kind, r);
			}
		}
		for (Rec u : table("user").values()) {
			u.set("hxpwd", hex(8));
			if (u.is("role", "lawyer")) {
				ensureServices(u);
			}
		}
	}

	// ---------------------------------------------------------------- tables

	LinkedHashMap<String, Rec> table(String kind) {
		return tables.computeIfAbsent(kind, k -> new LinkedHashMap<>());
	}

	List<Rec> all(String kind) {
		return new ArrayList<>(table(kind).values());
	}

	Rec get(String kind, String id) {
		return id == null || id.isEmpty() ? null : table(kind).get(id);
	}

	/** Adds a record under its first field's value (its id). */
	Rec add(String kind, Rec r) {
		table(kind).put(r.values().iterator().next(), r);
		return r;
	}

	Rec remove(String kind, String id) {
		return table(kind).remove(id);
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- users, friends, groups

	Rec userByPhone(String phone) {
		for (Rec u : table("user").values()) {
			if (!phone.isEmpty() && u.is("UIPhone", phone)) {
				return u;
			}
		}
		return null;
	}

	/** The lawyer's three services (phone consult, online entrust, meeting), created closed and unpriced if absent. */
	void ensureServices(Rec u) {
		for (Rec type : table("service").values()) {
			if (service(u.s("UIID"), type.s("STID")) == null) {
				add("uservice", rec("USID", newId(), "UIID", u.s("UIID"), "STID", type.s("STID"), "IsDel", "1",
						"USPrice", "0.00"));
			}
		}
		if (u.s("OrderSwitch").isEmpty()) {
			u.set("OrderSwitch", "1");
		}
	}

	Rec service(String uiid, String stid) {
		for (Rec s : table("uservice").values()) {
			if (s.is("UIID", uiid) && s.is("STID", stid)) {
				return s;
			}
		}
		return null;
	}

	Rec friendship(String a, String b) {
		return get("friend", a + ">" + b);
	}

	void befriend(String a, String b, String remarkOfA) {
		if (friendship(a, b) == null) {
			add("friend", rec("id", a + ">" + b, "UIID", a, "FriendID", b, "FRName", remarkOfA));
		} else if (!remarkOfA.isEmpty()) {
			friendship(a, b).set("FRName", remarkOfA);
		}
		if (friendship(b, a) == null) {
			add("friend", rec("id", b + ">" + a, "UIID", b, "FriendID", a, "FRName", ""));
		}
	}

	void unfriend(String a, String b) {
		remove("friend", a + ">" + b);
		remove("friend", b + ">" + a);
	}

	Rec member(String gbid, String uiid) {
		return get("member", gbid + ":" + uiid);
	}

	void addMember(String gbid, String uiid) {
		if (member(gbid, uiid) == null && !uiid.isEmpty()) {
			add("member", rec("id", gbid + ":" + uiid, "GBID", gbid, "UIID", uiid, "GRUName", ""));
		}
	}

	void removeMember(String gbid, String uiid) {
		remove("member", gbid + ":" + uiid);
	}

	List<Rec> members(String gbid) {
		return where("member", "GBID", gbid);
	}

	/** The records of a kind whose field holds this value, in the table's order. */
	List<Rec> where(String kind, String key, String value) {
		List<Rec> out = new ArrayList<>();
		for (Rec x : table(kind).values()) {
			if (x.is(key, value)) {
				out.add(x);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- reference data

	/** A region's name for its code; the value itself when it is no known code (already a name). */
	String regionName(String code) {
		Rec r = get("region", code);
		return r == null ? code : r.s("name");
	}

	/** True when the stored region code matches the wanted code or name ("" wants any). */
	boolean regionMatches(String stored, String wanted) {
		return wanted.isEmpty() || wanted.equals(stored) || wanted.equals(regionName(stored));
	}

	String fieldName(String fiid) {
		Rec f = get("field", fiid);
		return f == null ? "" : f.s("FIName");
	}

	// ---------------------------------------------------------------- SMS

	String sendSms(String phone, String type) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone + "#" + type, code);
		lastSms.put(phone, code);
		System.out.println("[backend stand-in] SMS to " + phone + " (sendType " + type + "): " + code);
		return code;
	}

	/** Whether the code matches one sent to the phone for this purpose (any purpose when type is null). */
	boolean smsMatches(String phone, String type, String code) {
		if (code.isEmpty()) {
			return false;
		}
		if (type != null) {
			return code.equals(smsCodes.get(phone + "#" + type));
		}
		for (Map.Entry<String, String> e : smsCodes.entrySet()) {
			if (e.getKey().startsWith(phone + "#") && e.getValue().equals(code)) {
				return true;
			}
		}
		return false;
	}

	void smsUsed(String phone, String type) {
		smsCodes.remove(phone + "#" + type);
	}

	synchronized String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	// ---------------------------------------------------------------- files and pictures

	/** Stores an upload; returns its path (/files/ID.ext), served back by file(). */
	String store(byte[] bytes, String filename) {
		String path = "/files/" + newId() + "." + extOf(bytes, filename);
		files.put(path, bytes);
		return path;
	}

	/** Stores a picture and a thumbnail of it at thumb(path); returns the picture's path. */
	String storeWithThumb(byte[] bytes, String filename) {
		String path = store(bytes, filename);
		files.put(thumb(path), shrink(bytes, path, 160));
		return path;
	}

	/** The thumbnail of a stored picture (x.jpg → x_s.jpg) or of a drawn one (name → name_s). */
	static String thumb(String path) {
		if (path.startsWith("/files/")) {
			int dot = path.lastIndexOf('.');
			return path.substring(0, dot) + "_s" + path.substring(dot);
		}
		return path.isEmpty() || path.startsWith("http") ? path : path + "_s";
	}

	/** A served file: an upload, a seeded page, or a picture drawn for a seeded name (/img/NAME.png). */
	byte[] file(String path) {
		if (files.containsKey(path)) {
			return files.get(path);
		}
		Rec page = get("page", path);
		if (page != null) {
			return ("<html><head><meta charset=\"utf-8\"><title>" + page.s("title") + "</title></head><body><h3>"
					+ page.s("title") + "</h3><p>" + page.s("body") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		}
		if (path.startsWith("/img/") && path.endsWith(".png")) {
			return drawn.computeIfAbsent(path, p -> draw(p.substring(5, p.length() - 4)));
		}
		return null;
	}

	static String mimeOf(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".gif")) {
			return "image/gif";
		}
		if (p.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}

	private static String extOf(byte[] b, String filename) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "png";
		}
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "jpg";
		}
		if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
			return "gif";
		}
		int dot = filename == null ? -1 : filename.lastIndexOf('.');
		String ext = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
		return ext.matches("[a-z0-9]{1,5}") ? ext : "bin";
	}

	/** The picture scaled to at most max pixels a side, in its own format; the bytes unchanged if unreadable. */
	private static byte[] shrink(byte[] bytes, String path, int max) {
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(bytes));
			if (src == null) {
				return bytes;
			}
			double k = Math.min(1.0, (double) max / Math.max(src.getWidth(), src.getHeight()));
			int w = Math.max(1, (int) (src.getWidth() * k));
			int h = Math.max(1, (int) (src.getHeight() * k));
			BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.drawImage(src, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(dst, path.endsWith(".png") ? "png" : "jpg", out);
			return out.toByteArray();
		} catch (IOException | RuntimeException e) {
			return bytes;
		}
	}

	/** A plain picture for a seeded name: one colour from the name (its thumbnail NAME_s the same, smaller). */
	private static byte[] draw(String name) {
		boolean small = name.endsWith("_s");
		String base = small ? name.substring(0, name.length() - 2) : name;
		int size = small ? 120 : 360;
		float hue = (base.hashCode() & 0xffff) / 65536f;
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
		g.fillRect(0, 0, size, size);
		g.setColor(Color.getHSBColor(hue, 0.6f, 0.6f));
		g.fillRect(size / 4, size / 4, size / 2, size / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	static List<String> split(String s, String regex) {
		List<String> out = new ArrayList<>();
		for (String x : s.split(regex)) {
			if (!x.trim().isEmpty()) {
				out.add(x.trim());
			}
		}
		return out;
	}
}
