/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating.io;

import mil.army.usace.hec.metadata.VerticalDatumContainer;

/** The fields that every kind of rating has. */
public abstract class AbstractRatingContainer {
  public String officeId;
  public String ratingSpecId;
  public String unitsId;
  public String description;
  public boolean active;
  public long effectiveDateMillis;
  public long createDateMillis;
  public long transitionStartDateMillis;
  private VerticalDatumContainer _verticalDatumContainer;

  public void setVerticalDatumContainer(VerticalDatumContainer verticalDatumContainer) {
    _verticalDatumContainer = verticalDatumContainer;
  }
}
