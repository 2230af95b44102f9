/* Stand-in for the metrics service: in memory, nothing is printed. */
package usace.metrics.services;

import java.util.List;

/** A named metrics source; its timers are kept in memory. */
public class Metrics {
  private final List<String> _names;

  public Metrics(List<String> names) {
    _names = List.copyOf(names);
  }

  public List<String> getNames() {
    return _names;
  }

  public Timer createTimer() {
    return new Timer(String.join("/", _names));
  }
}
