/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** Rating specs in spec-id order, one per office and id. */
public class RatingSpecCatalog {
  private final Map<String, RatingSpec> _specs;

  private RatingSpecCatalog(Map<String, RatingSpec> specs) {
    _specs = specs;
  }

  public Collection<RatingSpec> getRatingSpecs() {
    return _specs.values();
  }

  public static class Builder {
    private final Map<String, RatingSpec> _specs = new TreeMap<>();

    public Builder addRatingSpec(RatingSpec spec) {
      _specs.put((spec.getRatingSpecId() + "/" + spec.getOfficeId()).toUpperCase(Locale.ROOT), spec);
      return this;
    }

    public RatingSpecCatalog build() {
      return new RatingSpecCatalog(new TreeMap<>(_specs));
    }
  }
}
