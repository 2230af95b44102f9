/* Stand-in for the metrics service: in memory, nothing is printed. */
package hec.db.util;

import java.util.LinkedHashMap;
import java.util.Map;

import usace.metrics.services.Timer;

/** Collects the properties of one call and sets them on its timer. */
public final class CwmsMetricsBuilder {
  private final Timer _timer;
  private final Map<String, String> _properties = new LinkedHashMap<>();

  private CwmsMetricsBuilder(Timer timer) {
    _timer = timer;
  }

  public static CwmsMetricsBuilder newBuilder(Timer timer) {
    return new CwmsMetricsBuilder(timer);
  }

  public CwmsMetricsBuilder withOfficeId(String officeId) {
    return with("officeId", officeId);
  }

  public CwmsMetricsBuilder withTimeSeriesMask(String mask) {
    return with("timeSeriesMask", mask);
  }

  public CwmsMetricsBuilder withLocationCategory(String category) {
    return with("locationCategory", category);
  }

  public CwmsMetricsBuilder withLocationGroup(String group) {
    return with("locationGroup", group);
  }

  public CwmsMetricsBuilder withTsCategory(String category) {
    return with("tsCategory", category);
  }

  public CwmsMetricsBuilder withTsGroup(String group) {
    return with("tsGroup", group);
  }

  public CwmsMetricsBuilder withReturnedRows(int rows) {
    return with("returnedRows", Integer.toString(rows));
  }

  public CwmsMetricsBuilder withTimeSeriesValueCount(int count) {
    return with("timeSeriesValueCount", Integer.toString(count));
  }

  public CwmsMetricsBuilder withTimeSeriesValueCount(long count) {
    return with("timeSeriesValueCount", Long.toString(count));
  }

  public CwmsMetricsBuilder withTimeSeriesAndTimeWindow(String timeSeriesAndTimeWindow) {
    return with("timeSeriesAndTimeWindow", timeSeriesAndTimeWindow);
  }

  private CwmsMetricsBuilder with(String key, String value) {
    _properties.put(key, value);
    return this;
  }

  public void setProperties() {
    _properties.forEach(_timer::setProperty);
  }
}
