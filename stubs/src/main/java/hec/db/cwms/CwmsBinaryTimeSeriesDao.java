/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.time.Instant;

import mil.army.usace.hec.data.timeseries.BinaryTimeSeries;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public interface CwmsBinaryTimeSeriesDao extends StatelessDao {
  void storeBinaryTimeSeries(DataAccessKey dataAccessKey, BinaryTimeSeries binaryTimeSeries, boolean replaceAllData)
      throws DbIoException;

  BinaryTimeSeries retrieveBinaryTimeSeries(DataAccessKey dataAccessKey, TimeSeriesIdentifier id,
      String binaryTypeMask, Instant startTime, Instant endTime, Instant versionDate) throws DbIoException;

  void deleteBinaryTimeSeries(DataAccessKey dataAccessKey, TimeSeriesIdentifier timeSeriesId, String binaryTypeMask,
      Instant startTime, Instant endTime, Instant versionDate) throws DbIoException;
}
