/*
 * Tests the CDA data access factory through the host's own entry points: the loader found under
 * the "db-cda" lookup path, ConnectionFactory, the factory's DAO lookup, and the security and
 * properties DAOs backed by the in-memory store that CdaTestSupport prepares. The last test calls
 * CwmsDaoImpl's supplyAsync and join directly to check how failures from several futures are
 * folded into one exception.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DataAccessFactoryLoader;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.DbUnauthorizedException;
import hec.db.StatelessDao;
import hec.db.cwms.CwmsPropertiesDao;
import hec.db.cwms.CwmsSecurityDao;
import hec.db.cwms.DataAccessKey;
import hec.security.UserProfile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import mil.army.usace.hec.cwms.data.api.client.controllers.CdaStore;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfoBuilder;
import mil.army.usace.hec.cwms.http.client.NoDataFoundException;
import mil.army.usace.hec.cwms.http.client.UnauthorizedException;
import mil.army.usace.hec.metadata.OfficeId;

import org.junit.jupiter.api.Test;

import rma.util.lookup.Lookups;

class CdaDataAccessFactoryTest {

  /**
   * No DAO is registered for this interface; it exists only to show that getDao returns null for
   * an unknown type.
   */
  interface UnregisteredDao extends StatelessDao {
  }

  @Test
  void loadsOneFactoryPerConnectionWithItsApiRoot() throws Exception {
    DataAccessFactoryLoader loader = Lookups.forPath("db-cda").lookup(DataAccessFactoryLoader.class);
    DbConnection fromUrl = new DbConnection("http://127.0.0.1/from-url/", "SWT");
    // With null connection info, the factory takes its API root from the connection URL. Loading
    // the same connection again with other info keeps the first factory and its URL, as the
    // assertSame and assertEquals that follow check.
    loader.loadFactory(fromUrl, null);
    DataAccessFactory factory = ConnectionFactory.getInstance(fromUrl);
    loader.loadFactory(fromUrl, new ApiConnectionInfoBuilder("http://127.0.0.1/other/").build());
    assertSame(factory, ConnectionFactory.getInstance(fromUrl));
    assertEquals("http://127.0.0.1/from-url/", factory.getDataSourceUrl());
    assertEquals("SWT", factory.getOfficeId());

    // The connection URL is not an HTTP root, so the given ApiConnectionInfo must be what decides
    // the data source URL.
    DbConnection withInfo = new DbConnection("jdbc:unused", "SWF");
    ApiConnectionInfo info = new ApiConnectionInfoBuilder("http://127.0.0.1/given/").build();
    loader.loadFactory(withInfo, info);
    DataAccessFactory given = ConnectionFactory.getInstance(withInfo);
    assertEquals("http://127.0.0.1/given/", given.getDataSourceUrl());
    // The key hands back the very ApiConnectionInfo instance that was passed to loadFactory.
    assertSame(info, given.getDataAccessKey("test").get(ApiConnectionInfo.class).orElseThrow());

    assertInstanceOf(CwmsPropertiesCdaDao.class, factory.getDao(CwmsPropertiesDao.class));
    assertInstanceOf(CwmsSecurityCdaDao.class, factory.getDao(CwmsSecurityDao.class));
    assertNull(factory.getDao(UnregisteredDao.class));
    // Pooled connections and the two-argument getDao are refused with DbConnectionException, not
    // with null.
    assertThrows(DbConnectionException.class, factory::getPooledConnection);
    assertThrows(DbConnectionException.class, () -> factory.getPooledConnection("metrics"));
    assertThrows(DbConnectionException.class, () -> factory.getDao(null, null));
  }

  @Test
  void writeAccessFollowsTheSignedInUser() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsSecurityDao security = CdaTestSupport.dao(factory, CwmsSecurityDao.class);
    assertTrue(factory.isWritable());
    assertEquals("tester", security.getCurrentUserId(key));
    UserProfile profile = security.getCurrentUserProfile(key);
    assertEquals("tester", profile.getUserName());
    assertEquals("CN=tester", profile.getPrincipal());

    // Without the user property, the factory turns read-only and both security calls throw
    // DbUnauthorizedException. The finally block puts "tester" back so that later tests in the
    // same JVM still see a user.
    System.clearProperty(CdaStore.USER_PROPERTY);
    try {
      assertFalse(factory.isWritable());
      assertThrows(DbUnauthorizedException.class, () -> security.getCurrentUserId(key));
      assertThrows(DbUnauthorizedException.class, () -> security.getCurrentUserProfile(key));
    } finally {
      System.setProperty(CdaStore.USER_PROPERTY, "tester");
    }
  }

  @Test
  void officesComeFromTheServer() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    List<OfficeId> offices = CdaTestSupport.dao(factory, CwmsSecurityDao.class)
        .getOffices(CdaTestSupport.key(factory));
    OfficeId swt = offices.stream().filter(o -> o.getOfficeId().equals("SWT")).findFirst().orElseThrow();
    assertEquals("Tulsa District", swt.getLongName());
    assertEquals("DIS", swt.getType());
    assertEquals("SWD", swt.getReportsTo());
  }

  @Test
  void propertiesAreStoredListedAndDeleted() throws Exception {
    DataAccessFactory factory = CdaTestSupport.newFactory();
    DataAccessKey key = CdaTestSupport.key(factory);
    CwmsPropertiesDao dao = CdaTestSupport.dao(factory, CwmsPropertiesDao.class);
    // The six-argument setProperty stores a comment; the five-argument one stores none.
    dao.setProperty(key, "Rdb", "db.timeout", "30", "why not", "SWT");
    dao.setProperty(key, "Rdb", "db.retries", "3", "SWF");
    dao.setProperty(key, "Other", "db.timeout", "10", "SWT");

    // A one-element array serves as an out-parameter, which getProperty fills with the stored
    // comment.
    String[] comment = new String[1];
    assertEquals("30", dao.getProperty(key, comment, "Rdb", "db.timeout", "x", "SWT"));
    assertEquals("why not", comment[0]);
    assertEquals("3", dao.getProperty(key, "Rdb", "db.retries", null, "SWF"));
    assertEquals("fallback", dao.getProperty(key, "Rdb", "missing", "fallback", "SWT"));

    // The category matches regardless of case ("rdb" finds "Rdb"), and "*" in the id is a
    // wildcard. The result is the Rdb rows from SWT and SWF, while the Other category is left out.
    List<Map<String, String>> all = dao.getProperties(key, "rdb", "db.*");
    assertEquals(2, all.size());
    List<Map<String, String>> swt = dao.getProperties(key, "Rdb", "db.*", "SWT");
    assertEquals(List.of(Map.of("officeId", "SWT", "category", "Rdb", "id", "db.timeout", "value", "30",
        "comment", "why not")), swt);
    // Category "*" matches both the Rdb and the Other db.timeout rows, giving 2.
    assertEquals(2, dao.getProperties(key, "*", "db.timeout", null).size());

    dao.deleteProperty(key, "Rdb", "db.timeout", "SWT");
    assertEquals("gone", dao.getProperty(key, "Rdb", "db.timeout", "gone", "SWT"));
  }

  @Test
  void joinCombinesFailuresByType() {
    CwmsDaoImpl dao = new CwmsPropertiesCdaDao();
    CompletableFuture<Object> noData = dao.supplyAsync(() -> {
      throw new NoDataFoundException("none");
    });
    CompletableFuture<Object> unauthorized = dao.supplyAsync(() -> {
      throw new UnauthorizedException("who");
    });
    CompletableFuture<Object> fine = dao.supplyAsync(() -> "ok");

    // One failure among successes gives DbNoDataFoundException. Failures of a single kind keep
    // that kind, and each cause is added as suppressed, so two no-data failures give 2 suppressed.
    assertInstanceOf(DbNoDataFoundException.class, assertThrows(DbIoException.class,
        () -> dao.join(List.of(fine, noData))));
    DbIoException allNoData = assertThrows(DbIoException.class, () -> dao.join(List.of(noData, noData)));
    assertInstanceOf(DbNoDataFoundException.class, allNoData);
    assertEquals(2, allNoData.getSuppressed().length);
    assertInstanceOf(DbUnauthorizedException.class, assertThrows(DbIoException.class,
        () -> dao.join(List.of(unauthorized, unauthorized))));
    // Mixed kinds fall back to a plain DbIoException that still carries both causes as suppressed.
    DbIoException mixed = assertThrows(DbIoException.class, () -> dao.join(List.of(noData, unauthorized)));
    assertEquals(DbIoException.class, mixed.getClass());
    assertEquals(2, mixed.getSuppressed().length);
  }
}
