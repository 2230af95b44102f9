/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.cwms.rating.io.cda;

import hec.data.RatingException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.AbstractRatingSet;
import hec.data.cwmsRating.RatingSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.controllers.RatingController;
import mil.army.usace.hec.cwms.data.api.client.controllers.RatingEndpointInput;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.rating.io.xml.RatingXmlFactory;

public final class RatingCdaFactory {
  private RatingCdaFactory() {
  }

  /**
   * Reads the spec's rating set through the client and keeps the ratings effective inside
   * [start, end] (epoch milliseconds, a null bound is open). With {@code dataTimes} the window is
   * one of data times, so the rating already in effect at its start is kept too. Every load
   * method reads the whole set at once.
   */
  public static AbstractRatingSet ratingSet(RatingSet.DatabaseLoadMethod loadMethod, ApiConnectionInfo apiConnectionInfo,
      String officeId, String ratingSpecId, Long start, Long end, boolean dataTimes) throws RatingException {
    String xml;
    try {
      xml = new RatingController().retrieveRatingXml(apiConnectionInfo, RatingEndpointInput.getOne(ratingSpecId, officeId));
    } catch (IOException e) {
      throw new RatingException("Cannot read rating set " + ratingSpecId + ": " + e.getMessage());
    }
    AbstractRatingSet all = RatingXmlFactory.ratingSet(xml);
    List<AbstractRating> kept = new ArrayList<>();
    for (AbstractRating rating : all.getRatings()) {
      long effective = rating.getEffectiveDate();
      AbstractRating next = all.getRatings().higher(rating);
      boolean inEffectAtStart = dataTimes && start != null && effective < start
          && (next == null || next.getEffectiveDate() > start);
      if ((start == null || effective >= start || inEffectAtStart) && (end == null || effective <= end)) {
        kept.add(rating);
      }
    }
    return RatingSet.of(all.getRatingTemplate(), all.getRatingSpec(), kept);
  }
}
