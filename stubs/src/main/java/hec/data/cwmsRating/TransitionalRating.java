/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.TransitionalRatingContainer;

/** Evaluates the first evaluation whose condition holds, or the last one when none does. */
public class TransitionalRating extends AbstractRating {
  public TransitionalRating(TransitionalRatingContainer data) throws RatingException {
    super(data);
    if (data.evaluations.length != data.conditions.length + 1) {
      throw new RatingException("A transitional rating needs one evaluation per condition and a default");
    }
  }
}
