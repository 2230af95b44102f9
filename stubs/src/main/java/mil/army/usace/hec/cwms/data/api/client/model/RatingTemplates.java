/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

public class RatingTemplates {
  private List<RatingTemplate> _templates;
  private String _nextPage;

  public RatingTemplates templates(List<RatingTemplate> v) { _templates = v; return this; }
  public RatingTemplates nextPage(String v) { _nextPage = v; return this; }
  public List<RatingTemplate> getTemplates() { return _templates; }
  public String getNextPage() { return _nextPage; }
}
