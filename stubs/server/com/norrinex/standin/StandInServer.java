/*
 * Stand-in for the services the app reaches over the network, which can't be reached from here:
 * the store's e-commerce platform, its checkout page, the product images, and the YouTube,
 * Twitter, Facebook and Instagram APIs. It is a small HTTP service on this machine that answers
 * from the data file store.json; it runs beside the app and never enters its classes.
 */
package com.norrinex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {

    public static final int PORT = 8642;

    private final JSONObject data;
    private final String base;
    private final HttpServer server;
    private final List<JSONArray> orders = new ArrayList<>();
    private final List<String> sessions = new ArrayList<>();
    private final String facebookToken = UUID.randomUUID().toString();
    private final String twitterToken = UUID.randomUUID().toString();

    private StandInServer(JSONObject data, int port) throws IOException {
        this.data = data;
        this.base = "http://localhost:" + port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the service on localhost with a fresh copy of store.json, which the caller may change.
     */
    public static StandInServer start(int port) throws IOException {
        try (InputStream input = StandInServer.class.getResourceAsStream("/store.json")) {
            return new StandInServer(new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8)), port);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The data it answers from; a change shows in the next answer.
     */
    public JSONObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) {
                platform(exchange, path.substring(5), query);
            } else if (path.startsWith("/images/")) {
                image(exchange, path.substring(8).replace(".png", ""));
            } else if (path.startsWith("/order/")) {
                order(exchange, Integer.parseInt(path.substring(7)));
            } else if (path.startsWith("/youtube/v3/")) {
                youTube(exchange, path.substring(12), query);
            } else if (path.startsWith("/v1/")) {
                instagram(exchange, path.substring(4), query);
            } else if (path.equals("/oauth2/token") || path.startsWith("/1.1/")) {
                twitter(exchange, path, query);
            } else if (path.equals("/oauth/access_token") || path.endsWith("/feed")) {
                facebook(exchange, path, query);
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    //region platform
    private void platform(HttpExchange exchange, String path, Map<String, String> query) throws Exception {
        if (!data.getString("token").equals(exchange.getRequestHeaders().getFirst("X-Token"))) {
            send(exchange, 401, "text/plain", "token refused");
        } else if (path.equals("store")) {
            JSONObject store = new JSONObject(data.getJSONObject("store").toString());
            store.put("logo", imageUrl(store.optString("logo", null)));
            json(exchange, store);
        } else if (path.equals("categories")) {
            json(exchange, data.getJSONArray("categories"));
        } else if (path.equals("categories/image")) {
            JSONObject category = findCategory(data.getJSONArray("categories"), query.get("id"));
            json(exchange, new JSONObject().put("image", category == null ? JSONObject.NULL : imageUrl(category.optString("image", null))));
        } else if (path.equals("products")) {
            products(exchange, query);
        } else if (path.startsWith("products/")) {
            JSONObject product = findProduct(path.substring(9));
            if (product == null) {
                send(exchange, 404, "text/plain", "no such product");
            } else {
                json(exchange, product);
            }
        } else if (path.equals("checkout") && exchange.getRequestMethod().equals("POST")) {
            checkout(exchange);
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private void products(HttpExchange exchange, Map<String, String> query) throws Exception {
        JSONArray all = data.getJSONArray("products");
        List<JSONObject> matching = new ArrayList<>();
        String category = query.get("category");
        String search = query.get("q");
        for (int count = 0; count < all.length(); count++) {
            JSONObject product = all.getJSONObject(count);
            boolean inCategory = category == null || isWithin(product.getString("category"), category);
            boolean found = search == null || product.getString("name").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
            if (inCategory && found) {
                matching.add(product);
            }
        }
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "6"));
        int first = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * perPage;
        JSONArray page = new JSONArray();
        for (int count = first; count < Math.min(first + perPage, matching.size()); count++) {
            page.put(withImageUrls(matching.get(count)));
        }
        json(exchange, new JSONObject().put("products", page));
    }

    /**
     * Whether the category is the wanted one or lies below it in the tree.
     */
    private boolean isWithin(String categoryId, String wantedId) throws JSONException {
        JSONObject wanted = findCategory(data.getJSONArray("categories"), wantedId);
        return wanted != null && findCategory(new JSONArray().put(wanted), categoryId) != null;
    }

    private JSONObject findCategory(JSONArray categories, String id) throws JSONException {
        for (int count = 0; count < categories.length(); count++) {
            JSONObject category = categories.getJSONObject(count);
            if (category.getString("id").equals(id)) {
                return category;
            }
            JSONObject child = findCategory(category.optJSONArray("children") == null ? new JSONArray() : category.getJSONArray("children"), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private JSONObject findProduct(String id) throws JSONException {
        JSONArray all = data.getJSONArray("products");
        for (int count = 0; count < all.length(); count++) {
            if (all.getJSONObject(count).getString("id").equals(id)) {
                return withImageUrls(all.getJSONObject(count));
            }
        }
        return null;
    }

    private JSONObject withImageUrls(JSONObject product) throws JSONException {
        JSONObject copy = new JSONObject(product.toString());
        JSONArray images = new JSONArray();
        JSONArray names = product.optJSONArray("images");
        for (int count = 0; names != null && count < names.length(); count++) {
            images.put(imageUrl(names.getString(count)));
        }
        return copy.put("images", images);
    }

    private Object imageUrl(String name) {
        return name == null ? JSONObject.NULL : base + "/images/" + name + ".png";
    }

    private void checkout(HttpExchange exchange) throws Exception {
        JSONArray lines = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String session;
        synchronized (orders) {
            orders.add(lines);
            session = UUID.randomUUID().toString();
            sessions.add(session);
        }
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
        json(exchange, new JSONObject().put("url", base + "/order/" + orders.size()));
    }

    /**
     * The order's page lists its lines and total, for the session that placed it only.
     */
    private void order(HttpExchange exchange, int number) throws Exception {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (number < 1 || number > orders.size() || cookie == null || !cookie.contains("session=" + sessions.get(number - 1))) {
            send(exchange, 403, "text/plain", "no such order for this session");
            return;
        }
        JSONArray lines = orders.get(number - 1);
        StringBuilder page = new StringBuilder("<html><body><h1>Pedido ").append(number).append("</h1><ul>");
        double total = 0;
        for (int count = 0; count < lines.length(); count++) {
            JSONObject line = lines.getJSONObject(count);
            total += line.getDouble("price") * line.getInt("quantity");
            page.append("<li>").append(line.getInt("quantity")).append(" x ").append(line.getString("name")).append(" - ").append(line.getString("price")).append("</li>");
        }
        page.append("</ul><p>Total: ").append(String.format(Locale.ROOT, "%.2f", total)).append("</p></body></html>");
        send(exchange, 200, "text/html; charset=utf-8", page.toString());
    }
    //endregion

    /**
     * A plain placeholder: a square of one colour, chosen by the image's name.
     */
    private void image(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    //region providers
    private void youTube(HttpExchange exchange, String path, Map<String, String> query) throws Exception {
        JSONObject youTube = data.getJSONObject("youtube");
        JSONArray videos = youTube.getJSONArray("videos");
        JSONArray items = new JSONArray();
        if (path.equals("channels") && youTube.getString("channel").equals(query.get("forUsername"))) {
            items.put(new JSONObject().put("contentDetails", new JSONObject().put("relatedPlaylists", new JSONObject().put("uploads", youTube.getString("uploads")))));
        } else if (path.equals("playlistItems") && youTube.getString("uploads").equals(query.get("playlistId"))) {
            for (int count = 0; count < videos.length(); count++) {
                JSONObject video = videos.getJSONObject(count);
                items.put(new JSONObject().put("snippet", new JSONObject()
                        .put("title", video.getString("title"))
                        .put("description", video.getString("description"))
                        .put("channelTitle", youTube.getString("title"))
                        .put("thumbnails", new JSONObject().put("high", new JSONObject().put("url", imageUrl("video-" + video.getString("id")))))
                        .put("resourceId", new JSONObject().put("videoId", video.getString("id")))));
            }
        } else if (path.equals("videos")) {
            List<String> ids = List.of(query.getOrDefault("id", "").split(","));
            for (int count = 0; count < videos.length(); count++) {
                JSONObject video = videos.getJSONObject(count);
                if (ids.contains(video.getString("id"))) {
                    items.put(new JSONObject().put("id", video.getString("id"))
                            .put("contentDetails", new JSONObject().put("duration", video.getString("duration")))
                            .put("statistics", new JSONObject().put("viewCount", video.getString("views"))));
                }
            }
        }
        json(exchange, new JSONObject().put("items", items));
    }

    private void twitter(HttpExchange exchange, String path, Map<String, String> query) throws Exception {
        JSONObject twitter = data.getJSONObject("twitter");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (path.equals("/oauth2/token")) {
            String expected = "Basic " + Base64.getEncoder().encodeToString(twitter.getString("consumer_key").getBytes(StandardCharsets.UTF_8));
            if (!expected.equals(authorization)) {
                send(exchange, 403, "text/plain", "unknown consumer");
                return;
            }
            json(exchange, new JSONObject().put("token_type", "bearer").put("access_token", twitterToken));
        } else if (path.equals("/1.1/statuses/user_timeline.json") && ("Bearer " + twitterToken).equals(authorization)
                && twitter.getString("user").equals(query.get("screen_name"))) {
            JSONArray timeline = new JSONArray();
            JSONArray tweets = twitter.getJSONArray("tweets");
            for (int count = 0; count < tweets.length(); count++) {
                JSONObject tweet = tweets.getJSONObject(count);
                String text = tweet.getString("text");
                JSONArray urls = new JSONArray();
                String link = tweet.optString("link", null);
                if (link != null) {
                    int start = text.indexOf(link);
                    // Both url and expanded_url get the same link, whereas Twitter puts its
                    // shortened t.co address in url and the full address in expanded_url.
                    urls.put(new JSONObject().put("url", link).put("expanded_url", link).put("indices", new JSONArray().put(start).put(start + link.length())));
                }
                timeline.put(new JSONObject().put("text", text)
                        .put("user", new JSONObject().put("name", twitter.getString("name")).put("screen_name", twitter.getString("user")).put("profile_image_url", imageUrl("twitter-" + twitter.getString("user"))))
                        .put("entities", new JSONObject().put("urls", urls)));
            }
            json(exchange, timeline);
        } else {
            send(exchange, 401, "text/plain", "not authorized");
        }
    }

    private void facebook(HttpExchange exchange, String path, Map<String, String> query) throws Exception {
        JSONObject facebook = data.getJSONObject("facebook");
        if (path.equals("/oauth/access_token")) {
            // Any request gets the token here, with no check of client_id or client_secret; the
            // Graph API refuses a token request without app credentials.
            json(exchange, new JSONObject().put("access_token", facebookToken).put("token_type", "bearer"));
        } else if (path.equals("/" + facebook.getString("page") + "/feed") && facebookToken.equals(query.get("access_token"))) {
            JSONArray feed = new JSONArray();
            JSONArray posts = facebook.getJSONArray("posts");
            for (int count = 0; count < posts.length(); count++) {
                JSONObject post = posts.getJSONObject(count);
                feed.put(new JSONObject(post.toString()).put("from", new JSONObject().put("name", facebook.getString("name"))));
            }
            // The Graph API also returns a paging object beside data; this answer has data alone,
            // so a caller that follows paging finds nothing to follow.
            json(exchange, new JSONObject().put("data", feed));
        } else {
            send(exchange, 400, "text/plain", "unknown page or token");
        }
    }

    private void instagram(HttpExchange exchange, String path, Map<String, String> query) throws Exception {
        JSONObject instagram = data.getJSONObject("instagram");
        JSONArray media = instagram.getJSONArray("media");
        JSONArray answer = new JSONArray();
        // Neither access_token nor client_id is read on any Instagram path, though Instagram's v1
        // API refused requests that carried neither. Outside users/search, only the first two path
        // segments are compared, so users/<id>/ followed by any path returns the media, where the
        // real API answered only its defined endpoints.
        if (path.equals("users/search")) {
            if (instagram.getString("user").equals(query.get("q"))) {
                answer.put(new JSONObject().put("id", instagram.getString("id")).put("username", instagram.getString("user")));
            }
        } else {
            String[] parts = path.split("/");
            for (int count = 0; count < media.length(); count++) {
                JSONObject item = media.getJSONObject(count);
                boolean byUser = parts[0].equals("users") && parts[1].equals(instagram.getString("id"));
                boolean byTag = parts[0].equals("tags") && item.getJSONArray("tags").toString().contains("\"" + parts[1] + "\"");
                if (byUser || byTag) {
                    answer.put(new JSONObject().put("tags", item.getJSONArray("tags"))
                            .put("caption", new JSONObject().put("text", item.getString("caption")))
                            .put("user", new JSONObject().put("username", instagram.getString("user")))
                            .put("images", new JSONObject().put("standard_resolution", new JSONObject().put("url", imageUrl("instagram-" + count)))));
                }
            }
        }
        json(exchange, new JSONObject().put("data", answer));
    }
    //endregion

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void json(HttpExchange exchange, Object json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString());
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
