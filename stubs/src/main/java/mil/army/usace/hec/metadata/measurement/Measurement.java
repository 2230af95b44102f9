/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.measurement;

import java.time.Instant;

import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;

public record Measurement(String getOfficeId, String getLocationId, String getNumber, Instant getInstant,
    String getAgency, String getParty, String getWmComments, boolean isUsed, String getAreaUnit,
    String getHeightUnit, String getFlowUnit, String getTempUnit, String getVelocityUnit,
    StreamflowMeasurement getStreamflowMeasurement,
    SupplementalStreamflowMeasurement getSupplementalStreamflowMeasurement,
    UsgsMeasurement getUsgsMeasurement) {

  public MeasurementRef getRef() {
    return new MeasurementRef(getOfficeId, getLocationId, getInstant, getNumber);
  }

  public static final class Builder {
    private String _officeId;
    private String _locationId;
    private String _number;
    private Instant _instant;
    private String _agency;
    private String _party;
    private String _wmComments;
    private boolean _used;
    private String _areaUnit;
    private String _heightUnit;
    private String _flowUnit;
    private String _tempUnit;
    private String _velocityUnit;
    private StreamflowMeasurement _streamflowMeasurement;
    private SupplementalStreamflowMeasurement _supplementalStreamflowMeasurement;
    private UsgsMeasurement _usgsMeasurement;

    public Builder withOfficeId(String officeId) {
      _officeId = officeId;
      return this;
    }

    public Builder withLocationId(String locationId) {
      _locationId = locationId;
      return this;
    }

    public Builder withNumber(String number) {
      _number = number;
      return this;
    }

    public Builder withInstant(Instant instant) {
      _instant = instant;
      return this;
    }

    public Builder withAgency(String agency) {
      _agency = agency;
      return this;
    }

    public Builder withParty(String party) {
      _party = party;
      return this;
    }

    public Builder withWmComments(String wmComments) {
      _wmComments = wmComments;
      return this;
    }

    public Builder withUsed(boolean used) {
      _used = used;
      return this;
    }

    public Builder withAreaUnit(String areaUnit) {
      _areaUnit = areaUnit;
      return this;
    }

    public Builder withHeightUnit(String heightUnit) {
      _heightUnit = heightUnit;
      return this;
    }

    public Builder withFlowUnit(String flowUnit) {
      _flowUnit = flowUnit;
      return this;
    }

    public Builder withTempUnit(String tempUnit) {
      _tempUnit = tempUnit;
      return this;
    }

    public Builder withVelocityUnit(String velocityUnit) {
      _velocityUnit = velocityUnit;
      return this;
    }

    public Builder withStreamflowMeasurement(StreamflowMeasurement streamflowMeasurement) {
      _streamflowMeasurement = streamflowMeasurement;
      return this;
    }

    public Builder withSupplementalStreamflowMeasurement(
        SupplementalStreamflowMeasurement supplementalStreamflowMeasurement) {
      _supplementalStreamflowMeasurement = supplementalStreamflowMeasurement;
      return this;
    }

    public Builder withUsgsMeasurement(UsgsMeasurement usgsMeasurement) {
      _usgsMeasurement = usgsMeasurement;
      return this;
    }

    public Measurement build() throws DataSetIllegalArgumentException {
      if (_officeId == null || _locationId == null || _instant == null || _number == null) {
        throw new DataSetIllegalArgumentException("A measurement needs an office, a location, a time and a number");
      }
      return new Measurement(_officeId, _locationId, _number, _instant, _agency, _party, _wmComments, _used,
          _areaUnit, _heightUnit, _flowUnit, _tempUnit, _velocityUnit, _streamflowMeasurement,
          _supplementalStreamflowMeasurement, _usgsMeasurement);
    }
  }
}
