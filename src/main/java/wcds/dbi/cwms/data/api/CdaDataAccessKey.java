package wcds.dbi.cwms.data.api;

import hec.db.cwms.DataAccessKey;

import java.util.Optional;

import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;

/**
 * The data access key that CdaDataAccessFactory hands out: it carries the factory's
 * ApiConnectionInfo, and nothing else.
 */
final class CdaDataAccessKey implements DataAccessKey {

  private final ApiConnectionInfo _apiConnectionInfo;

  CdaDataAccessKey(ApiConnectionInfo apiConnectionInfo) {
    _apiConnectionInfo = apiConnectionInfo;
  }

  @Override
  public <T> Optional<T> get(Class<T> type) {
    return type.isInstance(_apiConnectionInfo) ? Optional.of(type.cast(_apiConnectionInfo)) : Optional.empty();
  }
}
