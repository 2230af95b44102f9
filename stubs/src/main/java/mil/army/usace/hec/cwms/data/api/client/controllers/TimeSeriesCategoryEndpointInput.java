/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.TimeSeriesCategory;

public final class TimeSeriesCategoryEndpointInput {
  private TimeSeriesCategoryEndpointInput() {
  }

  public static GetOne getOne(String categoryId, String officeId) {
    return new GetOne(categoryId, officeId);
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static Post post(TimeSeriesCategory category) {
    return new Post(category);
  }

  public static Delete delete(String categoryId, String officeId) {
    return new Delete(categoryId, officeId);
  }

  public static final class GetOne {
    final String _categoryId;
    final String _officeId;

    private GetOne(String categoryId, String officeId) {
      _categoryId = categoryId;
      _officeId = officeId;
    }
  }

  public static final class GetAll {
    String _officeId;

    private GetAll() {
    }

    public GetAll officeId(String officeId) {
      _officeId = officeId;
      return this;
    }
  }

  public static final class Post {
    final TimeSeriesCategory _category;
    boolean _failIfExists = true;

    private Post(TimeSeriesCategory category) {
      _category = category;
    }

    public Post failIfExists(boolean failIfExists) {
      _failIfExists = failIfExists;
      return this;
    }
  }

  public static final class Delete {
    final String _categoryId;
    final String _officeId;
    boolean _cascadeDelete;

    private Delete(String categoryId, String officeId) {
      _categoryId = categoryId;
      _officeId = officeId;
    }

    public Delete cascadeDelete(boolean cascadeDelete) {
      _cascadeDelete = cascadeDelete;
      return this;
    }
  }
}
