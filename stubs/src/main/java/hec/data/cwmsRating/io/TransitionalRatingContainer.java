/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating.io;

public class TransitionalRatingContainer extends AbstractRatingContainer {
  public String[] conditions = new String[0];
  public String[] evaluations = new String[0];
  public String[] sourceRatingIds = new String[0];
}
