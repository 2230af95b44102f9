/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class TableRating extends AbstractRatingMetadata {
  private String _inRangeMethod;
  private String _outRangeLowMethod;
  private String _outRangeHighMethod;

  public TableRating inRangeMethod(String v) { _inRangeMethod = v; return this; }
  public TableRating outRangeLowMethod(String v) { _outRangeLowMethod = v; return this; }
  public TableRating outRangeHighMethod(String v) { _outRangeHighMethod = v; return this; }
  public String getInRangeMethod() { return _inRangeMethod; }
  public String getOutRangeLowMethod() { return _outRangeLowMethod; }
  public String getOutRangeHighMethod() { return _outRangeHighMethod; }
}
