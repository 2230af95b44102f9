/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.time.Instant;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.Measurement;

public final class MeasurementEndpointInput {
  private MeasurementEndpointInput() {
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static Post post(List<Measurement> measurements) {
    return new Post(measurements);
  }

  public static Delete delete(String officeId, String locationId, Instant begin, Instant end) {
    return new Delete(officeId, locationId, begin, end);
  }

  public static final class GetAll {
    String _officeIdMask;
    String _locationIdMask;
    String _unitSystem;
    Instant _begin;
    Instant _end;

    private GetAll() {
    }

    public GetAll withOfficeIdMask(String officeIdMask) {
      _officeIdMask = officeIdMask;
      return this;
    }

    public GetAll withLocationIdMask(String locationIdMask) {
      _locationIdMask = locationIdMask;
      return this;
    }

    public GetAll withUnitSystem(String unitSystem) {
      _unitSystem = unitSystem;
      return this;
    }

    public GetAll withBegin(Instant begin) {
      _begin = begin;
      return this;
    }

    public GetAll withEnd(Instant end) {
      _end = end;
      return this;
    }
  }

  public static final class Post {
    final List<Measurement> _measurements;

    private Post(List<Measurement> measurements) {
      _measurements = measurements;
    }
  }

  public static final class Delete {
    final String _officeId;
    final String _locationId;
    final Instant _begin;
    final Instant _end;

    private Delete(String officeId, String locationId, Instant begin, Instant end) {
      _officeId = officeId;
      _locationId = locationId;
      _begin = begin;
      _end = end;
    }
  }
}
