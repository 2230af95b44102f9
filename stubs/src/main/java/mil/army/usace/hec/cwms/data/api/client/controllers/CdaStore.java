/* Stand-in for the CDA server: the in-memory data behind the client's controllers. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.UnauthorizedException;

/**
 * One store per API root, so that every controller on the same root sees the same data. Each
 * area of the API keeps its own state object in the store.
 */
public final class CdaStore {
  /** The system property that names the signed-in user; without it, nobody is signed in. */
  public static final String USER_PROPERTY = "cda.standin.user";

  private static final Map<String, CdaStore> STORES = new ConcurrentHashMap<>();
  private static final Map<String, List<String[]>> REFERENCE = readReferenceData();

  private final Map<Class<?>, Object> _areas = new ConcurrentHashMap<>();
  private final Map<String, List<String>> _queues = new ConcurrentHashMap<>();

  private CdaStore() {
  }

  public static CdaStore of(ApiConnectionInfo apiConnectionInfo) {
    return STORES.computeIfAbsent(apiConnectionInfo.getApiRoot(), root -> {
      MessageFeedServer.startFor(root);
      return new CdaStore();
    });
  }

  /** The state of one area of the API, made on first use. */
  public <T> T area(Class<T> type, Supplier<T> factory) {
    return type.cast(_areas.computeIfAbsent(type, t -> factory.get()));
  }

  /** Puts a message at the end of an office's queue. */
  public void publish(String officeId, String queue, String message) {
    _queues.computeIfAbsent(queueKey(officeId, queue), k -> new CopyOnWriteArrayList<>()).add(message);
  }

  /** The messages of an office's queue, oldest first. */
  public List<String> messages(String officeId, String queue) {
    return List.copyOf(_queues.getOrDefault(queueKey(officeId, queue), List.of()));
  }

  private static String queueKey(String officeId, String queue) {
    return (officeId + "/" + queue).toUpperCase(java.util.Locale.ROOT);
  }

  /** The signed-in user's name; the profile call answers unauthorized without one. */
  public static String currentUser() throws UnauthorizedException {
    String user = System.getProperty(USER_PROPERTY);
    if (user == null || user.isBlank()) {
      throw new UnauthorizedException("No user is signed in");
    }
    return user;
  }

  /**
   * A null or empty mask matches everything. Otherwise {@code *} and {@code ?} are wildcards and
   * the rest is read as a regular expression, so {@code a|b} and {@code x.*} work too; case is
   * ignored and the whole value must match.
   */
  public static boolean matches(String mask, String value) {
    if (mask == null || mask.isEmpty()) {
      return true;
    }
    if (value == null) {
      return false;
    }
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < mask.length(); i++) {
      char c = mask.charAt(i);
      if (c == '*' && (i == 0 || mask.charAt(i - 1) != '.')) {
        regex.append(".*");
      } else if (c == '?') {
        regex.append('.');
      } else {
        regex.append(c);
      }
    }
    try {
      return Pattern.compile("(?:" + regex + ")", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
          .matcher(value).matches();
    } catch (PatternSyntaxException e) {
      return mask.equalsIgnoreCase(value);
    }
  }

  /** The page of {@code items} that {@code pageToken} starts, with the token of the next one. */
  public static <T> Page<T> page(List<T> items, String pageToken, Integer pageSize) {
    int start = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken);
    int size = pageSize == null || pageSize <= 0 ? items.size() : pageSize;
    int end = Math.min(items.size(), start + size);
    List<T> pageItems = new ArrayList<>(items.subList(Math.min(start, end), end));
    String next = end < items.size() ? Integer.toString(end) : null;
    return new Page<>(pageItems, next, items.size(), size);
  }

  /** A page of results: its items, the next page's token (null on the last), and counts. */
  public record Page<T>(List<T> items, String nextPage, int total, int pageSize) {
  }

  /**
   * The server's reference data of one kind (offices, states, counties, parameters): the fields
   * of each line of cda-reference-data.txt that starts with {@code kind|}.
   */
  public static List<String[]> reference(String kind) {
    return REFERENCE.getOrDefault(kind, List.of());
  }

  private static Map<String, List<String[]>> readReferenceData() {
    Map<String, List<String[]>> retval = new ConcurrentHashMap<>();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
        CdaStore.class.getResourceAsStream("/cda-reference-data.txt"), StandardCharsets.UTF_8))) {
      reader.lines()
          .filter(line -> !line.isBlank() && !line.startsWith("#"))
          .map(line -> line.split("\\|", -1))
          .forEach(fields -> retval.computeIfAbsent(fields[0], k -> new ArrayList<>())
              .add(java.util.Arrays.copyOfRange(fields, 1, fields.length)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return retval;
  }
}
