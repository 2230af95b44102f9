/*
 * Stand-in for the host program: it does the host's part and no more. It loads the CDA data
 * access factory through the "db-cda" lookup, asks it for DAOs and prints what they give back.
 */
package example;

import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DataAccessFactoryLoader;
import hec.db.DbConnection;
import hec.db.cwms.CwmsSecurityDao;
import hec.db.cwms.CwmsTimeSeriesDao;
import hec.db.cwms.DataAccessKey;
import hec.lang.Const;

import java.time.Instant;
import java.time.ZoneId;

import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.TimeSeriesBuilder;
import mil.army.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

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
    CwmsTimeSeriesDao timeSeriesDao = factory.getDao(CwmsTimeSeriesDao.class);
    TimeSeriesIdentifier id = TimeSeriesIdentifierFactory.from(new OfficeId("SWT"), "KEYS.Flow.Inst.1Hour.0.Example",
        ZoneId.of("US/Central"));
    Instant start = Instant.parse("2024-05-01T00:00:00Z");
    long hour = 3_600_000L;
    long first = start.toEpochMilli();
    TimeSeries stored = TimeSeriesBuilder.createBuilder(id, "cfs")
        .withTimes(new long[] {first, first + hour, first + 2 * hour})
        .withValues(new double[] {1200, 1350, 1280})
        .build();
    timeSeriesDao.storeTimeSeries(key, stored, Const.REPLACE_ALL, false);
    System.out.println("Stored:    " + stored);
    TimeSeriesTemplate template = new TimeSeriesTemplate(id, start, start.plusSeconds(6 * 3600), "cfs");
    System.out.println("Retrieved: " + timeSeriesDao.retrieveTimeSeries(key, template));
    System.exit(0);
  }
}
