/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

public class RatingMetadataList {
  private List<RatingMetadata> _ratingMetadata;
  private String _nextPage;

  public RatingMetadataList ratingMetadata(List<RatingMetadata> v) { _ratingMetadata = v; return this; }
  public RatingMetadataList nextPage(String v) { _nextPage = v; return this; }
  public List<RatingMetadata> getRatingMetadata() { return _ratingMetadata; }
  public String getNextPage() { return _nextPage; }
}
