package com.zalbenia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the app's PHP web service (Constants.baseUrl + "feedme_login.php" and friends),
 * for runs and tests. It was written from the app's callers (backgroundtask/*Task, the fragments
 * and the models), so parameter names and JSON keys follow them, misspellings included
 * ("resturant_id", "glutton"). It is a plain JDK HttpServer answering GET requests with
 * {"status": true|false, "result": ...}. The data (users, restaurants, coupons) is read once from
 * stubs/data/feedme.json (or -Dfeedme.stub.data=FILE, or the path given to start); every change
 * (new users, passwords, votes, favourites) lives in memory only. Every path under images/ is
 * answered with placeholder.png from the data file's folder.
 */
public class WebServiceStub {

	public static final String DATA_PROPERTY = "feedme.stub.data";
	public static final String DEFAULT_DATA = "stubs/data/feedme.json";
	static final int PAGE_SIZE = 10;
	static final double TOP_PICKS_KM = 500;
	/** Endpoints whose callers read a failure's "result" as a plain string, not {message}. */
	static final Set<String> STRING_ERRORS = new HashSet<String>(Arrays.asList("feedme_login.php",
			"feedme_registration.php", "coupon_favourites.php", "restaurant_favourites.php"));

	/** A request the stub refuses: answered with status false and this message. */
	static final class Fail extends Exception {
		Fail(String message) {
			super(message);
		}
	}

	/** An item with its distance in km from the request's point. */
	static final class Hit {
		final JSONObject item;
		final double km;

		Hit(JSONObject item, double km) {
			this.item = item;
			this.km = km;
		}
	}

	private final HttpServer server;
	private final byte[] placeholder;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> restaurants = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> coupons = new LinkedHashMap<String, JSONObject>();
	/** "c:ID" or "r:ID" to (user id to +1 like or -1 dislike). */
	private final Map<String, Map<String, Integer>> votes = new HashMap<String, Map<String, Integer>>();
	/** "c:ID:USER" and "r:ID:USER" for the favourites. */
	private final Set<String> favourites = new HashSet<String>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 1;

