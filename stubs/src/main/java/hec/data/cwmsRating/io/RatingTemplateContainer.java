/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating.io;

public class RatingTemplateContainer {
  public String officeId;
  public String templateId;
  public String templateDescription;
  public String parametersId;
  public String depParam;
  public String[] indParams;
  public String[] inRangeMethods;
  public String[] outRangeLowMethods;
  public String[] outRangeHighMethods;
}
