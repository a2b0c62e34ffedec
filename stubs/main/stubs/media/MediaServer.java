/*
 * Stand-in for the stream and info server that the video player's URIs point at, which can't be
 * had: it serves the media files of one folder over HTTP on loopback, and answers the info queries
 * from what the folder holds.
 *   GET /<file>?<query>            the file's bytes; 404 when the folder has no such file
 *   GET /<file>?<query>&info=true  {"code", "status", "retry_at"}: code and status are what
 *                                  GET /<file> answers (200 or 404); retry_at is 0 when the file
 *                                  is missing (no retry can help), else now in epoch seconds
 *   GET /info/<file>               {"Video": [{"id": the file's name less its extension,
 *                                  "error": true when the file is missing}]}, for bridInfoUrl
 *   GET /live/<name>               a live stream (LiveStream), until the client goes
 * The player's URIs come from the host's props: point them at url(...). The port is ephemeral,
 * unless the system property media.server.port sets one.
 */
package stubs.media;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MediaServer implements Closeable {
  private final HttpServer server;
  private final Path folder;
  private final ExecutorService threads = Executors.newCachedThreadPool(task -> {
    Thread thread = new Thread(task);
    thread.setDaemon(true);
    return thread;
  });

  private MediaServer(Path folder) throws IOException {
    this.folder = folder;
    int port = Integer.getInteger("media.server.port", 0);
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.setExecutor(threads);
    server.start();
  }

  public static MediaServer start(Path folder) throws IOException {
    return new MediaServer(folder);
  }

  /** The URL of a path on this server, e.g. url("/clip.wav?player=mp4"). */
  public String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  @Override
  public void close() {
    server.stop(0);
    threads.shutdownNow();
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String query = exchange.getRequestURI().getRawQuery();
    if (path.startsWith("/live/")) {
      LiveStream.send(exchange);
      return;
    }
    boolean info = path.startsWith("/info/");
    Path file = folder.resolve(path.substring(info ? 6 : 1)).normalize();
    boolean present = file.startsWith(folder) && Files.isRegularFile(file);
    if (info) {
      String name = file.getFileName().toString();
      String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
      send(exchange, 200, "application/json",
          "{\"Video\":[{\"id\":\"" + id + "\",\"error\":" + !present + "}]}");
    } else if (query != null && ("&" + query + "&").contains("&info=true&")) {
      int status = present ? 200 : 404;
      long retryAt = present ? System.currentTimeMillis() / 1000 : 0;
      send(exchange, 200, "application/json",
          "{\"code\":" + status + ",\"status\":" + status + ",\"retry_at\":" + retryAt + "}");
    } else if (present) {
      exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
      exchange.sendResponseHeaders(200, Files.size(file));
      try (OutputStream body = exchange.getResponseBody()) {
        Files.copy(file, body);
      }
    } else {
      send(exchange, 404, "text/plain", "Not found: " + path);
    }
  }

  private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream body = exchange.getResponseBody()) {
      body.write(bytes);
    }
  }
}
