/*
 * Reads one RSS feed, addressed by the API root, an office and a queue, on the calling thread each
 * time run is called, and passes new items to a JMS MessageListener. The record of items already
 * handed on belongs to the instance, so only repeated runs of the same object skip items; a new
 * instance starts with an empty record. run catches every Exception, including one thrown by the
 * listener, so only Errors leave it.
 */
package wcds.dbi.cwms.data.api.rss;

import com.google.common.flogger.FluentLogger;

import jakarta.jms.MessageListener;
import jakarta.jms.TextMessage;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Polls the RSS feed of one office's queue under the API root. Each run hands every item that it
 * has not handed on before to the listener, in feed order, as a TextMessage whose text is the
 * item's content. A failed read is logged, and the next run tries again.
 */
public final class MessageRetriever implements Runnable {

  private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

  private final HttpClient _httpClient = HttpClient.newHttpClient();
  private final URI _feedUri;
  private final MessageListener _listener;
  /**
   * Keys of items already handed on: the guid, or the description when an item has no guid. The
   * set gains a key for each new item and is never cleared.
   */
  private final Set<String> _handedOn = new HashSet<>();

  public MessageRetriever(ApiConnectionInfo apiConnectionInfo, String officeId, String queue,
      MessageListener listener) {
    String root = apiConnectionInfo.getApiRoot();
    _feedUri = URI.create(root + (root.endsWith("/") ? "" : "/") + "rss/"
        + URLEncoder.encode(officeId, StandardCharsets.UTF_8) + "/"
        + URLEncoder.encode(queue, StandardCharsets.UTF_8));
    _listener = listener;
  }

  @Override
  public void run() {
    try {
      HttpResponse<InputStream> response = _httpClient.send(HttpRequest.newBuilder(_feedUri).GET().build(),
          HttpResponse.BodyHandlers.ofInputStream());
      // Any status other than 200, including other 2xx codes, counts as a failed read. The body is
      // closed first because the ofInputStream handler leaves the stream open.
      if (response.statusCode() != 200) {
        response.body().close();
        LOGGER.atWarning().log("Reading %s answered %s", _feedUri, response.statusCode());
        return;
      }
      NodeList items;
      try (InputStream body = response.body()) {
        // getElementsByTagName finds item elements at any depth, in document order, which keeps
        // the feed order for delivery.
        items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body).getElementsByTagName("item");
      }
      for (int i = 0; i < items.getLength(); i++) {
        Element item = (Element) items.item(i);
        String content = text(item, "description");
        String guid = text(item, "guid");
        // Set.add returns false for a key that is already present, so each key reaches the
        // listener only once. Two items with the same guid, or guid-less items with equal text,
        // count as one item.
        if (_handedOn.add(guid == null ? content : guid)) {
          _listener.onMessage(textMessage(content));
        }
      }
    } catch (InterruptedException e) {
      // Restores the interrupt flag so the caller can see the interruption. No further items are
      // handed on in this run.
      Thread.currentThread().interrupt();
    } catch (Exception e) {
      LOGGER.atWarning().withCause(e).log("Failed to read messages from %s", _feedUri);
    }
  }

  private static String text(Element item, String tag) {
    NodeList nodes = item.getElementsByTagName(tag);
    // Only the first matching descendant is read. A missing tag gives null rather than an empty
    // string.
    return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
  }

  /**
   * A read-only TextMessage: it gives its text; the rest of the message API is not supported.
   */
  private static TextMessage textMessage(String text) {
    return (TextMessage) Proxy.newProxyInstance(MessageRetriever.class.getClassLoader(),
        new Class<?>[] {TextMessage.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getText":
              return text;
            case "toString":
              return text;
            // hashCode and equals use object identity, so two proxies carrying the same text are
            // still distinct messages.
            case "hashCode":
              return System.identityHashCode(proxy);
            case "equals":
              return proxy == args[0];
            default:
              throw new UnsupportedOperationException(method.getName() + " is not supported by feed messages");
          }
        });
  }
}
