/* Stand-in for the CDA client together with its server: an in-memory CDA, no HTTP. */
package mil.army.usace.hec.cwms.data.api.client.controllers;

import mil.army.usace.hec.cwms.data.api.client.model.LookupType;

public final class LookupTypeEndpointInput {
  private LookupTypeEndpointInput() {
  }

  public static GetAll getAll(String officeId, String category, String prefix) {
    return new GetAll(officeId, category, prefix);
  }

  public static Post post(String category, String prefix, LookupType lookupType) {
    return new Post(category, prefix, lookupType);
  }

  public static Delete delete(String officeId, String category, String prefix, String displayValue) {
    return new Delete(officeId, category, prefix, displayValue);
  }

  public static final class GetAll {
    final String _officeId;
    final String _category;
    final String _prefix;

    private GetAll(String officeId, String category, String prefix) {
      _officeId = officeId;
      _category = category;
      _prefix = prefix;
    }
  }

  public static final class Post {
    final String _category;
    final String _prefix;
    final LookupType _lookupType;

    private Post(String category, String prefix, LookupType lookupType) {
      _category = category;
      _prefix = prefix;
      _lookupType = lookupType;
    }
  }

  public static final class Delete {
    final String _officeId;
    final String _category;
    final String _prefix;
    final String _displayValue;

    private Delete(String officeId, String category, String prefix, String displayValue) {
      _officeId = officeId;
      _category = category;
      _prefix = prefix;
      _displayValue = displayValue;
    }
  }
}
