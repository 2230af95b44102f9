/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/**
 * Holder of a parameter and three method strings, set by chained setters.
 */
public class ParameterSpec {
  private String _parameter;
  private String _inRangeMethod;
  private String _outRangeLowMethod;
  private String _outRangeHighMethod;

  public ParameterSpec parameter(String v) { _parameter = v; return this; }
  public ParameterSpec inRangeMethod(String v) { _inRangeMethod = v; return this; }
  public ParameterSpec outRangeLowMethod(String v) { _outRangeLowMethod = v; return this; }
  public ParameterSpec outRangeHighMethod(String v) { _outRangeHighMethod = v; return this; }
  public String getParameter() { return _parameter; }
  public String getInRangeMethod() { return _inRangeMethod; }
  public String getOutRangeLowMethod() { return _outRangeLowMethod; }
  public String getOutRangeHighMethod() { return _outRangeHighMethod; }
}
