/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.ExpressionRatingContainer;

public class ExpressionRating extends AbstractRating {
  public ExpressionRating(ExpressionRatingContainer data) throws RatingException {
    super(data);
    if (data.expression == null || data.expression.isBlank()) {
      throw new RatingException("An expression rating needs an expression: " + data.ratingSpecId);
    }
  }
}
