/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RoundingException;
import hec.data.cwmsRating.RatingConst.RatingMethod;

/** A spec: "location.templateId.version" with its methods, rounding and flags. */
public class RatingSpec {
  private String _officeId;
  private String _locationId;
  private String _templateId;
  private String _version;
  private String _description;
  private String _sourceAgencyId;
  private String _depRoundingSpec;
  private String[] _indRoundingSpecs = new String[0];
  private RatingMethod _inRangeMethod;
  private RatingMethod _outRangeLowMethod;
  private RatingMethod _outRangeHighMethod;
  private RatingMethod[] _inRangeMethods;
  private RatingMethod[] _outRangeLowMethods;
  private RatingMethod[] _outRangeHighMethods;
  private boolean _active;
  private boolean _autoUpdate;
  private boolean _autoActivate;
  private boolean _autoMigrateExtensions;

  public String getRatingSpecId() {
    return _locationId + "." + _templateId + "." + _version;
  }

  /** A rounding spec is ten digits. */
  private static String rounding(String spec) throws RoundingException {
    if (spec != null && !spec.matches("\\d{10}")) {
      throw new RoundingException("Invalid rounding spec: " + spec);
    }
    return spec;
  }

  public void setDepRoundingSpec(String spec) throws RoundingException {
    _depRoundingSpec = rounding(spec);
  }

  public void setIndRoundingSpecs(String[] specs) throws RoundingException {
    for (String spec : specs) {
      rounding(spec);
    }
    _indRoundingSpecs = specs.clone();
  }

  public void setOfficeId(String v) { _officeId = v; }
  public void setLocationId(String v) { _locationId = v; }
  public void setTemplateId(String v) { _templateId = v; }
  public void setVersion(String v) { _version = v; }
  public void setDescription(String v) { _description = v; }
  public void setSourceAgencyId(String v) { _sourceAgencyId = v; }
  public void setInRangeMethod(RatingMethod v) { _inRangeMethod = v; }
  public void setOutRangeLowMethod(RatingMethod v) { _outRangeLowMethod = v; }
  public void setOutRangeHighMethod(RatingMethod v) { _outRangeHighMethod = v; }
  public void setInRangeMethods(RatingMethod[] v) { _inRangeMethods = v; }
  public void setOutRangeLowMethods(RatingMethod[] v) { _outRangeLowMethods = v; }
  public void setOutRangeHighMethods(RatingMethod[] v) { _outRangeHighMethods = v; }
  public void setActive(boolean v) { _active = v; }
  public void setAutoUpdate(boolean v) { _autoUpdate = v; }
  public void setAutoActivate(boolean v) { _autoActivate = v; }
  public void setAutoMigrateExtensions(boolean v) { _autoMigrateExtensions = v; }

  public String getOfficeId() { return _officeId; }
  public String getLocationId() { return _locationId; }
  public String getTemplateId() { return _templateId; }
  public String getVersion() { return _version; }
  public String getDescription() { return _description; }
  public String getSourceAgencyId() { return _sourceAgencyId; }
  public String getDepRoundingSpec() { return _depRoundingSpec; }
  public String[] getIndRoundingSpecs() { return _indRoundingSpecs.clone(); }
  public RatingMethod getInRangeMethod() { return _inRangeMethod; }
  public RatingMethod getOutRangeLowMethod() { return _outRangeLowMethod; }
  public RatingMethod getOutRangeHighMethod() { return _outRangeHighMethod; }
  public RatingMethod[] getOutRangeLowMethods() { return _outRangeLowMethods; }
  public boolean isActive() { return _active; }
  public boolean isAutoUpdate() { return _autoUpdate; }
  public boolean isAutoActivate() { return _autoActivate; }
  public boolean isAutoMigrateExtensions() { return _autoMigrateExtensions; }
}
