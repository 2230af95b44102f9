/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

public class RatingSpecs {
  private List<RatingSpec> _specs;
  private String _nextPage;

  public RatingSpecs specs(List<RatingSpec> v) { _specs = v; return this; }
  public RatingSpecs nextPage(String v) { _nextPage = v; return this; }
  public List<RatingSpec> getSpecs() { return _specs; }
  public String getNextPage() { return _nextPage; }
}
