/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.VirtualRatingContainer;

public class VirtualRating extends AbstractRating {
  public VirtualRating(VirtualRatingContainer data) throws RatingException {
    super(data);
  }
}
