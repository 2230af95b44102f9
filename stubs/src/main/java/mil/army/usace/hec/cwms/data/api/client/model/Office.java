/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.model;

/**
 * Holder filled by chained setters; there are no plain setters.
 */
public class Office {
  private String _name;
  private String _longName;
  private String _type;
  private String _reportsTo;

  public Office name(String name) {
    _name = name;
    return this;
  }

  public Office longName(String longName) {
    _longName = longName;
    return this;
  }

  public Office type(String type) {
    _type = type;
    return this;
  }

  public Office reportsTo(String reportsTo) {
    _reportsTo = reportsTo;
    return this;
  }

  public String getName() {
    return _name;
  }

  public String getLongName() {
    return _longName;
  }

  public String getType() {
    return _type;
  }

  public String getReportsTo() {
    return _reportsTo;
  }
}
