/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;

import java.util.Collection;
import java.util.Comparator;
import java.util.NavigableSet;
import java.util.TreeSet;

public abstract class AbstractRatingSet implements RatingSet {
  private final RatingTemplate _template;
  private final RatingSpec _spec;
  private final NavigableSet<AbstractRating> _ratings = new TreeSet<>(Comparator.comparingLong(AbstractRating::getEffectiveDate));

  /** The spec must use the template and every rating must belong to the spec; a later rating of the same date wins. */
  protected AbstractRatingSet(RatingTemplate template, RatingSpec spec, Collection<? extends AbstractRating> ratings)
      throws RatingException {
    if (!spec.getTemplateId().equalsIgnoreCase(template.getTemplateId())) {
      throw new RatingException("Spec " + spec.getRatingSpecId() + " does not use template " + template.getTemplateId());
    }
    for (AbstractRating rating : ratings) {
      if (!rating.getRatingSpecId().equalsIgnoreCase(spec.getRatingSpecId())) {
        throw new RatingException("Rating of " + rating.getRatingSpecId() + " is not of " + spec.getRatingSpecId());
      }
      _ratings.remove(rating);
      _ratings.add(rating);
    }
    _template = template;
    _spec = spec;
  }

  @Override
  public RatingTemplate getRatingTemplate() {
    return _template;
  }

  @Override
  public RatingSpec getRatingSpec() {
    return _spec;
  }

  @Override
  public NavigableSet<AbstractRating> getRatings() {
    return _ratings;
  }
}
