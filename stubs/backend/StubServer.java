// Stand-in for the app's own backend server: a small HTTP server on loopback that answers every API method from data.json,
// keeps favourites, ratings, reports and suggestions per user in memory, and serves the images and audio under /media/.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    public static final int PAGE_SIZE = 10;
    private static final List<String> USER_METHODS = Arrays.asList(
            "favourite_post", "get_favourite_post", "song_rating", "song_report", "profile");
    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static Map<String, Object> data;
    private static Map<String, LinkedHashSet<String>> favourites;
    private static Map<String, Map<String, Integer>> ratings;
    private static List<Map<String, String>> reports;
    private static List<Map<String, String>> suggestions;

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            synchronized (LOCK) {
                data = castMap(Json.parse(new String(resource("data.json"), StandardCharsets.UTF_8)));
                favourites = new HashMap<>();
                ratings = new HashMap<>();
                reports = new ArrayList<>();
                suggestions = new ArrayList<>();
            }
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", StubServer::handle);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Stub backend listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    public static List<Map<String, String>> getReports() {
        synchronized (LOCK) {
            return new ArrayList<>(reports);
        }
    }

    public static List<Map<String, String>> getSuggestions() {
        synchronized (LOCK) {
            return new ArrayList<>(suggestions);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                serveMedia(exchange, path.substring("/media/".length()));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            }
            String reply;
            synchronized (LOCK) {
                reply = Json.write(answer(params, "http://" + host + "/"));
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, Object> answer(Map<String, String> p, String base) {
        String method = param(p, "method_name");
        if (method.isEmpty() || list("blocked_devices").contains(param(p, "device_id"))) {
            return reply("-1", "Unauthorised access: this app may not use the server.", null);
        }
        String userId = param(p, "user_id");
        Map<String, Object> user = userId.isEmpty() ? null : byId("users", userId);
        if ((!userId.isEmpty() || USER_METHODS.contains(method)) && user == null) {
            return reply("-2", "Invalid user: please log in again.", null);
        }
        int page = Math.max(1, toInt(param(p, "page")));
        String query = param(p, "search_text").replace("%20", " ").trim().toLowerCase(Locale.ROOT);
        Map<String, Object> song = byId("songs", param(p, "song_id"));
        switch (method) {
            case "app_details": {
                Map<String, Object> app = castMap(data.get("app"));
                return reply("1", "", new LinkedHashMap<>(app));
            }
            case "home_new": {
                Map<String, Object> home = new LinkedHashMap<>();
                List<Object> banners = new ArrayList<>();
                for (Map<String, Object> b : maps("banners")) {
                    Map<String, Object> banner = named(b, base);
                    banner.put("description", b.get("description"));
                    banner.put("songs", songs(songsOf(b), userId, base));
                    banners.add(banner);
                }
                home.put("banners", banners);
                home.put("albums", albums(page(maps("albums"), 1), base));
                home.put("artists", artists(page(maps("artists"), 1), base));
                List<Map<String, Object>> trending = new ArrayList<>(maps("songs"));
                trending.sort(Comparator.comparing((Map<String, Object> s) -> toInt(str(s, "views"))).reversed());
                home.put("trending", songs(page(trending, 1), userId, base));
                List<Map<String, Object>> top = new ArrayList<>(maps("songs"));
                top.sort(Comparator.comparing((Map<String, Object> s) -> average(str(s, "id")))
                        .thenComparing(s -> toInt(str(s, "downloads"))).reversed());
                home.put("top_songs", songs(page(top, 1), userId, base));
                return reply("1", "", home);
            }
            case "cat_list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : page(maps("categories"), page)) {
                    out.add(named(c, base));
                }
                return reply("1", "", out);
            }
            case "album_list":
                return reply("1", "", albums(page(maps("albums"), page), base));
            case "album_list_cat_id":
                return reply("1", "", albums(page(where("albums", "cat_id", param(p, "cat_id")), page), base));
            case "artist_album_list": {
                Map<String, Object> artist = byId("artists", param(p, "song_id"));
                if (artist == null) {
                    artist = byName("artists", param(p, "artist_name"));
                }
                String artistId = artist == null ? "" : str(artist, "id");
                return reply("1", "", albums(page(where("albums", "artist_id", artistId), page), base));
            }
            case "artist_list":
                return reply("1", "", artists(page(maps("artists"), page), base));
            case "latest": {
                List<Map<String, Object>> latest = new ArrayList<>(maps("songs"));
                latest.sort(Comparator.comparing((Map<String, Object> s) -> toInt(str(s, "id"))).reversed());
                return reply("1", "", songs(page(latest, page), userId, base));
            }
            case "all_songs":
                return reply("1", "", songs(page(maps("songs"), page), userId, base));
            case "cat_songs": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> s : maps("songs")) {
                    if (str(album(s), "cat_id").equals(param(p, "cat_id"))) {
                        found.add(s);
                    }
                }
                return reply("1", "", songs(page(found, page), userId, base));
            }
            case "album_songs":
                return reply("1", "", songs(page(where("songs", "album_id", param(p, "album_id")), page), userId, base));
            case "artist_songs": {
                Map<String, Object> artist = byName("artists", param(p, "artist_name"));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> s : maps("songs")) {
                    if (artist != null && str(album(s), "artist_id").equals(str(artist, "id"))) {
                        found.add(s);
                    }
                }
                return reply("1", "", songs(page(found, page), userId, base));
            }
            case "banner_songs":
            case "playlist_songs": {
                Map<String, Object> owner = byId(method.equals("banner_songs") ? "banners" : "playlists", param(p, "playlist_id"));
                List<Map<String, Object>> found = owner == null ? new ArrayList<>() : songsOf(owner);
                return reply("1", "", songs(page(found, page), userId, base));
            }
            case "playlist_list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> pl : page(maps("playlists"), page)) {
                    out.add(named(pl, base));
                }
                return reply("1", "", out);
            }
            case "song_search": {
                List<Map<String, Object>> foundSongs = new ArrayList<>();
                for (Map<String, Object> s : maps("songs")) {
                    if (str(s, "title").toLowerCase(Locale.ROOT).contains(query)) {
                        foundSongs.add(s);
                    }
                }
                List<Map<String, Object>> foundArtists = new ArrayList<>();
                for (Map<String, Object> a : maps("artists")) {
                    if (str(a, "name").toLowerCase(Locale.ROOT).contains(query)) {
                        foundArtists.add(a);
                    }
                }
                List<Map<String, Object>> foundAlbums = new ArrayList<>();
                for (Map<String, Object> a : maps("albums")) {
                    if (str(a, "name").toLowerCase(Locale.ROOT).contains(query)) {
                        foundAlbums.add(a);
                    }
                }
                switch (param(p, "type")) {
                    case "song":
                        return reply("1", "", songs(page(foundSongs, page), userId, base));
                    case "artist":
                        return reply("1", "", artists(page(foundArtists, page), base));
                    case "album":
                        return reply("1", "", albums(page(foundAlbums, page), base));
                    default: {
                        Map<String, Object> all = new LinkedHashMap<>();
                        all.put("songs", songs(page(foundSongs, page), userId, base));
                        all.put("artists", artists(page(foundArtists, page), base));
                        all.put("albums", albums(page(foundAlbums, page), base));
                        return reply("1", "", all);
                    }
                }
            }
            case "single_song": {
                if (song == null) {
                    return reply("0", "Song not found.", new ArrayList<>());
                }
                return reply("1", "", songs(Collections.singletonList(song), userId, base));
            }
            case "favourite_post": {
                if (song == null) {
                    return reply("0", "Song not found.", null);
                }
                LinkedHashSet<String> fav = favourites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
                if (fav.remove(str(song, "id"))) {
                    return reply("0", "Removed from favourites", null);
                }
                fav.add(str(song, "id"));
                return reply("1", "Added to favourites", null);
            }
            case "get_favourite_post": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (String id : favourites.getOrDefault(userId, new LinkedHashSet<>())) {
                    found.add(0, byId("songs", id));
                }
                return reply("1", "", songs(page(found, page), userId, base));
            }
            case "song_rating": {
                int rate = toInt(param(p, "rate"));
                if (song == null || rate < 1 || rate > 5) {
                    return reply("0", "Invalid song or rating.", null);
                }
                Map<String, Integer> songRatings = ratings.computeIfAbsent(str(song, "id"), k -> new LinkedHashMap<>());
                if (songRatings.containsKey(userId)) {
                    return reply("0", "You have already rated this song.", null);
                }
                songRatings.put(userId, rate);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("rate_avg", String.valueOf(average(str(song, "id"))));
                result.put("total_rate", String.valueOf(songRatings.size()));
                return reply("1", "Thanks for rating", result);
            }
            case "song_report": {
                if (song == null || param(p, "report").isEmpty()) {
                    return reply("0", "Choose a song and write what is wrong.", null);
                }
                Map<String, String> report = new LinkedHashMap<>();
                report.put("user_id", userId);
                report.put("song_id", str(song, "id"));
                report.put("report", param(p, "report"));
                reports.add(report);
                return reply("1", "Report sent. Thank you!", null);
            }
            case "suggestion": {
                if (param(p, "report").isEmpty()) {
                    return reply("0", "Please write your suggestion.", null);
                }
                Map<String, String> suggestion = new LinkedHashMap<>();
                suggestion.put("user_id", userId);
                suggestion.put("name", param(p, "name"));
                suggestion.put("email", param(p, "email"));
                suggestion.put("report", param(p, "report"));
                suggestions.add(suggestion);
                return reply("1", "Suggestion sent. Thank you!", null);
            }
            case "login": {
                for (Map<String, Object> u : maps("users")) {
                    if (str(u, "email").equalsIgnoreCase(param(p, "email")) && str(u, "password").equals(param(p, "password"))) {
                        return reply("1", "Login successful", userRecord(u));
                    }
                }
                return reply("0", "Invalid email or password.", null);
            }
            case "profile":
                return reply("1", "", userRecord(user));
            default:
                return reply("0", "Unknown method: " + method, null);
        }
    }

    private static Map<String, Object> reply(String status, String msg, Object payload) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        reply.put("data", payload);
        return reply;
    }

    private static Map<String, Object> userRecord(Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user_id", str(u, "id"));
        out.put("name", str(u, "name"));
        out.put("email", str(u, "email"));
        out.put("phone", str(u, "phone"));
        return out;
    }

    private static Map<String, Object> named(Map<String, Object> item, String base) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", str(item, "id"));
        out.put("name", str(item, "name"));
        out.put("image", base + str(item, "image"));
        return out;
    }

    private static List<Object> artists(List<Map<String, Object>> items, String base) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : items) {
            Map<String, Object> artist = named(a, base);
            artist.put("thumb", artist.get("image"));
            out.add(artist);
        }
        return out;
    }

    private static List<Object> albums(List<Map<String, Object>> items, String base) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : items) {
            Map<String, Object> album = named(a, base);
            album.put("thumb", album.get("image"));
            album.put("artist", str(byId("artists", str(a, "artist_id")), "name"));
            out.add(album);
        }
        return out;
    }

    private static List<Object> songs(List<Map<String, Object>> items, String userId, String base) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : items) {
            Map<String, Object> album = album(s);
            Map<String, Object> category = byId("categories", str(album, "cat_id"));
            String artist = str(byId("artists", str(album, "artist_id")), "name");
            Map<String, Integer> songRatings = ratings.getOrDefault(str(s, "id"), new HashMap<>());
            Map<String, Object> song = new LinkedHashMap<>();
            song.put("id", str(s, "id"));
            song.put("title", str(s, "title"));
            song.put("cat_id", str(category, "id"));
            song.put("category_name", str(category, "name"));
            song.put("album_id", str(album, "id"));
            song.put("album_name", str(album, "name"));
            song.put("artist", artist);
            song.put("url", base + str(s, "audio"));
            song.put("image", base + str(album, "image"));
            song.put("thumb", base + str(album, "image"));
            song.put("duration", str(s, "duration"));
            song.put("description", "<p><b>" + str(s, "title") + "</b> from the album " + str(album, "name")
                    + " by " + artist + ".</p>");
            song.put("rate_avg", String.valueOf(average(str(s, "id"))));
            song.put("total_rate", String.valueOf(songRatings.size()));
            song.put("user_rating", String.valueOf(songRatings.getOrDefault(userId, 0)));
            song.put("views", str(s, "views"));
            song.put("downloads", str(s, "downloads"));
            song.put("favourite", favourites.getOrDefault(userId, new LinkedHashSet<>()).contains(str(s, "id")));
            out.add(song);
        }
        return out;
    }

    private static int average(String songId) {
        Map<String, Integer> songRatings = ratings.getOrDefault(songId, new HashMap<>());
        if (songRatings.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (int r : songRatings.values()) {
            sum += r;
        }
        return Math.round((float) sum / songRatings.size());
    }

    private static List<Map<String, Object>> songsOf(Map<String, Object> owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) owner.get("songs")) {
            out.add(byId("songs", String.valueOf(id)));
        }
        return out;
    }

    private static Map<String, Object> album(Map<String, Object> song) {
        return byId("albums", str(song, "album_id"));
    }

    private static <T> List<T> page(List<T> items, int page) {
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    private static List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : maps(table)) {
            if (str(item, key).equals(value)) {
                out.add(item);
            }
        }
        return out;
    }

    private static Map<String, Object> byId(String table, String id) {
        List<Map<String, Object>> found = where(table, "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> byName(String table, String name) {
        for (Map<String, Object> item : maps(table)) {
            if (str(item, "name").equalsIgnoreCase(name.trim())) {
                return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(String table) {
        return (List<Map<String, Object>>) data.get(table);
    }

    private static List<?> list(String key) {
        return (List<?>) data.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static String str(Map<String, Object> item, String key) {
        return item == null || item.get(key) == null ? "" : String.valueOf(item.get(key));
    }

    private static String param(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void serveMedia(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = name.contains("/") || name.contains("..") ? null : resourceOrNull("media/" + name);
        if (bytes == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring("bytes=".length()).split("-", -1);
            int from = toInt(ends[0]);
            int to = ends.length > 1 && !ends[1].isEmpty() ? Math.min(toInt(ends[1]), bytes.length - 1) : bytes.length - 1;
            if (from < bytes.length && from <= to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                send(exchange, 206, type, Arrays.copyOfRange(bytes, from, to + 1));
                return;
            }
        }
        send(exchange, 200, type, bytes);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] resource(String name) throws IOException {
        byte[] bytes = resourceOrNull(name);
        if (bytes == null) {
            throw new IOException("missing resource /backend/" + name);
        }
        return bytes;
    }

    private static byte[] resourceOrNull(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/backend/" + name)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
