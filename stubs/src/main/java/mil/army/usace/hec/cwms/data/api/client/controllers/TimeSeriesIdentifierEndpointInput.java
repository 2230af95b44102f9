/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesIdentifierDescriptor;

public final class TimeSeriesIdentifierEndpointInput {
  private TimeSeriesIdentifierEndpointInput() {
  }

  public static GetOne getOne(String timeSeriesId, String officeId) {
    return new GetOne(timeSeriesId, officeId);
  }

  public static Post post(TimeSeriesIdentifierDescriptor descriptor) {
    return new Post(descriptor);
  }

  public static Patch patch(String timeSeriesId, String officeId) {
    return new Patch(timeSeriesId, officeId);
  }

  public static Delete delete(String timeSeriesId, String officeId) {
    return new Delete(timeSeriesId, officeId);
  }

  public static final class GetOne {
    final String _timeSeriesId;
    final String _officeId;

    private GetOne(String timeSeriesId, String officeId) {
      _timeSeriesId = timeSeriesId;
      _officeId = officeId;
    }
  }

  public static final class Post {
    final TimeSeriesIdentifierDescriptor _descriptor;
    boolean _failIfExists = true;

    private Post(TimeSeriesIdentifierDescriptor descriptor) {
      _descriptor = descriptor;
    }

    public Post failIfExists(boolean failIfExists) {
      _failIfExists = failIfExists;
      return this;
    }
  }

  /** A rename, a new interval offset (minutes), or both. */
  public static final class Patch {
    final String _timeSeriesId;
    final String _officeId;
    String _newIdentifier;
    Long _intervalOffsetMinutes;

    private Patch(String timeSeriesId, String officeId) {
      _timeSeriesId = timeSeriesId;
      _officeId = officeId;
    }

    public Patch newIdentifier(String newIdentifier) {
      _newIdentifier = newIdentifier;
      return this;
    }

    public Patch intervalOffsetMinutes(long intervalOffsetMinutes) {
      _intervalOffsetMinutes = intervalOffsetMinutes;
      return this;
    }
  }

  public static final class Delete {
    final String _timeSeriesId;
    final String _officeId;
    DeleteMethod _method = DeleteMethod.KEY;

    private Delete(String timeSeriesId, String officeId) {
      _timeSeriesId = timeSeriesId;
      _officeId = officeId;
    }

    public Delete method(DeleteMethod method) {
      _method = method;
      return this;
    }
  }
}
