/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.util.List;

public class RatingTemplate {
  private String _officeId;
  private String _id;
  private String _description;
  private String _dependentParameter;
  private List<ParameterSpec> _independentParameterSpecs;

  public RatingTemplate officeId(String v) { _officeId = v; return this; }
  public RatingTemplate id(String v) { _id = v; return this; }
  public RatingTemplate description(String v) { _description = v; return this; }
  public RatingTemplate dependentParameter(String v) { _dependentParameter = v; return this; }
  public RatingTemplate independentParameterSpecs(List<ParameterSpec> v) { _independentParameterSpecs = v; return this; }
  public String getOfficeId() { return _officeId; }
  public String getId() { return _id; }
  public String getDescription() { return _description; }
  public String getDependentParameter() { return _dependentParameter; }
  public List<ParameterSpec> getIndependentParameterSpecs() { return _independentParameterSpecs; }
}
