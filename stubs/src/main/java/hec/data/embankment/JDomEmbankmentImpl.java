/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.embankment;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;

public class JDomEmbankmentImpl implements IEmbankment {
  private LocationTemplate _parentLocationRef;
  private Location _location;
  private String _lengthUnits;
  private ILookupType _structureType;
  private ILookupType _upstreamProtType;
  private ILookupType _downstreamProtType;
  private Double _upstreamSideslope;
  private Double _downstreamSideslope;
  private Double _structureLength;
  private Double _heightMax;
  private Double _topWidth;

  @Override public LocationTemplate getParentLocationRef() { return _parentLocationRef; }
  public void setParentLocationRef(LocationTemplate parentLocationRef) { _parentLocationRef = parentLocationRef; }
  @Override public Location getLocation() { return _location; }
  public void setLocation(Location location) { _location = location; }
  @Override public String getLengthUnits() { return _lengthUnits; }
  public void setLengthUnits(String lengthUnits) { _lengthUnits = lengthUnits; }
  @Override public ILookupType getStructureType() { return _structureType; }
  public void setStructureType(ILookupType structureType) { _structureType = structureType; }
  @Override public ILookupType getUpstreamProtType() { return _upstreamProtType; }
  public void setUpstreamProtType(ILookupType upstreamProtType) { _upstreamProtType = upstreamProtType; }
  @Override public ILookupType getDownstreamProtType() { return _downstreamProtType; }
  public void setDownstreamProtType(ILookupType downstreamProtType) { _downstreamProtType = downstreamProtType; }
  @Override public Double getUpstreamSideslope() { return _upstreamSideslope; }
  public void setUpstreamSideslope(Double upstreamSideslope) { _upstreamSideslope = upstreamSideslope; }
  @Override public Double getDownstreamSideslope() { return _downstreamSideslope; }
  public void setDownstreamSideslope(Double downstreamSideslope) { _downstreamSideslope = downstreamSideslope; }
  @Override public Double getStructureLength() { return _structureLength; }
  public void setStructureLength(Double structureLength) { _structureLength = structureLength; }
  @Override public Double getHeightMax() { return _heightMax; }
  public void setHeightMax(Double heightMax) { _heightMax = heightMax; }
  @Override public Double getTopWidth() { return _topWidth; }
  public void setTopWidth(Double topWidth) { _topWidth = topWidth; }
}
