/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating.io;

public class TableRatingContainer extends AbstractRatingContainer {
  public String inRangeMethod;
  public String outRangeLowMethod;
  public String outRangeHighMethod;
  /** Each row: the independent values, then the dependent one. */
  public double[][] points = new double[0][];
}
