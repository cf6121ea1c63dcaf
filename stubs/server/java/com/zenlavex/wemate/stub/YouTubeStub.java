// Stand-in for the services the app calls, which can't be reached here: YouTube Data API v3
// (www.googleapis.com), the gdata comments feed (gdata.youtube.com), search suggestions
// (suggestqueries.google.com) and thumbnails (i.ytimg.com). It answers on 127.0.0.1:80 and :443, to
// which the test JVM's hosts file points those names, computing each answer from stub/data.json.
package com.zenlavex.wemate.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouTubeStub implements HttpHandler {

	private static final String THUMBS = "https://i.ytimg.com/vi/";
	private final JSONObject data;
	private final List<JSONObject> videos = new ArrayList<JSONObject>();

	/** Starts the server once per JVM; the key store comes from -Dstub.keystore. */
	public static synchronized void start() throws Exception {
		if (System.getProperty("stub.started") != null)
			return;
		YouTubeStub handler = new YouTubeStub();
		char[] password = System.getProperty("stub.password").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(System.getProperty("stub.keystore")), password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		for (HttpServer server : new HttpServer[] { https, http }) {
			server.createContext("/", handler);
			server.start();
		}
		System.setProperty("stub.started", "true");
	}

	YouTubeStub() throws Exception {
		data = new JSONObject(new String(read(resource("data.json")), "UTF-8"));
		JSONArray all = data.getJSONArray("videos");
		for (int i = 0; i < all.length(); i++)
			videos.add(all.getJSONObject(i));
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (path.startsWith("/vi/")) {
				// Any file name under a video's folder gets the same picture, vi/<id>.png; the
				// real thumbnail host serves a different size for each name, such as
				// mqdefault.jpg.
				InputStream image = resource("vi/" + path.split("/")[2] + ".png");
				if (image == null)
					send(exchange, 404, "text/plain", "no such video");
				else
					send(exchange, 200, "image/png", read(image));
			} else if (path.equals("/complete/search")) {
				send(exchange, 200, "text/xml", suggestions(query.get("q")));
			} else if (path.startsWith("/feeds/api/videos/") && path.endsWith("/comments")) {
				String id = path.split("/")[4];
				Object feed = find(id) == null ? null : comments(id, query);
				answer(exchange, feed == null ? null : new JSONObject().put("feed", feed));
			} else if (path.equals("/youtube/v3/videoCategories")) {
				// regionCode must be present, but its value is never read, so every region gets
				// the same category list; in the real API the categories vary by region.
				answer(exchange, empty(query.get("regionCode")) ? null
						: new JSONObject().put("items", categories()));
			} else if (path.equals("/youtube/v3/videos")) {
				answer(exchange, videos(query));
			} else if (path.equals("/youtube/v3/search")) {
				answer(exchange, search(query));
			} else {
				send(exchange, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private JSONArray categories() throws Exception {
		JSONArray items = new JSONArray();
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			items.put(new JSONObject().put("kind", "youtube#videoCategory")
					.put("id", category.getString("id"))
					.put("snippet", new JSONObject().put("title", category.getString("title"))
							.put("assignable", category.getBoolean("assignable"))));
		}
		return items;
	}

	/** A list of ids, in the order asked and skipping unknown ones, or a category's chart. */
	private JSONObject videos(Map<String, String> query) throws Exception {
		String part = query.containsKey("part") ? query.get("part") : "";
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (query.containsKey("id")) {
			for (String id : query.get("id").split(",")) {
				JSONObject video = find(id);
				if (video != null)
					found.add(video);
			}
			// Ids ask for no page: all of them come back at once.
			return page(found, found.size(), null, part, false);
		}
		// The chart ignores regionCode and ranks by viewCount alone, whereas the real mostPopular
		// chart is per region.
		if (!"mostPopular".equals(query.get("chart")))
			return null;
		for (JSONObject video : videos)
			if (empty(query.get("videoCategoryId"))
					|| video.getString("categoryId").equals(query.get("videoCategoryId")))
				found.add(video);
		return page(mostViewed(found), query, part, false);
	}

	/** Videos matching q, of channelId, or related to relatedToVideoId (same category). */
	private JSONObject search(Map<String, String> query) throws Exception {
		String q = query.get("q"), channel = query.get("channelId"),
				related = query.get("relatedToVideoId");
		JSONObject relatedTo = related == null ? null : find(related);
		if (related != null && relatedTo == null)
			return null;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject video : videos) {
			// This is a plain case-insensitive substring match on the title or description, with q
			// trimmed; the real search is full-text.
			if (q != null && !matches(video.getString("title"), q)
					&& !matches(video.getString("description"), q))
				continue;
			if (channel != null && !video.getString("channelId").equals(channel))
				continue;
			// Related videos are those that share the video's category, leaving out the video
			// itself; the real search ranks related videos by its own measure.
			if (relatedTo != null && (video == relatedTo || !video.getString("categoryId")
					.equals(relatedTo.getString("categoryId"))))
				continue;
			found.add(video);
		}
		// Results are sorted by viewCount and the order parameter is not read, whereas the real
		// search defaults to order=relevance.
		return page(mostViewed(found), query, "snippet", true);
	}

	/** One page of maxResults (5 if not given) from the offset the page token names. */
	private JSONObject page(List<JSONObject> found, Map<String, String> query, String part,
			boolean isSearch) throws Exception {
		int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
		return page(found, max, query.get("pageToken"), part, isSearch);
	}

	/** null for an unknown page token. */
	private JSONObject page(List<JSONObject> found, int max, String token, String part,
			boolean isSearch) throws Exception {
		int start = 0;
		if (!empty(token)) {
			if (!token.matches("P\\d{1,6}") || Integer.parseInt(token.substring(1)) >= found.size())
				return null;
			start = Integer.parseInt(token.substring(1));
		}
		JSONArray items = new JSONArray();
		for (int i = start; i < Math.min(found.size(), start + max); i++)
			items.put(item(found.get(i), part, isSearch));
		JSONObject page = new JSONObject().put("items", items).put("pageInfo",
				new JSONObject().put("totalResults", found.size()).put("resultsPerPage", max));
		if (start + max < found.size())
			page.put("nextPageToken", "P" + (start + max));
		return page;
	}

	private JSONObject item(JSONObject video, String part, boolean isSearch) throws Exception {
		String id = video.getString("id");
		JSONObject item = new JSONObject().put("id", isSearch
				? new JSONObject().put("kind", "youtube#video").put("videoId", id) : id);
		// Thumbnail URLs end in .png to match the stub's files; real ones end in .jpg.
		if (part.contains("snippet"))
			item.put("snippet", new JSONObject()
					.put("publishedAt", video.getString("publishedAt"))
					.put("channelId", video.getString("channelId"))
					.put("title", video.getString("title"))
					.put("description", video.getString("description"))
					.put("thumbnails", new JSONObject().put("medium",
							new JSONObject().put("url", THUMBS + id + "/mqdefault.png")))
					.put("channelTitle", channelTitle(video.getString("channelId")))
					.put("categoryId", video.getString("categoryId")));
		if (part.contains("contentDetails"))
			item.put("contentDetails", new JSONObject().put("duration", video.getString("duration")));
		if (part.contains("statistics"))
			item.put("statistics", new JSONObject()
					.put("viewCount", String.valueOf(video.getLong("viewCount")))
					.put("likeCount", String.valueOf(video.getLong("likeCount")))
					.put("dislikeCount", String.valueOf(video.getLong("dislikeCount")))
					.put("commentCount", String.valueOf(commentsOf(id).size())));
		return item;
	}

	/** The video's comments, in the data's order. */
	private List<JSONObject> commentsOf(String id) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray("comments");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("videoId").equals(id))
				found.add(all.getJSONObject(i));
		return found;
	}

	/** The video's comments, newest first, from start-index (1-based), max-results of them. */
	private JSONObject comments(String id, Map<String, String> query) throws Exception {
		List<JSONObject> found = commentsOf(id);
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("published").compareTo(a.optString("published"));
			}
		});
		// Both parameters must be sent here; if one is missing the parse throws and handle closes
		// the exchange without an answer, whereas the gdata feed defaulted start-index to 1 and
		// max-results to 25.
		int start = Integer.parseInt(query.get("start-index")) - 1;
		int max = Integer.parseInt(query.get("max-results"));
		JSONArray entries = new JSONArray();
		for (int i = start; i < Math.min(found.size(), start + max); i++) {
			JSONObject comment = found.get(i);
			entries.put(new JSONObject().put("title", text(comment.getString("text")))
					.put("published", text(comment.getString("published")))
					.put("author", new JSONArray().put(
							new JSONObject().put("name", text(comment.getString("author"))))));
		}
		return new JSONObject().put("entry", entries);
	}

	/** Titles that start with the text first, then those that hold it; ten at most. */
	private String suggestions(String typed) throws Exception {
		List<String> starting = new ArrayList<String>(), holding = new ArrayList<String>();
		for (JSONObject video : videos) {
			String title = video.getString("title").toLowerCase(Locale.US);
			if (title.startsWith(typed.toLowerCase(Locale.US)))
				starting.add(title);
			else if (matches(title, typed))
				holding.add(title);
		}
		starting.addAll(holding);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
		for (String title : starting.subList(0, Math.min(10, starting.size())))
			xml.append("<CompleteSuggestion><suggestion data=\"")
					.append(title.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
					.append("\"/></CompleteSuggestion>");
		return xml.append("</toplevel>").toString();
	}

	private List<JSONObject> mostViewed(List<JSONObject> found) {
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("viewCount"), a.optLong("viewCount"));
			}
		});
		return found;
	}

	private JSONObject find(String id) throws Exception {
		for (JSONObject video : videos)
			if (video.getString("id").equals(id))
				return video;
		return null;
	}

	private String channelTitle(String channelId) throws Exception {
		JSONArray channels = data.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++)
			if (channels.getJSONObject(i).getString("id").equals(channelId))
				return channels.getJSONObject(i).getString("title");
		return "";
	}

	private static JSONObject text(String value) throws Exception {
		return new JSONObject().put("$t", value);
	}

	private static boolean matches(String text, String typed) {
		return text.toLowerCase(Locale.US).contains(typed.toLowerCase(Locale.US).trim());
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					query.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		return query;
	}

	/** A JSON answer, or 404 as the real services give for an unknown video or page token. */
	private static void answer(HttpExchange exchange, JSONObject json) throws Exception {
		if (json == null)
			send(exchange, 404, "application/json",
					"{\"error\":{\"code\":404,\"message\":\"Not found\"}}");
		else
			send(exchange, 200, "application/json; charset=UTF-8", json.toString());
	}

	private static void send(HttpExchange exchange, int status, String type, Object body)
			throws Exception {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static InputStream resource(String name) {
		return YouTubeStub.class.getResourceAsStream("/stub/" + name);
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}
}
