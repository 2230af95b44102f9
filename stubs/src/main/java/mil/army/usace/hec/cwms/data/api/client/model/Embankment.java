/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/**
 * Mutable holder of a project id, a location, lookup types and Double measures, filled through
 * chained setters that each store the argument and return this; every field stays null until set,
 * and with no equals or hashCode, two instances compare by identity.
 */
public class Embankment {
  private CwmsId _projectId;
  private Location _location;
  private String _lengthUnits;
  private LookupType _structureType;
  private LookupType _upstreamProtectionType;
  private LookupType _downstreamProtectionType;
  private Double _upstreamSideSlope;
  private Double _downstreamSideSlope;
  private Double _structureLength;
  private Double _maxHeight;
  private Double _topWidth;

  public Embankment projectId(CwmsId projectId) { _projectId = projectId; return this; }
  public Embankment location(Location location) { _location = location; return this; }
  public Embankment lengthUnits(String lengthUnits) { _lengthUnits = lengthUnits; return this; }
  public Embankment structureType(LookupType structureType) { _structureType = structureType; return this; }

  public Embankment upstreamProtectionType(LookupType upstreamProtectionType) {
    _upstreamProtectionType = upstreamProtectionType;
    return this;
  }

  public Embankment downstreamProtectionType(LookupType downstreamProtectionType) {
    _downstreamProtectionType = downstreamProtectionType;
    return this;
  }

  public Embankment upstreamSideSlope(Double upstreamSideSlope) { _upstreamSideSlope = upstreamSideSlope; return this; }

  public Embankment downstreamSideSlope(Double downstreamSideSlope) {
    _downstreamSideSlope = downstreamSideSlope;
    return this;
  }

  public Embankment structureLength(Double structureLength) { _structureLength = structureLength; return this; }
  public Embankment maxHeight(Double maxHeight) { _maxHeight = maxHeight; return this; }
  public Embankment topWidth(Double topWidth) { _topWidth = topWidth; return this; }
  public CwmsId getProjectId() { return _projectId; }
  public Location getLocation() { return _location; }
  public String getLengthUnits() { return _lengthUnits; }
  public LookupType getStructureType() { return _structureType; }
  public LookupType getUpstreamProtectionType() { return _upstreamProtectionType; }
  public LookupType getDownstreamProtectionType() { return _downstreamProtectionType; }
  public Double getUpstreamSideSlope() { return _upstreamSideSlope; }
  public Double getDownstreamSideSlope() { return _downstreamSideSlope; }
  public Double getStructureLength() { return _structureLength; }
  public Double getMaxHeight() { return _maxHeight; }
  public Double getTopWidth() { return _topWidth; }
}
