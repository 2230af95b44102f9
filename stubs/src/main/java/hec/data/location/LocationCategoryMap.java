/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** Categories by id (ignoring case), each with its groups. */
public class LocationCategoryMap {
  private final Map<String, LocationCategory> _categories = new TreeMap<>();
  private final Map<String, List<LocationGroup>> _groups = new TreeMap<>();

  public void addCategory(LocationCategory category) {
    _categories.putIfAbsent(category.getId().toUpperCase(Locale.ROOT), category);
  }

  public void addGroup(LocationGroup group) {
    _groups.computeIfAbsent(group.getCategoryId().toUpperCase(Locale.ROOT), k -> new ArrayList<>()).add(group);
  }

  public Collection<LocationCategory> getCategories() { return _categories.values(); }

  public List<LocationGroup> getGroups(String categoryId) {
    return _groups.getOrDefault(categoryId.toUpperCase(Locale.ROOT), List.of());
  }
}
