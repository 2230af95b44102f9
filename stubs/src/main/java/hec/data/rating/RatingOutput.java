/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.rating;

public interface RatingOutput {
}
