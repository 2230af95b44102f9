/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.AbstractRatingContainer;

/** One rating of a spec, in effect from its effective date. */
public abstract class AbstractRating {
  private final AbstractRatingContainer _data;

  AbstractRating(AbstractRatingContainer data) throws RatingException {
    if (data.ratingSpecId == null || data.ratingSpecId.split("\\.", -1).length != 4) {
      throw new RatingException("Invalid rating spec id: " + data.ratingSpecId);
    }
    _data = data;
  }

  public long getEffectiveDate() {
    return _data.effectiveDateMillis;
  }

  public String getRatingSpecId() {
    return _data.ratingSpecId;
  }

  public AbstractRatingContainer getData() {
    return _data;
  }
}
