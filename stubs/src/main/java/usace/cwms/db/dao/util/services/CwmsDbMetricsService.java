/* Stand-in for the metrics service: in memory, nothing is printed. */
package usace.cwms.db.dao.util.services;

import java.util.Arrays;

import usace.metrics.services.Metrics;

public final class CwmsDbMetricsService {
  private CwmsDbMetricsService() {
  }

  public static Metrics createMetrics(String... names) {
    return new Metrics(Arrays.asList(names));
  }
}
