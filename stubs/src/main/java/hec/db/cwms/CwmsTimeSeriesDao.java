/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.TimeWindow;
import hec.data.TimeWindowMap;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.sql.Timestamp;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Optional;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;

import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesExtent;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public interface CwmsTimeSeriesDao extends StatelessDao {
  /** Whether a delete may remove values that are protected. */
  enum OverrideProtection {
    True, False
  }

  void deleteTimeSeriesCascade(DataAccessKey dataAccessKey, TimeSeriesIdentifier description) throws DbIoException;

  void deleteTimeSeriesData(DataAccessKey dataAccessKey, TimeSeriesIdentifier description) throws DbIoException;

  void deleteTimeSeriesIdentifier(DataAccessKey dataAccessKey, TimeSeriesIdentifier description) throws DbIoException;

  void deleteValues(DataAccessFactory dataAccessFactory, String officeId, Map<TimeSeriesIdentifier, TimeWindowMap> deleteMap, OverrideProtection overrideProtection) throws DbIoException, DbConnectionException;

  void deleteValues(DataAccessFactory dataAccessFactory, String officeId, Map<TimeSeriesIdentifier, TimeWindowMap> deleteMap, OverrideProtection overrideProtection, Instant versionDate) throws DbIoException, DbConnectionException;

  void renameTimeSeriesIdentifier(DataAccessKey dataAccessKey, TimeSeriesIdentifier srcDescription, TimeSeriesIdentifier destDescription) throws DbIoException;

  void updateTimeSeriesIdentifier(DataAccessKey dataAccessKey, TimeSeriesIdentifier description) throws DbIoException;

  TimeSeries retrieveTimeSeries(DataAccessKey dataAccessKey, TimeSeriesTemplate templ) throws DbIoException;

  TimeSeries retrieveTimeSeries(DataAccessKey dataAccessKey, TimeSeriesTemplate templ, boolean trim) throws DbIoException;

  TimeSeries retrieveTimeSeries(DataAccessKey dataAccessKey, TimeSeriesTemplate templ, boolean trim, Instant versionDate) throws DbIoException;

  Timestamp storeTimeSeries(DataAccessKey dataAccessKey, TimeSeries dataset, int storeRule, boolean overrideProtection) throws DbIoException;

  CompletableFuture<Timestamp> submitStoreTimeSeries(DataAccessFactory dataAccessFactory, TimeSeries timeSeries, int storeRule, boolean overrideProtection);

  CompletableFuture<Timestamp> submitStoreTimeSeries(DataAccessFactory dataAccessFactory, List<TimeSeries> timeSeriesList, int storeRule, boolean overrideProtection);

  void storeTimeSeriesIdentifier(DataAccessKey dataAccessKey, TimeSeriesIdentifier desc) throws DbIoException;

  Timestamp storeTimeSeries(DataAccessKey dataAccessKey, List<TimeSeries> datasetList, int storeRule, boolean overrideProtection) throws DbIoException;

  CompletableFuture<TimeSeries> submitRetrieveTimeSeries(DataAccessFactory dataAccessFactory, TimeSeriesTemplate template);

  CompletableFuture<TimeSeries> submitRetrieveTimeSeries(DataAccessFactory dataAccessFactory, TimeSeriesTemplate template, boolean trim);

  CompletableFuture<TimeSeries> submitRetrieveTimeSeries(DataAccessFactory dataAccessFactory, TimeSeriesTemplate template, boolean trim, Instant versionDate);

  Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey dataAccessKey, List<TimeSeriesTemplate> templateList, boolean startTimeInclusive, boolean endTimeInclusive, boolean getPreviousValue, boolean getNextValue, Timestamp versionDate, boolean maxVersion) throws DbIoException;

  Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey dataAccessKey, List<TimeSeriesTemplate> templateList, boolean startTimeInclusive, boolean endTimeInclusive, boolean getPreviousValue, boolean getNextValue, Timestamp versionDate, boolean maxVersion, boolean trim) throws DbIoException;

  Map<TimeSeriesTemplate, TimeSeries> retrieveTimeSeries(DataAccessKey dataAccessKey, List<TimeSeriesTemplate> templateList) throws DbIoException;

  Map<TimeSeriesIdentifier, NavigableSet<TimeSeriesExtent>> getTimeSeriesExtentMap(DataAccessKey dataAccessKey, String timeSeriesIdFilter, String officeIdFilter, TimeWindow timeWindow) throws DbIoException;

  Map<TimeSeriesIdentifier, NavigableSet<TimeSeriesExtent>> getTimeSeriesExtentMap(DataAccessKey dataAccessKey, String timeSeriesIdFilter, String officeIdFilter, TimeWindow timeWindow, boolean includeDateVersions) throws DbIoException;

  Map<TimeSeriesIdentifier, TimeWindow> getTimeRange(DataAccessKey dataAccessKey, String timeSeriesIdFilter, String officeIdFilter) throws DbIoException;

  TimeWindow getTimeSeriesExtents(DataAccessKey dataAccessKey, String officeId, String timeSeriesDesc, TimeZone timeZone, Long versionDate, boolean ignoreNulls) throws DbIoException;

  Optional<TimeSeriesIdentifier> retrieveTimeSeriesIdentifier(DataAccessKey dataAccessKey, String tsId, String officeId) throws DbIoException;

  int getNumberOfThreads();
}
