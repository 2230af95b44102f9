/* Stand-in for the CDA server's message feeds: the one part of the stand-in served over HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import com.google.common.flogger.FluentLogger;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfoBuilder;

/**
 * Serves each office queue's messages as an RSS feed at {@code <api root>rss/<office>/<queue>},
 * for every API root on this machine's loopback ({@code 127.0.0.1} or {@code localhost}) that
 * names a port.
 */
final class MessageFeedServer {
  private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
  private static final Set<String> LOOPBACK_HOSTS = Set.of("127.0.0.1", "localhost");
  private static final Set<Integer> PORTS = ConcurrentHashMap.newKeySet();

  private MessageFeedServer() {
  }

  /** Starts a feed server on the root's port, once a port, when the root is on the loopback. */
  static void startFor(String apiRoot) {
    URI root = URI.create(apiRoot);
    int port = root.getPort();
    if (!LOOPBACK_HOSTS.contains(String.valueOf(root.getHost()).toLowerCase(Locale.ROOT)) || port < 0
        || !PORTS.add(port)) {
      return;
    }
    try {
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/", MessageFeedServer::serve);
      server.start();
    } catch (IOException e) {
      LOGGER.atWarning().withCause(e).log("The message feed is not served on port %d", port);
    }
  }

  private static void serve(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    int rss = path.lastIndexOf("/rss/");
    String[] officeQueue = rss < 0 ? new String[0] : path.substring(rss + 5).split("/");
    if (officeQueue.length != 2) {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    String root = "http://" + exchange.getRequestHeaders().getFirst("Host") + path.substring(0, rss + 1);
    List<String> messages = CdaStore.of(new ApiConnectionInfoBuilder(root).build())
        .messages(officeQueue[0], officeQueue[1]);
    StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>")
        .append("<title>").append(escape(officeQueue[0] + " " + officeQueue[1])).append("</title>");
    for (int i = 0; i < messages.size(); i++) {
      feed.append("<item><guid>").append(i + 1).append("</guid><description>")
          .append(escape(messages.get(i))).append("</description></item>");
    }
    byte[] body = feed.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
