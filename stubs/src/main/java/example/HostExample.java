/*
 * Stand-in for the host program: it does the host's part and no more. It loads the CDA data
 * access factory through the "db-cda" lookup, asks it for DAOs and prints what they give back.
 */
package example;

import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DataAccessFactoryLoader;
import hec.db.DbConnection;
import hec.db.cwms.CwmsPropertiesDao;
import hec.db.cwms.CwmsSecurityDao;
import hec.db.cwms.DataAccessKey;

import rma.util.lookup.Lookups;

public final class HostExample {
  private HostExample() {
  }

  public static void main(String[] args) throws Exception {
    String apiRoot = System.getProperty("cda.api.root", "http://127.0.0.1:7000/cwms-data/");
    DbConnection connection = new DbConnection(apiRoot, "SWT");
    Lookups.forPath("db-cda").lookup(DataAccessFactoryLoader.class).loadFactory(connection, null);
    DataAccessFactory factory = ConnectionFactory.getInstance(connection);
    DataAccessKey key = factory.getDataAccessKey("HostExample");
    System.out.println("Offices: " + factory.getDao(CwmsSecurityDao.class).getOffices(key));
    CwmsPropertiesDao properties = factory.getDao(CwmsPropertiesDao.class);
    properties.setProperty(key, "HostExample", "greeting", "hello", "SWT");
    System.out.println("Property HostExample/greeting: "
        + properties.getProperty(key, "HostExample", "greeting", null, "SWT"));
    System.exit(0);
  }
}
