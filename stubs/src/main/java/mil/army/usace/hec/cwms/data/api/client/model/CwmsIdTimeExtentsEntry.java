/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

public class CwmsIdTimeExtentsEntry {
  private CwmsId _id;
  private TimeExtents _timeExtents;

  public CwmsId getId() {
    return _id;
  }

  public CwmsIdTimeExtentsEntry id(CwmsId id) {
    _id = id;
    return this;
  }

  public TimeExtents getTimeExtents() {
    return _timeExtents;
  }

  public CwmsIdTimeExtentsEntry timeExtents(TimeExtents timeExtents) {
    _timeExtents = timeExtents;
    return this;
  }
}
