/* Stand-in for the CDA server's message feeds: the one part of the stand-in served over HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfoBuilder;

/**
 * Serves each office queue's messages as an RSS feed on a loopback port, at
 * {@code <api root>rss/<office>/<queue>}, where the API root is
 * {@code http://127.0.0.1:<port>/<name>/}. The port is the system property
 * {@code cda.standin.feed.port}, or a free one when that is not set.
 */
public final class MessageFeedServer {
  private static HttpServer _server;

  private MessageFeedServer() {
  }

  /** Starts the feed server once, and gives its base URL, {@code http://127.0.0.1:<port>/}. */
  public static synchronized String start() {
    if (_server == null) {
      try {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        _server = HttpServer.create(new InetSocketAddress(loopback,
            Integer.getInteger("cda.standin.feed.port", 0)), 0);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      _server.createContext("/", MessageFeedServer::serve);
      _server.start();
    }
    return "http://" + _server.getAddress().getAddress().getHostAddress() + ":" + _server.getAddress().getPort() + "/";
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
