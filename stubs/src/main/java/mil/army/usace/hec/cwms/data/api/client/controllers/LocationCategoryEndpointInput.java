/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.LocationCategory;

public final class LocationCategoryEndpointInput {
  private LocationCategoryEndpointInput() {}
  public static GetAll getAll() { return new GetAll(); }
  public static Post post(LocationCategory category) { return new Post(category); }
  public static Delete delete(String categoryId, String officeId) { return new Delete(categoryId, officeId); }

  public static final class GetAll {
    String _officeId;

    private GetAll() {}
    public GetAll officeId(String officeId) { _officeId = officeId; return this; }
  }

  public static final class Post {
    final LocationCategory _category;

    private Post(LocationCategory category) { _category = category; }
  }

  public static final class Delete {
    final String _categoryId;
    final String _officeId;

    private Delete(String categoryId, String officeId) { _categoryId = categoryId; _officeId = officeId; }
  }
}
