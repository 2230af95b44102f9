/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.ZonedDateTime;

public abstract class AbstractRatingMetadata {
  private String _officeId;
  private String _ratingSpecId;
  private String _unitsId;
  private String _description;
  private boolean _active;
  private ZonedDateTime _effectiveDate;
  private ZonedDateTime _createDate;
  private ZonedDateTime _transitionDate;
  /**
   * Nothing in this stub sets this field, so getVerticalDatumInfo always returns null here, unlike
   * the library's model, which carries the datum info the server sends.
   */
  private VerticalDatumInfo _verticalDatumInfo;

  public AbstractRatingMetadata officeId(String v) { _officeId = v; return this; }
  public AbstractRatingMetadata ratingSpecId(String v) { _ratingSpecId = v; return this; }
  public AbstractRatingMetadata unitsId(String v) { _unitsId = v; return this; }
  public AbstractRatingMetadata description(String v) { _description = v; return this; }
  public AbstractRatingMetadata active(boolean v) { _active = v; return this; }
  public AbstractRatingMetadata effectiveDate(ZonedDateTime v) { _effectiveDate = v; return this; }
  public AbstractRatingMetadata createDate(ZonedDateTime v) { _createDate = v; return this; }
  public AbstractRatingMetadata transitionDate(ZonedDateTime v) { _transitionDate = v; return this; }
  public String getOfficeId() { return _officeId; }
  public String getRatingSpecId() { return _ratingSpecId; }
  public String getUnitsId() { return _unitsId; }
  public String getDescription() { return _description; }
  public boolean isActive() { return _active; }
  public ZonedDateTime getEffectiveDate() { return _effectiveDate; }
  public ZonedDateTime getCreateDate() { return _createDate; }
  public ZonedDateTime getTransitionDate() { return _transitionDate; }
  public VerticalDatumInfo getVerticalDatumInfo() { return _verticalDatumInfo; }
}
