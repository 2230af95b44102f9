/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.util;

/** The lookup tables of embankments. */
public enum EmbankmentLookups implements LookupCategoryPrefix {
  EMBANKMENT_STRUCTURE_TYPE("AT_EMBANK_STRUCTURE_TYPE", "STRUCTURE_TYPE"),
  EMBANKMENT_PROTECTION_TYPE("AT_EMBANK_PROTECTION_TYPE", "PROTECTION_TYPE");

  private final String _category;
  private final String _prefix;

  EmbankmentLookups(String category, String prefix) {
    _category = category;
    _prefix = prefix;
  }

  @Override
  public String getLookupCategory() {
    return _category;
  }

  @Override
  public String getLookupPrefix() {
    return _prefix;
  }
}
