/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.TableRatingContainer;

/** A rating by a table of points whose independent values rise row by row. */
public class TableRating extends AbstractRating {
  public TableRating(TableRatingContainer data) throws RatingException {
    super(data);
    for (String method : new String[] {data.inRangeMethod, data.outRangeLowMethod, data.outRangeHighMethod}) {
      if (method != null) {
        RatingConst.RatingMethod.fromString(method);
      }
    }
    for (int i = 0; i < data.points.length; i++) {
      if (data.points[i].length < 2 || data.points[i].length != data.points[0].length
          || i > 0 && data.points[i][0] < data.points[i - 1][0]) {
        throw new RatingException("Invalid table row " + i + " in rating of " + data.ratingSpecId);
      }
    }
  }
}
