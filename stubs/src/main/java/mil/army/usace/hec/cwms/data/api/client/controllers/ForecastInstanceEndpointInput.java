/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import java.time.Instant;

import mil.army.usace.hec.cwms.data.api.client.model.ForecastInstance;
import mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec;

public final class ForecastInstanceEndpointInput {
  public static Post post(ForecastInstance instance) { return new Post(instance); }
  public static GetOne getOne(ForecastSpec spec, Instant date, Instant issue) { return new GetOne(spec, date, issue); }
  public static GetAll getAll() { return new GetAll(); }
  public static Delete delete(ForecastSpec spec, Instant date, Instant issue) { return new Delete(spec, date, issue); }

  public static final class Post {
    final ForecastInstance _instance;

    private Post(ForecastInstance instance) {
      _instance = instance;
    }
  }

  public static class GetOne {
    final ForecastSpec _spec;
    final String _key;

    private GetOne(ForecastSpec spec, Instant forecastDate, Instant issueDate) {
      _spec = spec;
      _key = forecastDate + "/" + issueDate;
    }
  }

  public static final class GetAll {
    String _officeId;
    String _specId;
    String _designator;

    public GetAll officeId(String officeId) { _officeId = officeId; return this; }
    public GetAll specId(String specId) { _specId = specId; return this; }
    public GetAll designator(String designator) { _designator = designator; return this; }
  }

  public static final class Delete extends GetOne {
    private Delete(ForecastSpec spec, Instant forecastDate, Instant issueDate) {
      super(spec, forecastDate, issueDate);
    }
  }
}
