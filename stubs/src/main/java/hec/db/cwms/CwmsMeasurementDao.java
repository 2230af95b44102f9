/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.location.LocationTemplate;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;

import mil.army.usace.hec.metadata.TimeWindow;
import mil.army.usace.hec.metadata.measurement.Measurement;
import mil.army.usace.hec.metadata.measurement.MeasurementRef;

public interface CwmsMeasurementDao extends StatelessDao {
  NavigableMap<MeasurementRef, Measurement> retrieveMeasurementMap(DataAccessKey dataAccessKey,
      LocationTemplate projectLocationRef, String unitSystem) throws DbIoException;

  NavigableMap<Instant, List<Measurement>> retrieveMeasurementMap(DataAccessKey dataAccessKey,
      LocationTemplate projectLocationRef, Instant startDate, Instant endDate, String unitSystem)
      throws DbIoException;

  Map<LocationTemplate, TimeWindow> retrieveMeasurementDateRangeMap(DataAccessKey dataAccessKey, String officeIdMask)
      throws DbIoException;

  void storeMeasurementSet(DataAccessKey dataAccessKey, Set<Measurement> modifiedMeasurementsSet)
      throws DbIoException;

  boolean deleteMeasurement(DataAccessKey dataAccessKey, Measurement measurement) throws DbIoException;

  void deleteMeasurements(DataAccessKey dataAccessKey, LocationTemplate lt, Instant startDate, Instant endDate)
      throws DbIoException;

  boolean isUsingNewMeasurementSchema(DataAccessKey dataAccessKey);
}
