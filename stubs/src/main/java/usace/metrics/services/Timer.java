/* Stand-in for the metrics service: in memory, nothing is printed. */
package usace.metrics.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Times what runs inside its contexts and keeps the properties set on it. */
public class Timer {
  private final String _name;
  private final AtomicLong _totalNanos = new AtomicLong();
  private final AtomicLong _count = new AtomicLong();
  private final Map<String, String> _properties = new ConcurrentHashMap<>();

  Timer(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public Context start() {
    long started = System.nanoTime();
    return () -> {
      _totalNanos.addAndGet(System.nanoTime() - started);
      _count.incrementAndGet();
    };
  }

  public long getCount() {
    return _count.get();
  }

  public long getTotalNanos() {
    return _totalNanos.get();
  }

  public void setProperty(String key, String value) {
    if (value != null) {
      _properties.put(key, value);
    }
  }

  public Map<String, String> getProperties() {
    return Map.copyOf(_properties);
  }

  /** One timed run; closing it stops the clock. */
  public interface Context extends AutoCloseable {
    @Override
    void close();
  }
}
