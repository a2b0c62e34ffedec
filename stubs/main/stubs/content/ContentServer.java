package stubs.content;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in (stubs/) for the player's content API, stats endpoint and geolocation API, which can't
 * be had: a small HTTP server on loopback. Under /services/get/ it serves the paths ApiService
 * names (config, playlist and its pages, latest, video, channel, tag) from the JSON files in
 * data/; under /stats/ it records tracking hits; /geo answers the location its data holds for the
 * caller's address; /adtag/{id}.json answers an ad-tag result. The system properties that point
 * the network layer here are printed by main and set by {@link #useForApi()}.
 */
public final class ContentServer {
    private final HttpServer server;
    private final JsonObject players;
    private final JsonObject playlists;
    private final JsonObject adTags;
    private final JsonArray videos;
    private final JsonArray locations;
    private final List<String> trackingHits = new CopyOnWriteArrayList<>();

    public ContentServer(int port, Path data) throws IOException {
        players = read(data.resolve("players.json")).getAsJsonObject();
        playlists = read(data.resolve("playlists.json")).getAsJsonObject();
        adTags = read(data.resolve("adtags.json")).getAsJsonObject();
        videos = read(data.resolve("videos.json")).getAsJsonArray();
        locations = read(data.resolve("locations.json")).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points NetworkModuleContainer's two base URLs and GeoLocationFetcher's URL at this server. */
    public void useForApi() {
        System.setProperty("brid.services.url", url() + "services/get/");
        System.setProperty("brid.stats.url", url() + "stats/");
        System.setProperty("brid.geolocation.url", url() + "geo?app=1");
    }

    /** Path and query of every request to /stats/, oldest first. */
    public List<String> trackingHits() {
        return trackingHits;
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonElement read(Path file) throws IOException {
        return new Gson().fromJson(Files.readString(file), JsonElement.class);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] raw = exchange.getRequestURI().getRawPath().replaceFirst("^/", "").replaceFirst("\\.json$", "").split("/");
        List<String> seg = new ArrayList<>();
        for (String s : raw) seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        JsonElement answer = null;
        try {
            if (seg.get(0).equals("stats")) {
                String query = exchange.getRequestURI().getRawQuery();
                trackingHits.add(exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query));
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            } else if (seg.get(0).equals("geo")) {
                answer = locate(exchange.getRemoteAddress().getAddress().getHostAddress());
            } else if (seg.get(0).equals("adtag") && seg.size() == 2 && adTags.has(seg.get(1))) {
                answer = new JsonObject();
                answer.getAsJsonObject().add("adTags", adTags.get(seg.get(1)));
            } else if (seg.size() > 3 && seg.get(0).equals("services") && seg.get(1).equals("get") && players.has(seg.get(3))) {
                answer = content(seg.get(2), seg.subList(3, seg.size()));
            }
        } catch (RuntimeException e) {
            answer = null; // a malformed number or a short path
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** args: the player id, then the path's other segments (last "0" dropped with ".json"). */
    private JsonElement content(String kind, List<String> args) {
        String player = args.get(0);
        switch (kind) {
            case "config":
                return players.get(player);
            case "video": {
                JsonObject answer = new JsonObject();
                answer.add("Video", new JsonArray());
                answer.getAsJsonArray("Video").add(video(args.get(1)));
                return answer;
            }
            case "playlist": {
                JsonObject playlist = playlists.getAsJsonObject(args.get(1));
                if (playlist == null) return null;
                List<JsonElement> items = new ArrayList<>();
                for (JsonElement id : playlist.getAsJsonArray("videos")) items.add(video(id.getAsString()));
                return args.size() == 2 ? page(playlist, items, 1, Math.max(items.size(), 1))
                        : page(playlist, items, Integer.parseInt(args.get(2)), Integer.parseInt(args.get(3)));
            }
            case "latest": {
                List<JsonElement> items = new ArrayList<>();
                videos.forEach(items::add);
                items.sort(Comparator.comparing((JsonElement v) -> v.getAsJsonObject().get("published").getAsString()).reversed());
                return page(null, items, Integer.parseInt(args.get(2)), Integer.parseInt(args.get(3)));
            }
            case "channel":
            case "tag": {
                List<JsonElement> items = new ArrayList<>();
                for (JsonElement v : videos) {
                    JsonObject o = v.getAsJsonObject();
                    boolean match = kind.equals("channel") ? o.get("channel").getAsString().equals(args.get(1))
                            : o.getAsJsonArray("tags").contains(new JsonPrimitive(args.get(1)));
                    if (match) items.add(v);
                }
                return page(null, items, Integer.parseInt(args.get(2)), Integer.parseInt(args.get(3)));
            }
            default:
                return null;
        }
    }

    private JsonElement video(String id) {
        for (JsonElement v : videos) {
            if (v.getAsJsonObject().get("id").getAsString().equals(id)) return v;
        }
        throw new IllegalArgumentException("no video " + id);
    }

    /** One page (1-based) of item videos, with the playlist's name and the page and item counts. */
    private static JsonObject page(JsonObject source, List<JsonElement> items, int page, int item) {
        JsonObject playlist = new JsonObject();
        if (source != null) playlist.add("name", source.get("name"));
        playlist.addProperty("items", items.size());
        playlist.addProperty("limit", item);
        playlist.addProperty("page", page);
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * item; i >= 0 && i < Math.min(items.size(), page * item); i++) slice.add(items.get(i));
        JsonObject answer = new JsonObject();
        answer.add("Playlist", playlist);
        answer.add("Video", slice);
        return answer;
    }

    /** The first entry whose address prefix the caller's address starts with. */
    private JsonElement locate(String address) {
        for (JsonElement entry : locations) {
            JsonObject o = entry.getAsJsonObject();
            if (address.startsWith(o.get("prefix").getAsString())) {
                JsonObject answer = new JsonObject();
                answer.addProperty("ip", address);
                answer.add("location", o.get("location"));
                return answer;
            }
        }
        return null;
    }

    /** Starts the server: args [port (default 8090)] [data folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/main/stubs/content/data");
        ContentServer server = new ContentServer(port, data);
        System.out.println("Content server on " + server.url() + "; point the app at it with");
        System.out.println("  -Dbrid.services.url=" + server.url() + "services/get/ -Dbrid.stats.url=" + server.url()
                + "stats/ -Dbrid.geolocation.url=" + server.url() + "geo?app=1");
    }
}
