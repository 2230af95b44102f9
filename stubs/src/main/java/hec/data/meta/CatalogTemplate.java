/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

import java.util.List;

/** The column names of a catalog. */
public class CatalogTemplate {
  private final List<String> _columnNames;

  public CatalogTemplate(String... columnNames) {
    _columnNames = List.of(columnNames);
  }

  public List<String> getColumnNames() {
    return _columnNames;
  }
}
