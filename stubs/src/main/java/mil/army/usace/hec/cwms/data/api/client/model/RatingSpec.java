/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.OffsetDateTime;
import java.util.List;

public class RatingSpec {
  private String _officeId;
  private String _ratingId;
  private String _locationId;
  private String _templateId;
  private String _version;
  private String _description;
  private String _sourceAgency;
  private String _inRangeMethod;
  private String _outRangeLowMethod;
  private String _outRangeHighMethod;
  private boolean _active;
  private boolean _autoUpdate;
  private boolean _autoActivate;
  private boolean _autoMigrateExtension;
  private String _dependentRoundingSpec;
  private List<IndependentRoundingSpec> _independentRoundingSpecs;
  private List<OffsetDateTime> _effectiveDates;

  public RatingSpec officeId(String v) { _officeId = v; return this; }
  public RatingSpec ratingId(String v) { _ratingId = v; return this; }
  public RatingSpec locationId(String v) { _locationId = v; return this; }
  public RatingSpec templateId(String v) { _templateId = v; return this; }
  public RatingSpec version(String v) { _version = v; return this; }
  public RatingSpec description(String v) { _description = v; return this; }
  public RatingSpec sourceAgency(String v) { _sourceAgency = v; return this; }
  public RatingSpec inRangeMethod(String v) { _inRangeMethod = v; return this; }
  public RatingSpec outRangeLowMethod(String v) { _outRangeLowMethod = v; return this; }
  public RatingSpec outRangeHighMethod(String v) { _outRangeHighMethod = v; return this; }
  public RatingSpec active(boolean v) { _active = v; return this; }
  public RatingSpec autoUpdate(boolean v) { _autoUpdate = v; return this; }
  public RatingSpec autoActivate(boolean v) { _autoActivate = v; return this; }
  public RatingSpec autoMigrateExtension(boolean v) { _autoMigrateExtension = v; return this; }
  public RatingSpec dependentRoundingSpec(String v) { _dependentRoundingSpec = v; return this; }
  public RatingSpec independentRoundingSpecs(List<IndependentRoundingSpec> v) { _independentRoundingSpecs = v; return this; }
  public RatingSpec effectiveDates(List<OffsetDateTime> v) { _effectiveDates = v; return this; }
  public String getOfficeId() { return _officeId; }
  public String getRatingId() { return _ratingId; }
  public String getLocationId() { return _locationId; }
  public String getTemplateId() { return _templateId; }
  public String getVersion() { return _version; }
  public String getDescription() { return _description; }
  public String getSourceAgency() { return _sourceAgency; }
  public String getInRangeMethod() { return _inRangeMethod; }
  public String getOutRangeLowMethod() { return _outRangeLowMethod; }
  public String getOutRangeHighMethod() { return _outRangeHighMethod; }
  public boolean isActive() { return _active; }
  public boolean isAutoUpdate() { return _autoUpdate; }
  public boolean isAutoActivate() { return _autoActivate; }
  public boolean isAutoMigrateExtension() { return _autoMigrateExtension; }
  public String getDependentRoundingSpec() { return _dependentRoundingSpec; }
  public List<IndependentRoundingSpec> getIndependentRoundingSpecs() { return _independentRoundingSpecs; }
  public List<OffsetDateTime> getEffectiveDates() { return _effectiveDates; }
}
