/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating.io;

public class ExpressionRatingContainer extends AbstractRatingContainer {
  public String expression;
}
