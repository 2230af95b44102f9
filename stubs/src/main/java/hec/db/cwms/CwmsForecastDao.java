/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.StatelessDao;

import java.time.Instant;
import java.util.Set;

import mil.army.usace.hec.data.forecast.ForecastData;
import mil.army.usace.hec.metadata.forecast.ForecastInstance;
import mil.army.usace.hec.metadata.forecast.ForecastSpec;

public interface CwmsForecastDao extends StatelessDao {
  void storeForecastData(DataAccessKey dataAccessKey, ForecastData forecastData, int timeSeriesStoreRule,
      boolean overrideProtection) throws DbIoException;

  ForecastData retrieveForecastData(DataAccessKey dataAccessKey, ForecastSpec forecastSpec, Instant forecastDate,
      Instant issueDate) throws DbIoException;

  ForecastData retrieveForecastData(DataAccessKey dataAccessKey, ForecastSpec forecastSpec, Instant forecastDate,
      Instant issueDate, boolean trim) throws DbIoException;

  Set<ForecastInstance> retrieveForecastInstances(DataAccessKey dataAccessKey, String officeId, String specId,
      String designator) throws DbIoException;

  void deleteForecastInstance(DataAccessKey dataAccessKey, ForecastSpec spec, Instant forecastDate,
      Instant issueDate) throws DbIoException;

  void storeForecastSpec(DataAccessKey dataAccessKey, ForecastSpec forecastSpec) throws DbIoException;

  ForecastSpec retrieveForecastSpec(DataAccessKey dataAccessKey, String officeId, String specId, String designator)
      throws DbIoException;

  Set<ForecastSpec> retrieveForecastSpecs(DataAccessKey dataAccessKey, String officeId, String specIdMask,
      String designatorMask, String locationIdMask, String sourceEntity) throws DbIoException;

  void deleteForecastSpec(DataAccessKey dataAccessKey, String officeId, String specId, String designator,
      DeleteAction deleteAction) throws DbIoException;
}
