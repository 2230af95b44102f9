/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class UsgsStreamRating extends AbstractRatingMetadata {
  private String _inRangeMethod;
  private String _outRangeLowMethod;
  private String _outRangeHighMethod;

  public UsgsStreamRating inRangeMethod(String v) { _inRangeMethod = v; return this; }
  public UsgsStreamRating outRangeLowMethod(String v) { _outRangeLowMethod = v; return this; }
  public UsgsStreamRating outRangeHighMethod(String v) { _outRangeHighMethod = v; return this; }
  public String getInRangeMethod() { return _inRangeMethod; }
  public String getOutRangeLowMethod() { return _outRangeLowMethod; }
  public String getOutRangeHighMethod() { return _outRangeHighMethod; }
}
