/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/**
 * A large value is not sent inline: the answer gives a URL under the API root instead, made of the
 * keys of the stored value, and the client's getBytesFromUrl reads the value back from the store.
 */
final class ValueUrl {
  /** Values longer than this many bytes are answered by URL. */
  static final int INLINE_LIMIT = 64 * 1024;

  private ValueUrl() {
  }

  static boolean isLarge(byte[] value) {
    return value != null && value.length > INLINE_LIMIT;
  }

  static String of(ApiConnectionInfo apiConnectionInfo, String path, String... keys) {
    StringBuilder url = new StringBuilder(apiConnectionInfo.getApiRoot()).append(path);
    for (String key : keys) {
      url.append('/').append(URLEncoder.encode(key, StandardCharsets.UTF_8));
    }
    return url.toString();
  }

  /** The keys of a URL that {@link #of} made for this API root and path. */
  static String[] keys(ApiConnectionInfo apiConnectionInfo, String path, String url, int count)
      throws NoDataFoundException {
    String prefix = apiConnectionInfo.getApiRoot() + path + "/";
    String[] keys = url == null || !url.startsWith(prefix) ? new String[0] : url.substring(prefix.length()).split("/");
    if (keys.length != count) {
      throw new NoDataFoundException("No value at " + url);
    }
    return Arrays.stream(keys).map(k -> URLDecoder.decode(k, StandardCharsets.UTF_8)).toArray(String[]::new);
  }
}
