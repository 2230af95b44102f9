/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.UsgsStreamTableRatingContainer;

public class UsgsStreamTableRating extends TableRating {
  public UsgsStreamTableRating(UsgsStreamTableRatingContainer data) throws RatingException {
    super(data);
  }
}