	private WebServiceStub(int port, Path dataFile) throws IOException {
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
			index(data.getJSONArray("users"), "user_id", users);
			index(data.getJSONArray("restaurants"), "id", restaurants);
			index(data.getJSONArray("coupons"), "id", coupons);
		} catch (JSONException e) {
			throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
		}
		for (String id : users.keySet())
			nextUserId = Math.max(nextUserId, Integer.parseInt(id) + 1);
		Path image = dataFile.toAbsolutePath().getParent().resolve("placeholder.png");
		placeholder = Files.readAllBytes(image);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on port (0 = any free port) with the data file from -Dfeedme.stub.data or stubs/data/feedme.json. */
	public static WebServiceStub start(int port) throws IOException {
		return start(port, Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)));
	}

	public static WebServiceStub start(int port, Path dataFile) throws IOException {
		return new WebServiceStub(port, dataFile);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT/", ready for the app's "feedme_login.php" etc. to be appended. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Usage: WebServiceStub PORT [DATA_FILE] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		WebServiceStub stub = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
		System.out.println(stub.baseUrl());
	}

	private static void index(JSONArray list, String key, Map<String, JSONObject> into) throws JSONException {
		for (int i = 0; i < list.length(); i++)
			into.put(list.getJSONObject(i).getString(key), list.getJSONObject(i));
	}

	private static void log(String line) {
		System.out.println("[webservice-stub] " + line);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String line = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
		try {
			if (path.startsWith("/images/")) {
				log(line + " -> 200 image");
				send(ex, 200, "image/png", placeholder);
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			JSONObject out;
			int code = 200;
			try {
				Map<String, String> q = params(query);
				q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				synchronized (this) {
					out = answer(name, q);
				}
			} catch (Exception e) {
				String message = e instanceof Fail ? e.getMessage() : "Server error: " + e;
				if (e instanceof Fail && message.startsWith("Unknown endpoint"))
					code = 404;
				out = new JSONObject().put("status", false).put("result",
						STRING_ERRORS.contains(name) ? message : new JSONObject().put("message", message));
			}
			log(line + " -> " + code + " status " + out.optBoolean("status"));
			send(ex, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			log(line + " -> failed: " + e);
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static Map<String, String> params(String query) {
		Map<String, String> q = new HashMap<String, String>();
		if (query == null || query.isEmpty())
			return q;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				q.put(k, v);
			}
		}
		return q;
	}

	private JSONObject answer(String name, Map<String, String> q) throws Fail, JSONException {
		switch (name) {
		case "feedme_login.php": return login(q);
		case "feedme_registration.php": return register(q);
		case "feedme_forgot_password.php": return forgotPassword(q);
		case "feedme_update_user.php": return updateUser(q);
		case "feedme_coupon.php": return couponList(q);
		case "feedme_restaurants.php": return restaurantList(q);
		case "open_search.php": return topPicks(q);
		case "feedme_coupon_detail.php": return couponDetail(q);
		case "feedme_restaurants_detail.php": return restaurantDetail(q);
		case "coupon_like_dislike.php": return vote("c", coupon(req(q, "coupon_id")), q);
		case "restaurant_like_dislike.php": return vote("r", restaurant(req(q, "restaurant_id")), q);
		case "coupon_favourites.php": return favourite("c", coupon(req(q, "coupon_id")), q, "like");
		case "restaurant_favourites.php": return favourite("r", restaurant(req(q, "restaurant_id")), q, "favourite");
		case "my_favourite_coupon.php": return favouriteCoupons(q);
		case "my_favourite_restaurants.php": return favouriteRestaurants(q);
		default: throw new Fail("Unknown endpoint " + name);
		}
	}

	// ---- accounts

	private JSONObject login(Map<String, String> q) throws Fail, JSONException {
		JSONObject user = byEmail(q.get("email"));
		if (user == null || !user.getString("password").equals(q.get("password")))
			throw new Fail("Invalid email or password");
		return ok(new JSONObject().put("message", "Login successful").put("user_id", user.getString("user_id")));
	}

	private JSONObject register(Map<String, String> q) throws Fail, JSONException {
		String email = q.get("email") == null ? "" : q.get("email").trim();
		if (email.isEmpty() || !email.contains("@"))
			throw new Fail("Please enter a valid email address");
		if (byEmail(email) != null)
			throw new Fail("This email is already registered");
		String pass = req(q, "pass");
		String id = String.valueOf(nextUserId++);
		String name = q.get("username") == null ? "" : q.get("username").trim();
		users.put(id, new JSONObject().put("user_id", id).put("username", name.isEmpty() ? email.substring(0, email.indexOf('@')) : name)
				.put("email", email).put("password", pass));
		return ok(new JSONObject().put("message", "Registration successful, please log in"));
	}

	private JSONObject forgotPassword(Map<String, String> q) throws JSONException {
		JSONObject user = byEmail(q.get("user_email"));
		if (user == null)
			return new JSONObject().put("status", false).put("result",
					new JSONObject().put("message", "No account found for this email"));
		String chars = "abcdefghijkmnpqrstuvwxyz23456789", pass = "";
		for (int i = 0; i < 8; i++)
			pass += chars.charAt(random.nextInt(chars.length()));
		user.put("password", pass);
		log("MAIL to " + user.getString("email") + ": your new FeedMe password is " + pass);
		return ok(new JSONObject().put("message", "A new password has been sent to your email"));
	}

	private JSONObject updateUser(Map<String, String> q) throws Fail, JSONException {
		JSONObject user = user(q);
		if (!user.getString("password").equals(q.get("current_password")))
			throw new Fail("Current password is wrong");
		user.put("password", req(q, "password"));
		return ok(new JSONObject().put("message", "Password changed"));
	}

	private JSONObject byEmail(String email) throws JSONException {
		for (JSONObject u : users.values())
			if (email != null && u.getString("email").equalsIgnoreCase(email.trim()))
				return u;
		return null;
	}

	// ---- listings

	private JSONObject couponList(Map<String, String> q) throws Fail, JSONException {
		JSONArray result = new JSONArray();
		for (Hit h : page(near(coupons.values(), q, maxKm(q)), q)) {
			JSONObject c = h.item, r = restaurantOf(c);
			int[] n = counts("c", c);
			result.put(new JSONObject().put("resturant_id", r.getString("id")).put("coupon_id", c.getString("id"))
					.put("coupon_name", c.getString("title")).put("resturant_name", r.getString("name"))
					.put("total_user_like", String.valueOf(n[0])).put("total_user_dislike", String.valueOf(n[1]))
					.put("distance", km(h.km)).put("coupon_image", image(c.getString("image")))
					.put("floatprice", price(c)).put("food_type", c.getString("meal_types"))
					.put("coupon_glutton_food_availability", c.getString("gluten_free"))
					.put("coupon_vegetarian_food_availability", c.getString("vegetarian"))
					.put("options", new JSONArray(r.getJSONArray("options").toString()))
					.put("food_name", c.getString("food_name")).put("coupon_total_likes_percentage", percent(n)));
		}
		return ok(result);
	}

	private JSONObject restaurantList(Map<String, String> q) throws Fail, JSONException {
		JSONArray result = new JSONArray();
		for (Hit h : page(near(restaurants.values(), q, maxKm(q)), q))
			result.put(restaurantRow(h, "resturant_id", "resturant_name", "resturant_image")
					.put("options", new JSONArray(h.item.getJSONArray("options").toString())));
		return ok(result);
	}

	/** Top Picks: pages of ten nearest restaurants; page_token is the next offset, "" after the last page. */
	private JSONObject topPicks(Map<String, String> q) throws Fail, JSONException {
		List<Hit> all = near(restaurants.values(), q, TOP_PICKS_KM);
		String token = q.get("page_token") == null ? "" : q.get("page_token").trim();
		int from = token.isEmpty() ? 0 : integer(token, "page_token");
		JSONArray result = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, all.size()); i++) {
			JSONObject r = all.get(i).item;
			result.put(new JSONObject().put("resturant_id", r.getString("id")).put("resturant_name", r.getString("name"))
					.put("resturant_image", image(r.getString("image"))).put("latitude", String.valueOf(r.getDouble("lat")))
					.put("longitude", String.valueOf(r.getDouble("lng"))).put("distance", km(all.get(i).km)));
		}
		String next = from + PAGE_SIZE < all.size() ? String.valueOf(from + PAGE_SIZE) : "";
		return ok(result).put("page_token", next);
	}

	private JSONObject favouriteCoupons(Map<String, String> q) throws Fail, JSONException {
		List<JSONObject> mine = favouritesOf("c", coupons.values(), user(q).getString("user_id"));
		if (mine.isEmpty())
			throw new Fail("No favourite coupons");
		JSONArray result = new JSONArray();
		for (Hit h : page(near(mine, q, maxKm(q)), q)) {
			JSONObject c = h.item;
			result.put(new JSONObject().put("coupon_id", c.getString("id")).put("coupon_name", c.getString("title"))
					.put("restaurant_name", restaurantOf(c).getString("name")).put("distance", km(h.km))
					.put("coupon_image", image(c.getString("image"))).put("floatprice", price(c))
					.put("food_type", c.getString("meal_types"))
					.put("coupon_total_likes_percentage", percent(counts("c", c))));
		}
		return new JSONObject().put("status", true).put("results", result);
	}

	private JSONObject favouriteRestaurants(Map<String, String> q) throws Fail, JSONException {
		List<JSONObject> mine = favouritesOf("r", restaurants.values(), user(q).getString("user_id"));
		if (mine.isEmpty())
			throw new Fail("No favourite restaurants");
		JSONArray result = new JSONArray();
		for (Hit h : page(near(mine, q, maxKm(q)), q))
			result.put(restaurantRow(h, "res_id", "restaurant_name", "restaurant_image"));
		return ok(result);
	}

	/** The items of the kind ("c" or "r") that the user has favourited. */
	private List<JSONObject> favouritesOf(String kind, Collection<JSONObject> items, String uid) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject item : items)
			if (favourites.contains(kind + ":" + item.getString("id") + ":" + uid))
				mine.add(item);
		return mine;
	}

	private JSONObject restaurantRow(Hit h, String idKey, String nameKey, String imageKey) throws JSONException {
		JSONObject r = h.item;
		return new JSONObject().put(idKey, r.getString("id")).put(nameKey, r.getString("name"))
				.put(imageKey, image(r.getString("image"))).put("glutton_food_availability", r.getString("gluten_free"))
				.put("vegetarian_food_availability", r.getString("vegetarian"))
				.put("restaurant_menu_availability", r.getJSONArray("menu").length() > 0 ? "1" : "0")
				.put("distance", km(h.km));
	}

	/** Items (restaurants, or coupons placed at their restaurant) within maxKm of lat/lng, nearest first. */
	private List<Hit> near(Collection<JSONObject> items, Map<String, String> q, double maxKm) throws Fail, JSONException {
		double lat = number(q, "lat"), lng = number(q, "lng");
		List<Hit> hits = new ArrayList<Hit>();
		for (JSONObject item : items) {
			JSONObject place = item.has("restaurant_id") ? restaurantOf(item) : item;
			double d = haversine(lat, lng, place.getDouble("lat"), place.getDouble("lng"));
			if (d <= maxKm)
				hits.add(new Hit(item, d));
		}
		hits.sort((a, b) -> a.km != b.km ? Double.compare(a.km, b.km)
				: Integer.compare(Integer.parseInt(a.item.optString("id")), Integer.parseInt(b.item.optString("id"))));
		return hits;
	}

	private static List<Hit> page(List<Hit> all, Map<String, String> q) throws Fail {
		String p = q.get("page");
		int page = p == null || p.isEmpty() ? 1 : integer(p, "page");
		if (page < 1)
			throw new Fail("page starts at 1");
		int from = Math.min((page - 1) * PAGE_SIZE, all.size());
		return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
	}

	static double haversine(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	// ---- details

	private JSONObject couponDetail(Map<String, String> q) throws Fail, JSONException {
		JSONObject c = coupon(req(q, "coupon_id")), r = restaurantOf(c);
		String uid = user(q).getString("user_id");
		return ok(new JSONObject().put("coupon_id", c.getString("id")).put("coupon_name", c.getString("title"))
				.put("coupon_favourites", fav("c", c, uid)).put("res_lat", String.valueOf(r.getDouble("lat")))
				.put("res_lng", String.valueOf(r.getDouble("lng"))).put("coupon_image", image(c.getString("image")))
				.put("coupon_vegetarian_food_availability", c.getString("vegetarian"))
				.put("coupon_glutton_food_availability", c.getString("gluten_free"))
				.put("coupon_total_likes_percentage", percent(counts("c", c)))
				.put("valid_from", c.getString("valid_from")).put("valid_to", c.getString("valid_to"))
				.put("coupon_price", price(c)).put("options", new JSONArray(r.getJSONArray("options").toString()))
				.put("like_dislike", myVote("c", c, uid))
				.put("restaurant_week_days", new JSONArray(r.getJSONArray("working_hours").toString()))
				.put("restaurant_id", r.getString("id")).put("restaurant_name", r.getString("name"))
				.put("restaurant_favourites", fav("r", r, uid)).put("about_coupon", c.getString("about"))
				.put("customer_rate_allowed", c.getString("customer_rate_allowed"))
				.put("food_type", c.getString("meal_types")));
	}

	private JSONObject restaurantDetail(Map<String, String> q) throws Fail, JSONException {
		JSONObject r = restaurant(req(q, "restaurant_id"));
		String uid = user(q).getString("user_id");
		JSONArray options = new JSONArray(), list = new JSONArray(), gallery = new JSONArray(), menu = new JSONArray();
		// The detail screen shows its icons for "Dine" and "Take out"; the listings compare "Dine in".
		JSONArray own = r.getJSONArray("options");
		for (int i = 0; i < own.length(); i++)
			options.put(own.getString(i).equals("Dine in") ? "Dine" : own.getString(i));
		for (JSONObject c : coupons.values())
			if (c.getString("restaurant_id").equals(r.getString("id")))
				list.put(new JSONObject().put("id", c.getString("id")).put("Image", image(c.getString("image")))
						.put("coupon_title", c.getString("title")));
		for (int i = 0; i < r.getJSONArray("gallery").length(); i++)
			gallery.put(image(r.getJSONArray("gallery").getString(i)));
		for (int i = 0; i < r.getJSONArray("menu").length(); i++)
			menu.put(image(r.getJSONArray("menu").getString(i)));
		return ok(new JSONObject().put("restaurant_id", r.getString("id")).put("restaurant_name", r.getString("name"))
				.put("restaurant_image", image(r.getString("image"))).put("res_food_type", r.getString("gluten_free"))
				.put("veg_food_type", r.getString("vegetarian")).put("options", options).put("coupon", list)
				.put("gallery", gallery).put("menu", menu)
				.put("restaurant_working_hours", new JSONArray(r.getJSONArray("working_hours").toString()))
				.put("restaurant_phone", r.getString("phone")).put("res_like_dislike_status", myVote("r", r, uid))
				.put("restaurant_detail", r.getString("detail"))
				.put("restaurant_total_likes_percentage", percent(counts("r", r)))
				.put("customer_rate_allowed", r.getString("customer_rate_allowed"))
				.put("restaurant_favourite", fav("r", r, uid))
				.put("restaurant_address", new JSONObject().put("address", r.getString("address"))
						.put("city", r.getString("city")).put("state", r.getString("state"))
						.put("country", r.getString("country")).put("postcode", r.getString("postcode"))
						.put("lat", String.valueOf(r.getDouble("lat"))).put("long", String.valueOf(r.getDouble("lng")))));
	}

	// ---- votes and favourites

	/** like_dislike: 1 like, 2 take the like back, -1 dislike, -2 take the dislike back. */
	private JSONObject vote(String kind, JSONObject item, Map<String, String> q) throws Fail, JSONException {
		String uid = user(q).getString("user_id"), code = req(q, "like_dislike"), message;
		Map<String, Integer> byUser = votes.computeIfAbsent(kind + ":" + item.getString("id"), k -> new HashMap<String, Integer>());
		Integer now = byUser.get(uid);
		switch (code) {
		case "1": byUser.put(uid, 1); message = "You like this"; break;
		case "-1": byUser.put(uid, -1); message = "You dislike this"; break;
		case "2": if (now != null && now == 1) byUser.remove(uid); message = "Like removed"; break;
		case "-2": if (now != null && now == -1) byUser.remove(uid); message = "Dislike removed"; break;
		default: throw new Fail("like_dislike must be 1, 2, -1 or -2");
		}
		return ok(new JSONObject().put("message", message)
				.put(kind.equals("c") ? "coupon_total_likes_percentage" : "restaurant_total_likes_percentage",
						percent(counts(kind, item))));
	}

	private JSONObject favourite(String kind, JSONObject item, Map<String, String> q, String param) throws Fail, JSONException {
		String uid = user(q).getString("user_id"), value = req(q, param);
		String key = kind + ":" + item.getString("id") + ":" + uid, what = kind.equals("c") ? "Coupon" : "Restaurant";
		if (value.equals("1")) {
			favourites.add(key);
			return ok(what + " added to your favourites");
		}
		if (value.equals("0")) {
			favourites.remove(key);
			return ok(what + " removed from your favourites");
		}
		throw new Fail(param + " must be 1 or 0");
	}

	/** {likes, dislikes}: the data file's counts plus the in-memory votes. */
	private int[] counts(String kind, JSONObject item) throws JSONException {
		int[] n = { item.optInt("likes"), item.optInt("dislikes") };
		Map<String, Integer> byUser = votes.get(kind + ":" + item.getString("id"));
		if (byUser != null)
			for (int v : byUser.values())
				n[v > 0 ? 0 : 1]++;
		return n;
	}

	private static String percent(int[] n) {
		return n[0] + n[1] == 0 ? "0" : String.valueOf(n[0] * 100 / (n[0] + n[1]));
	}

	private String myVote(String kind, JSONObject item, String uid) throws JSONException {
		Map<String, Integer> byUser = votes.get(kind + ":" + item.getString("id"));
		return byUser == null || !byUser.containsKey(uid) ? "0" : String.valueOf(byUser.get(uid));
	}

	private String fav(String kind, JSONObject item, String uid) throws JSONException {
		return favourites.contains(kind + ":" + item.getString("id") + ":" + uid) ? "1" : "0";
	}

	// ---- small helpers

	private static JSONObject ok(Object result) throws JSONException {
		return new JSONObject().put("status", true).put("result", result);
	}

	private static String req(Map<String, String> q, String key) throws Fail {
		String v = q.get(key);
		if (v == null || v.trim().isEmpty())
			throw new Fail("Missing " + key);
		return v.trim();
	}

	private static int integer(String v, String key) throws Fail {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new Fail("Bad " + key + ": " + v);
		}
	}

	private static double number(Map<String, String> q, String key) throws Fail {
		String v = req(q, key);
		try {
			double d = Double.parseDouble(v);
			if (Double.isNaN(d) || Double.isInfinite(d))
				throw new NumberFormatException();
			return d;
		} catch (NumberFormatException e) {
			throw new Fail("Bad " + key + ": " + v);
		}
	}

	/** The request's distance in km; without one, no limit. */
	private static double maxKm(Map<String, String> q) throws Fail {
		return q.get("distance") == null || q.get("distance").isEmpty() ? Double.MAX_VALUE : number(q, "distance");
	}

	private JSONObject user(Map<String, String> q) throws Fail {
		return find(users, req(q, "user_id"), "user");
	}

	private JSONObject coupon(String id) throws Fail {
		return find(coupons, id, "coupon");
	}

	private JSONObject restaurant(String id) throws Fail {
		return find(restaurants, id, "restaurant");
	}

	private JSONObject restaurantOf(JSONObject coupon) throws Fail, JSONException {
		return restaurant(coupon.getString("restaurant_id"));
	}

	private static JSONObject find(Map<String, JSONObject> map, String id, String what) throws Fail {
		JSONObject o = map.get(id);
		if (o == null)
			throw new Fail("Unknown " + what + " " + id);
		return o;
	}

	private String image(String name) {
		return baseUrl() + "images/" + name;
	}

	private static String km(double km) {
		return String.format(Locale.US, "%.2f", km);
	}

	/** The price with two decimals, or as the data gives it when that is text ("Free"). */
	private static String price(JSONObject coupon) throws JSONException {
		if (coupon.get("price") instanceof String)
			return coupon.getString("price");
		return String.format(Locale.US, "%.2f", coupon.getDouble("price"));
	}
}
