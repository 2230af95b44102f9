/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

import java.time.Instant;

/**
 * Mutable holder of an id, number, instant, agency, party, comments, unit names and three nested
 * measurement objects, set through void setters. Unlike the object fields, the used flag is a
 * primitive boolean, so it reads false until set and cannot be null.
 */
public class Measurement {
  private CwmsId _id;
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

  public CwmsId getId() {
    return _id;
  }

  public void setId(CwmsId id) {
    _id = id;
  }

  public String getNumber() {
    return _number;
  }

  public void setNumber(String number) {
    _number = number;
  }

  public Instant getInstant() {
    return _instant;
  }

  public void setInstant(Instant instant) {
    _instant = instant;
  }

  public String getAgency() {
    return _agency;
  }

  public void setAgency(String agency) {
    _agency = agency;
  }

  public String getParty() {
    return _party;
  }

  public void setParty(String party) {
    _party = party;
  }

  public String getWmComments() {
    return _wmComments;
  }

  public void setWmComments(String wmComments) {
    _wmComments = wmComments;
  }

  public boolean isUsed() {
    return _used;
  }

  public void setUsed(boolean used) {
    _used = used;
  }

  public String getAreaUnit() {
    return _areaUnit;
  }

  public void setAreaUnit(String areaUnit) {
    _areaUnit = areaUnit;
  }

  public String getHeightUnit() {
    return _heightUnit;
  }

  public void setHeightUnit(String heightUnit) {
    _heightUnit = heightUnit;
  }

  public String getFlowUnit() {
    return _flowUnit;
  }

  public void setFlowUnit(String flowUnit) {
    _flowUnit = flowUnit;
  }

  public String getTempUnit() {
    return _tempUnit;
  }

  public void setTempUnit(String tempUnit) {
    _tempUnit = tempUnit;
  }

  public String getVelocityUnit() {
    return _velocityUnit;
  }

  public void setVelocityUnit(String velocityUnit) {
    _velocityUnit = velocityUnit;
  }

  public StreamflowMeasurement getStreamflowMeasurement() {
    return _streamflowMeasurement;
  }

  public void setStreamflowMeasurement(StreamflowMeasurement streamflowMeasurement) {
    _streamflowMeasurement = streamflowMeasurement;
  }

  public SupplementalStreamflowMeasurement getSupplementalStreamflowMeasurement() {
    return _supplementalStreamflowMeasurement;
  }

  public void setSupplementalStreamflowMeasurement(
      SupplementalStreamflowMeasurement supplementalStreamflowMeasurement) {
    _supplementalStreamflowMeasurement = supplementalStreamflowMeasurement;
  }

  public UsgsMeasurement getUsgsMeasurement() {
    return _usgsMeasurement;
  }

  public void setUsgsMeasurement(UsgsMeasurement usgsMeasurement) {
    _usgsMeasurement = usgsMeasurement;
  }
}
