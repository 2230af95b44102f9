/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.Property;

public final class PropertyEndpointInput {
  private PropertyEndpointInput() {
  }

  public static GetOne getOne(String category, String name, String officeId) {
    return new GetOne(category, name, officeId);
  }

  public static GetAll getAll() {
    return new GetAll();
  }

  public static Post post(Property property) {
    return new Post(property);
  }

  public static Delete delete(String category, String name, String officeId) {
    return new Delete(category, name, officeId);
  }

  public static final class GetOne {
    final String _category;
    final String _name;
    final String _officeId;
    String _defaultValue;

    private GetOne(String category, String name, String officeId) {
      _category = category;
      _name = name;
      _officeId = officeId;
    }

    public GetOne defaultValue(String defaultValue) {
      _defaultValue = defaultValue;
      return this;
    }
  }

  public static final class GetAll {
    String _officeIdMask;
    String _categoryIdMask;
    String _propertyIdMask;

    private GetAll() {
    }

    public GetAll officeIdMask(String officeIdMask) {
      _officeIdMask = officeIdMask;
      return this;
    }

    public GetAll categoryIdMask(String categoryIdMask) {
      _categoryIdMask = categoryIdMask;
      return this;
    }

    public GetAll propertyIdMask(String propertyIdMask) {
      _propertyIdMask = propertyIdMask;
      return this;
    }
  }

  public static final class Post {
    final Property _property;

    private Post(Property property) {
      _property = property;
    }
  }

  public static final class Delete {
    final String _category;
    final String _name;
    final String _officeId;

    private Delete(String category, String name, String officeId) {
      _category = category;
      _name = name;
      _officeId = officeId;
    }
  }
}
