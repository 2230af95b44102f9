/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.time.Instant;

import mil.army.usace.hec.cwms.data.api.client.model.BinaryTimeSeries;

public final class BinaryTimeSeriesEndpointInput {
  public static Post post(BinaryTimeSeries timeSeries) { return new Post(timeSeries); }
  public static Delete delete(String name, String officeId) { return new Delete(name, officeId); }

  public static GetAll getAll(String name, String officeId, Instant begin, Instant end) {
    return new GetAll(name, officeId).begin(begin).end(end);
  }

  public static final class Post {
    final BinaryTimeSeries _timeSeries;
    boolean _replaceAll;

    private Post(BinaryTimeSeries timeSeries) {
      _timeSeries = timeSeries;
    }

    public Post replaceAll(boolean replaceAll) { _replaceAll = replaceAll; return this; }
  }

  public static class Query<T extends Query<T>> {
    final String _name;
    final String _officeId;
    Instant _begin;
    Instant _end;
    String _binaryTypeMask;
    Instant _versionDate;

    private Query(String name, String officeId) {
      _name = name;
      _officeId = officeId;
    }

    @SuppressWarnings("unchecked")
    private T set(Runnable setter) {
      setter.run();
      return (T) this;
    }

    public T begin(Instant begin) { return set(() -> _begin = begin); }
    public T end(Instant end) { return set(() -> _end = end); }
    public T binaryTypeMask(String binaryTypeMask) { return set(() -> _binaryTypeMask = binaryTypeMask); }
    public T versionDate(Instant versionDate) { return set(() -> _versionDate = versionDate); }
  }

  public static final class GetAll extends Query<GetAll> {
    private GetAll(String name, String officeId) {
      super(name, officeId);
    }
  }

  public static final class Delete extends Query<Delete> {
    private Delete(String name, String officeId) {
      super(name, officeId);
    }
  }
}
