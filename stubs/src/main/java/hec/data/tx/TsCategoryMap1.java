/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.tx;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Categories by office and id (ignoring case), each with its groups; a category is kept once. */
public class TsCategoryMap1 {
  private final Map<String, TsCategory> _categories = new LinkedHashMap<>();

  private static String key(String officeId, String id) {
    return (officeId + "/" + id).toUpperCase(Locale.ROOT);
  }

  public void addCategory(TsCategory category) {
    _categories.putIfAbsent(key(category.getOfficeId(), category.getId()), category);
  }

  /** Adds the group to its category, which is added first when it is not kept yet. */
  public void addGroup(TsGroup group) {
    addCategory(new TsCategory(group.getCategoryId(), group.getCategoryOfficeId()));
    _categories.get(key(group.getCategoryOfficeId(), group.getCategoryId())).getGroups().add(group);
  }

  public Collection<TsCategory> getCategories() {
    return _categories.values();
  }
}
