/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.ArrayList;
import java.util.List;

/** One page of the time series catalog, with the next page's token. */
public class TimeSeriesCatalog {
  private List<TimeSeriesCatalogEntry> _entries = new ArrayList<>();
  private String _nextPage;

  public TimeSeriesCatalog entries(List<TimeSeriesCatalogEntry> entries) {
    _entries = entries;
    return this;
  }

  public TimeSeriesCatalog nextPage(String nextPage) {
    _nextPage = nextPage;
    return this;
  }

  public List<TimeSeriesCatalogEntry> getEntries() {
    return _entries;
  }

  public String getNextPage() {
    return _nextPage;
  }
}
