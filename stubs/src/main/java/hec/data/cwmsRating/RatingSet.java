/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;

import java.util.Collection;
import java.util.NavigableSet;

/** A spec with its template and its ratings in effective-date order. */
public interface RatingSet {
  /** How much of the set is read from the database when it loads. */
  enum DatabaseLoadMethod {
    EAGER, LAZY, REFERENCE
  }

  RatingTemplate getRatingTemplate();

  RatingSpec getRatingSpec();

  NavigableSet<AbstractRating> getRatings();

  static AbstractRatingSet of(RatingTemplate template, RatingSpec spec, Collection<? extends AbstractRating> ratings)
      throws RatingException {
    return new AbstractRatingSet(template, spec, ratings) {
    };
  }
}
