/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.lang;

/** The store rules, by number, and their names. */
public final class Const {
  public static final int REPLACE_ALL = 0;
  public static final int DO_NOT_REPLACE = 1;
  public static final int REPLACE_MISSING_VALUES_ONLY = 2;
  public static final int REPLACE_WITH_NON_MISSING = 3;
  public static final int DELETE_INSERT = 4;
  private static final String[] RULES = {"Replace All", "Do Not Replace", "Replace Missing Values Only",
      "Replace With Non Missing", "Delete Insert"};

  private Const() {
  }

  public static String getRule(int storeRule) {
    if (storeRule < 0 || storeRule >= RULES.length) {
      throw new IllegalArgumentException("Unknown store rule: " + storeRule);
    }
    return RULES[storeRule];
  }
}
