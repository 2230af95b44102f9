/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class ExpressionRating extends AbstractRatingMetadata {
  private String _expression;

  public ExpressionRating expression(String v) { _expression = v; return this; }
  public String getExpression() { return _expression; }
}
