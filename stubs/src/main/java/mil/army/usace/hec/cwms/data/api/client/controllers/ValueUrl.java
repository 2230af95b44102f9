/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;

/** A value over 64 KiB is answered by a URL under the API root, which reads the stored value when asked. */
final class ValueUrl extends ConcurrentHashMap<String, Supplier<byte[]>> {

  /** Null for a small value, which goes inline; otherwise a new URL of the value that {@code stored} reads. */
  static String of(ApiConnectionInfo info, byte[] value, Supplier<byte[]> stored) {
    if (value == null || value.length <= 64 * 1024) {
      return null;
    }
    String url = info.getApiRoot() + "/values/" + UUID.randomUUID();
    CdaStore.of(info).area(ValueUrl.class, ValueUrl::new).put(url, stored);
    return url;
  }

  static byte[] read(ApiConnectionInfo info, String url) throws NoDataFoundException {
    Supplier<byte[]> stored = CdaStore.of(info).area(ValueUrl.class, ValueUrl::new).get(String.valueOf(url));
    byte[] retval = stored == null ? null : stored.get();
    if (retval == null) {
      throw new NoDataFoundException("No value at " + url);
    }
    return retval;
  }
}
