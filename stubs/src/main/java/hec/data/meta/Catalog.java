/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.meta;

import java.util.List;

/** Rows of text cells under a template's columns. */
public class Catalog {
  private final CatalogTemplate _template;
  private final List<List<String>> _rows;

  public Catalog(CatalogTemplate template, List<List<String>> rows) {
    _template = template;
    _rows = rows;
  }

  public CatalogTemplate getTemplate() {
    return _template;
  }

  public List<List<String>> getRows() {
    return _rows;
  }
}
