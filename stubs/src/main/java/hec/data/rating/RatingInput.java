/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.rating;

/** Named by the rating calls that the CDA plug-in does not serve. */
public interface RatingInput {
}
