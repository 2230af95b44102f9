/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.rating;

import java.util.NavigableSet;
import java.util.TreeSet;

public class JDomRatingSpecificationCatalog implements IRatingSpecCatalog {
  private final NavigableSet<IRatingSpecification> _specs = new TreeSet<>();

  public void add(IRatingSpecification spec) {
    _specs.add(spec);
  }

  @Override
  public NavigableSet<IRatingSpecification> getRatingSpecifications() {
    return _specs;
  }
}
