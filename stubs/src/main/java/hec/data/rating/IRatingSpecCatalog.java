/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.rating;

import java.util.NavigableSet;

public interface IRatingSpecCatalog {
  NavigableSet<IRatingSpecification> getRatingSpecifications();
}
