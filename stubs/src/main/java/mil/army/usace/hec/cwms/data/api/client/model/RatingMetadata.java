/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

public class RatingMetadata {
  private RatingSpec _ratingSpec;
  private List<AbstractRatingMetadata> _ratings;

  public RatingMetadata ratingSpec(RatingSpec v) { _ratingSpec = v; return this; }
  public RatingMetadata ratings(List<AbstractRatingMetadata> v) { _ratings = v; return this; }
  public RatingSpec getRatingSpec() { return _ratingSpec; }
  public List<AbstractRatingMetadata> getRatings() { return _ratings; }
}
