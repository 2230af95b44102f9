/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.embankment;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;

/** An embankment of a project; lengths and heights are in its length units. */
public interface IEmbankment {
  LocationTemplate getParentLocationRef();

  Location getLocation();

  String getLengthUnits();

  ILookupType getStructureType();

  ILookupType getUpstreamProtType();

  ILookupType getDownstreamProtType();

  Double getUpstreamSideslope();

  Double getDownstreamSideslope();

  Double getStructureLength();

  Double getHeightMax();

  Double getTopWidth();
}
