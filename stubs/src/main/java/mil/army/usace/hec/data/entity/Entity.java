/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.data.entity;

import java.util.Optional;

public record Entity(String getOfficeId, String getEntityId, Optional<String> getParentEntityId,
    Optional<String> getCategoryId, Optional<String> getLongName) {

  public static final class Builder {
    private final String _officeId;
    private final String _entityId;
    private String _parentEntityId;
    private String _categoryId;
    private String _longName;

    public Builder(String officeId, String entityId) {
      _officeId = officeId;
      _entityId = entityId;
    }

    public Builder withParentEntityId(String parentEntityId) {
      _parentEntityId = parentEntityId;
      return this;
    }

    public Builder withCategoryId(String categoryId) {
      _categoryId = categoryId;
      return this;
    }

    public Builder withLongName(String longName) {
      _longName = longName;
      return this;
    }

    public Entity build() {
      return new Entity(_officeId, _entityId, Optional.ofNullable(_parentEntityId), Optional.ofNullable(_categoryId),
          Optional.ofNullable(_longName));
    }
  }
}
