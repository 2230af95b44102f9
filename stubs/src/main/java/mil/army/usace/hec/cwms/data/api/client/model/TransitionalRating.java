/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

public class TransitionalRating extends AbstractRatingMetadata {
  private List<String> _conditions;
  private List<String> _evaluations;
  private List<String> _sourceRatings;

  public TransitionalRating conditions(List<String> v) { _conditions = v; return this; }
  public TransitionalRating evaluations(List<String> v) { _evaluations = v; return this; }
  public TransitionalRating sourceRatings(List<String> v) { _sourceRatings = v; return this; }
  public List<String> getConditions() { return _conditions; }
  public List<String> getEvaluations() { return _evaluations; }
  public List<String> getSourceRatings() { return _sourceRatings; }
}
