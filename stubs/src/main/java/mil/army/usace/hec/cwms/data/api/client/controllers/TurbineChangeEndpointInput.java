/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.time.Instant;
import java.util.List;

import mil.army.usace.hec.cwms.data.api.client.model.TurbineChange;

public final class TurbineChangeEndpointInput {
  private TurbineChangeEndpointInput() {
  }

  public static GetAll getAll(String officeId, String projectId, Instant begin, Instant end) {
    return new GetAll(officeId, projectId, begin, end);
  }

  public static Post post(String officeId, String projectId, List<TurbineChange> changes) {
    return new Post(officeId, projectId, changes);
  }

  public static Delete delete(String officeId, String projectId, Instant begin, Instant end) {
    return new Delete(officeId, projectId, begin, end);
  }

  public static final class GetAll {
    final String _officeId;
    final String _projectId;
    final Instant _begin;
    final Instant _end;
    String _unitSystem;
    int _pageSize;
    boolean _startTimeInclusive = true;
    boolean _endTimeInclusive = true;

    private GetAll(String officeId, String projectId, Instant begin, Instant end) {
      _officeId = officeId;
      _projectId = projectId;
      _begin = begin;
      _end = end;
    }

    public GetAll unitSystem(String unitSystem) {
      _unitSystem = unitSystem;
      return this;
    }

    /** At most this many changes: the earliest ones, or the latest ones when it is negative; 0 is no limit. */
    public GetAll pageSize(int pageSize) {
      _pageSize = pageSize;
      return this;
    }

    public GetAll startTimeInclusive(boolean startTimeInclusive) {
      _startTimeInclusive = startTimeInclusive;
      return this;
    }

    public GetAll endTimeInclusive(boolean endTimeInclusive) {
      _endTimeInclusive = endTimeInclusive;
      return this;
    }
  }

  public static final class Post {
    final String _officeId;
    final String _projectId;
    final List<TurbineChange> _changes;

    private Post(String officeId, String projectId, List<TurbineChange> changes) {
      _officeId = officeId;
      _projectId = projectId;
      _changes = changes;
    }
  }

  public static final class Delete {
    final String _officeId;
    final String _projectId;
    final Instant _begin;
    final Instant _end;
    boolean _overrideProtection;

    private Delete(String officeId, String projectId, Instant begin, Instant end) {
      _officeId = officeId;
      _projectId = projectId;
      _begin = begin;
      _end = end;
    }

    public Delete overrideProtection(boolean overrideProtection) {
      _overrideProtection = overrideProtection;
      return this;
    }
  }
}
