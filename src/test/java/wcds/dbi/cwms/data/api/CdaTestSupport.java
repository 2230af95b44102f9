package wcds.dbi.cwms.data.api;

import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DataAccessFactoryLoader;
import hec.db.DbConnection;
import hec.db.StatelessDao;
import hec.db.cwms.DataAccessKey;

import java.util.UUID;

import mil.army.usace.hec.cwms.data.api.client.controllers.CdaStore;

import rma.util.lookup.Lookups;

/**
 * Joins the plug-in as the host does: the loader from the "db-cda" lookup loads a factory for a
 * new connection, whose API root is a fresh in-memory CDA store, so tests do not share data.
 */
final class CdaTestSupport {
  static final String OFFICE = "SWT";

  private CdaTestSupport() {
  }

  static DataAccessFactory newFactory() {
    System.setProperty(CdaStore.USER_PROPERTY, "tester");
    DbConnection connection = new DbConnection("http://127.0.0.1/cda-test/" + UUID.randomUUID(), OFFICE);
    Lookups.forPath("db-cda").lookup(DataAccessFactoryLoader.class).loadFactory(connection, null);
    return ConnectionFactory.getInstance(connection);
  }

  static DataAccessKey key(DataAccessFactory factory) throws Exception {
    return factory.getDataAccessKey("test");
  }

  static <T extends StatelessDao> T dao(DataAccessFactory factory, Class<T> daoClass) {
    return factory.getDao(daoClass);
  }
}
